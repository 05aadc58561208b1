/*
 * Lists the logged-in user's channels page by page, loading further pages as the user scrolls near
 * the end. onCreate loads the login info from preferences, makes a tapped row open
 * ChannelContentListActivity with that channel's data, and requests offset 0.
 * asyncQueryChannelSearchResult shows a loading footer and fetches one page on a worker thread,
 * which posts the page to handler. The handler appends the page to the shared channelInfoList,
 * creates the adapter for the first page or refreshes it for later ones, updates the record count
 * and removes the footer. MyScrollListener uses mLastItem and isAllowLoadDataFlag to request the
 * next offset while fewer rows than the total are loaded.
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

import com.google.gson.Gson;
import com.lx100.pojo.ChannelLoginInfo;
import com.lx100.pojo.QdChannelInfo;
import com.lx100.pojo.QdChannelInfoList;
import com.lx100.util.LX100Constant;
import com.lx100.util.LX100Utils;
import com.lx100.util.VisitChannelWebServiceUtil;

import java.util.ArrayList;
import java.util.List;

public class ChannelListActivity extends Activity{

	private Context context = this;

	private Button titleLeftButton;
	private TextView topTitleTextView;
    private TextView records;
    
    private ListView listView = null;
    private ChannelSearchResultAdapter adapter;
    /**
     * Limits page requests to one at a time: it stays false until the first response, the handler
     * sets it true after each response, and it is cleared when a request starts or when every row
     * is loaded.
     */
    private boolean isAllowLoadDataFlag = false;
    /**
     * Index just past the last visible row, written by onScroll and read by onScrollStateChanged.
     */
    private int mLastItem = 0;

    /**
     * Shared with the adapter; rows accumulate across pages and are cleared only when a load
     * starts at offset 0.
     */
    private List<QdChannelInfo> channelInfoList = new ArrayList<QdChannelInfo>();
    /**
     * The most recent successful page; its getTotal() is the server's row count, compared with the
     * number of rows loaded.
     */
    private QdChannelInfoList channelInfoLists;
    private ProgressDialog progressDialog = null;

    private View loadingView;

    /**
     * Its role type is sent with every page request.
     */
    private ChannelLoginInfo channelOpinfo;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.channel_list);
		channelOpinfo = LX100Utils.getObjectFromPref(context,LX100Constant.CHANNEL_INFO, ChannelLoginInfo.class);
		titleLeftButton = (Button)findViewById(R.id.title_left_btn);
		titleLeftButton.setVisibility(View.VISIBLE);
		titleLeftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		topTitleTextView = (TextView)findViewById(R.id.top_textview);
		topTitleTextView.setText(R.string.channel_info);
		records = (TextView)findViewById(R.id.records);
        listView = (ListView)findViewById(R.id.list_view);
        listView.setOnScrollListener(new MyScrollListener());

        //初始化Loading界面
        LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated once and reused: it is added as the footer on each request and removed when the
        // response arrives.
        loadingView = mInflater.inflate(R.layout.listview_loading, null);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long arg3) {
				// The footer is added as not selectable, so taps resolve only to the adapter's
				// QdChannelInfo rows.
				QdChannelInfo list =  (QdChannelInfo) adapterView.getItemAtPosition(position);
				Intent intent = new Intent();
				Gson gson = new Gson();
				// The whole channel travels as JSON, alongside separate extras for its id, name,
				// county and city.
				String channelInfostr = gson.toJson(list);
				intent.putExtra("channelInfo", channelInfostr);
				intent.putExtra("channelId", list.getChannelId());
				intent.putExtra("channelName", list.getChannelName());
				intent.putExtra("countyId", list.getCountyId());
				intent.putExtra("cityId", list.getCityId());
				intent.setClass(context,ChannelContentListActivity.class);  
		        startActivity(intent);
			}
		});
        asyncQueryChannelSearchResult(0);
	}
	
	
	/**
     * 查询渠道信息
     */
    @SuppressWarnings("static-access")
	public void asyncQueryChannelSearchResult(final int start) {
        // The footer stays visible while the request runs; the handler removes it in cases 0, 1
        // and 2.
        listView.addFooterView(loadingView,null, false);
        // start is the row offset of the requested page; 0 means a fresh load, which shows a
        // blocking progress dialog and drops earlier rows.
        if (start == 0) {
            progressDialog = ProgressDialog.show(context, null, this.getResources().getText(R.string.tip_task_loading), true, true);
            channelInfoList.clear();
        }
        new Thread() {
            public void run() {
				// The phone number is read from preferences on the worker thread for each request.
				String userPhone = LX100Utils.getValueFromPref(context,LX100Constant.CHANNEL_USER_PHONE);
				QdChannelInfoList page = VisitChannelWebServiceUtil
						.channelList(context, userPhone ,channelOpinfo.getRoleType(), start);
				// A null result means the request failed. Otherwise message 0 marks the first page
				// and 1 marks a later page, and carries the page to the UI thread.
				if (page == null) {
					handler.sendEmptyMessage(2);
				} else {
					if(start == 0){
						handler.obtainMessage(0, page).sendToTarget();
					}else{
						handler.obtainMessage(1, page).sendToTarget();
					}
				}
            }
        }.start();
    }

    private Handler handler = new Handler()
    {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
	        // The adapter, made for the first page, reads the shared channelInfoList, so its
	        // getCount() is the number of rows loaded so far.
	        if (progressDialog != null) {progressDialog.dismiss();}

	        // A failed request keeps the last page's result, whose total the scroll listener reads.
	        if (msg.obj != null) {
	        	channelInfoLists = (QdChannelInfoList) msg.obj;
	        	channelInfoList.addAll(channelInfoLists.getQdChannelInfoList());
	        }
			switch (msg.what) {
                case 0:
                	adapter = new ChannelSearchResultAdapter(context);
                	// Passes the server total and the rows loaded so far; for example, a total of
                	// 45 and a first page of 20 rows formats as (45, 20).
                	records.setText(String.format(getResources().getString(R.string.tip_order_records), channelInfoLists.getTotal(), adapter.getCount()));
                	listView.setAdapter(adapter);
                	listView.removeFooterView(loadingView);//remove loading
                	break;
                case 1:
                	// The adapter reads channelInfoList, which grew in place, so a change
                	// notification is enough to show the new rows.
                	adapter.notifyDataSetChanged();
                	records.setText(String.format(getResources().getString(R.string.tip_order_records), channelInfoLists.getTotal(), adapter.getCount()));
                	listView.removeFooterView(loadingView); //移除loadingView
                    break;
                case 2:
                	Toast.makeText(context, R.string.alert_login_error, Toast.LENGTH_SHORT).show();
                	listView.removeFooterView(loadingView);
                	break;
			}
	        //加载完毕,修改标志
	        isAllowLoadDataFlag = true;
		}
    };

    /**
     * 字符串截取
     */
    private String subString(final String string, int length){
    	// Shortens text longer than length to its first length characters plus "...": a
    	// 20-character name with length 14 becomes 17 characters, and names of 14 or fewer come
    	// back unchanged.
    	String tmp = string;
    	if(string.length() > length){
    		tmp = string.substring(0, length);
    		tmp = tmp + "...";
    	}
    	return tmp;
    }

    class ChannelSearchResultAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;

        public ChannelSearchResultAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return channelInfoList.size();
        }

        public Object getItem(int position) {
            return channelInfoList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.channel_info_list_item, null);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                // Only the channel name is shown, so the first text view is hidden once, when the
                // row is created.
                holder.text1.setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Names are cut to 14 characters before display.
            holder.text2.setText(subString(channelInfoList.get(position).getChannelName(),14));
            return convertView;
        }
    }

    public final class ViewHolder {
        private TextView text1;
        private TextView text2;
    }

    class MyScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            mLastItem = firstVisibleItem + visibleItemCount;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            //判断是否到了最底部并且是Idel状态和是否满足加载数据的条件
            if (mLastItem >= adapter.getCount() - 3) {
                // Every row is loaded, so paging stops, and the completion toast appears only once
                // scrolling comes to rest.
                if(adapter.getCount() >= channelInfoLists.getTotal()) {
                    isAllowLoadDataFlag = false;
                    if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    	Toast.makeText(context,R.string.tip_load_completed, Toast.LENGTH_SHORT).show();
                    }
                }else if(isAllowLoadDataFlag ) {
                    // The next page starts at the number of rows already loaded, and the flag
                    // blocks further requests until the handler runs.
                    asyncQueryChannelSearchResult(adapter.getCount());
                    isAllowLoadDataFlag = false;
                }
            }
        }
    }
}
