/*
 * Lets the user enter a main phone number and one or more sub numbers for the business passed in
 * the launching intent, then sends one SMS per sub number through LX100Utils. onCreate sets up the
 * title bar, fills the business name and description from the BusiInfo extra and wires both
 * buttons. The inner listener checks both fields in order and builds each command from the main
 * number, one sub number and a suffix chosen by business name. The activity finishes once every
 * message has been handed to sendSMS.
 */
package com.lx100.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lx100.pojo.BusiInfo;
import com.lx100.util.LX100Utils;

public class QinyouNetActivity extends Activity {
	private Context ctx = this;
	private TextView titleView;
	private Button btnRecommend = null;
	private Button btnBack = null;
	private EditText mainPhoneText = null;
	private EditText subPhoneText = null;
	private EditText busiNameView = null;
	private EditText busiDescView = null;

	private BusiInfo busiInfo = null;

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
		// The launching Intent must carry a BusiInfo under the key busiInfo, because its name and
		// description are read a few lines below.
		busiInfo = (BusiInfo) intent.getSerializableExtra("busiInfo");

		busiNameView = (EditText) this.findViewById(R.id.busiName);
		busiDescView = (EditText) this.findViewById(R.id.busiDesc);
		mainPhoneText = (EditText) this.findViewById(R.id.mainPhone);
		subPhoneText = (EditText) this.findViewById(R.id.subPhone);

		busiNameView.setText(busiInfo.getBusiName());
		busiDescView.setText(busiInfo.getBusiDesc());

		// Focus starts on the main number field, which is the first one checked.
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
			String mainPhone = mainPhoneText.getText().toString();
			String subPhone = subPhoneText.getText().toString();

			// Checks run in a fixed order: main number empty, main number format, sub number
			// empty, sub number format. The first failure sets an error on that field, focuses it
			// and returns without sending anything.
			if (!"".equals(mainPhone.trim())) {
				if (LX100Utils.isValidPhoneNumber(mainPhone)) {
					if (!"".equals(subPhone.trim())) {
						if (LX100Utils.isValidPhoneNumber(subPhone)) {
							// The sub field may hold several numbers separated by an ASCII or a
							// full-width comma, so "a,b，c" gives three entries and three messages.
							// The format check above ran on the whole raw string, not on each
							// piece.
							String[] subPhoneArr = subPhone.split("[,，]");

							for (String phone : subPhoneArr) {
								String command = "";
								// The suffix is #1 only when the business name equals this exact
								// literal, and #2 for every other name. For example, main
								// 13800000000 and sub 13900000000 give 13800000000#13900000000#1.
								if ("省内亲友网".equals(busiInfo.getBusiName())) {
									command = mainPhone + "#" + phone + "#1";
								} else {
									command = mainPhone + "#" + phone + "#2";
								}

								// 发送短信
								LX100Utils.sendSMS(ctx, LX100Utils.SMS_PORT,
										LX100Utils.TERM_ID_PREFIX + command);
							}

							// The success toast is shown once, after the loop, and then the
							// activity closes.
							LX100Utils.showToast(QinyouNetActivity.this
									.getApplicationContext(),
									R.string.validation_succ_send);
							finish();

						} else {
							subPhoneText
									.setError(getString(R.string.validation_error_custphone_rule));
							subPhoneText.requestFocus();
						}
					} else {
						subPhoneText
								.setError(getString(R.string.validation_empty_subphone));
						subPhoneText.requestFocus();
					}
				} else {
					mainPhoneText
							.setError(getString(R.string.validation_error_custphone_rule));
					mainPhoneText.requestFocus();
				}
			} else {
				mainPhoneText
						.setError(getString(R.string.validation_empty_mainphone));
				mainPhoneText.requestFocus();
			}
		}

	}
}
