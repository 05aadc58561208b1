/*
 * Shows a four-item grid menu. The first three items start the activity at the same index of
 * screens, and the last one fetches the marketing activities for the signed-in phone number. The
 * fetch runs on a worker thread that stores the list in activityBusiList and posts 0 for a null
 * result or 1 otherwise. handler receives that on the UI thread, dismisses the progress dialog and
 * either shows a toast or opens a dialog listing the activities. Tapping an activity in that
 * dialog passes the chosen item to OrderActivityBusiActivity.
 */
package com.lx100.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lx100.pojo.HightSchoolActivityBusi;
import com.lx100.util.LX100Constant;
import com.lx100.util.LX100Utils;
import com.lx100.util.WebServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 高校专区：套餐办理、APP推荐、学生信息采集、营销活动
 */
public class HightSchoolActivity extends Activity {

	private Context context = this;
	/** 菜单图标 **/
	private int[] icons = { R.drawable.busi_package, R.drawable.app_zsgj_nn, R.drawable.myself_info, R.drawable.busi_camp };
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

		// 菜单名称
		String[] names = { getString(R.string.label_package_order), getString(R.string.label_10086_apk), "学生信息采集", "营销活动" };
		GridView gridView = (GridView) findViewById(R.id.grid_view);
		List<Map<String, Object>> menu = new ArrayList<Map<String, Object>>();
		// names drives the loop and its index is also used for icons, so icons needs at least as
		// many entries as names.
		for (int i = 0; i < names.length; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("image", icons[i]);
			item.put("text", names[i]);
			menu.add(item);
		}
		gridView.setAdapter(new SimpleAdapter(context, menu, R.layout.gridview_item,
				new String[] { "image", "text" }, new int[] { R.id.image, R.id.text }));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Positions 0 to 2 map to screens; position 3 lies past its end and is the
				// marketing item, so adding a screen changes which position starts the fetch.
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
		// The last two arguments make the dialog indeterminate and cancelable; cancelling it does
		// not stop the worker thread, and handler still acts on the result when it arrives.
		progressDialog = ProgressDialog.show(context, null, getResources().getText(R.string.alert_loading_data), true, true);
		new Thread() {
			public void run() {
				activityBusiList = WebServiceUtil.loadActivityBusi(context,
						LX100Utils.getValueFromPref(context, LX100Constant.PREF_USER_PHONE));
				// 0 means the call returned nothing; an empty list still posts 1 and handler tells
				// it apart with its own toast.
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
		List<String[]> rows = new ArrayList<String[]>();
		for (HightSchoolActivityBusi busi : activityBusiList) {
			rows.add(new String[] { busi.getOfferName(), busi.getOfferDesc() });
		}
		// Reuses the two-column adapter from YJHActivity; rows follow activityBusiList order, so
		// the click position indexes that list directly.
		listView.setAdapter(YJHActivity.rowAdapter(context, rows));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				dialog.dismiss();
				Intent intent = new Intent(context, OrderActivityBusiActivity.class);
				// The item travels as an intent extra, so its type has to be Serializable or
				// Parcelable for putExtra to accept it.
				intent.putExtra("activityBusi", activityBusiList.get(position));
				startActivity(intent);
			}
		});
		dialog.show();
	}
}
