/*
 * Shows a detail list for one channel content entry. Fixed rows come from a JSON channel info
 * string passed in the intent, and attribute rows are fetched for the content id. onCreate reads
 * both extras and calls findChannelById, which opens a progress dialog and stores the fetched
 * attributes in qdChannelAttrList from a worker thread. The handler, on the main thread, then
 * either runs fillData and sets a new ChannelDetailAdapter, or shows an error toast, and dismisses
 * the dialog either way. fillData must run before the adapter is set, because the adapter draws
 * rows straight from channelItemList.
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

import com.google.gson.Gson;
import com.lx100.pojo.QdChannelAttr;
import com.lx100.pojo.QdChannelAttrList;
import com.lx100.pojo.QdChannelInfo;
import com.lx100.util.VisitChannelWebServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChannelDetailActivity extends Activity {

	private Context context = this;
	private ListView listView;
	
	private Button titleLeftButton;
	private TextView topTitleTextView;
	private QdChannelAttrList qdChannelAttrList;
	private ArrayList<HashMap<String, String>> channelItemList = new ArrayList<HashMap<String, String>>();
	private int channelContentId;
	private ProgressDialog progressDialog = null;
	private String channelInfostr;

	/**
	 * Code 0 means qdChannelAttrList was filled, so fillData can read it before the adapter is
	 * attached. Code 2 means the fetch returned null. The null check lets the dialog be dismissed
	 * safely even if it was never created.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				fillData();
				listView.setAdapter(new ChannelDetailAdapter(context));
				break;
			case 2:
				Toast.makeText(context, R.string.alert_login_error,
						Toast.LENGTH_LONG).show();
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
				ChannelDetailActivity.this.finish();
			}
		});
		Intent intent = getIntent();
		// The extra is a Long that is turned into a string and parsed back into an int, because
		// channelAttr takes an int. For example, 42L becomes "42" and then 42. A value outside int
		// range makes parseInt throw.
		channelContentId= Integer.parseInt(""+(Long)intent.getSerializableExtra("channelContentId"));
		channelInfostr=intent.getStringExtra("channelInfos");
		topTitleTextView = (TextView) findViewById(R.id.top_textview);
		topTitleTextView.setText(R.string.label_channel_info_detail);

		listView = (ListView) findViewById(R.id.list_view);
		findChannelById(channelContentId);
	}

	/**
	 * Gson parses channelInfostr into QdChannelInfo. Eight fixed rows are then appended, each a
	 * map whose "item" key holds the label and whose "data" key holds the value, followed by the
	 * filtered attribute rows. The rows appear in the list in the order they are added here.
	 */
	private void fillData() {
		Gson gson = new Gson();
		QdChannelInfo qdCahnnelInfo = gson.fromJson(channelInfostr,QdChannelInfo.class);
		
		HashMap<String, String> channelMap = new HashMap<String, String>();
		channelMap.put("item", "渠道名称");
		channelMap.put("data", qdCahnnelInfo.getChannelName());
		channelItemList.add(channelMap);

		channelMap = new HashMap<String, String>();
		channelMap.put("item", "片区名称");
		channelMap.put("data", qdCahnnelInfo.getRegionName());
		channelItemList.add(channelMap);

		channelMap = new HashMap<String, String>();
		channelMap.put("item", "区县名称");
		channelMap.put("data", qdCahnnelInfo.getCountyName());
		channelItemList.add(channelMap);
		
		channelMap = new HashMap<String, String>();
		channelMap.put("item", "地市名称");
		channelMap.put("data", qdCahnnelInfo.getCityName());
		channelItemList.add(channelMap);
		
		channelMap = new HashMap<String, String>();
		channelMap.put("item", "创建人");
		channelMap.put("data", qdCahnnelInfo.getCreateName());
		channelItemList.add(channelMap);

		channelMap = new HashMap<String, String>();
		channelMap.put("item", "当前状态");
		// A status of 1 maps to the first label and every other value maps to the second.
		channelMap.put("data", qdCahnnelInfo.getStatus() == 1 ? "注销" : "在用");
		channelItemList.add(channelMap);
	
		channelMap = new HashMap<String, String>();
		channelMap.put("item", "经度");
		channelMap.put("data", qdCahnnelInfo.getLongitude());
		channelItemList.add(channelMap);
	
		channelMap = new HashMap<String, String>();
		channelMap.put("item", "维度");
		channelMap.put("data", qdCahnnelInfo.getLatitude());
		channelItemList.add(channelMap);
		

		// Only attributes whose channelContentType is 1 become rows. Each one uses its own name as
		// the label and its value as the data. A null or empty list adds no rows.
		List<QdChannelAttr> attrs = qdChannelAttrList.getQdChannelAttrList();
		if (attrs != null && attrs.size() > 0) {
			for (QdChannelAttr attr : attrs) {
				if(1==attr.getChannelContentType().intValue()){
					channelMap = new HashMap<String, String>();
					channelMap.put("item", attr.getAttrName());
					channelMap.put("data", attr.getAttrValue());
					channelItemList.add(channelMap);
			    }
			}
		}
	}

	/**
	 * Opens a cancelable, indeterminate progress dialog, then fetches on a new thread so the
	 * network call stays off the main thread. The worker sends only the codes 0 and 2 to the
	 * handler.
	 */
	private void findChannelById(final int channelContentId) {
		progressDialog = ProgressDialog.show(context, null, getResources()
				.getText(R.string.tip_task_loading), true, true);
		new Thread() {
			public void run() {
				qdChannelAttrList = VisitChannelWebServiceUtil.channelAttr(
						context, channelContentId);
				if (qdChannelAttrList == null) {
					handler.sendEmptyMessage(2);
					return;
				} else {
					handler.sendEmptyMessage(0);
					return;
				}
			}
		}.start();
	}

	/**
	 * Each row puts the map's "item" value in text1 and its "data" value in text2, reusing
	 * recycled rows through the OrderViewHolder stored in the view tag.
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
