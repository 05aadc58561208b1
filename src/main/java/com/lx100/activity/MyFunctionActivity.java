/*
 * Runs the "my" screen: it shows a login panel until the application-wide login flag is set, then
 * shows either a searchable business list or a grid of channel modules. OP login, channel login
 * with an SMS code, and the recommendation query each run a network call on a worker thread. The
 * worker stores its result in shared fields and posts an integer code to the handler, which
 * updates the UI on the main thread. resume() reads the login flag and the stored login-status
 * code, and loginInit() builds whichever panel that code selects.
 */
package com.lx100.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lx100.application.LX100Application;
import com.lx100.db.DBHelper;
import com.lx100.db.DBUtil;
import com.lx100.pojo.BaseInfo;
import com.lx100.pojo.BusiInfo;
import com.lx100.pojo.ChannelLoginInfo;
import com.lx100.pojo.LoginInfo;
import com.lx100.pojo.LxServerForClientMessg;
import com.lx100.pojo.WeatherCityInfo;
import com.lx100.util.LX100Constant;
import com.lx100.util.LX100Utils;
import com.lx100.util.VisitChannelWebServiceUtil;
import com.lx100.util.WebServiceUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("unchecked")
public class MyFunctionActivity extends Activity {

	/**
	 * Holds the activity itself so that anonymous listeners, worker threads and the inner adapter
	 * can use it for preferences, dialogs and intents.
	 */
	private Context context = this;

	private TextView titleTextView;

	/***搜索栏 *******************************/
	private ImageButton loginImgBtn;
	private AutoCompleteTextView searchView;
	private LinearLayout layoutSearchView;
	private Button searchButton;
	
	private ListView functionListView;
	private MyFunctionAdapter myFunctionAdapter;

	private LinearLayout layout_qdzf;
	
	private Button login_button_channel;
	
	private LinearLayout layout_op;
	/***OP登陆页面 *******************************/
	private Button login_button_op;
	
	/***登陆页面 *******************************/
	private LinearLayout login_layout;
	private EditText userPhoneEditText;
	private EditText userPwdEditText;
	private Button loginButton;

	private GridView gridView;
	
	/*********渠道代中登录 start**************/
	private EditText user_phone_channel;
	
	private EditText sms_pwd_channel;
	
	private Button btn_login_channel;
	
	private Button sms_get_button;
	
	private ChannelLoginInfo channelOpinfo;
	/*********渠道代中登录 end**************/

	private String userPhone;
	private String userPwd;
	private String loginType;

	private List<BusiInfo> myFuncBusiList = null;

	private String[] moduleNameArr = null;

	private TextView tipUserPwdTextView;

	private Dialog dialog = null;
	private ProgressDialog progressDialog = null;

	private LxServerForClientMessg lxServerForClientMessg;

	private WeatherCityInfo weatherCityInfo;

	/**
	 * Set by the OP login worker to the part of the returned token before the first colon (token
	 * "AB:x9" gives "AB"), then saved to PREF_USER_STATUS by the handler on success codes 0, 2 and
	 * 3.
	 */
	private String status = null;
	
	/**
	 * Drives the SMS-code countdown: created when code 13 arrives and cancelled when code 15
	 * arrives.
	 */
	Timer timer = null; 

	/**
	 * Seconds left before the SMS button is enabled again. The timer decrements it on its own
	 * thread and posts 14 or 15 to the handler, so only the main thread touches the button. The
	 * first tick runs at delay 0, so the button shows 59 at once and code 15 arrives after the
	 * 59th decrement.
	 */
	private int surplusTime = 60;
	
	/**
	 * Account popup shown when logged in; it is reused to toggle the popup closed on a second tap.
	 */
	private PopupWindow popupWindow;
	
	/**
	 * Login prompt popup shown when not logged in; it is toggled the same way as popupWindow.
	 */
	private PopupWindow showPopupWindow;
	/**
	 * Built on the main thread, so every code posted by the workers and the timer is handled here.
	 * Both dialogs are dismissed before the switch, so any outcome, success or error, closes the
	 * pending spinner.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (dialog != null) {
				dialog.dismiss();
			}
			// Codes 0, 2 and 3 come straight from LoginInfo.getStatus() and all count as OP login
			// success. Codes 1 and 4 through 12 are failures or messages. Codes 13 to 15 drive the
			// SMS countdown, and 16 marks a channel login.
			switch (msg.what) {
			// 登陆成功 
			case 0:
				LX100Utils.saveValueToPref(context,
						LX100Constant.PREF_USER_PHONE, userPhone);
				LX100Utils.saveValueToPref(context, LX100Constant.PREF_USER_PWD,
						userPwd);
				((LX100Application) getApplication()).setLoginSucc(true);
				LX100Utils.saveValueToPref(context,
						LX100Constant.PREF_USER_STATUS, status);
				// The code saved here is what resume() parses later to rebuild the panel. Any
				// value other than 16 makes loginInit show the business list.
				LX100Utils.saveValueToPref(context, LX100Constant.PREF_USER_LOGIN_STATUS, String.valueOf(msg.what)); // 0登录成功
				login_layout.setVisibility(View.GONE);
				tipUserPwdTextView.setVisibility(View.GONE);
				// 登录初始化
				loginInit(msg.what);
				break;
			// 登陆失败 
			case 1:
				// Posted when channel login returns a status other than "0" or when the SMS
				// request returns a status other than "1".
				LX100Utils.showToast(context, R.string.alert_login_fail, 1000);
				break;
				
			case 2:
				LX100Utils.saveValueToPref(context,
						LX100Constant.PREF_USER_PHONE, userPhone);
				LX100Utils.saveValueToPref(context, LX100Constant.PREF_USER_PWD,
						userPwd);
				((LX100Application) getApplication()).setLoginSucc(true);
				LX100Utils.saveValueToPref(context,
						LX100Constant.PREF_USER_STATUS, status);
				LX100Utils.saveValueToPref(context, LX100Constant.PREF_USER_LOGIN_STATUS, String.valueOf(msg.what));
				login_layout.setVisibility(View.GONE);
				tipUserPwdTextView.setVisibility(View.GONE);
				// 登录初始化
				loginInit(msg.what);
				break;
			case 3:
				LX100Utils.saveValueToPref(context,
						LX100Constant.PREF_USER_PHONE, userPhone);
				LX100Utils.saveValueToPref(context, LX100Constant.PREF_USER_PWD,
						userPwd);
				((LX100Application) getApplication()).setLoginSucc(true);
				LX100Utils.saveValueToPref(context,
						LX100Constant.PREF_USER_STATUS, status);
				LX100Utils.saveValueToPref(context, LX100Constant.PREF_USER_LOGIN_STATUS, String.valueOf(msg.what));
				login_layout.setVisibility(View.GONE);
				tipUserPwdTextView.setVisibility(View.GONE);
				// 登录初始化
				loginInit(msg.what);
				break;
			case 4:
				// Posted when the web service call returns null.
				LX100Utils.showToast(context, R.string.alert_login_error, 1000);
				break;
			case (5):
				// Code 5 comes from the recommendation query's resultCode. Its message text is
				// parsed as JSON into a WeatherCityInfo, and the URL from it is passed on to
				// WeatherQueActivity.
				Gson gson = new Gson();
				Type typeOrg = new TypeToken<WeatherCityInfo>() {
				}.getType();
				weatherCityInfo = gson.fromJson(
						lxServerForClientMessg.getMessageInfo(), typeOrg);
				Intent intent = new Intent();
				System.out.println("url:" + weatherCityInfo.getWeatherUrl());
				intent.putExtra("url", weatherCityInfo.getWeatherUrl());
				intent.setClass(context, WeatherQueActivity.class);
				startActivity(intent);
				break;
			case (6):
				// Codes 6 to 10 also come from the recommendation query's resultCode. They only
				// show the server's message text in an alert.
				new AlertDialog.Builder(context).setTitle(R.string.sb_tishi)
						.setMessage(lxServerForClientMessg.getMessageInfo())
						.setPositiveButton(R.string.btn_common, null).create()
						.show();
				break;
			case 7:
				new AlertDialog.Builder(context).setTitle(R.string.sb_tishi)
						.setMessage(lxServerForClientMessg.getMessageInfo())
						.setPositiveButton(R.string.btn_common, null).create()
						.show();
				break;
			case 8:
				new AlertDialog.Builder(context).setTitle(R.string.sb_tishi)
						.setMessage(lxServerForClientMessg.getMessageInfo())
						.setPositiveButton(R.string.btn_common, null).create()
						.show();
				break;
			case 9:
				new AlertDialog.Builder(context).setTitle(R.string.sb_tishi)
						.setMessage(lxServerForClientMessg.getMessageInfo())
						.setPositiveButton(R.string.btn_common, null).create()
						.show();
				break;
			case 10:
				new AlertDialog.Builder(context).setTitle(R.string.sb_tishi)
						.setMessage(lxServerForClientMessg.getMessageInfo())
						.setPositiveButton(R.string.btn_common, null).create()
						.show();
				break;
			case 11:
				// Code 11 is posted when the recommendation query returns an empty result.
				Toast.makeText(context, R.string.number_bhf, Toast.LENGTH_LONG).show();
				break;
			case 12:
				// Code 12 is posted when the stored phone number fails validation before any
				// request is sent.
				Toast.makeText(context, R.string.number_ks, Toast.LENGTH_LONG).show();
				break;
				
			case 13://短信密码成功
				LX100Utils.showToast(context, R.string.send_sms_pwd_success, 1000);
				//如果密码获取成功，则将获取短信密码按钮不可点
				sms_get_button.setClickable(false);
				sms_get_button.setBackgroundColor(Color.parseColor("#808080"));
				timer = new Timer();
				// Repeats every 1000 ms starting at once. The run method only changes the counter
				// and posts messages, because views must be changed on the main thread.
				timer.schedule(new TimerTask() {
					public void run() {
						surplusTime = surplusTime-1;
						if (surplusTime == 0) {
							handler.sendEmptyMessage(15);
						}else {
							handler.sendEmptyMessage(14);
						}
					}
				}, 0, 1000);
				
				break;
			case (14): //获取当前秒数, 并放置到按钮上
				String showText = String.valueOf(surplusTime)+"秒";
			    sms_get_button.setText(showText);
				break;
				
			case (15): //倒计时完成
				// Resets the counter to 60 so that the next successful SMS request starts a full
				// countdown.
				timer.cancel();
				surplusTime = 60;
				sms_get_button.setClickable(true);
				sms_get_button.setText(R.string.sms_pwd);
				sms_get_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_common));
				break;
				
			case 16:
				login_layout.setVisibility(View.GONE);
				tipUserPwdTextView.setVisibility(View.GONE);
				titleTextView.setText(R.string.label_my_channel);
				// Unlike codes 0, 2 and 3, this case does not write the phone or password keys.
				// channelLogin has already saved CHANNEL_USER_PHONE and the login type.
				LX100Utils.saveValueToPref(context,LX100Constant.PREF_USER_LOGIN_STATUS, String.valueOf(msg.what)); // 16代表渠道代中登录成功
				loginInit(msg.what);
				((LX100Application) getApplication()).setLoginSucc(true);
			default:
				break;
			}
		}

	};

	// 首次加载进来的调用
	protected void onCreate(Bundle savedInstanceState) {
		// Finds all views and wires the listeners. It ends with resume(), so the first layout
		// depends on the application login flag.
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.my_function);
		titleTextView = (TextView) findViewById(R.id.top_textview);
		titleTextView.setText(R.string.label_mylx100);
		searchView = (AutoCompleteTextView) findViewById(R.id.search_view);
		layoutSearchView = (LinearLayout) findViewById(R.id.layout_search_view);
		searchView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> adapterView,
							View view, int pos, long _id) {
						// The autocomplete adapter set in loginInit yields Cursor rows. The
						// BusiInfo passed to BusiRecommendActivity is filled from the columns read
						// here by name.
						Cursor c = (Cursor) adapterView.getItemAtPosition(pos);
						BusiInfo busiInfo = new BusiInfo();
						busiInfo.setBusiCode(c.getString(c
								.getColumnIndex("busi_code")));
						busiInfo.setBusiName(c.getString(c
								.getColumnIndex("busi_name")));
						busiInfo.setBusiDesc(c.getString(c
								.getColumnIndex("busi_desc")));
						busiInfo.setBusiMoney(c.getString(c
								.getColumnIndex("busi_money")));
						Intent intent = new Intent();
						intent.putExtra("busiInfo", busiInfo);
						intent.setClass(context, BusiRecommendActivity.class);
						startActivity(intent);
					}
				});

		loginImgBtn = (ImageButton) findViewById(R.id.title_right_btn);
		
		// 右上角点击事件
		loginImgBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Dims the window before either popup opens. Both popups register
				// LX100Utils.restoreAlpha as their dismiss listener.
				WindowManager.LayoutParams lp = getWindow().getAttributes();  
                lp.alpha = 0.4f;  
                getWindow().setAttributes(lp);
               
				// When logged in, the tap opens the account popup with logout. Otherwise it opens
				// the login prompt popup. A second tap on an open popup closes it.
				if (((LX100Application) getApplication()).isLoginSucc()) {
					getPopWindow();
					
				} else {
					showPopWindow();
				}
			}
		});
		
		searchButton = (Button) findViewById(R.id.btn_search);
		
		// 搜索点击事件
		searchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String keyWord = searchView.getText().toString().trim();
				// A blank or all-space keyword does nothing.
				if (!"".equals(keyWord)) {
					Intent intent = new Intent();
					intent.putExtra("keyWord", keyWord);
					intent.setClass(context, SearchResultActivity.class);
					startActivity(intent);
				}
			}
		});

		functionListView = (ListView) findViewById(R.id.function_list_view);

		functionListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						Intent intent = new Intent();
						// Positions are fixed to list rows. Row 3 runs the remote recommendation
						// query instead of opening a screen.
						switch (position) {
						case 0:
							// 我的业务
							intent.setClass(context, MyOpDetailActivity.class);
							startActivity(intent);
							break;
						case 1:
							// 业务明细
							intent.setClass(context, MyBankDetailActivity.class);
							startActivity(intent);
							break;
						case 2:
							// 我的推荐
							intent.setClass(context, MyOpRecommentlActivity.class);
							startActivity(intent);
							break;
						case 3:
							// 推荐接单
							getRecommendNum();
							break;
						case 4: 
							intent.setClass(context, RecommendTopQueActivity.class);
							startActivity(intent);
							break;
						case 5:
							// 回复短信
							intent.setClass(context, PhoneQueActivity.class);
							startActivity(intent);
							break;
						default:
							break;
						}
					}
				});
		
		//OP渠道入口登录按钮
		login_button_op = (Button) findViewById(R.id.login_button_op);
		
		//渠道代中登录按钮
		login_button_channel = (Button) findViewById(R.id.login_button_channel);

		login_layout = (LinearLayout) findViewById(R.id.login_layout);
		
		//OP账号层
		layout_op = (LinearLayout) findViewById(R.id.layout_op);
		
		//渠道代登录
		layout_qdzf = (LinearLayout) findViewById(R.id.layout_qdzf);
		
		userPhoneEditText = (EditText) findViewById(R.id.user_phone);
		userPwdEditText = (EditText) findViewById(R.id.user_pwd);
		loginButton = (Button) findViewById(R.id.btn_login);
		
		user_phone_channel = (EditText) findViewById(R.id.user_phone_channel);
		sms_pwd_channel = (EditText) findViewById(R.id.sms_pwd_channel);
		btn_login_channel = (Button) findViewById(R.id.btn_login_channel);
		sms_get_button = (Button) findViewById(R.id.acquire_btn);
		
		tipUserPwdTextView = (TextView) findViewById(R.id.tip_userpwd);
		
		gridView = (GridView) findViewById(R.id.grid_view);
		
		// Fills both login forms from preferences saved by earlier successful logins.
		userPhoneEditText.setText(LX100Utils.getValueFromPref(context, LX100Constant.PREF_USER_PHONE));
		userPwdEditText.setText(LX100Utils.getValueFromPref(context, LX100Constant.PREF_USER_PWD));
		user_phone_channel.setText(LX100Utils.getValueFromPref(context, LX100Constant.CHANNEL_USER_PHONE));
		
		
		//OP账号登录
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userLogin();
			}
		});
		
		//渠道代登录、
		btn_login_channel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				channelLogin();
			}
		});
		
		//op账号登录界面
		login_button_op.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// INVISIBLE rather than GONE keeps the hidden form's space, so the visible one
				// does not move when the user switches forms.
				layout_op.setVisibility(View.VISIBLE);
				layout_qdzf.setVisibility(View.INVISIBLE);
			}
		});
		
		//渠道代中登录界面
		login_button_channel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				layout_op.setVisibility(View.INVISIBLE);
				layout_qdzf.setVisibility(View.VISIBLE);
			}
		});
		
		//获取短信密码
		sms_get_button.setOnClickListener(new AcquireListener());
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long _id) {
				Intent intent = new Intent();
				// Grid positions follow the order of the channel_interview array and icons built
				// in loginInit. Position 3 passes source "0" to the sign-in screen, and positions
				// 1, 5, 6 and 7 share BuildingActivity.
				switch (position) {
				case 0:
					intent.setClass(context, ChannelListActivity.class);
					break;
				case 1:
					intent.setClass(context, BuildingActivity.class);
					break;
				case 2:
					//代办任务列表
					intent.setClass(context, QdVisitTaskListActivity.class);
					break;
				case 3:
					//拜访签到
					intent.putExtra("source", "0");
					intent.setClass(context, QdVisitSignActivity.class);
					break;
				case 4:
					//竞争者信息
					intent.setClass(context, CompetitorInfoListActivity.class);
					break;
				case 5:
					intent.setClass(context, BuildingActivity.class);
					break;
				case 6:
					intent.setClass(context, BuildingActivity.class);
					break;
				case 7:
					intent.setClass(context, BuildingActivity.class);
					break;
				}
				startActivity(intent);
			}
		});

		resume();
	}

	protected void onPause() {
		super.onPause();
	}

	// 推荐接单
	public void getRecommendNum() {

		// Takes the phone number from preferences, not from the form, so it uses the number saved
		// by the last OP login.
		userPhone = LX100Utils.getValueFromPref(context,
				LX100Constant.PREF_USER_PHONE);

		// The spinner is shown before validation. On an invalid number, code 12 is posted and the
		// handler dismisses it.
		progressDialog = ProgressDialog.show(context, null,
				getResources().getText(R.string.handle_pross), true, true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);

		if (!"".equals(userPhone.trim())
				&& LX100Utils.isValidPhoneNumber(userPhone)) {
			new Thread() {

				public void run() {
					if (userPhone != null && !"".equals(userPhone)) {
						String resultStr = WebServiceUtil
								.queryWeatherUrlInfo(context, userPhone);
						Gson gson = new Gson();
						if (resultStr != null && !"".equals(resultStr)) {
							Log.d("resultString", resultStr);
							Type typeMessg = new TypeToken<LxServerForClientMessg>() {
							}.getType();
							Log.d("resultString============", resultStr);
							lxServerForClientMessg = gson.fromJson(resultStr,
									typeMessg);
							// The server's resultCode is used directly as the handler code, so
							// values 5 to 10 choose the branch taken above.
							handler.sendEmptyMessage(Integer
									.parseInt(lxServerForClientMessg
											.getResultCode()));
						} else {
							handler.sendEmptyMessage(11);
						}
					} else {
						handler.sendEmptyMessage(11);
					}
				}

			}.start();
		} else {
			handler.sendEmptyMessage(12);
		}
	}

	/**
	 * Starts the given activity class with an empty intent.
	 */
	public void tiaozhuan(Class aClass) {
		Intent i = new Intent();
		i.setClass(context, aClass);
		startActivity(i);
	}

	/**
	 * Toggles the account popup: it closes the popup if it is showing, otherwise it builds and
	 * shows a new one.
	 */
	private void getPopWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			return;
		} else {
			initPopWindow();
		}
	}

	/**
	 * 初始化popuWindow
	 */
	private void initPopWindow() {
		// The phone shown depends on the stored login type: "0" shows the OP phone, "1" shows the
		// channel phone, and any other value shows an empty string.
		View popView = LayoutInflater.from(context).inflate(
				R.layout.alert_login, null);
		
		String loginType = LX100Utils.getValueFromPref(context, LX100Constant.PREF_LOGIN_TYPE);
		
		String opPhone = "";
		
		//op登录
		if ("0".equals(loginType)) {
			opPhone = LX100Utils.getValueFromPref(context, LX100Constant.PREF_USER_PHONE);
		}else if ("1".equals(loginType)) { //渠道代中登录
			opPhone = LX100Utils.getValueFromPref(context, LX100Constant.CHANNEL_USER_PHONE);
		}
		
		TextView loginPhoneTextView = (TextView) popView.findViewById(R.id.login_phone);
		loginPhoneTextView.setText(opPhone);
		// popWindow大小以包含内容的大小
		popupWindow = new PopupWindow(popView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable and outside-touchable together with a background drawable let a tap outside
		// the popup dismiss it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		// 点击空白区域隐藏
		popupWindow
				.setBackgroundDrawable(getResources().getDrawable(R.drawable.pp_bg));
		popupWindow.setOnDismissListener(LX100Utils.restoreAlpha(this));
		popupWindow.showAsDropDown(loginImgBtn, 10, 1);

		TextView loginOut = (TextView) popView.findViewById(R.id.login_out);
		loginOut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses the popup, clears the login flag and calls resume(), which brings back
				// the login panel.
				popupWindow.dismiss();
				loginOut();
				resume();
			}
		});
	}

	/**
	 * Only clears the in-memory flag. The saved phone, password, token and login-status code stay
	 * in preferences.
	 */
	private void loginOut() {
		((LX100Application) getApplication()).setLoginSucc(false);
	}
	
	/**
	 * Toggles the login prompt popup in the same way as getPopWindow.
	 */
	public void showPopWindow(){
		if(showPopupWindow!=null&&showPopupWindow.isShowing()){
			showPopupWindow.dismiss();
			return;
		}else{
			initShowPopWindow();
		}
	}
	
	/**
	 * The prompt's login text only dismisses the popup and calls resume(). Because the flag is
	 * still false, this shows the login panel.
	 */
	public void  initShowPopWindow() {
		View popView = LayoutInflater.from(context).inflate(
				R.layout.show_login, null);
		showPopupWindow = new PopupWindow(popView,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		showPopupWindow.setFocusable(true);
		showPopupWindow.setOutsideTouchable(true);
		showPopupWindow.update();
		showPopupWindow
				.setBackgroundDrawable(getResources().getDrawable(R.drawable.pp_bg));
		showPopupWindow.setOnDismissListener(LX100Utils.restoreAlpha(this));
		showPopupWindow.showAsDropDown(loginImgBtn, 10, 1);

		TextView loginText = (TextView) popView.findViewById(R.id.login_text);
		loginText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (showPopupWindow != null) {
					showPopupWindow.dismiss();
				}
				resume();
			}
		});
	}

	// 用户登陆
	private void userLogin() {

		// The trimmed form values are stored in fields so that the handler can save them to
		// preferences once the worker reports success.
		userPhone = userPhoneEditText.getText().toString().trim();
		userPwd = userPwdEditText.getText().toString().trim();
		if (("".equals(userPhone)) || ("".equals(userPwd))) {
			LX100Utils.showToast(context,
					R.string.validation_empty_phoneorpwd, 1000);
			return;
		}
		progressDialog = ProgressDialog.show(context, null, getResources()
				.getText(R.string.alert_login_waiting), true, true);
		new Thread() {
			public void run() {
				LoginInfo loginInfo = WebServiceUtil.login(context, userPhone,
						userPwd);
				if (loginInfo == null) {
					handler.sendEmptyMessage(4);
				} else {
					if (loginInfo.getToken() != null
							&& !"".equals(loginInfo.getToken())) {
						// The token prefix before the first colon becomes status. A token with no
						// colon gives the whole token.
						String city = loginInfo.getToken().split(":")[0];
						status = city;
					}
					// The server status is posted as the handler code, so 0, 2 and 3 log in, 1
					// shows the failure toast, and the other values are handled by the matching
					// case.
					handler.sendEmptyMessage(loginInfo.getStatus());
					LX100Utils.saveValueToPref(context,
							LX100Constant.PREF_TOKEN, loginInfo.getToken());
					// Login type "0" tells initPopWindow to show the OP phone.
					LX100Utils.saveValueToPref(context,
							LX100Constant.PREF_LOGIN_TYPE, "0"); //0代表op账号登录
					((LX100Application) getApplication()).setOpType(loginInfo
							.getOpType());
				}
			}
		}.start();
	}
	
	//渠道代中登录
	private void channelLogin() {
		// Reuses the userPhone and userPwd fields. Here the password is the SMS code the user
		// entered.
		userPhone = user_phone_channel.getText().toString().trim();
		userPwd = sms_pwd_channel.getText().toString().trim();
		if (("".equals(userPhone)) || ("".equals(userPwd))) {
			LX100Utils.showToast(context,
					R.string.validation_empty_phoneorpwd, 1000);
			return;
		}
		progressDialog = ProgressDialog.show(context, null, getResources()
				.getText(R.string.alert_login_waiting), true, true);
		
		new Thread() {
			public void run() {
				ChannelLoginInfo channelOpinfo = VisitChannelWebServiceUtil.appLogin(context, userPhone, userPwd);
				if (channelOpinfo == null || "".equals(channelOpinfo)) {
					handler.sendEmptyMessage(4);
				}else {
					// Status "0" means success. The worker saves the channel info object, the
					// phone and login type "1" before posting 16, so they are in preferences when
					// the handler and the popup read them.
					if ("0".equals(channelOpinfo.getStatus())) {
						LX100Utils.saveObjectToPref(context,
								LX100Constant.CHANNEL_INFO, channelOpinfo);
						
						LX100Utils.saveValueToPref(context,
								LX100Constant.CHANNEL_USER_PHONE, userPhone);
						
						LX100Utils.saveValueToPref(context, LX100Constant.PREF_LOGIN_TYPE, "1"); //代中账号登录
						
						handler.sendEmptyMessage(16);
					} else {
						handler.sendEmptyMessage(1);
					}
				}
			}
		}.start();
	
	}

	/**
	 * Called from onCreate, onStart, onResume and both popups, so the panel is rebuilt each time
	 * the screen returns. When logged in, it parses the stored code: "16" gives the channel grid,
	 * and "0", "2" or "3" give the business list.
	 */
	private void resume() {
		if (!((LX100Application) getApplication()).isLoginSucc()) {
			login_layout.setVisibility(View.VISIBLE);
			tipUserPwdTextView.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
			searchView.setVisibility(View.GONE);
			layoutSearchView.setVisibility(View.GONE);
			functionListView.setVisibility(View.GONE);
			searchButton.setVisibility(View.GONE);
		} else {
			login_layout.setVisibility(View.GONE);
			tipUserPwdTextView.setVisibility(View.GONE);
			loginInit(Integer.parseInt(LX100Utils.getValueFromPref(context, LX100Constant.PREF_USER_LOGIN_STATUS)));
		}
	}

	/**
	 * flag 16 builds the channel grid; any other value loads the business list from the local
	 * database and attaches the search autocomplete.
	 */
	private void loginInit(int flag) {
		ArrayList<HashMap<String, Object>> moduleList = new ArrayList<HashMap<String, Object>>();
		if (16 == flag) {
			gridView.setVisibility(View.VISIBLE);
			functionListView.setVisibility(View.GONE);
			loginImgBtn.setVisibility(View.VISIBLE);
			searchView.setVisibility(View.GONE);
			layoutSearchView.setVisibility(View.GONE);
			searchButton.setVisibility(View.GONE);
			// The names and channelIconArr are paired by index, so the string array must not have
			// more than the eight icons listed.
			moduleNameArr = getResources().getStringArray(R.array.channel_interview);
			//图片
			int[] channelIconArr = {
					R.drawable.channel_message,
					R.drawable.channel_busi_date,
					R.drawable.task_manage,
					R.drawable.visit_sign,
					R.drawable.competitor_manage,
					R.drawable.visit_track,
					R.drawable.system_message,
					R.drawable.message_center
			};
			
			for(int i = 0; i < moduleNameArr.length; i++) {
				HashMap<String, Object> moduleMap = new HashMap<String, Object>();
				moduleMap.put("moduleIcon", channelIconArr[i]);
				moduleMap.put("moduleName", moduleNameArr[i]);
				//将moduleList里面的数据放到adapter里面
				moduleList.add(moduleMap);
				// The adapter is rebuilt on every pass. The pass for the last entry sets one that
				// holds every entry.
				SimpleAdapter saImageItems = new SimpleAdapter(this,
						moduleList, R.layout.gridview_item, new String[] {
						"moduleIcon", "moduleName" }, new int[] {
						R.id.image, R.id.text });
				//为gridview设置好adapter
				gridView.setAdapter(saImageItems);
			}
		} else {
			gridView.setVisibility(View.GONE);
			searchView.setVisibility(View.VISIBLE);
			layoutSearchView.setVisibility(View.VISIBLE);
			functionListView.setVisibility(View.VISIBLE);
			loginImgBtn.setVisibility(View.VISIBLE);
			searchButton.setVisibility(View.VISIBLE);
			// Reads the business rows from the local database through DBUtil. These become the
			// rows that functionListView positions 0 to 5 refer to.
			myFuncBusiList = DBUtil.findMySelfInfo(context, "-1");
			SQLiteDatabase db = DBHelper.getSQLiteDb(context);
			// The autocomplete adapter reads the same SQLite database. Its Cursor rows are what
			// the search item listener reads by column name.
			searchView.setAdapter(new AutoCompleteCursorAdapter(this, db, null,
					2));
			myFunctionAdapter = new MyFunctionAdapter(context, myFuncBusiList);
			functionListView.setAdapter(myFunctionAdapter);
		}
	}

	/**
	 * Together with onStart and onCreate, this means resume() runs three times on a fresh launch.
	 * Each run rebuilds the adapters.
	 */
	protected void onResume() {
		super.onResume();
		resume();
	}

	protected void onStart() {
		super.onStart();
		resume();
	}

	/**
	 * Adapter for the business list. A null list is treated as empty.
	 */
	class MyFunctionAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;
		private List<BusiInfo> functionList;

		public MyFunctionAdapter(Context context, List<BusiInfo> functionList) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.functionList = functionList;
		}

		public int getCount() {
			return functionList == null ? 0 : functionList.size();
		}

		public Object getItem(int position) {
			// A null list gives a new empty BusiInfo instead of throwing. getView, however, always
			// reads the list directly.
			return functionList == null ? new BusiInfo() : functionList
					.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses recycled rows through GroupHolder. Odd positions get a white background and even
		 * ones background_color, so rows alternate. The logo resource is looked up from the icon
		 * name by LX100Utils.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			GroupHolder groupHolder = null;
			if (convertView == null) {
				groupHolder = new GroupHolder();
				convertView = inflater.inflate(R.layout.function_listview_item,
						null);
				groupHolder.busiLogo = (ImageView) convertView
						.findViewById(R.id.busi_logo);
				groupHolder.busiName = (TextView) convertView
						.findViewById(R.id.busi_name);
				groupHolder.itemImage = (ImageView) convertView
						.findViewById(R.id.item_image);

				convertView.setTag(groupHolder);
			} else {
				groupHolder = (GroupHolder) convertView.getTag();
			}

			BusiInfo busiInfo = functionList.get(position);
			if (position % 2 == 1) {
				convertView.setBackgroundColor(Color.WHITE);
			} else {
				convertView.setBackgroundColor(getResources().getColor(
						R.color.background_color));
			}

			groupHolder.busiLogo.setBackgroundResource(LX100Utils
					.getDrawableIdByName(busiInfo.getBusiIcon()));
			groupHolder.busiName.setText(busiInfo.getBusiName());
			groupHolder.itemImage.setBackgroundResource(R.drawable.arrow_up);
			return convertView;
		}
	}

	/**
	 * Validates the channel phone, then asks the service for an SMS code on a worker thread.
	 * Status "1" posts 13 to start the countdown, any other status posts 1, and a null result
	 * posts 4.
	 */
	class AcquireListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// This local shadows the userPhone field, so requesting a code does not change what
			// the handler saves on login.
			final String userPhone=user_phone_channel.getText().toString().trim();
			// "".endsWith(userPhone) is true only when userPhone is empty, so this branch catches
			// a blank field.
			if(userPhone==null||"".endsWith(userPhone)){
				user_phone_channel.setError(getString(R.string.not_null_phone));
				user_phone_channel.requestFocus();
			}else if(!LX100Utils.isValidPhoneNumber(userPhone)){
				user_phone_channel.setError(getString(R.string.not_phone));
				user_phone_channel.requestFocus();
			}else{
				progressDialog = ProgressDialog.show(context, null,
						getResources().getText(R.string.alert_dy_pwd_waiting), true,
						true);
				new Thread() {
					@Override
					public void run() {
						BaseInfo dyPwd = VisitChannelWebServiceUtil.getSMSPwd(context, userPhone);
						if(dyPwd == null || "".equals(dyPwd)) {
							handler.sendEmptyMessage(4);
						}else {
							if(!"1".equals(dyPwd.getStatus())) {
								handler.sendEmptyMessage(1);
							}else {
								handler.sendEmptyMessage(13);
							}
						}
					}
				}.start();
				
			}
			
		}
	}

	/**
	 * Holds one list row's views and is stored as that row's tag, so getView can reuse a row
	 * without calling findViewById again.
	 */
	public final class GroupHolder {
		private ImageView itemImage;
		private ImageView busiLogo;
		private TextView busiName;
	}
}
