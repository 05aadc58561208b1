/*
 * Fetches the signed-in operator's profile from the web service and shows it as a list of label
 * and value rows. onCreate reads the phone number from preferences and passes it to queryOpDetail,
 * which opens a progress dialog and runs the lookup on a worker thread. The worker stores the
 * record in opDetailInfo and posts message 0 (record found) or 2 (null) to handler. handler runs
 * on the main thread: on 0 it builds opDetailInfoList through fillData and attaches an
 * OpDetailAdapter that reads that list by position.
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

import com.lx100.pojo.OpInfo;
import com.lx100.util.LX100Constant;
import com.lx100.util.LX100Utils;
import com.lx100.util.WebServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyOpDetailActivity extends Activity{

	private Context context = this;
	private Button leftButton, contactLX100Button;
	private TextView titleView;
	private ListView listView;
	private OpInfo opDetailInfo;
	private String opPhone;
	/**
	 * Rows shown by OpDetailAdapter; each map holds a display label under "item" and its value
	 * under "data".
	 */
	private List<HashMap<String, String>> opDetailInfoList = new ArrayList<HashMap<String, String>>();
	private ProgressDialog progressDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_op_detail);

		titleView = (TextView) this.findViewById(R.id.top_textview);
		titleView.setText(R.string.label_my_op_detail);

		leftButton = (Button) this.findViewById(R.id.title_left_btn);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyOpDetailActivity.this.finish();
			}
		});
		
		contactLX100Button = (Button) findViewById(R.id.btn_contact_lx100);
		contactLX100Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The hotline number comes from a string resource; an ACTION_VIEW intent on a tel:
				// URI hands the number to the dialer rather than placing the call directly.
				Uri uri = Uri.parse("tel:" + getResources().getString(R.string.lx100_hotline));
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
			}
		});

		listView = (ListView) findViewById(R.id.list_view);
		opPhone = LX100Utils.getValueFromPref(context, "PREF_USER_PHONE");
		queryOpDetail(opPhone);
		
	}

	/**
	 * Appends eight rows in a fixed order: phone, name, status, type, city, county, channel and
	 * registration time. It needs opDetailInfo to be non-null and never clears the list first, so
	 * a second call would add eight more rows; here it runs once per successful query.
	 */
	private void fillData() {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("item", this.getResources().getString(R.string.mylx100_op_detail_phone));
		map.put("data", opPhone);
		opDetailInfoList.add(map);

		map = new HashMap<String, String>();
		map.put("item", this.getResources().getString(R.string.mylx100_op_detail_name));
		map.put("data", opDetailInfo.getOpName());
		opDetailInfoList.add(map);

		map = new HashMap<String, String>();
		map.put("item", this.getResources().getString(R.string.mylx100_op_detail_statue));
		map.put("data", opDetailInfo.getOpStatus());
		opDetailInfoList.add(map);
		
		map = new HashMap<String, String>();
		map.put("item", this.getResources().getString(R.string.mylx100_op_detail_type));
		map.put("data", String.valueOf(opDetailInfo.getOpType()));
		opDetailInfoList.add(map);
		
		map = new HashMap<String, String>();
		map.put("item", this.getResources().getString(R.string.mylx100_op_detail_city));
		map.put("data", String.valueOf(opDetailInfo.getCityName()));
		opDetailInfoList.add(map);
		
		map = new HashMap<String, String>();
		map.put("item", this.getResources().getString(R.string.mylx100_op_detail_county));
		map.put("data", opDetailInfo.getCountyName());
		opDetailInfoList.add(map);
		
		map = new HashMap<String, String>();
		map.put("item", this.getResources().getString(R.string.mylx100_op_detail_channel));
		map.put("data", String.valueOf(opDetailInfo.getChannelName()));
		opDetailInfoList.add(map);
		
		map = new HashMap<String, String>();
		map.put("item", this.getResources().getString(R.string.mylx100_op_detail_reg_time));
		map.put("data", LX100Utils.formatDate(opDetailInfo.getRegTime()));
		opDetailInfoList.add(map);
	}
	
	private void queryOpDetail(final String opPhone) {
		
		// The dialog has no title, is indeterminate and is cancelable; cancelling only hides it,
		// while the lookup keeps running and its message is still handled.
		progressDialog = ProgressDialog.show(context, null, getResources().getText(R.string.tip_common_check), true, true);
		
		new Thread() {
			@Override
			public void run() {
				// Runs off the main thread; the result goes into the shared field that fillData
				// reads once message 0 arrives.
				opDetailInfo = WebServiceUtil.queryUserInfo(context, opPhone, LX100Utils.getValueFromPref(context, LX100Constant.PREF_TOKEN));
					
				if (opDetailInfo == null) {
					handler.sendEmptyMessage(2);
				} else{
					handler.sendEmptyMessage(0);
				}
			}
		}.start();
	}

	/**
	 * Created in a field initializer, so it binds to the looper of the thread that constructs the
	 * activity, the main thread, which lets handleMessage update views for work posted from the
	 * worker.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				fillData();
				listView.setAdapter(new OpDetailAdapter(MyOpDetailActivity.this.context));
				break;
			case 2:
				LX100Utils.showToast(context, R.string.tip_common_error, 1000);
				break;
			default:
				break;
			}
			
			// Runs for every message code, so the spinner closes on success and on error alike.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
	};
	
	class OpDetailAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public OpDetailAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return opDetailInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return opDetailInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Uses the view-holder pattern: a row is inflated and its two TextViews looked up only
		 * when no recycled view is offered, and recycled rows take the holder back from their tag.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			OrderViewHolder holder;
			if (convertView == null) {
				holder = new OrderViewHolder();
				convertView = inflater.inflate(R.layout.my_op_detail_list_item, null);
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				convertView.setTag(holder);
			} else {
				holder = (OrderViewHolder) convertView.getTag();
			}

			holder.text1.setText(opDetailInfoList.get(position).get("item"));
			holder.text2.setText(opDetailInfoList.get(position).get("data"));

			return convertView;
		}
	}

	public final class OrderViewHolder {
		private TextView text1;
		private TextView text2;
	}

}
