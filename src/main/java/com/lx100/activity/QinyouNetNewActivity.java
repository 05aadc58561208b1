/*
 * Takes one main phone number for the business passed in the intent, asks the server about it
 * through WebServiceUtil off the UI thread, and shows the result. The click listener shows a
 * progress dialog that cannot be cancelled. A worker thread then validates the number and sends a
 * FriendBusiInfo. Every outcome, input errors included, reaches the main thread as a handler
 * message, and handleMessage reads the parsed reply from lxServerForClientMessg. The sub number
 * field is looked up but never read.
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

public class QinyouNetNewActivity extends Activity {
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
	private LxServerForClientMessg lxServerForClientMessg;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qinyou_net_new);

		titleView = (TextView) this.findViewById(R.id.top_textview);
		titleView.setText(R.string.label_cx);

		// 设置右边的按钮，设置监听器
		btnRecommend = (Button) this.findViewById(R.id.title_right_btn);
		btnRecommend.setVisibility(View.VISIBLE);
		btnRecommend.setText(R.string.btn_query1);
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
		// The launching Intent must carry a BusiInfo under the key busiInfo, because its name,
		// description and code are read later.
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

		@Override
		public void onClick(View arg0) {
			// The number is read on the UI thread into a final, so the worker thread never touches
			// the view.
			final String mainPhone = mainPhoneText.getText().toString();
			progressDialog = ProgressDialog.show(ctx, null, getResources()
					.getText(R.string.handle_pross), true, true);
			// The dialog ignores outside touches and Back, so only handleMessage dismisses it.
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);

			new Thread() {

				@Override
				public void run() {
					if (!"".equals(mainPhone.trim())) {
						if (LX100Utils.isValidPhoneNumber(mainPhone)) {
							FriendBusiInfo friendBusiInfo = new FriendBusiInfo();
							// The whole busiCode is sent unchanged, and the serve number is the
							// same fixed literal for every business.
							friendBusiInfo.setBusiCode(busiInfo.getBusiCode());
							friendBusiInfo.setMainPhone(mainPhone);
							friendBusiInfo.setServeNumber("10086025");
							friendBusiInfo.setOpPhone(LX100Utils.getValueFromPref(ctx, LX100Constant.PREF_USER_PHONE));
							
							Gson gson = new Gson();
							String strResult = WebServiceUtil.busiFriendInfoHttp(ctx, friendBusiInfo);
							if (strResult != null && !"".equals(strResult)) {
								Log.d("resultString", strResult);
								Type type = new TypeToken<LxServerForClientMessg>() {
								}.getType();
								Log.d("resultString============", strResult);
								lxServerForClientMessg = gson.fromJson(
										strResult, type);
								// The reply's resultCode string becomes the message's what value,
								// so "0" selects case 0 in handleMessage.
								handler.sendEmptyMessage(Integer
										.parseInt(lxServerForClientMessg
												.getResultCode()));
							} else {
								// An empty or null reply posts 4. lxServerForClientMessg keeps any
								// value from an earlier click, but case 4 does not read it.
								handler.sendEmptyMessage(4);
							}

						} else {
							// An empty number and a badly formed number both post 6. The user sees
							// the same toast either way, and case 6 moves focus back to the main
							// field.
							handler.sendEmptyMessage(6);
						}
					} else {
						handler.sendEmptyMessage(6);
					}

				}
			}.start();
		}

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Runs on the main thread because the handler is created while the activity is
		// constructed. The dialog is dismissed for every code. Codes 0, 2 and 3 show the server's
		// messageInfo in a dialog, 4 and 5 both show the number_bhf toast, and 6 focuses the main
		// field and shows number_k. Any other code, such as 1, only dismisses the dialog.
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
				Toast.makeText(ctx, R.string.number_bhf, Toast.LENGTH_SHORT)
				.show();
				
				break;
			case 5:
				Toast.makeText(ctx, R.string.number_bhf, Toast.LENGTH_SHORT)
						.show();
			
				break;
			case 6:
				mainPhoneText.requestFocus();
				Toast.makeText(ctx, R.string.number_k, Toast.LENGTH_SHORT)
						.show();

				break;
			}
		}
	};
}
