/*
 * Shows the logged-in channel user's visit tasks as a paged list fetched from a web service.
 * asyncQueryMyTaskResult runs each request on a worker thread and posts a reply to the handler:
 * what 0 for the first page, 1 for a later page, 2 for a failed request. The handler appends each
 * page to the shared qdSysTasks list, which the adapter reads. The scroll listener asks for the
 * next page near the list's end, using the current row count as the start offset, and
 * isAllowLoadDataFlag blocks a new request until the previous reply has arrived. Tapping a row
 * opens the detail screen with that task's id and type.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lx100.pojo.ChannelLoginInfo;
import com.lx100.pojo.QdSysTask;
import com.lx100.pojo.QdTaskList;
import com.lx100.util.LX100Constant;
import com.lx100.util.LX100Utils;
import com.lx100.util.VisitChannelWebServiceUtil;

import java.util.ArrayList;
import java.util.List;

public class QdVisitTaskListActivity extends Activity{
	private Context context = this;
	private View loadingView;
	private VisitTaskAdapter adapter;
	private ListView listView = null;
	/**
	 * Paging gate: false until a reply arrives, and set back to false when a page is requested or
	 * when every row is loaded.
	 */
	private boolean isAllowLoadDataFlag = false;
	/**
	 * Rows counted up to the last visible one, firstVisibleItem plus visibleItemCount; for
	 * example, first visible 5 with 8 shown gives 13.
	 */
	private int mLastItem = 0; 
	
	private Button titleLeftButton;
	private TextView topTitleTextView;
	private TextView records;
	
	/**
	 * Rows from every page loaded so far; a start-0 query clears it, and the adapter reads it
	 * directly.
	 */
	private List<QdSysTask> qdSysTasks = new ArrayList<QdSysTask>();
	/**
	 * Latest page received, whose total is the server's full task count used to stop paging.
	 */
	private QdTaskList taskList;
	
	private ProgressDialog progressDialog = null;
	private ChannelLoginInfo channelOpinfo;
	
	/**异步加载数据*/
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(progressDialog != null) progressDialog.dismiss();
			
			// A page is appended here, on the UI thread. A failed request keeps the last page's
			// result, whose total the scroll listener reads.
			if(msg.obj != null){
				taskList = (QdTaskList) msg.obj;
				qdSysTasks.addAll(taskList.getQdSysTaskList());
			}
			switch (msg.what) {
			case 0:
				// The adapter is made once, for the first page; later pages notify it.
				adapter = new VisitTaskAdapter(context);
				records.setText(String.format(getResources().getString(R.string.tip_order_records), taskList.getTotal(), adapter.getCount()));
				listView.setAdapter(adapter);
				listView.removeFooterView(loadingView);
				break;
			case 1:
				
				adapter.notifyDataSetChanged();
				records.setText(String.format(getResources().getString(R.string.tip_order_records), taskList.getTotal(), adapter.getCount()));
				listView.removeFooterView(loadingView);
				break;
			case 2:
				Toast.makeText(context, R.string.alert_login_error, Toast.LENGTH_SHORT).show();
				listView.removeFooterView(loadingView);
				break;
				
			}
			// Set after every reply, failures included, so scrolling can ask again.
			isAllowLoadDataFlag = true;
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.channel_list);
		
		// Login info saved in preferences; its role type is sent with every query.
		channelOpinfo = LX100Utils.getObjectFromPref(context, 
				LX100Constant.CHANNEL_INFO, ChannelLoginInfo.class);
		
		//标题部分
		titleLeftButton = (Button) this.findViewById(R.id.title_left_btn);
		titleLeftButton.setVisibility(View.VISIBLE);
		titleLeftButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		topTitleTextView = (TextView) findViewById(R.id.top_textview);
		topTitleTextView.setText(R.string.visit_task_title);
		
		records = (TextView) findViewById(R.id.records);

		
		//列表部分
		listView = (ListView) findViewById(R.id.list_view);
		listView.setOnScrollListener(new VisitScrollListener());
		//初始化底部加载提示条目
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		loadingView = inflater.inflate(R.layout.listview_loading, null);

		//注册监听事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				
				QdSysTask qdSysTask = (QdSysTask) adapterView.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.putExtra("taskId", qdSysTask.getId());
				intent.putExtra("taskType", qdSysTask.getTaskType());
				intent.setClass(context, QdVisitTaskDetailActivity.class);
				startActivity(intent);
			}
		});
		
		// The first query starts at offset 0 and builds the adapter.
		asyncQueryMyTaskResult(0);
	}
	
	public void asyncQueryMyTaskResult(final int start){
		// The footer is added as not selectable, so tapping it does not fire the item click
		// listener. Each reply removes it.
		listView.addFooterView(loadingView,null,false);
		// Start 0 is a fresh load: it shows an indeterminate, cancelable dialog and drops old rows
		// before the new page is appended.
		if(start == 0){
			progressDialog = ProgressDialog.show(context,null,this.getResources().getText(R.string.tip_task_loading),true, true);
			qdSysTasks.clear();
		}
		
		new Thread(){
			@Override
			public void run() {
				// The phone is read from preferences on the worker thread for each request.
				String userPhone = LX100Utils.getValueFromPref(context, LX100Constant.CHANNEL_USER_PHONE);
				QdTaskList page = VisitChannelWebServiceUtil.myTask(context, userPhone, channelOpinfo.getRoleType(), start);
				// A null result is reported as reply 2. Otherwise the reply carries the page, which
				// the handler appends before it counts the rows.
				if(page == null){
					handler.sendEmptyMessage(2);
				}else{
					if(start == 0){
						handler.obtainMessage(0, page).sendToTarget();
					}else{
						handler.obtainMessage(1, page).sendToTarget();
					}
				}
			}
		}.start();
	}
	
	/**
	 *获取字符串
	 *@param string 源字符串 
	 *@param count 要截取的个数
	 *@return 截取后的字符串，如果截取了则末尾加"..." 
	 **/
	private String subString(String string, int count){
		// Names longer than count are cut and marked; with count 14, a 20-character name becomes
		// its first 14 characters plus "...", 17 in all, while 14 or fewer are left unchanged.
		if(string.length() > count){
			string = string.substring(0, count) + "...";
		}
		return string;
	}
	
	
	class VisitTaskAdapter extends BaseAdapter{
		private LayoutInflater inflater = null;
		
		public VisitTaskAdapter(Context context){
			this.inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return qdSysTasks.size();
		}

		@Override
		public Object getItem(int position) {
			return qdSysTasks.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row view is inflated only when none is recycled; the holder kept in its tag
			// saves later findViewById calls.
			if (convertView == null) {  
				holder = new ViewHolder();  
				convertView = inflater.inflate(R.layout.channel_info_list_item, null);
				holder.text2 = (TextView)convertView.findViewById(R.id.text2);
				holder.text1 = (TextView)convertView.findViewById(R.id.text1);
				// Only the task name, in text2, is shown.
				holder.text1.setVisibility(View.GONE);
				
				convertView.setTag(holder);  
			} else {  
				holder = (ViewHolder)convertView.getTag();  
			}
			QdSysTask sysTask = qdSysTasks.get(position);
			holder.text2.setText(subString(sysTask.getTaskName(), 14));
			
			return convertView;
		}

	}
	
	
	public final class ViewHolder {
        private TextView text1;
        private TextView text2;  
    }
	
	
	class VisitScrollListener implements AbsListView.OnScrollListener{
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Updated on each scroll; the state-change callback below compares it with the row
			// count.
			mLastItem = firstVisibleItem + visibleItemCount;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Near the end means within three rows; with 20 rows loaded, mLastItem of 17 or more
			// qualifies.
			if(mLastItem >= adapter.getCount() - 3){
				// Every row is loaded once the count reaches the total; with total 20 and 20 rows,
				// paging stops and the toast shows when scrolling comes to rest.
				if(adapter.getCount() >= taskList.getTotal()){
					
					isAllowLoadDataFlag = false;
					if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
						Toast.makeText(context, R.string.tip_load_completed, Toast.LENGTH_SHORT).show();
					}
				}else{
					if(isAllowLoadDataFlag){
						//记录数（起始数）
						asyncQueryMyTaskResult(adapter.getCount());
					
						isAllowLoadDataFlag = false;
					}
				}
			}
		}
	}
}
