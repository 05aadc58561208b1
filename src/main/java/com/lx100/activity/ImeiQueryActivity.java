/*
 * Lets a user check a device's 15-digit IMEI against a web service and then submit it together
 * with a customer's phone number. checkIMEI and submitIMEI each validate input on the main thread,
 * show a cancelable progress dialog, and call WebServiceUtil on a background thread with the token
 * stored in preferences. Both store the reply in the shared bareCheckIMEI field and post its
 * status code, or 3 on a null reply or an exception, to handler. The handler updates the screen on
 * the main thread and dismisses the dialog. A successful check (status 0) reveals the device
 * details, the customer phone row and the submit button.
 */
package com.lx100.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lx100.pojo.BareCheckIMEI;
import com.lx100.util.LX100Constant;
import com.lx100.util.LX100Utils;
import com.lx100.util.WebServiceUtil;

public class ImeiQueryActivity extends Activity {

	//上下文
	private Context context = this;
	/**
	 * 浏览标题
	 * */
	private TextView titleView;
	// 返回
	private Button leftButton;
	// 右侧导航按钮
	private Button rightButton;
	// IMEI
	private EditText imeiEditText;
	// 验证
	private Button imeiButton;
	// 进度条
	private ProgressDialog progressDialog = null;
	/**
	 * Result panels for status 0 (device found, with details), 1 and 2; checkIMEI hides all three
	 * before each new attempt.
	 */
	private LinearLayout linearImei;
	private LinearLayout linearImeiNotExist;
	private LinearLayout linearImeiSellOut;
	//手机品牌型号价格
	private TextView textBrand;
	private TextView textModel;
	private TextView textPrice;
	/**
	 * Trimmed IMEI text, written on the main thread before a worker thread starts and read by that
	 * thread.
	 */
	private String imei;
	/**
	 * Written by the worker thread before it posts a message, then read by handler case 0 to fill
	 * in brand, model and price.
	 */
	private BareCheckIMEI bareCheckIMEI;
	//客户手机号码
	private LinearLayout linearLayout;
	/**
	 * Customer phone input, inside the linearLayout row that handler case 0 makes visible.
	 */
	private EditText custPhone;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imei_query);
		// 标题
		titleView = (TextView) findViewById(R.id.top_textview);
		titleView.setText(R.string.label_input_imei);
		//左侧按钮
		leftButton = (Button) findViewById(R.id.title_left_btn);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// 右侧按钮
		rightButton = (Button) findViewById(R.id.title_right_btn);
		rightButton.setText(R.string.btn_commit);
		imeiEditText = (EditText) findViewById(R.id.imei);
		imeiEditText.setInputType(InputType.TYPE_CLASS_PHONE);
		imeiButton = (Button) findViewById(R.id.btn_imei);
		imeiButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkIMEI();
			}
		});
		linearImei = (LinearLayout) findViewById(R.id.linear_imei);
		linearImeiNotExist = (LinearLayout) findViewById(R.id.linear_imei_no);
		linearImeiSellOut = (LinearLayout) findViewById(R.id.linear_imei_no2);
		textBrand = (TextView) findViewById(R.id.text_brand);
		textModel = (TextView) findViewById(R.id.text_model);
		textPrice = (TextView) findViewById(R.id.text_price);
		// The title-bar right button submits the IMEI; handler case 0 makes it visible.
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitIMEI();
			}
		});
		// 客户电话
		linearLayout = (LinearLayout) findViewById(R.id.cust_num);
		custPhone = (EditText) findViewById(R.id.cust_tel);
		custPhone.setInputType(InputType.TYPE_CLASS_PHONE);
	}

	/**
	 * 验证串码
	 * */
	private void checkIMEI() {
		// Clears any earlier result first, so a failed validation or a new request never leaves a
		// stale panel showing.
		linearImei.setVisibility(View.GONE);
		linearImeiNotExist.setVisibility(View.GONE);
		linearImeiSellOut.setVisibility(View.GONE);
		imei = imeiEditText.getText().toString().trim();
		if ("".equals(imei)) {
			LX100Utils.showToast(context, R.string.text_imei_is_null, 1000);
		} else if (15 != imei.length()) {
			LX100Utils.showToast(context, R.string.text_imei_length_false, 1000);
		} else {
			// The last argument makes the dialog cancelable; cancelling it does not stop the
			// thread, whose later reply is still handled.
			progressDialog = ProgressDialog.show(context, null,
					getResources().getText(R.string.text_check_imei), true, true);
			new Thread() {
				public void run() {
					try {
						bareCheckIMEI = WebServiceUtil.checkIMEI(context,imei,LX100Utils.getValueFromPref(context, LX100Constant.PREF_TOKEN));
						// A null reply is reported with the same code 3 as an exception.
						if (null == bareCheckIMEI) {
							handler.sendEmptyMessage(3);
						} else {
							// The server status is passed unchanged as msg.what; a code outside
							// 0–5 matches no case, but the dialog is still dismissed.
							handler.sendEmptyMessage(bareCheckIMEI.getStatus());
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(3);
					}
				}
			}.start();
		}
	}

	/**
	 * 提交串码
	 * */
	private void submitIMEI() {
		// Uses whatever text is currently in the IMEI field.
		imei = imeiEditText.getText().toString().trim();
		String phone = custPhone.getText().toString().trim();
		if (phone == null || phone.equals("")) {
			custPhone.requestFocus();
			LX100Utils.showToast(context, R.string.null_user_phone);
		} else if (!LX100Utils.isValidPhoneNumber(phone)) {
			custPhone.requestFocus();
			LX100Utils.showToast(context,
					R.string.validation_error_custphone_rule, 1000);
		} else {
			progressDialog = ProgressDialog.show(context, null,
					getResources().getText(R.string.text_submit_imei), true,
					true);
			new Thread() {
				public void run() {
					try {
						// Arguments in order: IMEI, the logged-in user's phone from preferences,
						// the token, then the customer phone.
						bareCheckIMEI = WebServiceUtil.saveBareInfo(context,
								imei, LX100Utils.getValueFromPref(context,
										LX100Constant.PREF_USER_PHONE),
								LX100Utils.getValueFromPref(context,
										LX100Constant.PREF_TOKEN), phone);
						if (null == bareCheckIMEI) {
							handler.sendEmptyMessage(3);
						} else {
							handler.sendEmptyMessage(bareCheckIMEI.getStatus());
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(3);
					}
				}
			}.start();
		}
	}
	
	// 客户端回调
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// IMEI校验成功
			case 0:
				linearImei.setVisibility(View.VISIBLE);
				textBrand.setText(bareCheckIMEI.getBareImeiInfo().getBrand());
				textModel.setText(bareCheckIMEI.getBareImeiInfo().getModel());
				// The price is divided by 100 before formatting, e.g. 199900 becomes 1999.0.
				textPrice.setText(LX100Utils.addRMBSymbol(context,Double.valueOf(bareCheckIMEI.getBareImeiInfo().getPrice().doubleValue()/100.0)));
				rightButton.setVisibility(View.VISIBLE);
				linearLayout.setVisibility(View.VISIBLE);
				break;
			// IMEI校验失败
			case 1:
				linearImeiNotExist.setVisibility(View.VISIBLE);
				break;
			// IMEI校验异常
			case 2:
				linearImeiSellOut.setVisibility(View.VISIBLE);
				break;
			// 登录异常
			case 3:
				// Reached on a null reply, on any exception, or when the server itself returns 3.
				LX100Utils.showToast(context, R.string.alert_login_error, 1000);
				break;
			// 串码提交成功
			case 4:
				LX100Utils.showToast(context, R.string.text_imei_submit_success,1000);
				finish();
				break;
			// 串码提交失败
			case 5:
				LX100Utils.showToast(context, R.string.text_imei_submit_false, 1000);
				// Hides the result panels and submit button, then closes the screen.
				linearImei.setVisibility(View.GONE);
				linearImeiNotExist.setVisibility(View.GONE);
				linearImeiSellOut.setVisibility(View.GONE);
				rightButton.setVisibility(View.GONE);
				finish();
				break;
			}
			// Runs after every message, including unmatched codes, so the dialog never stays open
			// once a reply arrives.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
	};
}
