/*
 * Shows the detail of one visit-channel object as a two-column list of label and value rows, and
 * leads on to QdVisitUpdateActivity. onCreate decodes the QdVisitObject passed as JSON, then
 * getVisitChannelAttrList fetches the object's attribute list on a background thread and reports
 * the outcome to the handler by message code. On success the handler builds channelItemList
 * through putData and only then sets the adapter, which reads that list directly. The update
 * button sends the fetched attributes and the visit object on as JSON, together with objectId as a
 * long extra.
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
import com.lx100.pojo.QdObjectAttr;
import com.lx100.pojo.QdObjectAttrList;
import com.lx100.pojo.QdVisitObject;
import com.lx100.util.LX100Utils;
import com.lx100.util.VisitChannelWebServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QdVisitChannelDetailActivity extends Activity
{
	private Button titleLeftButton,titleRightButton;
	private TextView topTitleTextView;
	private Context context = this;
	private QdObjectAttrList qdObjectAttrList;
	private Gson gson = new Gson();
	/**
	 * Rows shown by the adapter, each a map with the label under "item" and the value under
	 * "data"; only putData fills it.
	 */
	private ArrayList<HashMap<String, String>> channelItemList = new ArrayList<HashMap<String, String>>();
	private QdVisitObject qdVisitObject;
	private ListView listView;
	/**
	 * Id received from the calling screen; it is sent to the web service cast to int and passed
	 * unchanged to the update screen.
	 */
	private long objectId;
	
	private ProgressDialog progressDialog = null;
	/**
	 * Created on the UI thread, so messages from the loading thread are handled there, where views
	 * may be touched. Codes: 0 means the request returned status "1", 1 means it returned nothing,
	 * 2 means any other status.
	 */
	private Handler handler =new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case 0:
					// putData must run before the adapter is set, because getCount reads the size
					// of channelItemList.
					putData();
					listView.setAdapter(new VisitChannelDetailAdapter(context));
				break;
				case 1:
					Toast.makeText(context, R.string.alert_login_error, Toast.LENGTH_LONG).show();
				break;
				case 2:
					Toast.makeText(context, R.string.fail_progress, Toast.LENGTH_LONG).show();
				break;
				default:
				break;
			}
			// Every code, including unknown ones, closes the loading dialog.
			if(progressDialog != null)
			{
				progressDialog.dismiss();
			}
		}
	};;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_detail);
		
		titleLeftButton = (Button)findViewById(R.id.title_left_btn);
		titleLeftButton.setVisibility(View.VISIBLE);
		titleLeftButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{	
				QdVisitChannelDetailActivity.this.finish();
			}
		});
		
		topTitleTextView = (TextView)findViewById(R.id.top_textview);
		topTitleTextView.setText(R.string.visit_channel_detail);
		
		titleRightButton = (Button)findViewById(R.id.title_right_btn);
		titleRightButton.setText(R.string.update_channel);
		titleRightButton.setVisibility(View.VISIBLE);
		titleRightButton.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View view)
			{
				// qdObjectAttrList is assigned by the loading thread and stays null until that
				// request returns: there is nothing to update before it, or after it failed.
				if (qdObjectAttrList == null)
				{
					return;
				}
				Intent intent = new Intent();
				List<QdObjectAttr> qdObjectAttrLists = qdObjectAttrList.getQdObjectAttrList();
				// The attribute list and the visit object travel as Gson JSON strings beside a
				// long extra, so the update screen must read them under these same keys and decode
				// them into matching types.
				intent.putExtra("qdObjectAttrLists", gson.toJson(qdObjectAttrLists));
				intent.putExtra("objectId", objectId);
				intent.putExtra("qdVisitObjectstr", gson.toJson(qdVisitObject));
				intent.setClass(context, QdVisitUpdateActivity.class);
				startActivity(intent);
			}
		});
		
		listView = (ListView)findViewById(R.id.list_view);
		
		Intent intent  = getIntent();
		// The caller stores objectId as a long, which comes back boxed; the cast and unboxing
		// expect the extra to be present.
		objectId  =  (Long)intent.getSerializableExtra("objectId");
		String qdVisitObjectstr  =  (String)intent.getSerializableExtra("qdVisitObjectstr");
		String qdChannelCategoryListstr  =  (String)intent.getSerializableExtra("qdChannelCategoryListstr");
		// Decoded before the request starts, because putData reads qdVisitObject when the success
		// message arrives.
		qdVisitObject = gson.fromJson(qdVisitObjectstr, QdVisitObject.class);
		getVisitChannelAttrList();
	}

	private void getVisitChannelAttrList()
	{
		// The dialog can be cancelled by the user while the thread keeps running; the handler
		// still calls dismiss when the result comes.
		progressDialog = ProgressDialog.show(context, null, getResources().getText(R.string.tip_task_loading), true, true);
		new Thread()
		{
			@Override
			public void run()
			{
				// The blocking web call runs off the UI thread; its result goes into the field
				// before any message is sent, so the handler and the update button both see it.
				qdObjectAttrList = VisitChannelWebServiceUtil.visitChannelContent(context,(int)objectId);
				if(qdObjectAttrList == null)
				{
					handler.sendEmptyMessage(1);
				}
				else
				{
					if("1".equals(qdObjectAttrList.getStatus()))
					{
						handler.sendEmptyMessage(0);
					} 
					else
					{
						handler.sendEmptyMessage(2);
					}
				}
			}
		}.start();
	}
	
	/**
	 * Appends ten fixed rows taken from qdVisitObject, then one row per fetched attribute in list
	 * order; it adds rather than replaces, so each call grows channelItemList.
	 */
	private void putData()
	{
		HashMap<String, String> channelMap  = new HashMap<String, String>();
		channelMap.put("item", "渠道名称");
		channelMap.put("data", qdVisitObject.getChannelName());
		channelItemList.add(channelMap);
		
		channelMap  = new HashMap<String, String>();
		channelMap.put("item", "地市");
		channelMap.put("data", qdVisitObject.getCityName());
		channelItemList.add(channelMap);
		
		channelMap  = new HashMap<String, String>();
		channelMap.put("item", "区县");
		channelMap.put("data", qdVisitObject.getCountyName());
		channelItemList.add(channelMap);
		
		
		channelMap  = new HashMap<String, String>();
		channelMap.put("item", "片区");
		channelMap.put("data", qdVisitObject.getRegionName());
		channelItemList.add(channelMap);
		
		channelMap  = new HashMap<String, String>();
		channelMap.put("item", "渠道类型");
		channelMap.put("data", qdVisitObject.getChannelCategoryName());
		channelItemList.add(channelMap);
		
		channelMap  = new HashMap<String, String>();
		channelMap.put("item", "经度");
		channelMap.put("data", qdVisitObject.getLongitude());
		channelItemList.add(channelMap);
		
		channelMap  = new HashMap<String, String>();
		channelMap.put("item", "维度");
		channelMap.put("data", qdVisitObject.getLatitude());
		channelItemList.add(channelMap);
		
		channelMap  = new HashMap<String, String>();
		channelMap.put("item", "当前状态");
		// A status of 1 is shown as 注销 and every other value as 在用; getStatus returns a boxed
		// number that is unboxed here.
		channelMap.put("data", qdVisitObject.getStatus().intValue() == 1?"注销":"在用");
		channelItemList.add(channelMap);
		
		channelMap  = new HashMap<String, String>();
		channelMap.put("item", "内容数量");
		// Concatenating with an empty string turns the count into text, so 3 becomes "3".
		channelMap.put("data", "" + qdVisitObject.getContentNum());
		channelItemList.add(channelMap);
		
		channelMap  = new HashMap<String, String>();
		channelMap.put("item", "创建时间");
		channelMap.put("data",LX100Utils.formatDateToString("yyyy-MM-dd HH:mm:ss", qdVisitObject.getCreateTime()));
		channelItemList.add(channelMap);
		
		List<QdObjectAttr> qdObjectAttrLists = qdObjectAttrList.getQdObjectAttrList();
		
		// A null or empty attribute list leaves only the ten fixed rows.
		if(qdObjectAttrLists != null && qdObjectAttrLists.size() > 0)
		{
			for(QdObjectAttr qdObjectAttr:qdObjectAttrLists )
			{
				channelMap  = new HashMap<String, String>();
				channelMap.put("item", qdObjectAttr.getAttrName());
				channelMap.put("data", qdObjectAttr.getAttrValue());
				channelItemList.add(channelMap);
			}
		}
	}
	
  
	/**
	 * Holds the label and value views of one row and is stored as the row's tag for reuse.
	 */
	public final class QdOrderViewHolder
	{
		private TextView text1,text2;
	}
	
	/**
	 * 渠道详情列表展示
	 */
	class VisitChannelDetailAdapter extends BaseAdapter
	{

		private LayoutInflater inflater;

		public VisitChannelDetailAdapter(Context context)
		{
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount()
		{
			return channelItemList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return channelItemList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			QdOrderViewHolder holder = null;
			if (convertView == null)
			{

				holder = new QdOrderViewHolder();

				convertView = inflater.inflate(R.layout.channel_detail_list_item, null);
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				convertView.setTag(holder);
			} else
			{
				holder = (QdOrderViewHolder) convertView.getTag();
			}
			holder.text1.setText(channelItemList.get(position).get("item"));
			holder.text2.setText(channelItemList.get(position).get("data"));
			
			// The value is tinted dark blue only in the row whose label equals the text_channel_id
			// string resource.
			if(getResources().getString(R.string.text_channel_id).equals(channelItemList.get(position).get("item")))
			{
				holder.text2.setTextColor(getResources().getColor(R.color.dark_blue));
			}
			else
			{
				// A recycled row may come from the highlighted one.
				holder.text2.setTextColor(getResources().getColor(R.color.black));
			}
			
			return convertView;
		}
	};
}
