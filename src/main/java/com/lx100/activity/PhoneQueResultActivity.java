/*
 * Shows the phone region lookup passed in the intent as three label and value rows in a ListView,
 * with a button that opens the hotline number. fillData turns the result into maps keyed "item"
 * and "data" in phoneNumOrgList, and PhoneNumOrgAdapter reads that list for each row. The handler,
 * if sent what=0, refills the list and resets the adapter; what=2 shows an error toast.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lx100.pojo.ResultPhoneNumOrg;
import com.lx100.util.LX100Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 手机归属地查询结果
 */
public class PhoneQueResultActivity extends Activity {
	private Button leftButton;
	private ListView listView;
	private Context context = this;
	private Button contactLX100Button;
	/**
	 * Each map holds a label under "item" and a value under "data"; the adapter reads only those
	 * two keys.
	 */
	private List<HashMap<String, String>> phoneNumOrgList = new ArrayList<HashMap<String, String>>();
	private ResultPhoneNumOrg resultPhoneNumOrg;
	private ProgressDialog progressDialog = null;
	private TextView titleView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_bank_detail);
		//显示查询结果
		titleView = (TextView) findViewById(R.id.top_textview);
		titleView.setText(R.string.org_result);
		leftButton = (Button) findViewById(R.id.title_left_btn);
		leftButton.setVisibility(View.VISIBLE);
		// The key matches the one PhoneQueActivity puts; fillData reads this object, so it must be
		// set first.
		resultPhoneNumOrg = (ResultPhoneNumOrg) getIntent().getSerializableExtra("resultPhoneNumOrg");
		leftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		contactLX100Button = (Button) findViewById(R.id.btn_contact_lx100);
		contactLX100Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Builds a tel: URI from the hotline string resource and hands it to whatever
				// handles ACTION_VIEW for it.
				Uri uri = Uri.parse("tel:"+ getResources().getString(R.string.lx100_hotline) );
				Intent intent = new Intent(Intent.ACTION_VIEW,uri);
				startActivity(intent);
			}
		});
		
		listView = (ListView) findViewById(R.id.list_view);
		// Fills the list before the adapter is set, so the first layout already has three rows.
		fillData();
		listView.setAdapter(new PhoneNumOrgAdapter(context));
	}
	
	@SuppressWarnings("unused")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			/* 加载信息失败 */
			case 2:
				LX100Utils.showToast(context, R.string.tip_common_error,1000);
				break;
				/* 加载信息成功,填充数据显示 */
			case 0:
				fillData();
				listView.setAdapter(new PhoneNumOrgAdapter(context));
				break;
			}
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}

	};

	/**
	 * Appends three rows without clearing the list, so each call adds three more.
	 */
	private void fillData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("item", getResources().getString(R.string.que_phone));
		map.put("data", resultPhoneNumOrg.getRegionCode());
		phoneNumOrgList.add(map);
		
		HashMap<String, String> map1 = new HashMap<String, String>();
		map1.put("item", getResources().getString(R.string.que_provi));
		map1.put("data", resultPhoneNumOrg.getProvName());
		phoneNumOrgList.add(map1);
		
		HashMap<String, String> map2 = new HashMap<String, String>();
		map2.put("item", getResources().getString(R.string.que_city));
		map2.put("data", resultPhoneNumOrg.getRegionName());
		phoneNumOrgList.add(map2);

	}

	/**
	 * Turns null, or text that is "null" once trimmed, into an empty string: " null " gives "",
	 * while "abc" is returned unchanged.
	 */
	private String null2EmptyString(String str) {
		if (str == null || "null".equals(str.trim())) {
			return "";
		}
		return str;
	}

	/**
	 * Caches a row's two TextViews so a recycled row skips findViewById.
	 */
	public final class OrderViewHolder {
		private TextView text1, text2;
	}

	class PhoneNumOrgAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public PhoneNumOrgAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return phoneNumOrgList.size();
		}

		@Override
		public Object getItem(int position) {
			return phoneNumOrgList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			OrderViewHolder holder;
			// A new row is inflated once and keeps its holder in the tag; recycled rows fetch the
			// holder from the tag.
			if (convertView == null) {
				holder = new OrderViewHolder();
				convertView = inflater.inflate(
						R.layout.my_op_detail_list_item, null);
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				convertView.setTag(holder);
			} else {
				holder = (OrderViewHolder) convertView.getTag();
			}
			
			holder.text1.setText(phoneNumOrgList.get(position)
					.get("item"));
			// Values go through null2EmptyString, so a missing value shows as blank and not as
			// "null".
			holder.text2.setText(null2EmptyString(phoneNumOrgList
					.get(position).get("data")));
			return convertView;
		}
	}
	
}
