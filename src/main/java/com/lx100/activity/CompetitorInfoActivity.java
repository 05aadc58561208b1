/*
 * Shows a paged list of competitor records for one competitor type, which is chosen by the name
 * and numeric type passed in the starting intent. onCreate sets up the title, back button and
 * list, then asks for the first page. competitorSearch fetches a page on a background thread
 * through VisitChannelWebServiceUtil and reports to the handler with a code: 0 for the first page,
 * 1 for later pages and 2 on failure. The handler appends the page to the shared competitorList
 * that CompAdapter reads, and re-enables paging. The scroll listener requests the next page near
 * the end of the list until the server total is reached, and tapping a row opens a detail screen
 * with that record.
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
import com.lx100.pojo.QdCompetitorsInfo;
import com.lx100.pojo.QdCompetitorsInfoList;
import com.lx100.util.LX100Constant;
import com.lx100.util.LX100Utils;
import com.lx100.util.VisitChannelWebServiceUtil;

import java.util.ArrayList;
import java.util.List;

public class CompetitorInfoActivity extends Activity {
	/**
	 * Set to the most recently created screen in onCreate; nothing here clears it.
	 */
	public static CompetitorInfoActivity instance = null;
	private Context context = this;
	private String competitorsName;
	private int competitorsType;
	private TextView topTitleTextView; 
	private Button titleLeftButton;
	private ListView listView;
	private View loadingView;
	/**
	 * Gates scroll-triggered paging. It is false until the first response, set true by the handler
	 * after each response, and set false when a page is requested or all rows are loaded, so each
	 * response allows at most one further request.
	 */
	private boolean isAllowLoadDataFlag = false;
	/**
	 * One past the index of the last visible row, updated on every scroll callback; for example,
	 * first visible 10 with 8 visible gives 18.
	 */
	private int mLastItem = 0;
	private CompAdapter adapter;
	private TextView competitorRecordsTextview;
	private ProgressDialog progressDialog = null;
	
	/**
	 * Rows shown by CompAdapter. The list is cleared when the first page is requested and grows
	 * one page at a time in the handler on the UI thread.
	 */
	private List<QdCompetitorsInfo> competitorList = new ArrayList<QdCompetitorsInfo>();
	/**
	 * Latest page response. The worker thread writes it, and the handler and scroll listener read
	 * it for the page rows and the total.
	 */
	private QdCompetitorsInfoList competitorLists;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        super.setContentView(R.layout.competitor_list);  
        instance = this;
        
        // 获取竞品类型名称与类型编号
        Intent intent = getIntent();
        competitorsName = (String) intent.getSerializableExtra("competitorsName");
        // The cast requires the extra to be a Long. The value is turned into its decimal text and
        // then parsed to an int.
        competitorsType = Integer.parseInt(""+(Long) intent.getSerializableExtra("competitorsType"));
        
        topTitleTextView = (TextView)findViewById(R.id.top_textview);
        topTitleTextView.setText(competitorsName);
        
        titleLeftButton = (Button)findViewById(R.id.title_left_btn);
        titleLeftButton.setVisibility(View.VISIBLE);
        titleLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
        competitorRecordsTextview = (TextView)findViewById(R.id.competitor_records_textview);
        competitorRecordsTextview.setVisibility(View.VISIBLE);
        
        LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Footer row shown while a page loads; it is inflated once and then added and removed
        // around each request.
        loadingView = factory.inflate(R.layout.listview_loading, null);  
        listView = (ListView)findViewById(R.id.list_view);
        listView.setOnScrollListener(new MyScrollListener());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The footer was added as not selectable, so this lookup gets only data rows.
				QdCompetitorsInfo qdCompetitorsInfo = (QdCompetitorsInfo) parent.getItemAtPosition(position);
				Gson gson = new Gson();
				
				Intent intent = new Intent();
				intent.setClass(context, CompetitorDetalActivity.class);
				// The tapped record travels as Gson JSON text rather than as an object.
				intent.putExtra("qdCompetitorsInfo", gson.toJson(qdCompetitorsInfo));
				intent.putExtra("fromType", "0"); // 竞争对手查询页面入口
				CompetitorInfoActivity.this.startActivity(intent);
			}
		});
        
        // Offset 0 marks the first page, so the list is cleared and the progress dialog is shown.
        competitorSearch(0);
	}  
	
	/**
	 * 查询竞品信息
	 */
	public void competitorSearch(final int start) {
		// The footer is removed by the handler only for success codes 0 and 1.
		listView.addFooterView(loadingView, null, false);
		if (start == 0) {
			// The progress dialog is cancelable and indeterminate; later pages show only the
			// footer and append to the existing rows.
			progressDialog = ProgressDialog.show(context, null, getResources().getText(R.string.alert_loading_data), true, true);
			this.competitorList.clear();
		}
		
		new Thread() {
			public void run() {
				String userPhone = LX100Utils.getValueFromPref(context, LX100Constant.CHANNEL_USER_PHONE);
				ChannelLoginInfo channelOpinfo = LX100Utils.getObjectFromPref(context, LX100Constant.CHANNEL_INFO, ChannelLoginInfo.class);
				
				// start is the row offset of the page, which equals the number of rows already
				// held.
				competitorLists = VisitChannelWebServiceUtil.competitorsInfo(context, userPhone, channelOpinfo.getRoleType(), competitorsType, start);
				if (competitorLists == null) {
					handler.sendEmptyMessage(2);
				}else{
				 	// The message code tells the handler whether to create the adapter (first
				 	// page) or only refresh it (later pages). The handler appends the page on the
				 	// UI thread, where the list view reads the rows.
				 	if(start == 0){
						handler.sendEmptyMessage(0);
				 	}else{
						handler.sendEmptyMessage(1);
				 	}
				}
			}
		}.start();
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// Every code dismisses the dialog first; during later pages the field still holds the
			// first-page dialog.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			
			switch(msg.what){
				case 0:// 初次加载
					competitorList.addAll(competitorLists.getQdCompetitorsInfoList());
					// Code 0 builds the adapter, while code 1 only notifies it, so code 1 depends
					// on an earlier code 0.
					adapter = new CompAdapter(context);
					listView.setAdapter(adapter);
					// Fills the records line with the server total and the rows now held, for
					// example a total of 45 with 20 rows after the first page.
					competitorRecordsTextview.setText(String.format(getResources().getString(R.string.tip_order_records), 
							competitorLists.getTotal(), adapter.getCount()));
					competitorRecordsTextview.setVisibility(View.VISIBLE);
					listView.removeFooterView(loadingView);
					break;
				case 1:
					competitorList.addAll(competitorLists.getQdCompetitorsInfoList());
					adapter.notifyDataSetChanged();
					competitorRecordsTextview.setText(String.format(getResources().getString(R.string.tip_order_records), 
							competitorLists.getTotal(), adapter.getCount()));
					competitorRecordsTextview.setVisibility(View.VISIBLE);
					listView.removeFooterView(loadingView);
					break;
				case 2:// 请求出现异常
					Toast.makeText(context, R.string.alert_login_error, Toast.LENGTH_SHORT).show();
					finish();
					break;
				default:
					break;
			}
			
			// Re-enabled after every code, including 2, where the screen is already finishing.
			isAllowLoadDataFlag = true;
		}
	};
	
	class CompAdapter extends BaseAdapter{
		private LayoutInflater inflater = null;

        public CompAdapter(Context context){
            inflater = LayoutInflater.from(context);
        }
        
		@Override
		public int getCount() {
			return competitorList.size();
		}

		@Override
		public Object getItem(int position) {
			return competitorList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = this.inflater.inflate(R.layout.competitor_list_item, null);
				holder.text1 = (TextView)convertView.findViewById(R.id.text1);
				holder.text2 = (TextView)convertView.findViewById(R.id.text2);
				holder.text3 = (TextView)convertView.findViewById(R.id.text3);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			
			// Names longer than 12 characters are cut to 12 plus "..."; the address line below is
			// filled but then hidden.
			holder.text1.setText(subString(competitorList.get(position).getCompetitorsName(), 12));
			holder.text2.setText(competitorList.get(position).getCreateName());
			holder.text3.setText("地址:"+subString(competitorList.get(position).getChannelTypeName(), 10));
			holder.text3.setVisibility(View.GONE);// 先隐藏地址
			
			return convertView;
		}
	}
	
	/**
	 * Returns str unchanged when its length is at most count, the first count characters plus
	 * "..." when it is longer, and an empty string for null; for example, a 15-character name with
	 * count 12 gives 12 characters plus "...".
	 */
	private String subString(String str, int count){
		String subStr = "";
		if(str != null){
			if(str.length() > count){
				subStr = str.substring(0, count) + "...";
			}else{
				subStr = str;
			}
		}
		
		return subStr;
	}
	
	/**
	 * 滚动加载数据
	 */
	class MyScrollListener implements AbsListView.OnScrollListener{

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			mLastItem = firstVisibleItem + visibleItemCount;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Runs on scroll-state changes, not on each scroll step, and acts only when the last
			// visible position is within three rows of the end; for example, 20 rows with last
			// visible 17 passes.
			if(mLastItem >= adapter.getCount() - 3){
				if(adapter.getCount() >= competitorLists.getTotal()){// 读取已全部数据,不在往下加载数据
					isAllowLoadDataFlag = false;
					switch(scrollState){
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:   
						// The all-loaded toast appears only when scrolling comes to rest, not
						// while the list is still moving.
						Toast.makeText(context, R.string.tip_load_completed, Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
					}
					
				}else{
					if(isAllowLoadDataFlag){
						// The next page starts at the current row count. The flag is cleared at
						// once, so further state changes wait for the handler.
						competitorSearch(adapter.getCount());
						isAllowLoadDataFlag = false;
					}
				}
			}
		}
	}
	
	public final class ViewHolder{
		private TextView  text1;
		private TextView  text2;
		private TextView  text3;
	}
}
