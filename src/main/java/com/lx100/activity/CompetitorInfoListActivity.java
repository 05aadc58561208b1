/*
 * Lists the competitor types fetched from the server and opens CompetitorInfoActivity for the
 * tapped type. onCreate sets up the title bar and list, then asyncQueryCompetitorInfo shows a
 * progress dialog and calls VisitChannelWebServiceUtil.competitorType on a background thread,
 * storing the result in qdCompetitorsTypeList. The worker posts a code to the handler: 0 when the
 * response status is "1", 1 when there is no response, and 4 for any other status. The handler
 * dismisses the dialog and then either sets the adapter or shows a toast.
 */
package com.lx100.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lx100.pojo.QdCompetitorsType;
import com.lx100.pojo.QdCompetitorsTypeList;
import com.lx100.util.VisitChannelWebServiceUtil;

import java.util.List;

public class CompetitorInfoListActivity extends Activity{
	private Context context = this;
	
	private Button backBtn = null;
	private Button titleRightBtn = null;
	private TextView titleTv = null;
	private ListView listView = null;
	private CompInfoListAdapter adapter = null;
	
	/**
	 * Written by the worker thread before it posts a code, then read by the handler on the UI
	 * thread.
	 */
	private QdCompetitorsTypeList qdCompetitorsTypeList;
	private ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        super.setContentView(R.layout.competitor_info_list);  
        
        backBtn = (Button) findViewById(R.id.title_left_btn);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new OnClickListenerImpl());
        
        titleTv = (TextView)findViewById(R.id.top_textview);
        titleTv.setText(R.string.label_competitor_info);
        
        titleRightBtn = (Button)findViewById(R.id.title_right_btn);
        // INVISIBLE rather than GONE, so the hidden button still keeps its space in the title bar.
        titleRightBtn.setVisibility(View.INVISIBLE);
        
        listView = (ListView)findViewById(R.id.competitor_info_list);
        listView.setOnItemClickListener(new OnItemClickListenerImpl());
		
        asyncQueryCompetitorInfo();
	}
	
	
	private void asyncQueryCompetitorInfo() {
		// The user can cancel this dialog, but cancelling does not stop the worker thread, and its
		// result still reaches the handler.
		progressDialog = ProgressDialog.show(context, null, getResources().getText(
				R.string.alert_loading_data), true, true);
		
		new Thread(){
			public void run() {
				qdCompetitorsTypeList = VisitChannelWebServiceUtil.competitorType(context);
				if(qdCompetitorsTypeList == null){
					handler.sendEmptyMessage(1);
				}else{
					// Only status "1" counts as success; a response with any other status posts
					// code 4 and shows a failure toast.
					if("1".equals(qdCompetitorsTypeList.getStatus())){
						handler.sendEmptyMessage(0);
					}else{
						handler.sendEmptyMessage(4);
					}
				}
			};
		}.start();
	}
	
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			switch (msg.what) {
				case 0:
					// The adapter wraps the response's list directly, and each success replaces
					// any earlier adapter.
					adapter = new CompInfoListAdapter(context, qdCompetitorsTypeList.getQdCompetitorsTypeList());
					listView.setAdapter(adapter);
					break;
				case 1:   
					Toast.makeText(context, R.string.alert_login_error,Toast.LENGTH_SHORT).show();
					break;
				case 2:
					listView.setAdapter(null);
					Toast.makeText(context, R.string.tip_common_error,Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(context, R.string.alert_login_error,Toast.LENGTH_SHORT).show();
					break;
				case 4:
					Toast.makeText(context, R.string.fail_progress,Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};
	
	
	
	private class CompInfoListAdapter extends BaseAdapter{
		private List<QdCompetitorsType> dataList;
		private LayoutInflater inflater;
		
		public CompInfoListAdapter(Context ctx, List<QdCompetitorsType> dataList){
			this.inflater = LayoutInflater.from(ctx);
			this.dataList = dataList;
		}

		@Override
		public int getCount() {
			// The count comes straight from the list passed in, so that list must not be null.
			return this.dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return this.dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if(convertView == null){
				holder = new Holder();
				convertView = this.inflater.inflate(R.layout.competitor_info_list_item, null);
				holder.tv = (TextView)convertView.findViewById(R.id.comp_info_name);
				convertView.setTag(holder);
			}else{
				holder = (Holder)convertView.getTag();
			}
			
			holder.tv.setText(this.dataList.get(position).getCompetitorsName());
			
			return convertView;
		}
	}
	
	/**
	 * Caches the name view of each recycled row so getView skips findViewById.
	 */
	class Holder {
		private TextView tv;
	}
	
	/**
	 * The back button only closes this screen.
	 */
	private class OnClickListenerImpl implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			finish();
		} 
		
	}
	
	private class OnItemClickListenerImpl implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			QdCompetitorsType qdCompetitorsType = (QdCompetitorsType) adapterView.getItemAtPosition(position);
			Intent intent = new Intent(context, CompetitorInfoActivity.class);
			// The id is put with its own type, and CompetitorInfoActivity reads it back with a
			// Long cast; the name becomes that screen's title.
			intent.putExtra("competitorsType", qdCompetitorsType.getId());
			intent.putExtra("competitorsName", qdCompetitorsType.getCompetitorsName());
			startActivity(intent);
		}
	}
}
