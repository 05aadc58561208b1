/*
 * Shows one recommended offer passed in through the launching intent and lets the operator handle
 * it, handle it on the customer's behalf, or refuse it. Each of the three action buttons reloads
 * the operator phone from preferences, asks for confirmation, shows a progress dialog and then
 * runs a web-service call on a new thread. The worker reports an integer code to the shared
 * handler, which dismisses the progress dialog. The handler then either shows a toast and closes
 * the screen, or hides all action buttons and shows a failure text. returnOfferList must be set in
 * onCreate before any button can work, because every worker reads it.
 */
package com.lx100.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lx100.pojo.AwordShellLogSaveParam;
import com.lx100.pojo.AwordShellLogSaveResult;
import com.lx100.pojo.ReturnOfferList;
import com.lx100.pojo.ReturnUserMainOffer;
import com.lx100.util.LX100Constant;
import com.lx100.util.LX100Utils;
import com.lx100.util.WebServiceUtil;

public class YJHRecommendActivity extends Activity{
	/**
	 * The activity itself; it is used for dialogs, toasts, preference reads and web-service calls,
	 * including from the worker threads.
	 */
	private Context ctx = YJHRecommendActivity.this;
	private Button titleLeftButton,handleButton,dbHandleButton,jjHandleButton;
	private EditText busiNameView = null;
	private EditText busiDescView = null;
	private TextView topTitleTextView,busiTipTextView = null; // 标题 textview
	/**
	 * Read from the intent extra "returnOfferList" in onCreate and never reassigned; it supplies
	 * the ids, offer type and texts for every request, so it must not be null.
	 */
	private ReturnOfferList returnOfferList; // 查询结果信息
	private LinearLayout  linear_recomm_no = null;
	private TextView text_recomm_no = null;
	private EditText userPhoneEditText; // 用户手机号
	private String busiName; // 套餐名称
	/**
	 * Starts as the intent's "userPhone", which is shown in userPhoneEditText; each button click
	 * then overwrites it with the PREF_USER_PHONE preference, and that value is sent as opPhone.
	 */
	private String phone = null; // 操作员手机号
	/**
	 * Assigned only by the handle flow's worker thread and read by the handler; the on-behalf and
	 * refuse flows leave it untouched, so it can still be null there.
	 */
	private ReturnUserMainOffer returnUserMainOffer = null;
	
	/**
	 * Holds the dialog of the most recently confirmed action so the handler can dismiss it when
	 * the worker reports back.
	 */
	private ProgressDialog progressDialog = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yjh_recommend);
		
		returnOfferList = (ReturnOfferList) this.getIntent().getSerializableExtra("returnOfferList");
		phone = this.getIntent().getStringExtra("userPhone");
		linear_recomm_no = (LinearLayout)findViewById(R.id.linear_recomm_no);
		text_recomm_no = (TextView)findViewById(R.id.text_recomm_false);
		titleLeftButton = (Button) this.findViewById(R.id.title_left_btn);
        handleButton = (Button)findViewById(R.id.handle_btn);
        jjHandleButton = (Button)findViewById(R.id.handle_btn_jj);
        dbHandleButton = (Button)findViewById(R.id.handle_btn_dbs);
        busiTipTextView = (TextView)findViewById(R.id.yjt_busi_tip);
        topTitleTextView = (TextView) this.findViewById(R.id.top_textview);
        topTitleTextView.setText(R.string.label_recommend);
        titleLeftButton.setVisibility(View.VISIBLE);
        titleLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        handleButton.setOnClickListener(new RecommendButtonOnclickListener());
        dbHandleButton.setOnClickListener(new DbButtonOnclickListener());
        jjHandleButton.setOnClickListener(new JjButtonOnclickListener());

        busiNameView = (EditText) this.findViewById(R.id.busiName);
        busiDescView = (EditText) this.findViewById(R.id.busiDesc);
       
        userPhoneEditText = (EditText)findViewById(R.id.userPhone); 
        
		// HELLO_WORD fills the description box, while Reason fills both the name box and busiName,
		// which later goes into the confirmation texts and the request's busiName.
		String descName = returnOfferList.getHELLO_WORD();
		String name = returnOfferList.getReason();
		busiName = returnOfferList.getReason();
    	busiNameView.setText(name);
    	busiDescView.setText(descName);
    	
    	// 设置手机号,并置于不可编辑
    	userPhoneEditText.setText(phone);
    	// Disabled so that the number the workers read from this field is always the one taken
    	// from the intent.
    	userPhoneEditText.setEnabled(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Created on the main thread with no looper argument, so handleMessage runs on the UI thread
	 * even though the messages come from worker threads. Code 1 shows a toast only. Codes 2, 6 and
	 * 7 show a success toast and finish. Codes 3, 8 and 9 hide the three action buttons and show
	 * the failure reason.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissal happens before the switch, so any code, including one not listed, ends the
			// progress dialog.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				LX100Utils.showToast(ctx,
						R.string.alert_login_error,
						1000);
				break;
			case 2: //终端办理业务成功
				LX100Utils.showToast(ctx,
						R.string.alert_busi_recommend_success,
						1000);
				finish();
				break;
			case 3: // 提示业务办理失败
				linear_recomm_no.setVisibility(View.VISIBLE);
				handleButton.setVisibility(View.GONE);
				jjHandleButton.setVisibility(View.GONE);
				dbHandleButton.setVisibility(View.GONE);
				// Code 3 is only sent after returnUserMainOffer was checked as non-null, so
				// reading X_RESULTINFO here holds.
				text_recomm_no.setText(getString(R.string.text_recomm_not)+returnUserMainOffer.getX_RESULTINFO());
				break;
			case 6: // 代办业务成功
				LX100Utils.showToast(ctx,
						R.string.alert_busi_recommend_db_success,
						1000);
				finish();
				break;
			case 7: // 拒绝业务成功
				LX100Utils.showToast(ctx,
						R.string.alert_busi_recommend_jj_success,
						1000);
				finish();
				break;
			case 8:
				linear_recomm_no.setVisibility(View.VISIBLE);
				handleButton.setVisibility(View.GONE);
				jjHandleButton.setVisibility(View.GONE);
				dbHandleButton.setVisibility(View.GONE);
				// 代办流程不设置 returnUserMainOffer，可能为空
				text_recomm_no.setText(getString(R.string.text_recomm_db_not)+(returnUserMainOffer != null ? returnUserMainOffer.getX_RESULTINFO() : ""));
				break;
			case 9:
				linear_recomm_no.setVisibility(View.VISIBLE);
				handleButton.setVisibility(View.GONE);
				jjHandleButton.setVisibility(View.GONE);
				dbHandleButton.setVisibility(View.GONE);
				// 拒绝流程不设置 returnUserMainOffer，可能为空
				text_recomm_no.setText(getString(R.string.text_recomm_jj_not)+(returnUserMainOffer != null ? returnUserMainOffer.getX_RESULTINFO() : ""));
				break;
			}
		}
	};
/**
 * 代办业务按钮监听器
 */
	class DbButtonOnclickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// Re-reading the preference on every click makes the operator number current at the
			// moment of confirmation.
			phone = LX100Utils.getValueFromPref(ctx,
					LX100Constant.PREF_USER_PHONE);
			// busiName is formatted into the confirmation text so the operator sees which offer is
			// being acted on.
			String confirmMsg = String.format(getString(R.string.dialog_content_confirm_handle_busi_db), busiName);
			new AlertDialog.Builder(ctx).setTitle(R.string.title_alert)
					.setMessage(confirmMsg)
					.setPositiveButton(R.string.btn_common,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Unlike the handle flow, this dialog stays cancelable;
									// dismissing it with back does not stop the thread, and the
									// handler still runs when the result arrives.
									progressDialog = ProgressDialog.show(ctx,
											null, YJHRecommendActivity.this
													.getResources().getText(
															R.string.alert_busi_recommend_db),
											true, true);
									// The web-service call runs off the main thread; its only
									// route back to the UI is a message to handler.
									new Thread() {
										public void run() {
											String userPhone = userPhoneEditText.getText().toString();
											AwordShellLogSaveParam awordShellLogSaveParam = new AwordShellLogSaveParam();
											awordShellLogSaveParam.setOfferId(returnOfferList.getRES_ID());
											awordShellLogSaveParam.setUserId(returnOfferList.getUSER_ID());
											awordShellLogSaveParam.setChannelId(returnOfferList.getCHANNAL_ID());
											awordShellLogSaveParam.setOpPhone(phone);
											awordShellLogSaveParam.setBusiName(busiName);
											// handlePhone is set only for a non-empty field, so an
											// empty number leaves whatever default
											// AwordShellLogSaveParam holds.
											if(userPhone != null && !"".equals(userPhone))
											{
												awordShellLogSaveParam.setHandlePhone(userPhone);
											}
											// The request sets soType "2" for the on-behalf
											// action, while the refuse flow sends "3" and the
											// handle flow sends "1".
											awordShellLogSaveParam.setSoType("2");
											Gson gson = new Gson();
											String awordShellLogSaveParamStr = gson.toJson(awordShellLogSaveParam).toString();
											// The reply is a string: null, empty, "1" or "2" all
											// become message 1, and any other text is parsed as an
											// AwordShellLogSaveResult.
											String resultStr = WebServiceUtil.awordShellLogSave(ctx, awordShellLogSaveParamStr);
											if(resultStr != null && !"".equals(resultStr) ){
												if(resultStr.equals("1")){
													handler.sendEmptyMessage(1);
												}else if(resultStr.equals("2")){
													handler.sendEmptyMessage(1);
												}else{
													AwordShellLogSaveResult awordShellLogSaveResult = gson.fromJson(resultStr, AwordShellLogSaveResult.class);
													// A result code of "0" sends 6 (success toast,
													// finish); any other code sends 8, whose failure
													// text has no server detail because this flow never
													// sets returnUserMainOffer.
													if( awordShellLogSaveResult.getX_RESULTCODE().equals("0")){
														handler.sendEmptyMessage(6);
													}else {
														handler.sendEmptyMessage(8);
													}
												}
											}else {
												handler.sendEmptyMessage(1);
											}
										}
									}.start();
								}
							})
					.setNeutralButton(R.string.btn_cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create().show();
		}
	}
/**
 * 拒绝业务按钮监听器
 */
	class JjButtonOnclickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// This is the same sequence as the on-behalf listener, differing only in texts, soType
			// and the result codes it sends.
			phone = LX100Utils.getValueFromPref(ctx,
					LX100Constant.PREF_USER_PHONE);
			String confirmMsg = String.format(getString(R.string.dialog_content_confirm_handle_busi_jj), busiName);
			new AlertDialog.Builder(ctx).setTitle(R.string.title_alert)
					.setMessage(confirmMsg)
					.setPositiveButton(R.string.btn_common,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									progressDialog = ProgressDialog.show(ctx,
											null, YJHRecommendActivity.this
													.getResources().getText(
															R.string.alert_busi_recommend_jj),
											true, true);
									new Thread() {
										public void run() {
											String userPhone = userPhoneEditText.getText().toString();
											AwordShellLogSaveParam awordShellLogSaveParam = new AwordShellLogSaveParam();
											awordShellLogSaveParam.setOfferId(returnOfferList.getRES_ID());
											awordShellLogSaveParam.setUserId(returnOfferList.getUSER_ID());
											awordShellLogSaveParam.setChannelId(returnOfferList.getCHANNAL_ID());
											awordShellLogSaveParam.setBusiName(busiName);
											awordShellLogSaveParam.setOpPhone(phone);
											if(userPhone != null && !"".equals(userPhone))
											{
												awordShellLogSaveParam.setHandlePhone(userPhone);
											}
											// Sets soType "3", which marks this request as a
											// refusal.
											awordShellLogSaveParam.setSoType("3");
											Gson gson = new Gson();
											String awordShellLogSaveParamStr = gson.toJson(awordShellLogSaveParam).toString();
											String resultStr = WebServiceUtil.awordShellLogSave(ctx, awordShellLogSaveParamStr);
											if(resultStr != null && !"".equals(resultStr) ){
												if(resultStr.equals("1")){
													handler.sendEmptyMessage(1);
												}else if(resultStr.equals("2")){
													handler.sendEmptyMessage(1);
												}else{
													AwordShellLogSaveResult awordShellLogSaveResult = gson.fromJson(resultStr, AwordShellLogSaveResult.class);
													// A result code of "0" sends 7 (refusal toast,
													// finish); anything else sends 9.
													if( awordShellLogSaveResult.getX_RESULTCODE().equals("0")){
														handler.sendEmptyMessage(7);
													}else {
														handler.sendEmptyMessage(9);
													}
												}
											}else {
												handler.sendEmptyMessage(1);
											}
										}
									}.start();
								}
							})
					.setNeutralButton(R.string.btn_cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create().show();
		}
	}
	/**
	 * 办理按钮监听器
	 */
	class RecommendButtonOnclickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			phone = LX100Utils.getValueFromPref(ctx,
					LX100Constant.PREF_USER_PHONE);
			String confirmMsg = String.format(getString(R.string.dialog_content_confirm_handle_busi), busiName);
			new AlertDialog.Builder(ctx).setTitle(R.string.title_alert)
					.setMessage(confirmMsg)
					.setPositiveButton(R.string.btn_common,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									progressDialog = ProgressDialog.show(ctx,
											null, YJHRecommendActivity.this
													.getResources().getText(
															R.string.alert_busi_recommend_waiting),
											true, true);
									// The handle flow's progress dialog cannot be closed by back
									// or an outside touch, so it stays until the handler dismisses
									// it.
									progressDialog.setCanceledOnTouchOutside(false);
									progressDialog.setCancelable(false);
									new Thread() {
										public void run() {
											String userPhone = userPhoneEditText.getText().toString();
											AwordShellLogSaveParam awordShellLogSaveParam = null;
											// OFFER_TYPE picks the service: OFFER_PLAN calls
											// updateUserMainOffer, while OFFER_VAS and
											// OFFER_PREPAY call orderVasOffer. For any other type
											// no call is made, and returnUserMainOffer keeps its
											// earlier value.
											if (returnOfferList.getOFFER_TYPE()
													.equals("OFFER_PLAN") )//订购套餐
											{
												// The id sent to the service is RES_ID unless EXT_B
												// is non-empty; then it becomes OFFER_ID, a comma
												// and EXT_B, so OFFER_ID "A" with EXT_B "B" gives
												// "A,B".
												String offerId = returnOfferList.getRES_ID();
												if(returnOfferList.getEXT_B() != null && !"".equals(returnOfferList.getEXT_B())){
													 offerId = returnOfferList.getOFFER_ID()+",";
													
													offerId = offerId+returnOfferList.getEXT_B();
												}
												awordShellLogSaveParam = new AwordShellLogSaveParam();
												// The log parameter keeps RES_ID as its offerId even
												// when the combined id is what gets sent as offerId.
												awordShellLogSaveParam.setOfferId(returnOfferList.getRES_ID());
												awordShellLogSaveParam.setUserId(returnOfferList.getUSER_ID());
												awordShellLogSaveParam.setChannelId(returnOfferList.getCHANNAL_ID());
												awordShellLogSaveParam.setBusiName(busiName);
												awordShellLogSaveParam.setOpPhone(phone);
												awordShellLogSaveParam.setSoType("1");
												if(userPhone != null && !"".equals(userPhone))
												{
													awordShellLogSaveParam.setHandlePhone(userPhone);
												}
												Gson gson = new Gson();
												String awordShellLogSaveParamStr = gson.toJson(awordShellLogSaveParam).toString();
												// The service receives the phone field, the chosen
												// offer id, the stored PREF_TOKEN and the serialized
												// log parameter; its result is stored for the
												// handler's failure text.
												returnUserMainOffer = WebServiceUtil.updateUserMainOffer(ctx,
														userPhone,
														offerId,
														LX100Utils.getValueFromPref(ctx, LX100Constant.PREF_TOKEN),awordShellLogSaveParamStr);
											}
											if (returnOfferList.getOFFER_TYPE()
													.equals("OFFER_VAS") || returnOfferList.getOFFER_TYPE()
													.equals("OFFER_PREPAY"))
											{
												// This builds the same offer id as the plan branch:
												// RES_ID, or OFFER_ID, a comma and EXT_B when EXT_B
												// is non-empty.
												String offerId = returnOfferList.getRES_ID();
												if(returnOfferList.getEXT_B() != null && !"".equals(returnOfferList.getEXT_B())){
													 offerId = returnOfferList.getOFFER_ID()+",";
													offerId = offerId+returnOfferList.getEXT_B();
												}
												awordShellLogSaveParam = new AwordShellLogSaveParam();
												awordShellLogSaveParam.setOfferId(returnOfferList.getRES_ID());
												awordShellLogSaveParam.setUserId(returnOfferList.getUSER_ID());
												awordShellLogSaveParam.setChannelId(returnOfferList.getCHANNAL_ID());
												awordShellLogSaveParam.setBusiName(busiName);
												awordShellLogSaveParam.setOpPhone(phone);
												awordShellLogSaveParam.setSoType("1");
												if(userPhone != null && !"".equals(userPhone))
												{
													awordShellLogSaveParam.setHandlePhone(userPhone);
												}
												Gson gson = new Gson();
												String awordShellLogSaveParamStr = gson.toJson(awordShellLogSaveParam).toString();
												// Value-added and prepaid offers go through
												// orderVasOffer with the same four arguments as the
												// plan branch.
												returnUserMainOffer = WebServiceUtil.orderVasOffer(ctx,
														userPhone,
														offerId,
														LX100Utils.getValueFromPref(ctx, LX100Constant.PREF_TOKEN),awordShellLogSaveParamStr);
											}
											
											// A null result sends 1; this happens when the service
											// returned null, or when neither branch ran and no
											// earlier call had assigned the field.
											if (returnUserMainOffer != null && !"".equals(returnUserMainOffer)) {
												// X_RESULTCODE "0" sends 2 (success toast, finish);
												// any other code sends 3, which shows X_RESULTINFO
												// beneath the failure label.
												if (returnUserMainOffer.getX_RESULTCODE()
														.equals("0")) {
													handler.sendEmptyMessage(2);
												} else {
													handler.sendEmptyMessage(3);
												}
											} else {
												handler.sendEmptyMessage(1);
											}
										}
									}.start();
								}
							})
					.setNeutralButton(R.string.btn_cancel,
							new DialogInterface.OnClickListener() {
								// Cancelling closes the confirmation only; phone has already been
								// refreshed from preferences, but nothing is sent.
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create().show();
		}
	}
	

}
