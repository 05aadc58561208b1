/*
 * Recommends one or both of two apps to a customer's phone number through a web service. Two check
 * boxes add or remove the codes "1" and "2" in appList. The phone field is prefilled from
 * preferences or filled from a contacts picker. The recommend button validates the phone and the
 * selection, saves the phone back to preferences and calls recommendApp. recommendApp runs the
 * request on a worker thread and posts a code to the handler, which dismisses the progress dialog,
 * shows a toast and closes the screen on success.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.lx100.util.LX100Constant;
import com.lx100.util.LX100Utils;
import com.lx100.util.WebServiceUtil;

import java.util.ArrayList;
import java.util.List;

public class RecommendAppActivity extends Activity {
	/**
	 * Matches the contacts picker's reply in onActivityResult.
	 */
	private static final int REQUEST_CODE = 654;
	private Context context = this;
	
	/** 返回按钮 **/
	private Button backBtn;
	/** 页面标题 **/
	private TextView titleTextView;
	/** 推荐按钮 **/
	private Button recommendBtn;
	/** 客户电话 **/
	private EditText custPhoneEdt;
	/** 通讯录按钮 **/
	private Button contactsBtn;

	/** 电果APP **/
	private CheckBox dgCheckBox;
	/** 安装包文件 **/
	private CheckBox apkCheckBox;
	/** 选择列表 **/
	private List<String> appList = new ArrayList<String>();
	/**进度条**/
	private ProgressDialog progressDialog = null;
	
	/**
	 * 处理服务器返回信息
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			if (progressDialog != null) { 
				progressDialog.dismiss(); 
			}
			// recommendApp sets these codes from the reply: 0 for null, 1 for "0" and 2 for any
			// other text.
			switch(msg.what){
				case 0: //登录信息失效,返回到登录界面，重新登录.
					LX100Utils.showToast(RecommendAppActivity.this.context, R.string.alert_login_error);
					break;
				case 1: //推荐失败.
					LX100Utils.showToast(RecommendAppActivity.this.context, "推荐失败!");
					break;
				case 2: //提交成功.
					LX100Utils.showToast(RecommendAppActivity.this.context, "推荐成功!");
					RecommendAppActivity.this.finish();
					break;
				default:
					break;
			}
		}
	}; 
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.recommend_app);
		
		//返回按钮
		backBtn = (Button)findViewById(R.id.title_left_btn);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				RecommendAppActivity.this.finish();
			}
		});
		
		//标题
		titleTextView = (TextView)findViewById(R.id.top_textview);
		titleTextView.setText(R.string.label_10086_apk);
		
		//推荐按钮
		recommendBtn = (Button)findViewById(R.id.title_right_btn);
		recommendBtn.setVisibility(View.VISIBLE);
		recommendBtn.setText(R.string.btn_recommend);
		recommendBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				//处理客户电话
				String custPhone = custPhoneEdt.getText().toString().trim();
				// Accepts exactly 11 digits starting with 1. Ten digits, twelve digits or a
				// leading 2 are rejected.
				String reg = "^1\\d{10}$"; 
				if ("".equals(custPhone)) {
					custPhoneEdt.setError("请输入客户手机号!");
					custPhoneEdt.requestFocus();
					
				} else if(!custPhone.matches(reg)){
					custPhoneEdt.setError("请输入正确的客户手机号!");
					custPhoneEdt.requestFocus();
				} else if (appList.size() == 0){
					LX100Utils.showToast(RecommendAppActivity.this.context, "请勾选需要推荐的信息!");
				} else {
					
					//保存客户电话到Preference
					LX100Utils.saveValueToPref(context, LX100Constant.PREF_HS_CUST_PHONE, custPhone);
					//转换应用列表
					String appStrList = LX100Utils.listToString(appList);
					//取操作手机号码
					String opPhone = LX100Utils.getValueFromPref(context, LX100Constant.PREF_USER_PHONE);
					
					recommendApp(opPhone, custPhone, appStrList);
				}
			}
		});
		
		//客户电话
		custPhoneEdt = (EditText)findViewById(R.id.userPhone);
		custPhoneEdt.setText(LX100Utils.getValueFromPref(context, LX100Constant.PREF_HS_CUST_PHONE));
		
		//通讯录
		contactsBtn = (Button)findViewById(R.id.btnContacts);
		contactsBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ContactsSelectActivity.class);
				startActivityForResult(intent, REQUEST_CODE);
			}
		});
		
		//电果APP
		dgCheckBox = (CheckBox)findViewById(R.id.dg_check);
		dgCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					// A String argument selects List.remove(Object), so the code is removed by
					// value, not by index. The list keeps check order: checking box 2 and then box
					// 1 gives ["2", "1"].
					appList.add("1");
				} else {
					appList.remove("1");
				}
			}
			
		});
		
		//安装包文件
		apkCheckBox = (CheckBox)findViewById(R.id.apk_check);
		apkCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					appList.add("2");
				} else {
					appList.remove("2");
				}
			}
			
		});
	}

	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);

		// A cancelled picker does not return RESULT_OK, so the field is left as it is. Only
		// replies with REQUEST_CODE fill it, from the "phone" extra.
		if (resultCode == Activity.RESULT_OK) {
			switch (reqCode) {
			case REQUEST_CODE:
				String phone = data.getStringExtra("phone");
				custPhoneEdt.setText(phone);
				break;
			}
		}
	}

	/**
	 * 推荐APP应用
	 * @param opPhone
	 * @param custPhone
	 * @param appStrList
	 */
	public void recommendApp(final String opPhone, final String custPhone, final String appStrList) {
		//提交信息过程中，显示进度条
		progressDialog = ProgressDialog.show(context, null, 
				this.getResources().getText(R.string.alert_submit_waiting), true, true);
		
		new Thread() {
			public void run() {
				// Only the exact text "0" counts as failure. Any other non-null reply is treated
				// as success.
				String result = WebServiceUtil.recommendApp(context, opPhone, custPhone, appStrList);
				if (result==null){//返回为空
					handler.sendEmptyMessage(0);
				} else if ("0".equals(result)){
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(2);
				}
			}
		}.start();
	}
}
