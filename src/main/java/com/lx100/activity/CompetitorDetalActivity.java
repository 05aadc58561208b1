/*
 * Shows one competitor's details as ten label/value rows, in one of two modes chosen by the
 * "fromType" extra. With "0", the competitor arrives as JSON in the intent and is parsed and
 * displayed at once. Any other value, including a missing extra, uses the "objectId" extra:
 * getVisitCompetitors fetches the record on a worker thread, and the title bar's right button
 * opens CompetitorEditActivity with the same id. The worker posts a status code to handler, which
 * on code 0 takes the competitor from the shared result, calls fillData and sets
 * CompetitorDetailAdapter. The handler dismisses the progress dialog after any message.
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
import com.lx100.pojo.QdCompetitorsInfo;
import com.lx100.pojo.VisitCompetitorsResult;
import com.lx100.util.VisitChannelWebServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class CompetitorDetalActivity extends Activity {

	private Context context = this;
	private ListView listView;
	
	private String fromType;
	private Button titleLeftButton;
	private Button titleRightButton;
	private TextView topTitleTextView;
	
	private QdCompetitorsInfo competitorInfo;
	/**
	 * Written by the worker thread and read by the handler only after message 0, which is sent
	 * only when the result is non-null.
	 */
	private VisitCompetitorsResult competitorInfoResult;
	private String qdCompetitorsInfo;
	
	private ArrayList<HashMap<String, String>> competitorItemList = new ArrayList<HashMap<String, String>>();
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
		this.titleRightButton = (Button) findViewById(R.id.title_right_btn);
		Intent intent = this.getIntent();
		// A missing extra makes fromType null, so "0".equals fails and the fetch branch runs.
		fromType = (String) intent.getSerializableExtra("fromType");

		topTitleTextView = (TextView) findViewById(R.id.top_textview);
		topTitleTextView.setText(R.string.label_channel_info_detail);
		listView = (ListView) findViewById(R.id.list_view);
		// 显示时加载数据
		if("0".equals(fromType)){
			qdCompetitorsInfo = (String)intent.getSerializableExtra("qdCompetitorsInfo");
			Gson gson = new Gson();
			competitorInfo = gson.fromJson(qdCompetitorsInfo, QdCompetitorsInfo.class);
			fillData();
			listView.setAdapter(new CompetitorDetailAdapter(context));
			
		}else{
			//初始化数据
			long objectId = (Long) intent.getSerializableExtra("objectId");
			getVisitCompetitors(objectId);
			titleRightButton.setVisibility(View.VISIBLE);
			titleRightButton.setText(R.string.update_channel);
			titleRightButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("objectId", objectId);
					intent.setClass(context,CompetitorEditActivity.class);  
			        startActivity(intent);
				}
			});
		}

	}

	/**
	 * Appends ten rows in a fixed order without clearing the list. Only the first two values turn
	 * null into an empty string; the others are stored as returned. A status of 1 maps to the
	 * first label, and any other status to the second.
	 */
	private void fillData() {
		HashMap<String, String> channelMap = new HashMap<String, String>();
		channelMap.put("item", "对手名称");
		channelMap.put("data", competitorInfo.getCompetitorsName() == null ? "" : competitorInfo.getCompetitorsName());
		competitorItemList.add(channelMap);
		
		HashMap<String, String> channelMap01 = new HashMap<String, String>();
		channelMap01.put("item", "对手类型");
		channelMap01.put("data", competitorInfo.getChannelTypeName() == null ? "" : competitorInfo.getChannelTypeName());
		competitorItemList.add(channelMap01);
		
		HashMap<String, String> channelMap1 = new HashMap<String, String>();
		channelMap1.put("item", "运营商");
		channelMap1.put("data", competitorInfo.getOpTypeName());
		competitorItemList.add(channelMap1);

		HashMap<String, String> channelMap2 = new HashMap<String, String>();
		channelMap2.put("item", "片区");
		channelMap2.put("data", competitorInfo.getRegionName());
		competitorItemList.add(channelMap2);
		
		HashMap<String, String> channelMap3 = new HashMap<String, String>();
		channelMap3.put("item", "区县");
		channelMap3.put("data", competitorInfo.getCountyName());
		competitorItemList.add(channelMap3);
		
		HashMap<String, String> channelMap4 = new HashMap<String, String>();
		channelMap4.put("item", "地市");
		channelMap4.put("data", competitorInfo.getCityName());
		competitorItemList.add(channelMap4);
		
		HashMap<String, String> channelMap5 = new HashMap<String, String>();
		channelMap5.put("item", "渠道类型");
		channelMap5.put("data", competitorInfo.getChannelTypeName());
		competitorItemList.add(channelMap5);
		
		HashMap<String, String> channelMap6 = new HashMap<String, String>();
		channelMap6.put("item", "状态");
		// Status 1 shows the first label; every other value shows the second.
		channelMap6.put("data", competitorInfo.getStatus() ==1?"正常":"注销");
		competitorItemList.add(channelMap6);
		
		HashMap<String, String> channelMap7 = new HashMap<String, String>();
		channelMap7.put("item", "创建人");
		channelMap7.put("data", competitorInfo.getCreateName());
		competitorItemList.add(channelMap7);
		
		HashMap<String, String> channelMap8 = new HashMap<String, String>();
		channelMap8.put("item", "更新人");
		channelMap8.put("data", competitorInfo.getUpdateName());
		competitorItemList.add(channelMap8);

	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 1, sent when the result's status is not "1", matches no case, so it only
			// dismisses the dialog.
			switch (msg.what) {
			case 0:
				competitorInfo = competitorInfoResult.getCompetitorsInfo();
				fillData();
				listView.setAdapter(new CompetitorDetailAdapter(context));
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
	
	@SuppressWarnings("static-access")
	private void getVisitCompetitors(final long objectId) {
		progressDialog = ProgressDialog.show(context, null, this.getResources()
				.getText(R.string.tip_task_loading), true, true);

		new Thread() {
			@Override
			public void run() {
				competitorInfoResult = VisitChannelWebServiceUtil.visitCompetitors(
						context, objectId);
				if (competitorInfoResult == null) {
					handler.sendEmptyMessage(2);
				} else if ("1".equals(competitorInfoResult.getStatus().trim())) {
					handler.sendEmptyMessage(0);
				}else{
					handler.sendEmptyMessage(1);
				}
			}
		}.start();
	}

	class CompetitorDetailAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public CompetitorDetailAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return competitorItemList.size();
		}

		public Object getItem(int position) {
			return competitorItemList.get(position);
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

			holder.text1.setText(competitorItemList.get(position).get("item"));
			holder.text2.setText(competitorItemList.get(position).get("data"));
			// Only the row whose label equals the text_channel_id string gets dark blue values.
			if (getResources().getString(R.string.text_channel_id).equals(competitorItemList.get(position).get("item"))) {
				holder.text2.setTextColor(getResources().getColor(R.color.dark_blue));
			}
			return convertView;
		}
	}

	/**
	 * Keeps a row's two TextViews in its tag so recycled rows are reused without new lookups.
	 */
	public final class OrderViewHolder {
		private TextView text1;
		private TextView text2;
	}
}
