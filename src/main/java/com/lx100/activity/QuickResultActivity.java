/*
 * Shows the decoded content of a barcode scan held in ScanResult and, when the scan looks like an
 * IMEI, checks and reports the device through a web service. onCreate re-decodes the raw scan text
 * as UTF-8 or GBK and labels the barcode type in Chinese. It calls checkIMEI only for TEXT codes
 * of exactly 15 digits; any other scan just shows its type and content. checkIMEI and submitIMEI
 * each run their request on a worker thread, store the reply in the shared bareCheckIMEI field and
 * post its status to one handler. The handler switches the visible layouts, shows toasts or closes
 * the screen, and reveals the submit button after a successful check.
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

import com.google.zxing.client.result.ParsedResultType;
import com.lx100.pojo.BareCheckIMEI;
import com.lx100.util.LX100Constant;
import com.lx100.util.LX100Utils;
import com.lx100.util.ScanResult;
import com.lx100.util.WebServiceUtil;

import java.io.UnsupportedEncodingException;

public class QuickResultActivity extends Activity{
	private Context context = this;
	private TextView titleView;
	private Button leftButton;
	private Button rightButton;
	private EditText quickType;
	private EditText quickContnet;
	private EditText custPhone;
	private LinearLayout linearImei;
	private LinearLayout linearImeiNotExist;
	private LinearLayout linearImeiSellOut;
	private LinearLayout linearNoImei;
	private TextView textBrand;
	private TextView textModel;
	private TextView textPrice;
	private LinearLayout linearLayout;
	private String type;
	private String result;
	private ProgressDialog progressDialog = null;
	private BareCheckIMEI bareCheckIMEI;
	
	/**
	 * 处理服务器响应事件
	 */
	private Handler handler = new Handler() {
		// Message codes are the server status taken from bareCheckIMEI. The exception is 3, which
		// the worker threads also send for a null reply or an exception. Codes outside 0 to 5
		// change no view, but they still dismiss the progress dialog.
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0://查询成功返回
				linearImei.setVisibility(View.VISIBLE);
				// Reads the field that the worker thread wrote before it posted code 0.
				textBrand.setText(bareCheckIMEI.getBareImeiInfo().getBrand());
				textModel.setText(bareCheckIMEI.getBareImeiInfo().getModel());
				// The price is divided by 100 before it is formatted, so a stored 12900 is passed
				// to addRMBSymbol as 129.0.
				textPrice.setText(LX100Utils.addRMBSymbol(context, Double.valueOf(bareCheckIMEI.getBareImeiInfo().getPrice().doubleValue() / 100.0)));
				rightButton.setVisibility(View.VISIBLE);
				linearLayout.setVisibility(View.VISIBLE);
				break;
			case 1://很抱歉，没找到该IMEI设备
				linearImeiNotExist.setVisibility(View.VISIBLE);
				break;
			case 2://此IMEI已盘点过
				linearImeiSellOut.setVisibility(View.VISIBLE);
				break;
			case 3://登录信息失效,返回到登录界面，重新登录
				LX100Utils.showToast(context, R.string.alert_login_error,1000);
				break;
			case 4://上报成功返回
				LX100Utils.showToast(context, R.string.text_imei_submit_success,1000);
				// Codes 4 and 5 both close the screen after showing their toast.
				finish();
				break;
			case 5://IMEI上报失败返回
				LX100Utils.showToast(context, R.string.text_imei_submit_false,1000);
				linearImei.setVisibility(View.INVISIBLE);
				rightButton.setVisibility(View.INVISIBLE);
				finish();
				break;
			}
			if (progressDialog != null) { 
				progressDialog.dismiss(); 
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.decode_result);
		titleView = (TextView)findViewById(R.id.top_textview);
		titleView.setText(R.string.label_quick_result);
		leftButton = (Button)findViewById(R.id.title_left_btn);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		rightButton = (Button)findViewById(R.id.title_right_btn);
		rightButton.setText(R.string.btn_commit);
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitIMEI();
			}
		});		
		
		quickType = (EditText)findViewById(R.id.quick_type);
		quickContnet = (EditText)findViewById(R.id.quick_content);
		linearImei = (LinearLayout)findViewById(R.id.linear_imei);
		linearImeiNotExist = (LinearLayout)findViewById(R.id.linear_imei_no);//此IMEI不存在
		linearImeiSellOut = (LinearLayout)findViewById(R.id.linear_imei_no2);//此IMEI已经盘点过
		linearNoImei = (LinearLayout)findViewById(R.id.linear_imei_no3);
		textBrand = (TextView)findViewById(R.id.text_brand);
		textModel = (TextView)findViewById(R.id.text_model);
		textPrice = (TextView)findViewById(R.id.text_price);
		linearLayout = (LinearLayout)findViewById(R.id.cust_num);
		custPhone = (EditText)findViewById(R.id.cust_tel);
		// Limits the soft keyboard to phone-number entry.
		custPhone.setInputType(InputType.TYPE_CLASS_PHONE);
		boolean flag = false;
		String strDes = "";
		String strDes2 = "";
		try {
			// The scanned text is turned back into raw bytes through ISO-8859-1, one byte per
			// char, and those bytes are decoded as UTF-8. That reading is kept if it contains no
			// rejected chars, or if the raw text holds the sequence that isSpecialStr looks for.
			strDes = new String(ScanResult.barCodeValue.getBytes("ISO-8859-1"), "UTF-8");
			flag = isUnicodeStr(strDes);
			boolean isSpecial = isSpecialStr(ScanResult.barCodeValue);
			if(isSpecial==true){
				flag = true;
			}
			if (!flag) {
				// Otherwise the same bytes are decoded as GBK instead.
				strDes2 = new String(ScanResult.barCodeValue.getBytes("ISO-8859-1"), "GBK");
			}	
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// If an encoding call throws, both candidates keep their initial empty values and result
		// becomes "".
		if(flag==true){//UTF-8
			result = strDes;
		}else{//GBK或其他
			result = strDes2;
		}
		type = convertType2Chinese(ScanResult.barCodeType);
		if(ScanResult.barCodeType.equals("TEXT")){
			// isNumeric by itself accepts the empty string, so the length check of 15 is what
			// rules out short or empty input. A 15-digit scan starts the check and is labelled
			// IMEI instead of with the type name.
			if (isNumeric(result)&&result.length()==15) {//15位纯数字调接口
				checkIMEI();
				quickType.setText("IMEI");
				quickContnet.setText(result);
			}else{
				quickType.setText(type);
				quickContnet.setText(result);	
				linearNoImei.setVisibility(View.VISIBLE);
			}
		}else{
			quickType.setText(type);
			quickContnet.setText(result);
			linearNoImei.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 判断是否为纯数字
	 * @param str
	 * @return
	 */
	public static boolean isNumeric(String str){
	  // Scans from the last char back to the first and fails on the first non-digit.
	  // Character.isDigit also accepts digits from other scripts.
	  int i = str.length();   
	  while (--i >= 0) {
	    if (!Character.isDigit(str.charAt(i))) {
	      return false;
	    }
	  }
	  return true;
	}
	/**
	 * 对解码到的结果判定是否是unicode字符串
	 * @param str
	 * @return
	 */
	private static boolean isUnicodeStr(String str) {
		char[] bb = str.toCharArray();
		for (int i = 0; i < bb.length; i++) {
			// Only the values 65533 and 65535 fail this test, so a string holding either one is
			// rejected, while an empty string passes.
			if (!((bb[i] >= 0 && bb[i] < 65533) || (bb[i] > 65533 && bb[i] < 65535))) {
				// 含有替换字符，不是有效的UTF-8
				return false;
			}
		}
		return true;
	}
	/**
	 * 对解码到的结果判定是否是UTF-8编码
	 * @param str
	 * @return
	 */
	private static boolean isSpecialStr(String str) {
		boolean flag = false;
		// A match forces the UTF-8 reading in onCreate even when isUnicodeStr rejected it.
		if (str.contains("\u00ef\u00bf\u00bd")) {//存在UTF-8编码
			flag = true;
		}
		return flag;
	}
	/**
	 * 将类型转为以文字描述的类型
	 * 
	 * @return
	 */
	private static String convertType2Chinese(String type) {
		// Compares against each ParsedResultType name in turn. Any type not listed, including
		// null, yields the empty string.
		String retType = "";
		if (ParsedResultType.ADDRESSBOOK.toString().equals(type)) {
			retType = "地址";
		} else if (ParsedResultType.CALENDAR.toString().equals(type)) {
			retType = "日历";
		} else if (ParsedResultType.EMAIL_ADDRESS.toString().equals(type)) {
			retType = "邮箱";
		} else if (ParsedResultType.GEO.toString().equals(type)) {
			retType = "经纬度";
		} else if (ParsedResultType.ISBN.toString().equals(type)) {
			retType = "ISBN";
		} else if (ParsedResultType.PRODUCT.toString().equals(type)) {
			retType = "商品";
		} else if (ParsedResultType.SMS.toString().equals(type)) {
			retType = "短信";
		} else if (ParsedResultType.TEL.toString().equals(type)) {
			retType = "电话";
		} else if (ParsedResultType.TEXT.toString().equals(type)) {
			retType = "文本";
		} else if (ParsedResultType.URI.toString().equals(type)) {
			retType = "网址";
		} else if (ParsedResultType.WIFI.toString().equals(type)) {
			retType = "WIFI";
		}
		return retType;
	} 
	/**
	 * IMEI验证
	 */
	private void checkIMEI(){
		// The dialog is cancelable, so the user can close it while the thread runs.
		progressDialog = ProgressDialog.show(context, null,getResources().getText(R.string.text_check_imei), true, true);
		// The worker sends the result decoded in onCreate as the IMEI, together with the token
		// saved in preferences.
		new Thread(){
			@Override
			public void run() {
				try {
					// Runs off the main thread. The outcome goes through the handler so that views
					// are only changed on the UI thread. An exception is reported as code 3, like a
					// failed request.
					bareCheckIMEI = WebServiceUtil.checkIMEI(context, result, LX100Utils.getValueFromPref(context, LX100Constant.PREF_TOKEN));
					if(bareCheckIMEI == null){//请求服务出错
						handler.sendEmptyMessage(3);
					}else{//返回验证结果码
						// The status is passed on unchanged as the message code, so its values
						// must line up with the handler's cases.
						handler.sendEmptyMessage(bareCheckIMEI.getStatus());
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(3);
				}
			};
		}.start();
	}
	/**
	 * 上报IMEI
	 */
	private void submitIMEI(){
		// Blank input and numbers that fail isValidPhoneNumber both refocus the field and stop
		// before any request is made.
		final String phone = custPhone.getText().toString().trim();
		if (phone == null || phone.equals(""))
		{
			custPhone.requestFocus();
			LX100Utils.showToast(context, R.string.null_user_phone);
		}
		else if (!LX100Utils.isValidPhoneNumber(phone)){
			custPhone.requestFocus();
			LX100Utils.showToast(context, R.string.validation_error_custphone_rule,1000);
		}else {
			progressDialog = ProgressDialog.show(context, null,getResources().getText(R.string.text_submit_imei), true, true);
			new Thread(){
				@Override
				public void run() {
					try {
						// Sends the scanned IMEI with the operator phone and token from
						// preferences and the customer phone. The reply overwrites the
						// bareCheckIMEI left by the check.
						bareCheckIMEI = WebServiceUtil.saveBareInfo(context, result, LX100Utils.getValueFromPref(context, LX100Constant.PREF_USER_PHONE), LX100Utils.getValueFromPref(context, LX100Constant.PREF_TOKEN), phone);
						if(bareCheckIMEI == null){//请求服务出错
							handler.sendEmptyMessage(3);
						}else{//返回验证结果码
							handler.sendEmptyMessage(bareCheckIMEI.getStatus());
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(3);
					}
				};
			}.start();
		}
	}
}
