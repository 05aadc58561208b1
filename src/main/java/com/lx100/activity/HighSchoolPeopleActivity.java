/*
 * Collects a person's name, phone, ID number and major, plus a school and a study length, checks
 * them, and posts them as JSON to a web service. On creation it shows a progress dialog and
 * fetches the school list on a background thread. The load thread and the submit thread both parse
 * the reply and send its result code to one handler. That handler closes the dialog, fills the
 * school spinner on code 0, and otherwise shows a toast or closes the screen. The threads store
 * the parsed replies in lxServerForClientMessg and saveResultMessg before sending the message, and
 * the handler reads them there.
 */
package com.lx100.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lx100.pojo.HighSchoolInfo;
import com.lx100.pojo.HighSchoolPeopleInfo;
import com.lx100.pojo.LxServerForClientMessg;
import com.lx100.util.IDCardValidator;
import com.lx100.util.LX100Constant;
import com.lx100.util.LX100Utils;
import com.lx100.util.WebServiceUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HighSchoolPeopleActivity extends Activity {

	private Context context = this;

	private EditText userPhoneEdt;

	private EditText userNameEdt;

	private EditText userIdEdt;

	private EditText departmenEdt;

	private List<HighSchoolInfo> listHighInfo;

	private Spinner schoolYearSpinner;

	private Button backBtn;

	private Button submitBtn;

	private Spinner contractSpinner;

	private ProgressDialog progressDialog = null;

	/**
	 * Matched in onActivityResult, where a returned "phone" extra is copied into the phone field.
	 */
	static final private int REQUEST_CODE = 652;

	/**
	 * 列表信息
	 */
	private LxServerForClientMessg lxServerForClientMessg;

	/**
	 * 保存结果
	 */
	private LxServerForClientMessg saveResultMessg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setContentView(R.layout.high_school_people);

		backBtn = (Button) findViewById(R.id.title_left_btn);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		userNameEdt = (EditText) findViewById(R.id.user_name);
		userPhoneEdt = (EditText) findViewById(R.id.high_school_user_phone);
		userIdEdt = (EditText) findViewById(R.id.user_id);
		departmenEdt = (EditText) findViewById(R.id.user_department);

		contractSpinner = (Spinner) findViewById(R.id.text_high_school_info);

		// The school spinner gets no adapter here; the handler sets one only when the load reply
		// has code 0, and listHighInfo stays null until then.
		loadHighSchoolInfo();
		schoolYearSpinner = (Spinner) findViewById(R.id.text_cshool_year);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, getSchoolYearList());
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		schoolYearSpinner.setAdapter(adapter);

		submitBtn = (Button) findViewById(R.id.title_right_btn);
		submitBtn.setText(R.string.btn_commit);
		submitBtn.setVisibility(View.VISIBLE);
		submitBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				HighSchoolPeopleInfo highSchoolPeopleInfo = new HighSchoolPeopleInfo();
				// 获取选择的项
				int contract = contractSpinner.getSelectedItemPosition();
				// Each position indexes a list built the same way as its spinner's adapter, so
				// year position 0 gives "4年" and school position n gives the nth name in
				// listHighInfo.
				int schoolYear = schoolYearSpinner.getSelectedItemPosition();
				// No school is selected while the list is loading, after a failed load or when it is
				// empty: there is nothing to submit yet.
				if (contract < 0) {
					LX100Utils.showToast(context, R.string.load_info_f, 1000);
					return;
				}
				// The school field receives the school name, because getContractList holds only
				// names.
				highSchoolPeopleInfo.setSchoolId(getContractList().get(contract));
				highSchoolPeopleInfo
						.setSchoolYear(getSchoolYearList().get(schoolYear));
				String userPhone = userPhoneEdt.getText().toString().trim();
				String userName = userNameEdt.getText().toString().trim();
				String userId = userIdEdt.getText().toString().trim();
				String departmen = departmenEdt.getText().toString().trim();
				System.out.println("userName:" + userName);
				// The checks run in order: name, phone, ID, major. The first failure puts an error
				// on that field and focuses it, and nothing is sent.
				if (userName == null || "".equals(userName)) {
					userNameEdt.setError("请你输入姓名");
					userNameEdt.requestFocus();
				} else {
					// Eleven digits starting with 1: "13812345678" passes, while "23812345678" or
					// a 10-digit number fails.
					String reg = "^1\\d{10}$";
					if (userPhone == null || "".equals(userPhone)) {
						// 手机号码输入为空
						userPhoneEdt.setError("请输入客户手机号!");
						userPhoneEdt.requestFocus();
					} else {
						if (!userPhone.matches(reg)) {
							// 手机号码格式不正确
							userPhoneEdt.setError("请输入正确的客户手机号!");
							userPhoneEdt.requestFocus();
						} else {
							if (userId == null || "".equals(userId)) {
								userIdEdt.setError("请输入身份证号");
								userIdEdt.requestFocus();
							} else {
								if (!IDCardValidator.isValidatedIdcard(userId)) {
									userIdEdt.setError("请输入合法身份证号");
									userIdEdt.requestFocus();
								} else {
									if (departmen == null
											|| "".equals(departmen)) {
										departmenEdt.setError("请你输入专业");
										departmenEdt.requestFocus();
									} else {

										highSchoolPeopleInfo
												.setUserName(userName);
										highSchoolPeopleInfo.setUserId(userId);
										highSchoolPeopleInfo
												.setUserPhone(userPhone);
										highSchoolPeopleInfo
												.setSchoolDepetment(departmen);
										// The operator phone comes from the same preference key
										// that loadHighSchoolInfo sends with its request.
										highSchoolPeopleInfo
												.setOpPhone(LX100Utils
														.getValueFromPref(
																context,
																LX100Constant.PREF_USER_PHONE));

										Gson gson = new Gson();
										submit(gson
												.toJson(highSchoolPeopleInfo));
									}

								}
							}
						}
					}
				}
			}
		});
	}

	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		// Only an OK result carrying REQUEST_CODE changes anything; other request codes are
		// ignored.
		if (resultCode == RESULT_OK) {
			switch (reqCode) {
			case (REQUEST_CODE): {
				String phone;
				phone = data.getStringExtra("phone");
				userPhoneEdt.setText(phone);
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * 获取学校名称列表
	 * 
	 * @return 学校名称列表
	 */
	public List<String> getContractList() {
		List<String> list = new ArrayList<String>();
		// Names keep the order of listHighInfo, so a spinner position maps straight back to the
		// same school.
		for (HighSchoolInfo Info : listHighInfo) {
			list.add(Info.getSchoolName());
		}
		return list;
	}

	/**
	 * 获取学年长度
	 */
	public List<String> getSchoolYearList() {
		// The order is fixed and unsorted because the submit code maps the selected position back
		// through this list.
		List<String> list = new ArrayList<String>();
		list.add("4年");
		list.add("2年");
		list.add("3年");
		list.add("5年");
		list.add("6年");
		return list;
	}

	/**
	 * 获取高中信息
	 */
	private void loadHighSchoolInfo() {
		// The dialog is indeterminate and cancelable. Cancelling only hides it; the thread still
		// runs and its message still reaches the handler.
		progressDialog = ProgressDialog.show(context, null, getResources()
				.getText(R.string.alert_loading_data), true, true);

		new Thread() {
			@Override
			public void run() {

				String userPhone = LX100Utils.getValueFromPref(context,
						LX100Constant.PREF_USER_PHONE);
				// The blocking network call runs off the UI thread; the handler then turns its
				// result into UI changes.
				String listInfo = WebServiceUtil.highSchoolInfoHttp(context,
						userPhone);
				Gson gson = new Gson();
				if (listInfo != null && !"".equals(listInfo)) {
					Log.d("resultString", listInfo);
					Type typeMessg = new TypeToken<LxServerForClientMessg>() {
					}.getType();
					// The result code becomes msg.what for the handler. A reply that is not JSON or
					// has no decimal result code counts as an empty one (3).
					try {
						lxServerForClientMessg = gson.fromJson(listInfo, typeMessg);
						// A reply with result code "0" becomes what = 0, which makes the handler
						// parse the school list.
						handler.sendEmptyMessage(Integer
								.parseInt(lxServerForClientMessg.getResultCode()));
					} catch (RuntimeException e) {
						handler.sendEmptyMessage(3);
					}
				} else {
					handler.sendEmptyMessage(3);
				}
			}
		}.start();
	}

	/**
	 * 保存高中人员信息
	 */
	private void submit(final String params) {
		progressDialog = ProgressDialog.show(context, null, getResources()
				.getText(R.string.alert_submit_waiting), true, true);

		new Thread() {
			@Override
			public void run() {

				// The reply is parsed like the load reply. Code 4 means saved, and code 5 shows
				// the server's message from saveResultMessg.
				String saveResult = WebServiceUtil.highSchoolInfoSaveHttp(
						context, params);
				Gson gson = new Gson();
				if (saveResult != null && !"".equals(saveResult)) {
					Log.d("saveResult", saveResult);
					Type typeMessg = new TypeToken<LxServerForClientMessg>() {
					}.getType();
					try {
						saveResultMessg = gson.fromJson(saveResult,
								typeMessg);
						handler.sendEmptyMessage(Integer
								.parseInt(saveResultMessg.getResultCode()));
					} catch (RuntimeException e) {
						handler.sendEmptyMessage(3);
					}
				} else {
					handler.sendEmptyMessage(3);
				}

			}
		}.start();
	}

	/**
	 * The handler is created while the activity is constructed on the main thread, so
	 * handleMessage runs there and may touch views.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Every reply, success or not, first closes whichever dialog was opened last.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// Codes 1 and 2 close the screen and show the message of the list reply. Code 3 covers
			// empty or unparsable replies. Any other code only closes the dialog.
			switch (msg.what) {
			case 0:
				/* 加载完成 */
				Gson gson = new Gson();
				Type typeMessg = new TypeToken<List<HighSchoolInfo>>() {
				}.getType();
				// messageInfo is itself a JSON string holding an array of schools, so it is parsed
				// a second time.
				listHighInfo = gson.fromJson(
						lxServerForClientMessg.getMessageInfo(), typeMessg);
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						context, android.R.layout.simple_spinner_item,
						getContractList());
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				contractSpinner.setAdapter(adapter);

				LX100Utils.showToast(context, R.string.load_info_sccess, 1000);
				break;
			case 5:
				LX100Utils.showToast(context, saveResultMessg
						.getMessageInfo());
				break;
			case 1:
				finish();
				LX100Utils.showToast(context, lxServerForClientMessg
						.getMessageInfo());
				break;
			case 2:
				finish();
				LX100Utils.showToast(context, lxServerForClientMessg
						.getMessageInfo());
				break;
			case 3:
				LX100Utils.showToast(context, R.string.load_info_f, 1000);
				break;
			case 4:
				// 保存成功
				finish();
				LX100Utils.showToast(context, "采集信息成功！");
				break;
			}
		}

	};
}
