/*
 * Shows one channel's attributes of content type 3 as a two-column label/value list. onCreate
 * reads the channel id from the intent and calls findChannelById, which shows a progress dialog
 * and fetches the attribute list on a worker thread. The thread stores the result in
 * qdChannelAttrList and sends message 0 on success or 2 on a null result to handler, which runs on
 * the UI thread. On message 0, fillData turns the matching attributes into rows of
 * channelItemList, which ChannelDetailAdapter reads directly. The dialog is dismissed after either
 * message.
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

import com.lx100.pojo.QdChannelAttr;
import com.lx100.pojo.QdChannelAttrList;
import com.lx100.util.VisitChannelWebServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChannelHealthInfoActivity extends Activity {

	private Context context = this;
	private ListView listView;
	
	private Button titleLeftButton;
	private TextView topTitleTextView;
	private int channelContentId;
	/**
	 * Each row is a map with key "item" for the label and "data" for the value, the two keys the
	 * adapter reads.
	 */
	private ArrayList<HashMap<String, String>> channelItemList = new ArrayList<HashMap<String, String>>();
	private QdChannelAttrList qdChannelAttrList;
	
	private ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_detail);

		titleLeftButton = (Button) findViewById(R.id.title_left_btn);
		titleLeftButton.setVisibility(View.VISIBLE);
		titleLeftButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		Intent intent = this.getIntent();
		// The extra holds a Long, so concatenating "" gives its decimal text, which is parsed
		// back: 42L becomes "42", then 42; a missing extra becomes "null" and parseInt throws
		// NumberFormatException.
		channelContentId = Integer.parseInt((Long) intent.getSerializableExtra("channelContentId") + "");
		
		
		topTitleTextView = (TextView) findViewById(R.id.top_textview);
		topTitleTextView.setText(R.string.health_list);
		listView = (ListView) findViewById(R.id.list_view);
		// 显示时加载数据
		findChannelById(channelContentId);

	}

	/**
	 * Runs only after message 0, so qdChannelAttrList is non-null; it appends to channelItemList
	 * in list order without clearing it, and leaves it unchanged when the attribute list is null
	 * or empty.
	 */
	private void fillData() {
		List<QdChannelAttr> attrs = qdChannelAttrList.getQdChannelAttrList();
		if(attrs == null || attrs.size()<= 0){
			return;
		}
		for (QdChannelAttr attr : attrs) {
			if(3 == attr.getChannelContentType()){
				
				HashMap<String, String> channelMap = new HashMap<String, String>();
				channelMap.put("item", attr.getAttrName());
				channelMap.put("data", attr.getAttrValue());
				channelItemList.add(channelMap);
				
			}
		}

	}

	/**
	 * Created in a field initializer during Activity construction, so it is bound to the main
	 * looper and may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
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

	// 查询渠道信息
	@SuppressWarnings("static-access")
	private void findChannelById(final int channelContentId) {
		progressDialog = ProgressDialog.show(context, null, this.getResources()
				.getText(R.string.tip_task_loading), true, true);

		// The web service call runs off the UI thread; the result goes through the shared field,
		// and the message only signals which outcome occurred.
		new Thread() {
			@Override
			public void run() {
				qdChannelAttrList = VisitChannelWebServiceUtil.channelAttr(
						context, channelContentId);
				if (qdChannelAttrList == null) {
					handler.sendEmptyMessage(2);
				} else {
					handler.sendEmptyMessage(0);
				}
			}
		}.start();
	}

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
			OrderViewHolder holder;
			if (convertView == null) {
				holder = new OrderViewHolder();
				convertView = inflater.inflate(R.layout.channel_detail_list_item, null);
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				convertView.setTag(holder);
			} else {
	            holder = (OrderViewHolder) convertView.getTag();
	        }

			holder.text1.setText(channelItemList.get(position).get("item"));
			holder.text2.setText(channelItemList.get(position).get("data"));
			// The row whose label equals the text_channel_id string gets dark blue values.
			if (getResources().getString(R.string.text_channel_id).equals(channelItemList.get(position).get("item"))) {
				holder.text2.setTextColor(getResources().getColor(R.color.dark_blue));
			} else {
				// A recycled row may come from the highlighted one.
				holder.text2.setTextColor(getResources().getColor(R.color.black));
			}
			return convertView;
		}
	}

	/**
	 * Caches a row's two TextViews in its tag so recycled rows skip findViewById.
	 */
	public final class OrderViewHolder {
		private TextView text1;
		private TextView text2;
	}
}
