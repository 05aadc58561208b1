/*
 * Records a channel visit sign-in or sign-out. The user scans a channel QR code through
 * QuickTakePictureActivity, and the returned text is decoded by Des3Util and parsed by Gson into a
 * channel code, name, MAC and code type. A Baidu LocationClient keeps latitude and longitude up to
 * date. The title-bar sign button checks that a code was scanned and that its type fits the chosen
 * direction, then calls VisitChannelWebServiceUtil.visitSign on a worker thread. That thread and
 * the location listener report back through handler with message codes 0 to 3, and handler shows
 * the outcome on the main thread.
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
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.google.gson.Gson;
import com.lx100.pojo.BaseInfo;
import com.lx100.pojo.VisitSignInfo;
import com.lx100.util.Des3Util;
import com.lx100.util.LX100Constant;
import com.lx100.util.LX100Utils;
import com.lx100.util.VisitChannelWebServiceUtil;

public class QdVisitSignActivity extends Activity {

	private Context context = this;

	private Button visitSignIn;

	private Button visitSignOut;

	private Button signBtn;

	private Button backBtn;

	private EditText channelCodeEdt;

	private EditText channelNameEdt;

	private TextView titleTextView;

	private ImageButton takeSimBtn;

	// 扫描二维码的请求码
	private static final int REQUEST_CODE_SIGN = 834;

	/**
	 * 0 means sign-in and 1 means sign-out. onCreate and the two direction buttons set it, and the
	 * worker thread and handler read it; because it is static, every instance of this activity
	 * shares it.
	 */
	private static int signType;

	public LocationClient mLocationClient = null;

	public BDLocationListener myListener = new MyLocationListener();

	private String source;

	private String latitude;

	private String longitude;

	private long objectId;

	private EditText macAddressEdt;

	private BaseInfo visitSignResult;

	private Long taskDetailId;

	private TextView errorMsgTextView;

	/**
	 * Becomes 1 only after a scanned code decodes to a non-empty string; while it is 0 the sign
	 * button refuses to submit.
	 */
	private int isScan = 0;

	private ProgressDialog progressDialog = null;

	/**
	 * Code type from the scanned payload: a "0" code is refused during sign-out and a "1" code
	 * during sign-in.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.visit_sign);

		backBtn = (Button) findViewById(R.id.title_left_btn);
		backBtn.setVisibility(android.view.View.VISIBLE);
		backBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Intent intent = this.getIntent();
		source = (String) intent.getSerializableExtra("source");
		// source "1" means the screen was opened from a task detail, which also supplies
		// taskDetailId and objectId; otherwise taskDetailId stays null and is sent as null.
		if ("1".equals(source)) {
			taskDetailId = (Long) intent.getSerializableExtra("taskDetailId");
			objectId = (Long) intent.getSerializableExtra("objectId");
		}

		signBtn = (Button) findViewById(R.id.title_right_btn);
		signBtn.setText(R.string.btn_sign_in);
		signType = 0;
		signBtn.setVisibility(android.view.View.VISIBLE);
		signBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Checks run in order: no scan, then sign-out with a type "0" code, then sign-in
				// with a type "1" code; e.g. signType 1 with type "1" passes all three and
				// submits.
				if(isScan==0) {
					Toast.makeText(context, "请先扫描二维码!", Toast.LENGTH_SHORT).show();
				} else if (signType == 1 && type.equals("0")) {
					Toast.makeText(context, "请扫描渠道的签离二维码!", Toast.LENGTH_SHORT)
					.show();
				}else if (signType == 0 && type.equals("1")) {
					Toast.makeText(context, "请扫描渠道的签到二维码!", Toast.LENGTH_SHORT).show();
				}else {
					final String channelId = channelCodeEdt.getText().toString();
					final String macAddress = macAddressEdt.getText().toString();
					final String channelName = channelNameEdt.getText().toString();
					final String opPhone = LX100Utils.getValueFromPref(context, LX100Constant.CHANNEL_USER_PHONE);
					
					// The dialog can be cancelled, and handler dismisses it whatever the result.
					progressDialog = ProgressDialog.show(context, null, QdVisitSignActivity.this.getResources()
							.getText(R.string.alert_submit_waiting), true, true);
					new Thread() {
						@Override
						public void run() {
							// The network call runs off the UI thread; its result is kept in
							// visitSignResult so that case 2 of handler can show its description.
							visitSignResult = VisitChannelWebServiceUtil.visitSign(context, channelId, channelName,
									taskDetailId, signType, opPhone, longitude, latitude,macAddress);
							if (visitSignResult == null) {
								QdVisitSignActivity.this.handler.sendEmptyMessage(1);
							} else if ("1".equals(visitSignResult.getStatus())) {
								QdVisitSignActivity.this.handler.sendEmptyMessage(0);
							} else {
								QdVisitSignActivity.this.handler.sendEmptyMessage(2);
							}
						}
					}.start();
				}
			}
		});

		visitSignIn = (Button) findViewById(R.id.visit_sign_in);
		visitSignIn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				signType = 0;
				signBtn.setText(R.string.btn_sign_in);

			}
		});

		visitSignOut = (Button) findViewById(R.id.visit_sign_out);
		visitSignOut.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				signType = 1;
				signBtn.setText(R.string.btn_sign_out);
			}
		});

		titleTextView = (TextView) findViewById(R.id.top_textview);
		titleTextView.setText(R.string.main_sign_in);

		takeSimBtn = (ImageButton) findViewById(R.id.take_zxing_btn);
		takeSimBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("qtake", "qd");
				intent.setClass(context, QuickTakePictureActivity.class);
				QdVisitSignActivity.this.startActivityForResult(intent, REQUEST_CODE_SIGN);
			}
		});

		channelCodeEdt = (EditText) findViewById(R.id.channel_code);
		channelNameEdt = (EditText) findViewById(R.id.channel_name);
		macAddressEdt = (EditText) findViewById(R.id.mac_edt);

		errorMsgTextView = (TextView) findViewById(R.id.error_msg);

		// 初始化定位数据
		locationListener();
		// Options must be set before start; start followed by requestLocation asks for the first
		// fix, and latitude and longitude stay null until a callback arrives.
		setLocationOption(300);
		mLocationClient.start();
		mLocationClient.requestLocation();

	}

	@Override
	protected void onDestroy() {
		// Fixes stop with the screen, so the client no longer calls back into it.
		mLocationClient.stop();
		super.onDestroy();
	}

	/**
	 * Must run before setLocationOption and start, which both use the client created here.
	 */
	private void locationListener() {
		mLocationClient = new LocationClient(context);
		mLocationClient.registerLocationListener(myListener);
	}

	private void setLocationOption(int span) {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setLocationMode(LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setScanSpan(span);
		option.setProdName("贵州渠道督导");
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
	}

	/**
	 * 实现百度地图定位监听
	 * 
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix posts message 3, which shows a toast and closes the screen.
			if (location == null) {
				QdVisitSignActivity.this.handler.sendEmptyMessage(3);
			} else {
				// Each later fix overwrites these strings, so a submit sends the most recent
				// position.
				latitude = String.valueOf(location.getLatitude());
				longitude = String.valueOf(location.getLongitude());
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only REQUEST_CODE_SIGN is handled, and resultCode is not checked, so any returned data
		// carrying channelInfo gets parsed.
		switch (requestCode) {
		case REQUEST_CODE_SIGN:
			if (data != null) {
				try {
					String channelInfo = data.getStringExtra("channelInfo");
					// A decode or JSON failure goes to the catch block and shows the bad-code
					// toast without setting isScan.
					channelInfo = Des3Util.decode(channelInfo);

					// A null or empty decoded string leaves the fields and isScan unchanged.
					if (channelInfo != null && !"".equals(channelInfo)) {
						Gson gson = new Gson();
						VisitSignInfo visitSignInfo = gson.fromJson(channelInfo, VisitSignInfo.class);
						channelCodeEdt.setText(visitSignInfo.getChannelId());
						channelNameEdt.setText(visitSignInfo.getChannelName());
						macAddressEdt.setText(visitSignInfo.getMac());
						type = visitSignInfo.getType();
						isScan = 1;

					}
				} catch (Exception e) {
					Toast.makeText(context, "错误的二维码!", Toast.LENGTH_SHORT).show();
				}
			}

			break;
		}
	}

	/**
	 * Created with the activity on the main thread, so the worker thread and location callbacks
	 * can post UI updates here.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 0:
				if (signType == 0) {
					Toast.makeText(context, "走访签到成功!", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "走访签离成功!", Toast.LENGTH_SHORT).show();
				}
				// Only a sign-in that began from a task opens the content page with objectId; a
				// sign-out or a stand-alone sign just closes the screen.
				if ("1".equals(source) && signType == 0) {
					Intent intent = new Intent();
					intent.putExtra("objectId", objectId);
					intent.setClass(context, QdVisitObjectContentActivity.class);
					QdVisitSignActivity.this.startActivity(intent);
				}
				finish();
				break;
			case 1:
				Toast.makeText(context, R.string.alert_login_error, Toast.LENGTH_SHORT).show();
				break;
			case 2:
				// The server's description stays on screen and the scanned fields are kept, so the
				// user can retry without scanning again.
				errorMsgTextView.setVisibility(android.view.View.VISIBLE);
				errorMsgTextView.setText(visitSignResult.getDesc());
				break;
			case 3:
				Toast.makeText(context, "地理位置信息获取失败!", Toast.LENGTH_SHORT)
						.show();
				finish();
				break;
			default:
				break;
			}
		}
	};
}
