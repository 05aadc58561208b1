/*
 * Fetches, on a worker thread when the screen opens, the ranking of top recommenders for the
 * operator's phone. The thread parses the server's JSON reply into lxServerForClientMessg and
 * posts its result code as the message. handler then parses messageInfo again as a list for the
 * ranking, shows it as text in an alert, or shows a toast when no reply came.
 */
package com.lx100.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lx100.pojo.LxServerForClientMessg;
import com.lx100.util.LX100Constant;
import com.lx100.util.LX100Utils;
import com.lx100.util.WebServiceUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 推荐排行：列出操作员所在地区推荐量最高的操作员
 */
public class RecommendTopQueActivity extends Activity {

	private Context context = this;
	private Button backButton;
	private ListView listView;
	private ProgressDialog progressDialog;
	private LxServerForClientMessg lxServerForClientMessg;

	/** 0 成功（messageInfo 为排行列表），其他结果码显示服务器提示，-1 无响应 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 0:
				// messageInfo holds a second JSON document, parsed here as a list of string maps;
				// its keys sortNum, opName, countyName and recommendNum fill the four row fields.
				List<HashMap<String, String>> topList = new Gson().fromJson(lxServerForClientMessg.getMessageInfo(),
						new TypeToken<List<HashMap<String, String>>>() {
						}.getType());
				listView.setAdapter(new SimpleAdapter(context, topList, R.layout.recommend_top_listview_item,
						new String[] { "sortNum", "opName", "countyName", "recommendNum" },
						new int[] { R.id.sort_num, R.id.op_name, R.id.city_xian, R.id.recommend_num }));
				break;
			case -1:
				LX100Utils.showToast(context, R.string.alert_login_error, 1000);
				break;
			// Every other code, whatever its value, shows messageInfo as the server's message.
			default:
				new AlertDialog.Builder(context).setTitle(R.string.sb_tishi)
						.setMessage(lxServerForClientMessg.getMessageInfo())
						.setPositiveButton(R.string.btn_common, null).create().show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_top);
		((TextView) findViewById(R.id.top_textview)).setText(R.string.sort_num_main);
		backButton = (Button) findViewById(R.id.title_left_btn);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.recommend_top_list_view);

		final String opPhone = LX100Utils.getValueFromPref(context, LX100Constant.PREF_USER_PHONE);
		progressDialog = ProgressDialog.show(context, null, getResources().getText(R.string.alert_loading_data), true, true);
		new Thread() {
			public void run() {
				String resultStr = WebServiceUtil.getRecommendsTop(context, opPhone);
				// A null or empty reply becomes -1, which the switch treats as no response.
				if (resultStr == null || "".equals(resultStr)) {
					handler.sendEmptyMessage(-1);
				} else {
					lxServerForClientMessg = new Gson().fromJson(resultStr, LxServerForClientMessg.class);
					// The code string becomes the message's what value; "0" gives 0 and selects
					// the list branch.
					handler.sendEmptyMessage(Integer.parseInt(lxServerForClientMessg.getResultCode()));
				}
			}
		}.start();
	}
}
