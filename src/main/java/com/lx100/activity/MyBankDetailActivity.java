/*
 * Shows the signed-in operator's bank details as a label and value list, with a button that dials
 * a hotline. onCreate reads the phone from preferences and calls queryBankDetail. Its worker
 * thread stores the web result in bankDetaillInfo and posts what 0 or 2 to the handler. On 0 the
 * handler turns that object into four label and value maps through fillData and binds a new
 * adapter over that list. In both cases it then closes the progress dialog.
 */
package com.lx100.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lx100.pojo.OpBankInfo;
import com.lx100.util.LX100Constant;
import com.lx100.util.LX100Utils;
import com.lx100.util.WebServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyBankDetailActivity extends Activity {
	private Context context=this;
	
	private Button leftButton;
	private TextView titleView;
	
	private ListView listView;
	
	private Button contactLX100Button;
	
	private OpBankInfo bankDetaillInfo;
	
	private String opPhone;
	
	/**
	 * Rows shown by the adapter. Each map holds the label under key item and the value under key
	 * data; only fillData adds to this list.
	 */
	private List<HashMap<String,String>> bankDetaillInfoList=new ArrayList<HashMap<String,String>>();
	
	private ProgressDialog progressDialog=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_bank_detail);
		
		titleView=(TextView)findViewById(R.id.top_textview);
		titleView.setText(R.string.label_my_bank_detail);
		
		leftButton=(Button)findViewById(R.id.title_left_btn);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				MyBankDetailActivity.this.finish();
			}
		});
		
		contactLX100Button=(Button)findViewById(R.id.btn_contact_lx100);
		contactLX100Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds a tel: URI from the hotline string. ACTION_VIEW on it opens the dialer
				// with the number filled in, without placing the call.
				Uri uri=Uri.parse("tel:"+getResources().getString(R.string.lx100_hotline));
		        
		        Intent intent=new Intent(Intent.ACTION_VIEW,uri);
		        startActivity(intent);
			}
		});
		
		listView=(ListView)findViewById(R.id.list_view);
		
		// The preference key is a literal string here, while the token key below comes from
		// LX100Constant.
		opPhone=LX100Utils.getValueFromPref(context, "PREF_USER_PHONE");
		
		queryBankDetail(opPhone);
	}
	
	/**
	 * Appends four rows in a fixed order: name, bank name, account and registration time. A second
	 * call would append four more rows. If the account or time getter returns a null object,
	 * String.valueOf turns it into the text null, which null2EmptyString later shows as blank.
	 */
	private void fillData(){
		HashMap<String,String> hashMap0=new HashMap<String,String>();
		hashMap0.put("item", getResources().getString(R.string.mylx100_op_bank_op_name));
		hashMap0.put("data", bankDetaillInfo.getUserName());
		bankDetaillInfoList.add(hashMap0);
		
		HashMap<String,String> hashMap1=new HashMap<String,String>();
		hashMap1.put("item", getResources().getString(R.string.mylx100_op_bank_name));
		hashMap1.put("data", bankDetaillInfo.getBankName());
		bankDetaillInfoList.add(hashMap1);
		
		HashMap<String,String> hashMap2=new HashMap<String,String>();
		hashMap2.put("item", getResources().getString(R.string.mylx100_op_bank_number));
		hashMap2.put("data", String.valueOf(bankDetaillInfo.getBankAccount()));
		bankDetaillInfoList.add(hashMap2);
		
		HashMap<String,String> hashMap3=new HashMap<String,String>();
		hashMap3.put("item", getResources().getString(R.string.mylx100_op_bank_reg_time));
		hashMap3.put("data", String.valueOf(bankDetaillInfo.getRegTime()));
		bankDetaillInfoList.add(hashMap3);
		
	}
	
	/**
	 * Created on the UI thread during field initialisation, so the worker's messages are handled
	 * here, where views can be touched. Codes other than 0 and 2 only dismiss the dialog.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch(msg.what){
				case 0:
					fillData();
					// The adapter reads bankDetaillInfoList directly, so fillData has to run
					// before the adapter is set.
					listView.setAdapter(new BankDetailAdapter(context));
					break;
				case 2:
					LX100Utils.showToast(context, R.string.tip_common_error,1000);
					break;
			}
			
			// Runs after the switch, so the dialog closes on both success and error.
			if(progressDialog!=null){
				progressDialog.dismiss();
			}
		}
	};
	
	private void queryBankDetail(final String opPhone){
		progressDialog=ProgressDialog.show(context, null, 
				this.getResources().getText(R.string.tip_common_check), true, true);
		
		new Thread(){
			public void run() {
				// Written on the worker thread and read by fillData on the UI thread after message
				// 0 arrives.
				bankDetaillInfo=WebServiceUtil.queryBankInfo(context, opPhone,
						LX100Utils.getValueFromPref(context, LX100Constant.PREF_TOKEN));
		        if(bankDetaillInfo==null){
	    			handler.sendEmptyMessage(2);
	    		}else{
	    			handler.sendEmptyMessage(0);
	    		}
	        }
		}.start();
	}
	
	private String null2EmptyString(String str){
		// Returns an empty string for null and for any value that trims to null. For example, "
		// null " gives "", while "Null" is shown unchanged because the check is case-sensitive.
		return (str==null||"null".equals(str.trim()))?"":str;
	}
	
	class BankDetailAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		public BankDetailAdapter(Context context){
			this.inflater=LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return bankDetaillInfoList.size();
		}
		@Override
		public Object getItem(int position) {
			return bankDetaillInfoList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			OrderViewHolder holder=null;
			// Rows are recycled: only new rows are inflated, and the two TextViews are cached in
			// an OrderViewHolder tag for reuse.
			if(convertView==null){
				holder=new OrderViewHolder();
				convertView=inflater.inflate(R.layout.my_op_detail_list_item, null);
				holder.text1=(TextView)convertView.findViewById(R.id.text1);
				holder.text2=(TextView)convertView.findViewById(R.id.text2);
				
				convertView.setTag(holder);
			}else{
				holder=(OrderViewHolder)convertView.getTag();
			}
			holder.text1.setText(bankDetaillInfoList.get(position).get("item"));
			holder.text2.setText(null2EmptyString(bankDetaillInfoList.get(position).get("data")));
			
			return convertView;
		}
	}
	
	public final class OrderViewHolder{
		private TextView text1;
		private TextView text2;
	}
}
