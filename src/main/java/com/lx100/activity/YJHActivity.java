/*
 * Looks up marketing data for a customer number. After the number passes validation, query stores
 * it in custPhone and calls WebServiceUtil.awordShellQuery with the stored token on a worker
 * thread, keeping the reply in awordShell. handler checks the reply's result code and turns its
 * offer, property and tag lists into name/info rows for three lists, each with a hint text shown
 * when it is empty. Tapping an offer opens YJHRecommendActivity with that offer and the queried
 * number.
 */
package com.lx100.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lx100.pojo.ResoultAwordShell;
import com.lx100.pojo.ReturnOfferList;
import com.lx100.pojo.ReturnUserProperty;
import com.lx100.pojo.ReturnUserTag;
import com.lx100.util.LX100Constant;
import com.lx100.util.LX100Utils;
import com.lx100.util.WebServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一句话营销：按客户号码查询适合推荐的产品、客户特征和客户标签，点击产品进入办理
 */
public class YJHActivity extends Activity {

	private Context context = this;
	/** 客户号码 **/
	private EditText custPhoneEdt;
	/** 推荐产品、客户特征、客户标签列表 **/
	private ListView offerListView, featureListView, tagListView;
	/** 各列表为空时的提示 **/
	private TextView offerNoText, featureNoText, tagNoText;
	private ProgressDialog progressDialog = null;
	/** 查询结果 **/
	private ResoultAwordShell awordShell;
	/** 查询的客户号码 **/
	private String custPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yijuhua);
		((TextView) findViewById(R.id.top_textview)).setText(R.string.label_yjh);
		Button backBtn = (Button) findViewById(R.id.title_left_btn);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		custPhoneEdt = (EditText) findViewById(R.id.kehuPhone);
		offerListView = (ListView) findViewById(R.id.list_busi);
		featureListView = (ListView) findViewById(R.id.list_feature);
		tagListView = (ListView) findViewById(R.id.list_usertag);
		offerNoText = (TextView) findViewById(R.id.text_zhucehua_no);
		featureNoText = (TextView) findViewById(R.id.text_userInfo_no);
		tagNoText = (TextView) findViewById(R.id.text_usertag_no);

		findViewById(R.id.launch_product_query).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String phone = custPhoneEdt.getText().toString().trim();
				if ("".equals(phone)) {
					custPhoneEdt.setError("请输入客户手机号!");
					custPhoneEdt.requestFocus();
				} else if (!phone.matches("^1\\d{10}$")) {
					// Reached when the text is not exactly 11 digits starting with 1; a +86 prefix
					// or spaces are rejected rather than stripped.
					custPhoneEdt.setError("请输入正确的客户手机号!");
					custPhoneEdt.requestFocus();
				} else {
					query(phone);
				}
			}
		});

		// 点击推荐产品，进入办理界面
		offerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Intent intent = new Intent(context, YJHRecommendActivity.class);
				// position indexes getReturnOfferList directly because the offer rows are built
				// from it in the same order, one row per offer.
				intent.putExtra("returnOfferList", awordShell.getReturnOfferList().get(position));
				intent.putExtra("userPhone", custPhone);
				startActivity(intent);
			}
		});
	}

	/** 查询客户的推荐产品、特征和标签 **/
	private void query(final String phone) {
		// Kept so an offer click passes the number that produced the shown results, even if the
		// box has been edited since.
		custPhone = phone;
		progressDialog = ProgressDialog.show(context, null, getResources().getText(R.string.alert_loading_data), true, true);
		new Thread() {
			public void run() {
				awordShell = WebServiceUtil.awordShellQuery(context, phone,
						LX100Utils.getValueFromPref(context, LX100Constant.PREF_TOKEN));
				// 0 means no reply at all; a reply with a failing result code still posts 1 and is
				// handled by handler.
				handler.sendEmptyMessage(awordShell == null ? 0 : 1);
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
				return;
			}
			// Only result code "0" counts as success; otherwise the server's result info is shown
			// and the three lists keep their previous contents.
			if (!"0".equals(awordShell.getX_RESULTCODE())) {
				LX100Utils.showToast(context, awordShell.getX_RESULTINFO());
				return;
			}
			List<String[]> offers = new ArrayList<String[]>();
			// Any of the three lists may be null; a null list leaves its rows empty, so show
			// displays its hint text.
			if (awordShell.getReturnOfferList() != null) {
				for (ReturnOfferList offer : awordShell.getReturnOfferList()) {
					offers.add(new String[] { offer.getReason(), offer.getHELLO_WORD() });
				}
			}
			List<String[]> features = new ArrayList<String[]>();
			if (awordShell.getReturnUserProperty() != null) {
				for (ReturnUserProperty p : awordShell.getReturnUserProperty()) {
					// Each property record adds up to six rows and skips blank values, so two
					// records give at most twelve rows.
					addRow(features, "终端类型", p.getPHONE_TYPE());
					addRow(features, "上月消费", p.getLAST_FEE_SUM());
					addRow(features, "近三月ARPU", p.getLAST_THREE_ARPU());
					addRow(features, "上月通话时长", p.getLAST_CALL_TIME());
					addRow(features, "上月流量费", p.getLAST_GPRS_FEE());
					addRow(features, "流量套餐", p.getGPRS_OFFER());
				}
			}
			List<String[]> tags = new ArrayList<String[]>();
			if (awordShell.getReturnUserTag() != null) {
				for (ReturnUserTag tag : awordShell.getReturnUserTag()) {
					tags.add(new String[] { tag.getTAG_NAME(), tag.getTAG_INFO() });
				}
			}
			show(offerListView, offerNoText, offers);
			show(featureListView, featureNoText, features);
			show(tagListView, tagNoText, tags);
		}
	};

	private static void addRow(List<String[]> rows, String label, String value) {
		// Null and empty values are dropped so no label is shown without a value.
		if (value != null && !"".equals(value)) {
			rows.add(new String[] { label, value });
		}
	}

	/** 列表有内容时显示列表，否则显示提示 **/
	private void show(ListView listView, TextView noText, List<String[]> rows) {
		listView.setAdapter(rowAdapter(context, rows));
		// The adapter is replaced even when rows is empty, which clears rows left from a previous
		// query while the hint shows.
		noText.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/** 名称与内容两列的列表 **/
	static SimpleAdapter rowAdapter(Context context, List<String[]> rows) {
		// Each row needs at least two entries: index 0 fills text1 through "name" and index 1
		// fills text2 through "info".
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		for (String[] row : rows) {
			Map<String, String> item = new HashMap<String, String>();
			item.put("name", row[0]);
			item.put("info", row[1]);
			data.add(item);
		}
		return new SimpleAdapter(context, data, R.layout.my_op_detail_list_item,
				new String[] { "name", "info" }, new int[] { R.id.text1, R.id.text2 });
	}
}
