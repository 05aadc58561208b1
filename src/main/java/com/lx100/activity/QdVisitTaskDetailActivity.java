/*
 * Lists the visit objects of one task and opens the matching screen when a row is tapped. onCreate
 * reads taskId and taskType from the intent, and asyncQueryMyTaskResult fetches the details on a
 * worker thread. That thread fills the shared qdSysTaskDetail list before it posts message 0, and
 * handler then binds VisitTaskAdapter, which reads the same list for counts, items and row text.
 * When a row is tapped, taskType and the detail's sign state choose the next screen.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lx100.pojo.QdSysTaskDetail;
import com.lx100.pojo.QdTaskDetailList;
import com.lx100.util.VisitChannelWebServiceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务细节 走访渠道
 * 
 */
public class QdVisitTaskDetailActivity extends Activity {

	private Context context = this;
	private ListView listView = null;
	private View loadingView;
	/**
	 * Filled by the worker thread and read by the adapter; it is cleared before each fetch.
	 */
	private List<QdSysTaskDetail> qdSysTaskDetail = new ArrayList<QdSysTaskDetail>();
	private ProgressDialog progressDialog = null;
	private TextView topTitleTextView;
	private Button titleLeftButton;
	private QdTaskDetailList qdTaskDetailList;
	private int taskId;
	private int taskType;
	private VisitTaskAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setContentView(R.layout.channel_list);

		titleLeftButton = (Button) findViewById(R.id.title_left_btn);
		titleLeftButton.setVisibility(android.view.View.VISIBLE);
		titleLeftButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Intent intent = this.getIntent();

		// Prefixing "" and parsing accepts an extra stored as a number or as a string, e.g.
		// Integer 5 becomes "5" and then 5; a missing extra becomes "null" and parseInt throws.
		taskId = Integer.parseInt("" + intent.getSerializableExtra("taskId"));
		taskType = Integer.parseInt("" + intent.getSerializableExtra("taskType"));
		topTitleTextView = (TextView) findViewById(R.id.top_textview);
		topTitleTextView.setText(R.string.visit_task_title);
		listView = (ListView) findViewById(R.id.list_view);
		loadingView = LayoutInflater.from(context).inflate(R.layout.listview_loading, null);

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The loading footer was added as not selectable, so only data rows reach this
				// listener.
				QdSysTaskDetail qdSysTaskDetail = (QdSysTaskDetail) parent.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.putExtra("objectId", qdSysTaskDetail.getObjectId());
				// For task type 1, an unsigned detail (isSign 0) opens the sign screen with source
				// "1" and its taskDetailId, and a signed one opens the content page. Any other
				// type opens the competitor detail with fromType "1".
				if (taskType == 1) {
					if (qdSysTaskDetail.getIsSign() == 0) {
						intent.putExtra("source", "1");
						intent.putExtra("taskDetailId", qdSysTaskDetail.getId());
						intent.setClass(context, QdVisitSignActivity.class);
					} else {
						intent.setClass(context, QdVisitObjectContentActivity.class);
					}
				} else {
					intent.putExtra("fromType", "1");
					intent.setClass(context, CompetitorDetalActivity.class);
				}
				QdVisitTaskDetailActivity.this.startActivity(intent);
			}
		});

		asyncQueryMyTaskResult();
	}

	public void asyncQueryMyTaskResult() {
		// The footer shows loading until handler binds the list and removes it.
		listView.addFooterView(loadingView, null, false);
		progressDialog = ProgressDialog.show(context, null, getResources().getText(R.string.tip_task_loading), true,
				true);
		qdSysTaskDetail.clear();
		new Thread() {
			public void run() {
				qdTaskDetailList = VisitChannelWebServiceUtil.taskDetail(context, taskId);
				// A null result posts message 2, which shows an error toast and leaves the loading
				// footer in place.
				if (qdTaskDetailList == null) {
					QdVisitTaskDetailActivity.this.handler.sendEmptyMessage(2);
				} else {
					qdSysTaskDetail.addAll(qdTaskDetailList.getQdSysTaskDetailList());
					QdVisitTaskDetailActivity.this.handler.sendEmptyMessage(0);
				}
			}
		}.start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// A new adapter is built for every message; in case 0 it replaces any earlier one on
			// the list.
			adapter = new VisitTaskAdapter(QdVisitTaskDetailActivity.this.context);
			switch (msg.what) {
			case 0:
				listView.setAdapter(adapter);
				listView.removeFooterView(loadingView);
				break;
			case 1:
				adapter.notifyDataSetChanged();
				listView.removeFooterView(loadingView);
				break;
			case 2:
				Toast.makeText(context, R.string.alert_login_error, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * 
	 * 字符串截取， 若超过指定的长度，则截取并补上省略号
	 */
	private String subString(String str, int length) {
		// Example: with length 14, a 20-character name returns its first 14 characters plus "...";
		// a name of 14 or fewer characters is returned unchanged.
		String result = "";
		if (str.length() > length) {
			result = str.substring(0, length) + "...";
		} else {
			result = str;
		}
		return result;
	}

	class VisitTaskAdapter extends BaseAdapter {

		private LayoutInflater inflater = null;

		public VisitTaskAdapter(Context contxt) {
			inflater = LayoutInflater.from(contxt);
		}

		public int getCount() {
			return qdSysTaskDetail.size();
		}

		public Object getItem(int position) {
			return qdSysTaskDetail.get(position);
		}

		public long getItemId(int position) {
			// The row position is used as the id.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are reused: a layout is inflated only when convertView is null, and its views
			// are cached in a ViewHolder tag; text1 is hidden so only the object name shows.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.channel_info_list_item, null);
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text1.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			QdSysTaskDetail qdsysTaskDetailList = qdSysTaskDetail.get(position);
			// Names longer than 14 characters are cut to 14 characters and an ellipsis.
			holder.text2.setText(subString(qdsysTaskDetailList.getObjectName(), 14));
			return convertView;
		}
	}

	public final class ViewHolder {
		private TextView text1;
		private TextView text2;
	}

}
