/*
 * Collects a main number and a recommending number for the business passed in the intent, checks
 * them off the UI thread, posts a FriendBusiInfo to the server through WebServiceUtil and reports
 * the server's answer. The click listener first shows a progress dialog that cannot be cancelled.
 * A worker thread then validates the input, builds the request and parses the JSON reply into the
 * shared lxServerForClientMessg field. Control returns to the main thread through showInputError
 * for input errors, or through handler with the reply's result code as the message. Both paths
 * dismiss progressDialog.
 */
package com.lx100.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lx100.pojo.BusiInfo;
import com.lx100.pojo.FriendBusiInfo;
import com.lx100.pojo.LxServerForClientMessg;
import com.lx100.util.LX100Constant;
import com.lx100.util.LX100Utils;
import com.lx100.util.WebServiceUtil;

import java.lang.reflect.Type;

public class QinyouNetMainNewActivity extends Activity {
	private Context ctx = this;
	private TextView titleView;
	private Button btnRecommend = null;
	private Button btnBack = null;
	private EditText mainPhoneText = null;
	private EditText subPhoneText = null;
	private EditText busiNameView = null;
	private EditText busiDescView = null;
	private BusiInfo busiInfo = null;
	private ProgressDialog progressDialog;
	/**
	 * The worker thread writes this field before it posts to handler, and handleMessage reads it
	 * afterwards. It is set to null after an empty reply.
	 */
	private LxServerForClientMessg lxServerForClientMessg;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qinyou_net);

		titleView = (TextView) this.findViewById(R.id.top_textview);
		titleView.setText(R.string.label_recommend);

		// 设置右边的“推荐”按钮，设置监听器
		btnRecommend = (Button) this.findViewById(R.id.title_right_btn);
		btnRecommend.setVisibility(View.VISIBLE);
		btnRecommend.setText(R.string.btn_recommend);
		btnRecommend.setOnClickListener(new RecommendButtonOnclickListener());

		// 设置左"返回"按钮，设置监听器
		btnBack = (Button) this.findViewById(R.id.title_left_btn);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Intent intent = getIntent();
		// The launching Intent must carry a BusiInfo under the key busiInfo, since its getters are
		// called below and again on the worker thread.
		busiInfo = (BusiInfo) intent.getSerializableExtra("busiInfo");

		busiNameView = (EditText) this.findViewById(R.id.busiName);
		busiDescView = (EditText) this.findViewById(R.id.busiDesc);
		mainPhoneText = (EditText) this.findViewById(R.id.mainPhone);
		subPhoneText = (EditText) this.findViewById(R.id.subPhone);

		busiNameView.setText(busiInfo.getBusiName());
		busiDescView.setText(busiInfo.getBusiDesc());

		mainPhoneText.requestFocus();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	class RecommendButtonOnclickListener implements
			android.view.View.OnClickListener {

		// Toasts and focus changes must run on the UI thread
		private void showInputError(final int resId, final EditText field) {
			// The progress dialog is dismissed before the toast, so a failed check does not leave
			// the non-cancelable dialog on screen.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					Toast.makeText(ctx, resId, 2000).show();
					field.requestFocus();
				}
			});
		}

		@Override
		public void onClick(View arg0) {
			// The text of both fields is read here on the UI thread into finals, so the worker
			// thread uses these snapshots and not the views.
			final String mainPhone = mainPhoneText.getText().toString();
			final String subPhone = subPhoneText.getText().toString();
			progressDialog = ProgressDialog.show(ctx, null, getResources()
					.getText(R.string.handle_pross), true, true);
			// Together these calls make the dialog ignore outside touches and Back, so only
			// handler or showInputError closes it.
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);

			// Validation and the HTTP call run on this thread. UI work goes back through
			// showInputError and handler.
			new Thread() {

				@Override
				public void run() {
					if (!"".equals(mainPhone.trim())) {
						if (LX100Utils.isValidPhoneNumber(mainPhone)) {
							if (!"".equals(subPhone.trim())) {
								if (LX100Utils.isValidPhoneNumber(subPhone)) {

									FriendBusiInfo friendBusiInfo = new FriendBusiInfo();
									friendBusiInfo.setMainPhone(mainPhone);
									// Only these two exact business names set a busiCode and a
									// serve number on the request; any other name leaves both
									// unset. The code kept is the part of getBusiCode() before the
									// first '#', so "A#B" gives "A".
									if (busiInfo
											.getBusiName()
											.equals("本地亲友网开通或邀请")) {
										String[] strArray = busiInfo
												.getBusiCode().split("#");
										friendBusiInfo
												.setBusiCode(strArray[0]);
										friendBusiInfo.setServeNumber("10086025");
									}
									if (busiInfo
											.getBusiName()
											.equals("本省亲友网开通或邀请")) {
										String[] strArray = busiInfo
												.getBusiCode().split("#");
										friendBusiInfo
												.setBusiCode(strArray[0]);
										friendBusiInfo.setServeNumber("10086026");
									}
									// The operator number comes from the stored PREF_USER_PHONE
									// preference. The sub field is sent whole as the recommender
									// number, with no splitting on commas.
									friendBusiInfo.setOpPhone(LX100Utils
											.getValueFromPref(ctx,
													LX100Constant.PREF_USER_PHONE));
									friendBusiInfo.setTjPhone(subPhone);

									Gson gson = new Gson();
									String strResult = WebServiceUtil
											.busiFriendInfoHttp(ctx,
													friendBusiInfo);

									// A null or empty response is reported as code 4, with no
									// server message.
									if (strResult != null
											&& !"".equals(strResult)) {
										Log.d("resultString", strResult);
										Type type = new TypeToken<LxServerForClientMessg>() {
										}.getType();
										Log.d("resultString============",
												strResult);
										lxServerForClientMessg = gson.fromJson(
												strResult, type);
										// The reply's resultCode string becomes the message's what
										// value, so a resultCode of "2" selects case 2 in
										// handleMessage.
										handler.sendEmptyMessage(Integer
												.parseInt(lxServerForClientMessg
														.getResultCode()));
									} else {
										lxServerForClientMessg = null;
										// Clearing the field makes case 4 fall back to
										// fail_progress instead of showing a message left over
										// from an earlier click.
										handler.sendEmptyMessage(4);
									}
								} else {
									showInputError(
											R.string.validation_error_custphone_rule,
											subPhoneText);
								}
							} else {
								showInputError(
										R.string.validation_empty_subphone,
										subPhoneText);
							}
						} else {
							showInputError(
									R.string.validation_error_custphone_rule,
									mainPhoneText);
						}
					} else {
						showInputError(R.string.validation_empty_mainphone,
								mainPhoneText);
					}

				}
			}.start();
		}

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Runs on the main thread, because the handler is created during activity construction.
		// The dialog is dismissed for every code. Codes 0, 2, 3 and 4 show the server's message
		// (4 without one shows fail_progress), and 5 and 6 show fixed toasts. Any other code, such
		// as 1, only dismisses the dialog.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			switch (msg.what) {

			case 0:
				new AlertDialog.Builder(ctx)
						.setTitle(R.string.sb_tishi)
						.setMessage(lxServerForClientMessg.getMessageInfo())
						.setPositiveButton(R.string.btn_common, null).create()
						.show();
				break;
			case 2:
				new AlertDialog.Builder(ctx)
						.setTitle(R.string.sb_tishi)
						.setMessage(lxServerForClientMessg.getMessageInfo())
						.setPositiveButton(R.string.btn_common, null).create()
						.show();
				break;
			case 3:
				new AlertDialog.Builder(ctx)
				.setTitle(R.string.sb_tishi)
				.setMessage(lxServerForClientMessg.getMessageInfo())
				.setPositiveButton(R.string.btn_common, null).create()
				.show();
				break;
			case 4:
				new AlertDialog.Builder(ctx)
						.setTitle(R.string.sb_tishi)
						.setMessage(lxServerForClientMessg == null ? getString(R.string.fail_progress)
								: lxServerForClientMessg.getMessageInfo())
						.setPositiveButton(R.string.btn_common, null).create()
						.show();
			
				break;
			// In this class, codes 5 and 6 can come only from the server's resultCode, because the
			// only locally posted code is 4.
			case 5:
				Toast.makeText(ctx, R.string.number_bhf, Toast.LENGTH_SHORT)
						.show();

				break;
			case 6:
				Toast.makeText(ctx, R.string.number_k, Toast.LENGTH_SHORT)
						.show();

				break;
			}
		}
	};
}
