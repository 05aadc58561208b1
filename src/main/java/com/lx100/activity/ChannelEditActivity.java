/*
 * Shows the details of one visit object, identified by the "objectId" intent extra, as label/value
 * rows. onCreate calls getVisitChannel, which opens a progress dialog and fetches
 * qdVisitChannelList on a worker thread. The worker posts 2 for a null reply, 0 when the trimmed
 * status is "1", and 1 for any other status. On code 0 the handler runs fillData, which turns the
 * visit object and its category list into rows in channelItemList, and then attaches a
 * ChannelDetailAdapter that draws those rows. The dialog is dismissed after each message.
 */
package com.lx100.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.Toast;

import com.lx100.pojo.QdChannelCategory;
import com.lx100.pojo.QdVisitChannelList;
import com.lx100.pojo.QdVisitObject;
import com.lx100.util.LX100Utils;
import com.lx100.util.VisitChannelWebServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChannelEditActivity extends Activity {

	private Context context = this;
	private ListView listView;
	
	private Button titleLeftButton;
	private TextView topTitleTextView;
	private QdVisitChannelList qdVisitChannelList;
	private ArrayList<HashMap<String, String>> channelItemList = new ArrayList<HashMap<String, String>>();
	private long objectId;
	private ProgressDialog progressDialog = null;
	
	/**
	 * 0 fills the rows, 1 (a status other than "1") and 2 (no reply) show their failure. Any
	 * other code only dismisses the dialog.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				fillData();
				listView.setAdapter(new ChannelDetailAdapter(context));
				break;
			case 1:
				Toast.makeText(context, R.string.fail_progress, Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(context, R.string.alert_login_error,
						1000).show();
				break;
			}
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.channel_detail);
		titleLeftButton = (Button) findViewById(R.id.title_left_btn);
		titleLeftButton.setVisibility(View.VISIBLE);
		titleLeftButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ChannelEditActivity.this.finish();
			}
		});
		Intent intent = getIntent();
		// The extra is unboxed from a Long, so it must be present in the intent.
		objectId = (Long)intent.getSerializableExtra("objectId");
		topTitleTextView = (TextView) findViewById(R.id.top_textview);
		topTitleTextView.setText(R.string.label_channel_info_detail);
		listView = (ListView) findViewById(R.id.list_view);
		getVisitChannel(objectId);
	}

	/**
	 * Appends nine fixed rows from the visit object, each a map holding "item" for the label and
	 * "data" for the value. The creation time is formatted through LX100Utils with the pattern
	 * yyyy-MM-dd HH:mm:ss. Then one row is added per channel category, all sharing the same label
	 * and each showing its categoryValue. A null or empty category list adds nothing.
	 */
	private void fillData() {
		QdVisitObject qdVisitObject = qdVisitChannelList.getQdVisitObject();		
		
		HashMap<String, String> channelMap = new HashMap<String, String>();
		channelMap.put("item", "渠道名称");
		channelMap.put("data", qdVisitObject.getChannelName());
		channelItemList.add(channelMap);
		
		channelMap = new HashMap<String, String>();
		channelMap.put("item", "片区名称");
		channelMap.put("data", qdVisitObject.getRegionName());
		channelItemList.add(channelMap);
		
		channelMap = new HashMap<String, String>();
		channelMap.put("item", "区县名称");
		channelMap.put("data", qdVisitObject.getCountyName());
		channelItemList.add(channelMap);
		
		channelMap = new HashMap<String, String>();
		channelMap.put("item", "地市名称");
		channelMap.put("data",qdVisitObject.getCityName());
		channelItemList.add(channelMap);
		
		channelMap = new HashMap<String, String>();
		channelMap.put("item", "定位类型");
		channelMap.put("data", qdVisitObject.getLocationType());
		channelItemList.add(channelMap);
		
		channelMap = new HashMap<String, String>();
		channelMap.put("item", "当前状态");
		// A status of 1 maps to the first label and every other value maps to the second.
		channelMap.put("data", qdVisitObject.getStatus()==1?"注销" : "在用");
		channelItemList.add(channelMap);
		
		channelMap = new HashMap<String, String>();
		channelMap.put("item", "经度");
		channelMap.put("data", qdVisitObject.getLongitude());
		channelItemList.add(channelMap);
		
		channelMap = new HashMap<String, String>();
		channelMap.put("item", "维度");
		channelMap.put("data", qdVisitObject.getLatitude());
		channelItemList.add(channelMap);
		
		channelMap = new HashMap<String, String>();
		channelMap.put("item", "创建时间");
		channelMap.put("data", LX100Utils.formatDateToString("yyyy-MM-dd HH:mm:ss", qdVisitObject.getCreateTime()));
		channelItemList.add(channelMap);

		List<QdChannelCategory> qdChannelCategoryList = qdVisitChannelList.getQdChannelCategoryList();
		if (qdChannelCategoryList != null && qdChannelCategoryList.size() > 0) {
			for (QdChannelCategory qdChannelCategory : qdChannelCategoryList) {
				channelMap = new HashMap<String, String>();
				channelMap.put("item", "渠道类型");
				channelMap.put("data", qdChannelCategory.getCategoryValue());
				channelItemList.add(channelMap);
			}	
		}
	}

	/**
	 * Runs the web service call on a new thread and hands the outcome to the handler as a message
	 * code, so the UI is updated only on the main thread.
	 */
	private void getVisitChannel(final long visitObjectId) {
		progressDialog = ProgressDialog.show(context, null, getResources()
				.getText(R.string.tip_task_loading), true, true);
		new Thread() {
			public void run() {
				qdVisitChannelList = VisitChannelWebServiceUtil.visitChannel(
						context, visitObjectId);
				if (qdVisitChannelList == null) {
					handler.sendEmptyMessage(2);
					return;
				} else {
					// Trimming lets a status such as " 1 " still match. Apart from surrounding
					// whitespace, the match must be exactly "1" to count as success.
					String status = qdVisitChannelList.getStatus().trim();
					if("1".equals(status)){
						handler.sendEmptyMessage(0);
						return;
					}else{
						handler.sendEmptyMessage(1);
						return;
					}
				}
			}
		}.start();
	}
	
	// Index of the last element equal to fieldValue, or 0 if there is none.
	private int getPosition(String str[], String fieldValue) {
		// Every match overwrites position, so the last one wins. For example, with {"a","b","a"}
		// and "a" the loop sets 0 and then 2, returning 2. With "c" it returns 0, which is
		// indistinguishable from a match at index 0.
		int position = 0;
		if (fieldValue == null || "".equals(fieldValue)) {
			return 0;
		}
		for (int i = 0; i < str.length; i++) {
			if (fieldValue.equals(str[i])) {
				position = i;
			}
		}
		return position;
	}
	/**
	 * Draws channelItemList rows with the label in text1 and the value in text2, reusing recycled
	 * rows through the OrderViewHolder stored in the view tag.
	 */
	class ChannelDetailAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public ChannelDetailAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return channelItemList.size();
		}

		public Object getItem(int position) {
			return channelItemList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			OrderViewHolder holder = null;
			if (convertView == null) {
				holder = new OrderViewHolder();
				convertView = inflater.inflate(
						R.layout.channel_detail_list_item, null);
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				convertView.setTag(holder);
			} else {
				holder = (OrderViewHolder) convertView.getTag();
			}
			holder.text1.setText(channelItemList.get(position).get(
					"item"));
			holder.text2.setText(channelItemList.get(position).get(
					"data"));
			// A row whose label equals the text_channel_id string resource gets its value drawn in
			// dark blue.
			if (getResources().getString(R.string.text_channel_id).equals(
					channelItemList.get(position).get("item"))) {
				holder.text2.setTextColor(getResources().getColor(
						R.color.dark_blue));
			}
			return convertView;
		}
	}

	/**
	 * Holds the two text views of one row so that recycled rows skip findViewById.
	 */
	public final class OrderViewHolder {
		private TextView text1;
		private TextView text2;
	}

}
