/*
 * Shows the content entries of one channel as a list whose rows open a detail screen chosen by the
 * entry's content type. onCreate reads the channel id, name and info string from the intent, wires
 * the title bar and item clicks, then calls asyncQueryChannelList. That method adds a loading
 * footer, opens a progress dialog and fetches the list on a worker thread into
 * channelContentLists. It then posts a code to handler, which runs on the main thread and either
 * builds the adapter or shows an error toast. The adapter reads channelContentLists directly, so
 * it is created only after a non-null result has been stored.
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

import com.lx100.pojo.QdChannelContent;
import com.lx100.pojo.QdChannelContentList;
import com.lx100.util.VisitChannelWebServiceUtil;

public class ChannelContentListActivity extends Activity{
	private Context context = this;
	private View loadingView;
	private ListView listView = null;
	
	private ChannelContentAdapter adapter;
	private QdChannelContentList channelContentLists;
	private Button titleLeftButton;
	private TextView topTitleTextView;
	private TextView recordsTextview;
	private String channelId;
	private String channelName;
	private String channelInfostr;
	private ProgressDialog progressDialog = null;
	
	/**
	 * Receives the worker thread's result code on the main thread, where views may be touched.
	 * Code 0 creates the adapter over the fetched data, reveals the records label and drops the
	 * loading footer. Code 2 shows the error toast. Every code ends by dismissing the dialog that
	 * asyncQueryChannelList opened.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				adapter = new ChannelContentAdapter(context);
				listView.setAdapter(adapter);
				recordsTextview.setVisibility(View.VISIBLE);
				listView.removeFooterView(loadingView);		
				break;
			case 1:
				adapter.notifyDataSetChanged();
				listView.removeFooterView(loadingView);		
				break;
			case 2:
				Toast.makeText(context, R.string.alert_login_error, 1000).show();
				break;
			}
			progressDialog.dismiss();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.channel_content_list);	
		recordsTextview=(TextView)findViewById(R.id.records);
		Intent intent=getIntent();
		channelId=intent.getStringExtra("channelId");
		channelName=intent.getStringExtra("channelName");
		channelInfostr=intent.getStringExtra("channelInfo");
		
		titleLeftButton = (Button) findViewById(R.id.title_left_btn);
		titleLeftButton.setVisibility(View.VISIBLE);
		titleLeftButton.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {
				ChannelContentListActivity.this.finish();
			}
		});
		topTitleTextView=(TextView)findViewById(R.id.top_textview);
		topTitleTextView.setText(channelName);
		listView = (ListView) findViewById(R.id.list_view);
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		loadingView= mInflater.inflate(R.layout.listview_loading, null);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					// getItemAtPosition goes through the adapter's getItem, so this is the same
					// QdChannelContent drawn in the tapped row.
					QdChannelContent qdChannelContent= (QdChannelContent) parent.getItemAtPosition(position);	
					// Type 1 opens ChannelDetailActivity with the channel info string and the
					// content id, and type 3 opens ChannelHealthInfoActivity with only the id. Any
					// other type does nothing.
					if(qdChannelContent.getChannelContentType()==1){
						Intent intent=new Intent();
						intent.setClass(context, ChannelDetailActivity.class);
						intent.putExtra("channelInfos", channelInfostr);
						intent.putExtra("channelContentId",qdChannelContent.getId());
						startActivity(intent);
					}else if(qdChannelContent.getChannelContentType()==3){
						Intent intent=new Intent();
						intent.putExtra("channelContentId",qdChannelContent.getId());
						intent.setClass(context, ChannelHealthInfoActivity.class);
						startActivity(intent);
					}
			}
		});
		asyncQueryChannelList();
	}
	
	public void asyncQueryChannelList() {
		// Passing false makes the loading row unselectable, so taps on it never reach the item
		// listener's cast. The handler removes it once data arrives.
		listView.addFooterView(loadingView, null, false);	
		progressDialog=ProgressDialog.show(context,null,getResources().getText(R.string.tip_task_loading),true,true);
		new Thread() {
			public void run() {
				// The web service call runs off the main thread. The field it writes is read by
				// the adapter only after message 0 has been handled.
				channelContentLists=VisitChannelWebServiceUtil.channelContent(context,channelId);
				if(channelContentLists==null){
					handler.sendEmptyMessage(2);
					return;
				}else{
					handler.sendEmptyMessage(0);
					return;
				}
			}
		}.start();
	}
	/**
	 * Count, items and row text are all read from channelContentLists on every call instead of
	 * from a copy. notifyDataSetChanged therefore redraws whatever that list currently holds.
	 */
	class ChannelContentAdapter extends BaseAdapter{
		
		private LayoutInflater inflater = null;
		
		public ChannelContentAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}
		
		public int getCount() {
			return channelContentLists.getQdChannelContentList().size();
		}

		public Object getItem(int position) {
			return channelContentLists.getQdChannelContentList().get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycled rows keep their ViewHolder in the view tag, so findViewById runs only when a
		 * row is first inflated.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.channel_content_list_item, null);
				holder.text2=(TextView) convertView.findViewById(R.id.text2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text2.setText(channelContentLists.getQdChannelContentList().get(position).getChannelContent());
			return convertView;
		}	
	}

	public final class ViewHolder {
		private TextView text2;
	}
	
}
