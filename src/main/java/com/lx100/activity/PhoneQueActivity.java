/*
 * Looks up the home region of a phone number and opens the result screen. The query button shows a
 * progress dialog the user can't dismiss and then checks the number. A valid number is sent to the
 * web service on a worker thread, which parses the JSON reply into lxServerForClientMessg and
 * posts its result code as the message what. An empty reply posts 5 and an invalid number posts 6.
 * The handler closes the dialog and then opens the result screen, shows the server text in an
 * alert, or shows a toast.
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
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lx100.pojo.BusiInfo;
import com.lx100.pojo.LxServerForClientMessg;
import com.lx100.pojo.ResultPhoneNumOrg;
import com.lx100.util.LX100Utils;
import com.lx100.util.WebServiceUtil;

import java.lang.reflect.Type;

/**
 * 手机归属地查询
 */
public class PhoneQueActivity extends Activity{
	private Context ctx =this;
	private Button btnRecommend = null;
	private Button btnBack = null;
	private Button btnContacts = null;
	private ProgressDialog progressDialog; //处理完成后取消
	private EditText userPhoneText = null;
	private BusiInfo busiInfo = null;
	private ResultPhoneNumOrg resultPhoneNumOrg = null;
	/**
	 * Written by the worker thread before it posts the result code; the handler reads it, so the
	 * write must come before the send.
	 */
	private LxServerForClientMessg lxServerForClientMessg= null;
	/**
	 * Matches the contacts-picker result in onActivityResult.
	 */
	private static final int REQUEST_CODE = 617; // 请求码
	private TextView titleView;
	


	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){ 
		public void handleMessage(Message msg) { 
			super.handleMessage(msg);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// 0, 2, 3 and 4 come from the server's result code; 5 and 6 are posted locally by the
			// click listener.
			switch(msg.what) { 
			case 0: 
				//成功请求数据
				Gson gson = new Gson();
				Type typeOrg = new TypeToken<ResultPhoneNumOrg>(){}.getType();
				System.out.println("lxServerForClientMessg.getMessageInfo():"+lxServerForClientMessg.getMessageInfo());
				// The message info field itself holds JSON, which is parsed a second time into the
				// lookup result.
				resultPhoneNumOrg = gson.fromJson(lxServerForClientMessg.getMessageInfo(), typeOrg);
				Intent intent = new Intent();
				intent.setClass(ctx, PhoneQueResultActivity.class);
				System.out.println(resultPhoneNumOrg.getX_RESULTINFO());
				// PhoneQueResultActivity reads this back under the same key and builds its rows
				// from it.
				intent.putExtra("resultPhoneNumOrg", resultPhoneNumOrg);
				startActivity(intent);
				break;

			// Codes 2 and 3 both show the server's message text as it stands.
			case 2: 
				new AlertDialog.Builder(ctx)
				.setTitle(R.string.sb_tishi)
				.setMessage(lxServerForClientMessg.getMessageInfo())
				.setPositiveButton(R.string.btn_common, null)
				.create()
				.show();
				break;
				
			case 3: 
				new AlertDialog.Builder(ctx)
				.setTitle(R.string.sb_tishi)
				.setMessage(lxServerForClientMessg.getMessageInfo())
				.setPositiveButton(R.string.btn_common, null)
				.create()
				.show();
				break;
				
			case 4: 
				Gson gsonFail = new Gson();
				Type typeOrgFail = new TypeToken<ResultPhoneNumOrg>(){}.getType();
				// For code 4 the message info is the same JSON shape as a success, and only its
				// X_RESULTINFO text is shown.
				resultPhoneNumOrg = gsonFail.fromJson(lxServerForClientMessg.getMessageInfo(), typeOrgFail);
				new AlertDialog.Builder(ctx)
				.setTitle(R.string.sb_tishi)
				.setMessage(resultPhoneNumOrg.getX_RESULTINFO())
				.setPositiveButton(R.string.btn_common, null)
				.create()
				.show();
				break;
				
			case 5: 
				// Code 5: the web service returned null or an empty string.
				Toast.makeText(ctx, R.string.number_bhf, 2000).show();
				break;
				
			case 6: 
				// Code 6: the number was empty or failed isValidPhoneNumber.
				Toast.makeText( ctx, R.string.number_ks, 2000).show();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		this.setContentView(R.layout.weather_org);
		titleView = (TextView) findViewById(R.id.top_textview);
		titleView.setText(R.string.label_recommend);
		btnRecommend = (Button) findViewById(R.id.title_right_btn);
		btnRecommend.setText(R.string.weather_que);
		btnRecommend.setVisibility(View.VISIBLE);
		btnRecommend .setOnClickListener(new RecommendButtonOnclickListener());
		btnBack = (Button) findViewById(R.id.title_left_btn);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new OnClickListener() {  
			@Override  
			public void onClick(View v) {  
				//返回
				finish();
			} 
		});
		btnContacts = (Button) findViewById(R.id.btnContacts);
		btnContacts.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ctx, ContactsSelectActivity.class);  
		        startActivityForResult(intent, REQUEST_CODE);
			}
		});
		userPhoneText = (EditText) findViewById(R.id.userPhone);
	}

	@Override  
protected  void  onDestroy() {  
	super.onDestroy();  
	}  

	
	class RecommendButtonOnclickListener implements OnClickListener{
		public void onClick(View arg0) {
			//检验号码格式合法性
			final String userPhone = userPhoneText.getText().toString().trim();//手机归属地
			System.out.println("+++++++++++++++:"+userPhone);
			progressDialog = ProgressDialog.show(ctx, null,
					getResources().getText(R.string.handle_pross), true, true);
			// Touches and Back can't close the dialog; it stays until the handler runs, and each
			// branch below posts a message.
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
			if(!"".equals(userPhone.trim()) && LX100Utils.isValidPhoneNumber(userPhone)) {
				new Thread() {
					@Override
					public void run() {
						String resultStr = WebServiceUtil.getPhoneNumOrg(ctx,userPhone);
						Gson gson = new Gson();
						if(resultStr == null || "".equals(resultStr)) {
							handler.sendEmptyMessage(5);
						} else {
							Log.d("resultString", resultStr);
							Type typeMessg = new TypeToken<LxServerForClientMessg>() {}.getType();
							Log.d("resultString============", resultStr);
							lxServerForClientMessg = gson.fromJson(resultStr, typeMessg);
							// Parses the server's result code string into the message what, so "0"
							// opens the result screen and "2" shows an alert.
							handler.sendEmptyMessage(Integer.parseInt(lxServerForClientMessg.getResultCode()));
						}
					}
				}.start();
			} else {
				handler.sendEmptyMessage(6);
			}
		}
	}
	@Override   
	public void onActivityResult(int reqCode, int resultCode, Intent data) {   
	   super.onActivityResult(reqCode, resultCode, data);   
	       
	    // Only RESULT_OK for REQUEST_CODE fills the number field; other results change nothing.
	    switch (resultCode){   
	        case Activity.RESULT_OK:     
	            switch(reqCode){   
		            case REQUEST_CODE:   
		                String phone = data.getStringExtra("phone");   
		                userPhoneText.setText(phone);
		                break;   
	            }         
	            break;     
	    	default:       
	        	break;    
	   } 
	}
	
}
