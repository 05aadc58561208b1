/*
 * Submits an order for one marketing-activity offer on behalf of a customer phone number. onCreate
 * takes the offer from the "activityBusi" intent extra, shows its name and description, and
 * prefills the phone from preferences. The contacts button can replace the phone through
 * ContactsSelectActivity and onActivityResult. The commit button validates the phone, saves it,
 * and calls submit, which places the order on a worker thread and posts 0, 1 or 2 to handler,
 * which closes the screen only for 2.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lx100.pojo.HightSchoolActivityBusi;
import com.lx100.pojo.OrderResult;
import com.lx100.util.LX100Constant;
import com.lx100.util.LX100Utils;
import com.lx100.util.WebServiceUtil;

/**
 * 高中业务订购
 */
public class OrderActivityBusiActivity extends Activity {
	
	/**
	 * Tags the contacts request so onActivityResult can tell its reply apart.
	 */
	private static final int REQUEST_CODE = 0x291;
	
	private Context context = this;
	private Button btnContacts;
	private Button backBtn;
	private TextView titleTextView;
	private Button orderBtn;
	private EditText custPhoneEdt;
	private ProgressDialog progressDialog = null;
	private OrderResult result;
	private EditText busiName;
	private EditText busiDesc;
	private HightSchoolActivityBusi activityBusi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.order_activity_busi);
		// The extra must be present, because its offer id, name and description are used below and
		// at submit without a null check.
		activityBusi = (HightSchoolActivityBusi) getIntent().getSerializableExtra("activityBusi");
		
		backBtn = (Button) findViewById(R.id.title_left_btn);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderActivityBusiActivity.this.finish();
			}
		});
		
		titleTextView = (TextView)findViewById(R.id.top_textview);
		titleTextView.setText("营销活动");
		
		orderBtn = (Button) findViewById(R.id.title_right_btn);
		orderBtn.setVisibility(View.VISIBLE);
		orderBtn.setText(R.string.btn_commit);
		orderBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//校验表单
				String custPhone = custPhoneEdt.getText().toString().trim();
				// Accepts exactly eleven digits starting with 1; a ten- or twelve-digit entry, or
				// one with a plus sign or inner spaces, fails.
				String reg = "^1\\d{10}$";
				if("".equals(custPhone)){
					custPhoneEdt.setError("请输入客户手机号!");
					custPhoneEdt.requestFocus();
				} else if(!custPhone.matches(reg)){
					custPhoneEdt.setError("请输入正确的客户手机号!");
					custPhoneEdt.requestFocus();
				} else {
					//将客户手机号缓存起来
					LX100Utils.saveValueToPref(context,
							LX100Constant.PREF_HS_CUST_PHONE, custPhone);
					String opPhone = LX100Utils.getValueFromPref(context,
							LX100Constant.PREF_USER_PHONE);
					submit(custPhone,opPhone, activityBusi.getOfferId(), activityBusi.getOfferName());
				}
			}
		});
		
		// Assigned after the commit listener is registered; the listener only reads it when
		// clicked, which happens after onCreate has finished.
		custPhoneEdt = (EditText) findViewById(R.id.userPhone);
		custPhoneEdt.setText(LX100Utils.getValueFromPref(context,
				LX100Constant.PREF_HS_CUST_PHONE));
		
		btnContacts = (Button) findViewById(R.id.btnContacts);
		btnContacts.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ContactsSelectActivity.class);
				startActivityForResult(intent, REQUEST_CODE);
			}
		});
		
		busiName = (EditText)findViewById(R.id.busiName);
		busiName.setText(activityBusi.getOfferName());
		busiDesc = (EditText)findViewById(R.id.busiDesc);
		busiDesc.setText(activityBusi.getOfferDesc());
	}
	
	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);

		if(resultCode == Activity.RESULT_OK){      
	        switch (reqCode) {
	        case REQUEST_CODE:
	        	// The picked number is not checked here; it goes through the same validation when
	        	// the order is submitted.
	        	String phone = data.getStringExtra("phone");
	        	custPhoneEdt.setText(phone);
	            break;
	        }
	    }
	}
	
	public void submit(final String custPhone, final String opPhone, final String offerId, final String offerName){
		progressDialog = ProgressDialog.show(context, null, getResources().getText(R.string.alert_submit_waiting),
				true,true);
		new Thread(){
			@Override
			public void run(){
				result = WebServiceUtil.orderActivityBusi(
						context, opPhone, custPhone, offerId, offerName);
				
				// A null result goes to the login-error toast. A result code of 1 shows the
				// server's description and keeps the screen open, while any other code is reported
				// as a successful order and the screen closes.
				if(result == null){
					handler.sendEmptyMessage(0);
				} else if(result.getResult() == 1){
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(2);
				}
			}
		}.start();
	}
	
	/**
	 * Bound to the main looper by the field initializer; it reads the shared result field, which
	 * the worker writes before it posts the message.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
				case 0:
					LX100Utils.showToast(context, R.string.alert_login_error);
					break;
				case 1:
					LX100Utils.showToast(context, result.getDesc());
					break;
				case 2:
					LX100Utils.showToast(context, "营销活动订购成功!");
					OrderActivityBusiActivity.this.finish();
					break;
			}
		}
		
	};
}
