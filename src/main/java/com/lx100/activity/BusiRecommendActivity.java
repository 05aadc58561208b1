/*
 * Recommends a leaf business to a customer by SMS. onCreate fills the name and description from
 * the "busiInfo" extra. The contacts button starts ContactsSelectActivity for a result, and
 * onActivityResult copies its "phone" extra into the phone field. The title-bar button validates
 * that number, sends the message and closes the screen.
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

/**
 * 业务推荐
 */
public class BusiRecommendActivity extends Activity {

	private Context ctx = this;
	private Button btnRecommend = null;
	private Button btnBack = null;
	private Button btnContacts = null;
	private EditText busiNameView = null;
	private EditText userPhoneText = null;
	private EditText busiDescView = null;
	private TextView titleView;
	private BusiInfo busiInfo = null;
	
	/**
	 * Request code that ties a returned result to the contacts picker.
	 */
	private static final int REQUEST_CODE = 0x269;
	
	@Override
	public void onCreate(Bundle icicle) {
		
		super.onCreate(icicle);
		setContentView(R.layout.busi_recommend);

		
		titleView = (TextView) findViewById(R.id.top_textview);
		titleView.setText(R.string.label_recommend);
		btnRecommend = (Button) findViewById(R.id.title_right_btn);
		btnRecommend.setText(R.string.btn_recommend);
		btnRecommend.setVisibility(View.VISIBLE);
		btnRecommend.setOnClickListener(new RecommendButtonOnclickListener());
		
		btnBack = (Button) findViewById(R.id.title_left_btn);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new Button.OnClickListener(){
			@Override
	        public void onClick(View v) {
	            finish();
			}
		});
		
		btnContacts = (Button) findViewById(R.id.btnContacts);
		btnContacts.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ctx, ContactsSelectActivity.class);
				startActivityForResult(intent, REQUEST_CODE);
			}
		});
		
		busiInfo = (BusiInfo) getIntent().getSerializableExtra("busiInfo");
		// A null, blank or literal "null" description is shown as the empty-description hint, as
		// on the list screen.
		if(busiInfo.getBusiDesc()==null || "".equals(busiInfo.getBusiDesc().trim()) 
				|| "null".equals(busiInfo.getBusiDesc().trim())){
			busiInfo.setBusiDesc(getString(R.string.hint_empty_busidesc));
		}
		
		busiNameView = (EditText) findViewById(R.id.busiName);
		busiDescView = (EditText) findViewById(R.id.busiDesc);
		userPhoneText = (EditText) findViewById(R.id.userPhone);
		
		busiNameView.setText(busiInfo.getBusiName());
		busiDescView.setText(busiInfo.getBusiDesc());
		// Focus goes to the phone field, the only input the user still has to fill.
		userPhoneText.requestFocus();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // Cancelled or failed picks are ignored; the result intent is read only on RESULT_OK.
        if (resultCode != Activity.RESULT_OK) return;

        switch (reqCode) {
            case (REQUEST_CODE) :
                // The picker is expected to return the chosen number as a "phone" string extra.
                String phone = data.getStringExtra("phone");
                userPhoneText.setText(phone);
        }
	}

	/**
	 * “推荐”按钮单击事件
	 */
	class RecommendButtonOnclickListener implements Button.OnClickListener {

		/**
		 * 发送短信息
		 */
		@Override
		public void onClick(View v) {
			
			String userPhone = userPhoneText.getText().toString();

			// Only the empty check trims; the validity check and the message use the text as
			// typed.
			if (!"".equals(userPhone.trim())) {
				if (LX100Utils.isValidPhoneNumber(userPhone)) {
						// The body is TERM_ID_PREFIX, then the phone, "#" and the business code,
						// so phone P and code C give the prefix followed by "P#C". It goes to
						// LX100Utils.SMS_PORT.
						LX100Utils.sendSMS(ctx, LX100Utils.SMS_PORT,
								LX100Utils.TERM_ID_PREFIX + userPhone + "#" + busiInfo.getBusiCode());
						// The application context is used for the toast because this activity
						// finishes on the next line.
						LX100Utils.showToast(getApplicationContext(), R.string.validation_succ_send);
						finish();
				} else {
					userPhoneText.setError(getString(R.string.validation_error_custphone_rule));
					userPhoneText.requestFocus();
				}
			} else {
				userPhoneText.setError(getString(R.string.validation_empty_custphone));
				userPhoneText.requestFocus();
			}
		}
	}
}
