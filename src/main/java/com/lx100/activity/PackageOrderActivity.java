/*
 * Lets the user pick a business type and then a business item from two spinners, each filled from
 * a web service call on a background thread, and then send that item for a customer phone by SMS.
 * loadBusiType and loadBusiInfo write busiTypes and busiInfos on worker threads, then post what=1
 * or 2 on success or 0 on a null result. The handler dismisses the loading dialog and fills the
 * matching spinner. Picking a type starts loadBusiInfo for it, and picking an item fills the fee
 * and description fields. The recommend button checks the phone, saves it to preferences, sends
 * the SMS and closes the screen.
 */
package com.lx100.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lx100.pojo.BusiInfo;
import com.lx100.pojo.HightSchoolBusiType;
import com.lx100.util.LX100Constant;
import com.lx100.util.LX100Utils;
import com.lx100.util.WebServiceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 套餐办理
 */
public class PackageOrderActivity extends Activity {

	private TextView titleTextView;
	private Context context = this;
	private Button backBtn;
	private Button recommendBtn;
	private Button contactsBtn;
	private EditText custPhoneEdt;
	/**
	 * Lets onActivityResult tell the contacts-picker result apart from other activity results.
	 */
	private static final int REQUEST_CODE = 653; // 请求码
	private Spinner busiTypeSpinner; // 业务类型先择
	/**
	 * Written on the worker thread in loadBusiType; its indexes match busiTypeSpinner positions
	 * because the adapter is built from it in the same order.
	 */
	private List<HightSchoolBusiType> busiTypes; // 业务类型列表
	private Spinner busiInfoSpinner; // 业务信息选择
	/**
	 * Replaced by each loadBusiInfo call; its indexes match busiInfoSpinner positions, which the
	 * item listener and the send step both rely on.
	 */
	private List<BusiInfo> busiInfos; // 业务信息列表
	private EditText busiMoneyView;  // 业务金额
	private EditText busiDescView;   // 业务办理说明
	/**
	 * Holds the dialog of the most recent load; each load overwrites it and the handler dismisses
	 * whichever one it holds.
	 */
	private ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.package_order);
		// 返回
		backBtn = (Button) findViewById(R.id.title_left_btn);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 标题
		titleTextView = (TextView) findViewById(R.id.top_textview);
		titleTextView.setText(R.string.label_package_order);
		// 推荐按钮
		recommendBtn = (Button) findViewById(R.id.title_right_btn);
		recommendBtn.setText(R.string.btn_recommend);
		recommendBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String custPhone = custPhoneEdt.getText().toString().trim();
				// Accepts exactly eleven digits with a leading 1: an 11-digit string starting with
				// 1 passes, while a 10-digit string or one starting with 2 fails.
				String reg = "^1\\d{10}$";
				if ("".equals(custPhone)) {
					custPhoneEdt.setError("请输入客户手机号!");
					custPhoneEdt.requestFocus();
				} else if (!custPhone.matches(reg)) {
					custPhoneEdt.setError("请输入正确的客户手机号!");
					custPhoneEdt.requestFocus();
				} else {
					// 把客户手机号保存
					LX100Utils.saveValueToPref(context,
							LX100Constant.PREF_HS_CUST_PHONE, custPhone);
					//获得选择的业务信息
					int position = busiInfoSpinner.getSelectedItemPosition();
					// Reads the list entry at the spinner's selected position, so the list and the
					// spinner adapter must still come from the same load.
					BusiInfo busiInfo = busiInfos.get(position);                    
					// The body is the prefix, the phone, '#', then the business code; phone P with
					// code C gives prefix + "P#C".
					LX100Utils.sendSMS(context, LX100Utils.SMS_PORT, LX100Utils.TERM_ID_PREFIX+custPhone+"#"+busiInfo.getBusiCode());
					LX100Utils.showToast(context,R.string.validation_succ_send);
					finish();
				}
			}
		});
		// 手机号
		custPhoneEdt = (EditText) findViewById(R.id.userPhone);
		// Pre-fills from the phone saved by the last successful send.
		custPhoneEdt.setText(LX100Utils.getValueFromPref(context, LX100Constant.PREF_HS_CUST_PHONE) );
		// 通讯录
		contactsBtn = (Button) findViewById(R.id.btnContacts);
		contactsBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ContactsSelectActivity.class);  
		        // The picked number comes back in onActivityResult under REQUEST_CODE.
		        startActivityForResult(intent, REQUEST_CODE);
			}
		});
		//业务类型
		busiTypeSpinner = (Spinner) findViewById(R.id.busi_type_spinner);
		//业务信息
		busiInfoSpinner = (Spinner) findViewById(R.id.busi_name_spinner);
		//业务金额
		busiMoneyView = (EditText) findViewById(R.id.busi_fee);
		// 业务办理说明
		busiDescView = (EditText) findViewById(R.id.busi_desc);
		// 选择业务类型 加载业务信息
		busiTypeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int position, long _id) {
				// String concatenation turns the type value into the String parameter that
				// loadBusiInfo takes, whatever its numeric form.
				String busiType = ""+busiTypes.get(position).getBusiType();
				loadBusiInfo(busiType);
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) { }
		});
		// 选择业务信息 设置业务金额
		busiInfoSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int position, long _id) {
				BusiInfo busiInfo = busiInfos.get(position);
				// Appends the yuan unit to the amount, so 30 is shown as "30元".
				busiMoneyView.setText(busiInfo.getBusiMoney()+"元");
				busiDescView.setText(busiInfo.getBusiDesc());
				
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) { }
		});
		//加载业务类型
		loadBusiType(); 
	}
	/**
	 * 业务类型
	 */
	private List<String> getBusiType (List<HightSchoolBusiType> busiTypeList) {  
        List<String> list = new ArrayList<String>();  
        for(HightSchoolBusiType busiType : busiTypeList){  
            list.add(busiType.getBusiDesc());  
        }  
        return list;  
    }
	/**
	 * 业务名称
	 */
    public List<String> getBusiInfo (List<BusiInfo> busiInfoList) {  
        List<String> list = new ArrayList<String>();  
        for(BusiInfo busiInfo : busiInfoList){  
            list.add(busiInfo.getBusiName());  
        }  
        return list;  
    } 

	@Override   
	public void onActivityResult(int reqCode, int resultCode, Intent data) {   
	   super.onActivityResult(reqCode, resultCode, data);   
	       
	    // Only RESULT_OK for REQUEST_CODE writes the phone; a cancelled pick leaves the field as
	    // it was.
	    switch (resultCode){   
	        case Activity.RESULT_OK:     
	            switch(reqCode){   
		            case REQUEST_CODE:   
		                String phone = data.getStringExtra("phone");   
		                custPhoneEdt.setText(phone);
		                break;   
	            }         
	            break;     
	    	default:       
	        	break;    
	   } 
	}
	
	/**
	 * Shows a loading dialog that the user can cancel, then fetches on a new thread; the handler
	 * gets what=0 on a null result and what=1 otherwise.
	 */
	public void loadBusiType() {
		progressDialog = ProgressDialog.show(context, null, getResources()
				.getText(R.string.alert_loading_data), true, true);
		new Thread() {
			@Override
			public void run() {
				busiTypes = WebServiceUtil.queryHsBusiType(context);
				if (busiTypes == null) {
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		}.start();
	}
	
	/**
	 * Same pattern as loadBusiType for the chosen type; success posts what=2, and a null result
	 * posts what=0.
	 */
	public void loadBusiInfo(final String busiType) {
		progressDialog = ProgressDialog.show(context, null, getResources()
				.getText(R.string.alert_loading_data), true, true);
		new Thread() {
			@Override
			public void run() {
				busiInfos = WebServiceUtil.queryHsBusiInfo(context,busiType);
				if (busiInfos == null) {
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(2);
				}
			}
		}.start();
	}
	
	/**
	 * Created on the main thread with the activity, so its cases can touch the views; it reads the
	 * lists the worker threads set before posting.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 0: // 网络加载失败
				LX100Utils.showToast(context, R.string.alert_login_error);// 显示网络错误信息
				// Hiding the button keeps a send from reading a list that failed to load, and
				// emptying the info spinner keeps its old entries from being picked.
				recommendBtn.setVisibility(View.INVISIBLE);// 隐藏推荐按钮
				busiInfoSpinner.setAdapter(null);
				break;
			case 1:
				// Shows each type's description, in the same order as busiTypes.
				ArrayAdapter<String> busiTypeAdapter = new ArrayAdapter<String>(
														context,
														android.R.layout.simple_spinner_item, 
														getBusiType(busiTypes) );    
				busiTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
				busiTypeSpinner.setAdapter(busiTypeAdapter);  
				break;
			case 2:
				// Shown again only once business info has loaded with at least one entry to send.
				recommendBtn.setVisibility(busiInfos.isEmpty() ? View.INVISIBLE : View.VISIBLE);// 显示推荐按钮
				// Setting this adapter selects position 0, which fires the item listener and fills
				// the fee and description for the first entry.
				ArrayAdapter<String> busiInfoAdapter = new ArrayAdapter<String>(
															context,
															android.R.layout.simple_spinner_item, 
															getBusiInfo(busiInfos) );    
				busiInfoAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
				busiInfoSpinner.setAdapter(busiInfoAdapter);  
				break;
			}
		}
	};

}
