package com.lx100.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lx100.pojo.HightSchoolActivityBusi;
import com.lx100.util.LX100Constant;
import com.lx100.util.LX100Utils;
import com.lx100.util.WebServiceUtil;

import java.util.List;

/**
 * 高校专区：套餐办理、APP推荐、学生信息采集、营销活动
 */
public class HightSchoolActivity extends Activity {

	private Context context = this;
	/** 菜单图标 **/
	private int[] icons = { R.drawable.busi_package, R.drawable.app_zsgj_nn, R.drawable.myself_info, R.drawable.busi_camp };
	/** 菜单名称 **/
	private String[] names;
	/** 菜单进入的界面，最后一项为营销活动列表 **/
	private Class<?>[] screens = { PackageOrderActivity.class, RecommendAppActivity.class, HighSchoolPeopleActivity.class };
	private List<HightSchoolActivityBusi> activityBusiList;
	private ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hight_school);
		((TextView) findViewById(R.id.top_textview)).setText(R.string.label_hight_school);
		Button backBtn = (Button) findViewById(R.id.title_left_btn);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		names = new String[] { getString(R.string.label_package_order), getString(R.string.label_10086_apk), "学生信息采集", "营销活动" };
		GridView gridView = (GridView) findViewById(R.id.grid_view);
		gridView.setAdapter(new BaseAdapter() {
			public int getCount() {
				return names.length;
			}

			public Object getItem(int position) {
				return names[position];
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				View view = LayoutInflater.from(context).inflate(R.layout.gridview_item, null);
				((ImageView) view.findViewById(R.id.image)).setBackgroundResource(icons[position]);
				((TextView) view.findViewById(R.id.text)).setText(names[position]);
				return view;
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				if (position < screens.length) {
					startActivity(new Intent(context, screens[position]));
				} else {
					loadActivityBusi();
				}
			}
		});
	}

	/** 查询营销活动 **/
	private void loadActivityBusi() {
		progressDialog = ProgressDialog.show(context, null, getResources().getText(R.string.alert_loading_data), true, true);
		new Thread() {
			public void run() {
				activityBusiList = WebServiceUtil.loadActivityBusi(context,
						LX100Utils.getValueFromPref(context, LX100Constant.PREF_USER_PHONE));
				handler.sendEmptyMessage(activityBusiList == null ? 0 : 1);
			}
		}.start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (msg.what == 0) {
				LX100Utils.showToast(context, R.string.alert_login_error);
			} else if (activityBusiList.isEmpty()) {
				LX100Utils.showToast(context, R.string.text_huodong_not_exist);
			} else {
				showActivityBusi();
			}
		}
	};

	/** 营销活动列表，点击进入订购 **/
	private void showActivityBusi() {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.hs_activity_busi_list);
		ListView listView = (ListView) dialog.findViewById(R.id.list_view);
		listView.setAdapter(new BaseAdapter() {
			public int getCount() {
				return activityBusiList.size();
			}

			public Object getItem(int position) {
				return activityBusiList.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				View view = LayoutInflater.from(context).inflate(R.layout.my_op_detail_list_item, null);
				((TextView) view.findViewById(R.id.text1)).setText(activityBusiList.get(position).getOfferName());
				((TextView) view.findViewById(R.id.text2)).setText(activityBusiList.get(position).getOfferDesc());
				return view;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				dialog.dismiss();
				Intent intent = new Intent(context, OrderActivityBusiActivity.class);
				intent.putExtra("activityBusi", activityBusiList.get(position));
				startActivity(intent);
			}
		});
		dialog.show();
	}
}
