/*
 * Sends user feedback to the server. The submit button rejects blank content, reads the selected
 * type and the stored operator phone, and calls WebServiceUtil.saveSuggest on a worker thread. The
 * reply becomes 1 or 0 and is posted to handler. handler dismisses the progress dialog on the UI
 * thread, then either toasts success and closes the screen or toasts failure and stays open.
 */
package com.lx100.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lx100.util.LX100Constant;
import com.lx100.util.LX100Utils;
import com.lx100.util.WebServiceUtil;

/**
 * 意见反馈：选择意见类型、填写内容后提交到服务器
 */
public class UserSuggestActivity extends Activity {
	private Context context = this;
	/** 意见类型 **/
	private Spinner suggestTypeSpinner;
	/** 意见内容 **/
	private EditText suggestContentEdt;
	/**进度条**/
	private ProgressDialog progressDialog = null;

	/**
	 * 处理服务器返回信息：1提交成功，0提交失败
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (msg.what == 1) {
				LX100Utils.showToast(context, R.string.tip_suggest_succ);
				UserSuggestActivity.this.finish();
			} else {
				LX100Utils.showToast(context, R.string.tip_suggest_fail);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_suggest);

		//返回按钮
		Button backBtn = (Button) findViewById(R.id.title_left_btn);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				UserSuggestActivity.this.finish();
			}
		});

		//标题
		TextView titleTextView = (TextView) findViewById(R.id.top_textview);
		titleTextView.setText(R.string.label_suggest);

		suggestTypeSpinner = (Spinner) findViewById(R.id.suggest_type);
		suggestContentEdt = (EditText) findViewById(R.id.suggest_content);

		//提交按钮
		Button commitBtn = (Button) findViewById(R.id.btn_commit);
		commitBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// All inputs are read on the UI thread and captured as finals, so the worker
				// thread never reads the views.
				final String suggestContent = suggestContentEdt.getText().toString().trim();
				// Trimming first means input of only spaces counts as empty and nothing is sent.
				if ("".equals(suggestContent)) {
					LX100Utils.showToast(context, R.string.validate_empty_suggest);
					return;
				}
				final String suggestType = suggestTypeSpinner.getSelectedItem().toString();
				final String opPhone = LX100Utils.getValueFromPref(context, LX100Constant.PREF_USER_PHONE);
				progressDialog = ProgressDialog.show(context, null, getString(R.string.tip_suggest_loading), true);
				new Thread() {
					public void run() {
						String retFlag = WebServiceUtil.saveSuggest(context, opPhone, suggestType, suggestContent);
						// Only the exact reply "1" counts as success; null or any other reply
						// posts 0, and the typed content stays for another try.
						handler.sendEmptyMessage("1".equals(retFlag) ? 1 : 0);
					}
				}.start();
			}
		});
	}
}
