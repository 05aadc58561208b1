/*
 * Shows a paged list of phone sale records for one operator phone and month range, both read from
 * the starting Intent. findSellRocord runs the web query on a plain thread and posts the reply to
 * the handler. The handler appends each page to mobileInfos, binds or refreshes the adapter and
 * updates the record count line. The scroll listener asks for the next page when the last visible
 * row is near the end and isAllowLoadDataFlag is set, using the number of loaded rows as the
 * offset; the handler sets that flag again after each reply. Tapping a row opens a detail screen
 * for that record.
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

import com.lx100.pojo.MobileSellInfoResp;
import com.lx100.pojo.MyMobileInfo;
import com.lx100.util.LX100Constant;
import com.lx100.util.LX100Utils;
import com.lx100.util.WebServiceUtil;

import java.util.ArrayList;
import java.util.List;

public class MobileSellOrderActivity extends Activity{
	private Context context=this;
	private TextView titleView;
	private Button backButton;
	/**
	 * Last successful reply. Its getRecords() total is compared with the loaded row count to
	 * decide whether more pages exist. It stays null until the first successful reply, and a
	 * failed request leaves it unchanged.
	 */
	private MobileSellInfoResp mobileSellInfoResp=null;
	/**
	 * The adapter is given this same list, so rows appended here appear after
	 * notifyDataSetChanged.
	 */
	private List<MyMobileInfo> mobileInfos=new ArrayList<MyMobileInfo>();
	private ListView listView;
	private View loadingView;
	private TextView sellRecordsTextView;
	private String opPhone,startMonth,endMonth;
	private ProgressDialog progressDialog=null;
	private SellRecordAdapter adapter=null;
	private int mLastItem=0;//listview中最后一个可见项之后的位置
	
	/**
	 * Starts false, so scrolling cannot load more until the first page has arrived.
	 */
	private boolean isAllowLoadDataFlag=false;//允许加载更多数据标志
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobile_sell_record);
		
		backButton=(Button)findViewById(R.id.title_left_btn);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		titleView=(TextView)findViewById(R.id.top_textview);
		titleView.setText(R.string.label_my_mobile_sell);
		
		// These three extras are kept in fields so that every later page request repeats the same
		// query.
		opPhone=getIntent().getStringExtra("opPhone");
		startMonth=getIntent().getStringExtra("startMonth");
		endMonth=getIntent().getStringExtra("endMonth");
		
		sellRecordsTextView=(TextView)findViewById(R.id.product_records_textview);
	  	listView=(ListView)findViewById(R.id.list_view);                
	  	// Inflated once with no parent and reused as the footer for every request.
	  	loadingView=((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listview_loading, null);
	  	
	  	// The first page starts at offset 0.
	  	findSellRocord(opPhone,startMonth,endMonth,0);
	  	
	  	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				// getItemAtPosition reads through the adapter, so the position indexes
				// mobileInfos.
				MyMobileInfo mobileInfo=(MyMobileInfo)adapterView.getItemAtPosition(position);
				Intent intent=new Intent();
				intent.setClass(context, MobileSellDetailActivity.class);
				intent.putExtra("mobileInfo", mobileInfo);
				startActivity(intent);
			}
		});
	  	listView.setOnScrollListener(new mobileScroListener());
	}
	
	/**
	 * 查询销售记录信息
	 */
	private void findSellRocord(final String phone,final String startMonth,final String endMonth ,final int start){
		// The footer is added before every request and removed when its reply arrives. It is
		// added as non-selectable, so item clicks reach the listener only for data rows.
		listView.addFooterView(loadingView, null, false);
		
		// The dialog can be cancelled by the user while the thread keeps running; the handler
		// dismisses it when the reply arrives.
		progressDialog=ProgressDialog.show(context, null, this.getResources().getText(R.string.alert_login_waiting), true, true);
		new Thread(){
			public void run() {
				// Runs off the UI thread and sends the token saved in preferences with each
				// request. Any null result is reported as what 1.
				MobileSellInfoResp resp=WebServiceUtil.queryMobileSellRecord(context, 
						phone,startMonth,endMonth,start,LX100Utils.getValueFromPref(context, LX100Constant.PREF_TOKEN));
				
        		if(resp==null){
        			handler.sendEmptyMessage(1);
        		}else{
        			// The page goes to the UI thread, which appends it to the list the adapter reads.
        			handler.obtainMessage(0, resp).sendToTarget();
        		}
	        }
		}.start();
	}
	
    /**
     * Created during field initialisation on the UI thread, so messages from the worker thread are
     * handled on the UI thread, where views may be touched.
     */
    private Handler handler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// Each reply closes the dialog shown by the request that produced it.
			progressDialog.dismiss();
			switch(msg.what){
				case 0:
					// Pages are appended, so the list holds every row loaded so far. That count is
					// the offset for the next request. The adapter wraps that list and is set once,
					// so a later page keeps the scroll position.
					mobileSellInfoResp=(MobileSellInfoResp)msg.obj;
					mobileInfos.addAll(mobileSellInfoResp.getMobileInfos());
					if(adapter==null){
						adapter=new SellRecordAdapter(context,mobileInfos);
						listView.setAdapter(adapter);
					}else{
						adapter.notifyDataSetChanged();
					}
					// Shows the server's total record count next to the number of rows loaded so
					// far.
					sellRecordsTextView.setText(String.format(getResources().getString(R.string.tip_order_records), 
							mobileSellInfoResp.getRecords(),adapter.getCount()));
					sellRecordsTextView.setVisibility(View.VISIBLE);
					// More loading is re-enabled only once a reply has arrived, so scrolling
					// cannot fire a second request while one is pending.
					isAllowLoadDataFlag=true;
					
					listView.removeFooterView(loadingView);
					break;
				case 1:
					LX100Utils.showToast(context, R.string.alert_login_error,1000);
					// A later scroll to the end asks for the page again.
					isAllowLoadDataFlag=true;
					listView.removeFooterView(loadingView);
					break;
			}
		}
	};
	
	class SellRecordAdapter extends BaseAdapter{
		private LayoutInflater inflater=null;
		private List<MyMobileInfo> mobileInfos=null;

		public SellRecordAdapter(Context context,List<MyMobileInfo> mobileInfos){
			this.inflater=LayoutInflater.from(context);
			this.mobileInfos=mobileInfos;
		}
		
		@Override
		public int getCount() {
			return mobileInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return this.mobileInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled. A new row is inflated and its three TextViews are cached in a
			// ViewHolder tag; a recycled row reuses the cached ones. Every call rewrites all three
			// texts, so no stale values remain.
			ViewHolder holder=null;
			if(convertView==null){
				holder=new ViewHolder();
				convertView=inflater.inflate(R.layout.mobile_sell_item, null);
				holder.mobileBrandTextView=(TextView)convertView.findViewById(R.id.tv_mobile_brand);
				holder.cilenTextView=(TextView)convertView.findViewById(R.id.tv_client_name);
				holder.mobilePriceTextView=(TextView)convertView.findViewById(R.id.tv_mobile_price);
				convertView.setTag(holder);
				
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
			// The brand view shows getMobileCode. The other two views get the client name and
			// client phone, each after a fixed Chinese label.
			holder.mobileBrandTextView.setText(mobileInfos.get(position).getMobileCode());
			holder.cilenTextView.setText("客户："+mobileInfos.get(position).getClientName());
			holder.mobilePriceTextView.setText("客户电话："+mobileInfos.get(position).getClientPhone());
			
			return convertView;
		}
	}
	public final class ViewHolder{
		private TextView mobileBrandTextView;
		private TextView cilenTextView;
		private TextView mobilePriceTextView;
	}
	
	class mobileScroListener implements AbsListView.OnScrollListener{
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Example: first visible row 10 with 8 rows visible gives 18, the position just after
			// the last visible row.
			mLastItem=firstVisibleItem+visibleItemCount;	
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// 数据尚未加载或加载失败时不处理
			if(adapter==null||mobileSellInfoResp==null){
				return;
			}
			// Near-end test: with 20 rows loaded, any mLastItem of 17 or more counts, since 17 >=
			// 20-3. The test runs only when the scroll state changes, not on every scroll step.
			if(mLastItem>=adapter.getCount()-3){
				// All records are loaded. With 20 records and 20 rows, loading stays off, and a
				// toast reports this once scrolling stops.
				if(adapter.getCount()>=mobileSellInfoResp.getRecords()){
		                isAllowLoadDataFlag=false;
		                
		                if(scrollState==SCROLL_STATE_IDLE){
		                	LX100Utils.showToast(context, R.string.tip_load_completed,100);
		                }
				}else{
					// The next offset is the current row count, so with 20 rows loaded the request
					// starts at 20. The flag is cleared at once, so later state changes wait for
					// the reply.
					if(isAllowLoadDataFlag){
						findSellRocord(opPhone,startMonth,endMonth,adapter.getCount());
						isAllowLoadDataFlag=false;
					}
				}
			}
		}
		
	}
}
