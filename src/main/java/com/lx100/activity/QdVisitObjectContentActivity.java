/*
 * Lists the contents of one visit-channel object and opens the detail of a tapped entry. onCreate
 * reads objectId from the intent and wires the title buttons and list clicks, then getVisitChannel
 * shows a loading dialog and footer and fetches the object on a background thread. That thread
 * stores the visit object, its category list and its contents in fields before messaging the
 * handler, whose success code builds the adapter over qdObjectContentList. A tap forwards the
 * visit object and category list as JSON, together with the tapped content's id.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lx100.pojo.QdChannelCategory;
import com.lx100.pojo.QdObjectContent;
import com.lx100.pojo.QdVisitChannelList;
import com.lx100.pojo.QdVisitObject;
import com.lx100.util.VisitChannelWebServiceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示渠道内容的activity
 */
public class QdVisitObjectContentActivity extends Activity
{
	private Context context = this;
	private Button titleLeftButton,titleRightButton;
	private TextView topTitleTextView; 
	private ListView listView;
	private View loadingView;
	private QdVisitChannelList qdVisitChannelList;
	private List<QdChannelCategory> qdChannelCategoryList;
	private QdVisitObject qdVisitObject;
	private VisitChannelContentAdapter adapter;
	private List<QdObjectContent> qdObjectContentList = new ArrayList<QdObjectContent>();
	private long  objectId;
	private ProgressDialog progressDialog = null;
	/**
	 * Runs on the UI thread. Code 0 means status "1" with the data already stored, 1 means an
	 * empty response, and 2 means any other status; the dialog closes for every code.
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
					adapter = new VisitChannelContentAdapter(context);
					// The adapter is set only here, after getVisitChannel has added the footer; on
					// older platform versions addFooterView must come before setAdapter.
					listView.setAdapter(adapter);
					// The loading footer is removed only on success; for codes 1 and 2 it stays
					// under the list.
					listView.removeFooterView(loadingView);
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
		
		setContentView(R.layout.channel_list);
		
		titleLeftButton = (Button)findViewById(R.id.title_left_btn);
		titleLeftButton.setVisibility(View.VISIBLE);
		titleLeftButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{	
				QdVisitObjectContentActivity.this.finish();
			}
		});
		
		topTitleTextView = (TextView)findViewById(R.id.top_textview);
		topTitleTextView.setText(R.string.visit_channel_msg);
		

		// Read before the buttons and the request use it; the cast expects the caller to have put
		// a long under "objectId".
		objectId = (Long)getIntent().getSerializableExtra("objectId");

		titleRightButton = (Button)findViewById(R.id.title_right_btn);
		titleRightButton.setText(R.string.label_channel_info_detail);
		titleRightButton.setVisibility(View.VISIBLE);
		titleRightButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The edit screen receives only the id, not the loaded data.
				Intent intent = new Intent(context, ChannelEditActivity.class);
				intent.putExtra("objectId", objectId);
				startActivity(intent);
			}
		});

		//加载等待列表
		loadingView = ((LayoutInflater)context.getSystemService(  
                		Context.LAYOUT_INFLATER_SERVICE)).inflate(  
                		R.layout.listview_loading, null);
		
		listView = (ListView)findViewById(R.id.list_view);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long arg3)
			{
				QdObjectContent qdObjectContent = (QdObjectContent)parent.getItemAtPosition(position);
				Intent intent = new Intent();
				Gson gson = new Gson();
				String qdVisitObjectstr = gson.toJson(qdVisitObject);
				String qdChannelCategoryListstr = gson.toJson(qdChannelCategoryList);
				intent.putExtra("qdVisitObjectstr", qdVisitObjectstr);
				intent.putExtra("qdChannelCategoryListstr", qdChannelCategoryListstr);
				// The content's own id goes under the key that the detail screen reads as
				// objectId, so there it identifies this content entry rather than this screen's
				// object.
				intent.putExtra("objectId", qdObjectContent.getId());
				intent.setClass(context, QdVisitChannelDetailActivity.class);
				startActivity(intent);
			}
			
		});
		
		getVisitChannel();
	}

	/**
	 * 在后台线程中发送网络请求
	 */
	private void getVisitChannel()
	{
		//加载中
		progressDialog = ProgressDialog.show(context, null, getResources().getText(R.string.tip_task_loading), true, true);
		//添加列表加载动画
		listView.addFooterView(loadingView, null, false);
		//初始数据
		qdObjectContentList.clear();
		//网络请求
		new Thread()
		{
			@Override
			public void run()
			{
				qdVisitChannelList = VisitChannelWebServiceUtil.visitChannel(context,objectId);
				if(qdVisitChannelList == null)
				{
					handler.sendEmptyMessage(1);
				}
				else
				{
					if("1".equals(qdVisitChannelList.getStatus()))
					{
						qdVisitObject = qdVisitChannelList.getQdVisitObject();
						qdChannelCategoryList = qdVisitChannelList.getQdChannelCategoryList();
						// The list was cleared before the thread started, and the contents are
						// appended into that same instance because the adapter reads it directly.
						qdObjectContentList.addAll(qdVisitObject.getQdObjectContentList());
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
	 * Cuts a string longer than length to its first length characters plus "...". With length 14,
	 * a 20-character text becomes 14 characters and the ellipsis, 17 in all; 14 characters or
	 * fewer come back unchanged.
	 */
	private String subString(String string, int length)
	{
		String subString = string;
		if(string.length() > length)
		{
			subString = string.substring(0, length) + "...";
		}
		return subString;
	}

	public final class ViewHolder
	{
		private TextView text1,text2;
	}
	
	/**
	 *  渠道内容列表展示
	 */
	class VisitChannelContentAdapter extends BaseAdapter
	{
		private LayoutInflater inflater = null;

		public VisitChannelContentAdapter(Context context)
		{
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount()
		{
			return qdObjectContentList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return qdObjectContentList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder = null;
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.channel_info_list_item, null);
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				// Only text2 is used; text1 is hidden once when the row is inflated and stays
				// hidden when the row is recycled.
				holder.text1.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			QdObjectContent  qdObjectContent = qdObjectContentList.get(position);
			// Each row shows the channel content shortened to 14 characters.
			holder.text2.setText(QdVisitObjectContentActivity.this.subString(qdObjectContent.getChannelContent(),14));
			return convertView;
		}
	}
}
