/*
 * Shows the installed version name and, on a button press, checks the server for newer client and
 * data versions. UpdateUtil.checkVersion runs on a worker thread, and its integer result travels
 * to handler as the message's what value. handler closes the progress dialog on the UI thread and
 * lets UpdateUtil.updateVersion show the matching dialog.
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
import android.widget.TextView;

import com.lx100.util.LX100Utils;
import com.lx100.util.UpdateUtil;

/**
 * 检查更新：显示当前版本，检查服务器上的客户端和数据版本
 */
public class UpdateActivity extends Activity {
	private Context context = this;
	/**进度条**/
	private ProgressDialog progressDialog = null;

	/**
	 * 在界面线程中按检查结果显示对应的对话框
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// The result code passes through unchanged; UpdateUtil both produces it and gives it
			// meaning.
			UpdateUtil.updateVersion(context, msg.what);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update);

		//返回按钮
		Button backBtn = (Button) findViewById(R.id.title_left_btn);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				UpdateActivity.this.finish();
			}
		});

		//标题
		TextView titleTextView = (TextView) findViewById(R.id.top_textview);
		titleTextView.setText(R.string.pref_title_check);

		//当前版本
		TextView versionsTextView = (TextView) findViewById(R.id.versions);
		versionsTextView.setText(String.format(getString(R.string.alert_version_number), LX100Utils.getVersionName(context)));

		//检查更新
		Button checkBtn = (Button) findViewById(R.id.update_check);
		checkBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The four-argument form is not cancelable, so the dialog stays until handler
				// dismisses it.
				progressDialog = ProgressDialog.show(context, null, getString(R.string.alert_version_checking), true);
				new Thread() {
					public void run() {
						handler.sendEmptyMessage(UpdateUtil.checkVersion(context));
					}
				}.start();
			}
		});
	}
}
