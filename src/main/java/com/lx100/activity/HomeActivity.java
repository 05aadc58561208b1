/*
 * Builds the home screen: two grids of business entries loaded from the local database (parent id
 * "0" for quick handling, "1" for common functions), a search box with cursor-backed suggestions,
 * a two-item announcement list, and a title-bar login button that opens one of two popups.
 * Announcements are fetched from the web service at most once per calendar day. The raw result and
 * the day are cached in preferences, and the parsed rows are written to the database on the UI
 * thread and then re-read for display. The announcement worker thread and the login worker thread
 * post message codes to one Handler, which first closes every open dialog and popup and restores
 * window alpha, then acts on the code. Grid entries that require login either open their class
 * directly when an op-account login is active, or open the login dialog and remember the target
 * class so that a successful login can jump to it.
 */
package com.lx100.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lx100.application.LX100Application;
import com.lx100.db.DBHelper;
import com.lx100.db.DBUtil;
import com.lx100.pojo.BusiInfo;
import com.lx100.pojo.LoginInfo;
import com.lx100.pojo.PublicInfo;
import com.lx100.util.LX100Constant;
import com.lx100.util.LX100Utils;
import com.lx100.util.WebServiceUtil;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 主界面
 */
@SuppressLint("SimpleDateFormat")
public class HomeActivity extends Activity {

	/**
	 * The activity itself, shared by the adapters, the DB helpers and the worker threads.
	 */
	private Context context = this;
	/**
	 * One progress dialog field is reused by both the announcement fetch and the login; the
	 * handler dismisses whichever one was set last.
	 */
	private ProgressDialog progressDialog = null;
	/** 快捷办理 **/
	private List<BusiInfo> quickBusiList = null;
	/** 常用功能 **/
	private List<BusiInfo> commonBusiList = null;
	/** 输入框 **/
	private AutoCompleteTextView searchView;
	/** 搜索按钮 **/
	private Button searchButton;
	/** 登录 **/
	private ImageButton loginImgBtn;

	/** 其他信息按钮 **/
	private Button moreBtn = null;
	/** 公告信息列表 **/
	private ListView publicListView;
	/** 常用功能 **/
	private GridView commonBusiGridView;
	/** 快速办单 **/
	private GridView quickOrderGridView;
	/**
	 * Popup for the logged-in state (phone number and logout); showPopupWindow below is the popup
	 * offering login. The handler dismisses either one that is non-null.
	 */
	private PopupWindow popupWindow;
	private PopupWindow showPopupWindow;
	private PublicAdapter publicAdapter;
	private BusiAdapter commonBusiAdapter;
	private BusiAdapter quickOrderBusiAdapter;

	/** 对话框 **/
	private Dialog dialog = null;
	/** 用户手机号码输入框 **/
	private EditText userPhoneEditText;
	/** 密码输入框 **/
	private EditText userPwdEditText;

	/**
	 * Captured when the login button is clicked; the handler writes them to preferences only on a
	 * success code.
	 */
	private String userPhone;
	private String userPwd;
	/**
	 * Prefix of the login token before its first ':'; it stays at its previous value when the
	 * token is empty, and is stored as PREF_USER_STATUS on success.
	 */
	private String status = null;

	/**
	 * Last business clicked in either grid. tiaozhuan forwards it as the "busiInfo" extra, and
	 * LOGIN_SUCC checks its name. It is null until the first grid click.
	 */
	private BusiInfo bsInfo ;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.home);
		// Both lists must be loaded before the adapters at the end of onCreate are built from
		// them.
		quickBusiList = DBUtil.findMainBusiInfoByParentId(context, "0");
		commonBusiList = DBUtil.findMainBusiInfoByParentId(context, "1");
		searchView = (AutoCompleteTextView) findViewById(R.id.search_view);
		SQLiteDatabase db = DBHelper.getSQLiteDb(context);
		// The suggestion rows must expose the busi_code, busi_name, busi_desc and busi_money
		// columns, because the click handler below reads exactly those.
		AutoCompleteCursorAdapter autoAdapter = new AutoCompleteCursorAdapter(this, db, null, SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
		searchView.setAdapter(autoAdapter);
		searchView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int pos, long _id) {
				// 点击智能查询气泡事件处理
				Cursor c = (Cursor) adapterView.getItemAtPosition(pos);
				// Only these four columns are copied, so the BusiInfo passed on has no icon, login
				// flag or show class.
				BusiInfo busiInfo = new BusiInfo();
				busiInfo.setBusiCode(c.getString(c.getColumnIndex("busi_code")));
				busiInfo.setBusiName(c.getString(c.getColumnIndex("busi_name")));
				busiInfo.setBusiDesc(c.getString(c.getColumnIndex("busi_desc")));
				busiInfo.setBusiMoney(c.getString(c.getColumnIndex("busi_money")));
				Intent intent = new Intent();
				intent.putExtra("busiInfo", busiInfo);
				// 业务推荐
				if("省内亲友网".equals(busiInfo.getBusiName()) || "市内亲友网".equals(busiInfo.getBusiName())){
					intent.setClass(context, QinyouNetActivity.class);
				}else{
					if(busiInfo.getBusiCode().startsWith("JT")){
						intent.setClass(context, JTYWActivity.class);
					}else{
						intent.setClass(context, BusiRecommendActivity.class);
					}
				}
				startActivity(intent);
			}
		});

		searchButton = (Button) findViewById(R.id.btn_search);
		searchButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String keyWord = searchView.getText().toString().trim();
				// Empty or whitespace-only input does nothing; only the trimmed keyword is passed
				// on.
				if (!"".equals(keyWord)) {
					Intent intent = new Intent();
					intent.putExtra("keyWord", keyWord);
					intent.setClass(context, SearchResultActivity.class);
					startActivity(intent);
				}
			}
		});

		loginImgBtn = (ImageButton) findViewById(R.id.title_right_btn);
		loginImgBtn.setVisibility(View.VISIBLE);
		loginImgBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Dims the screen to 0.4 alpha before a popup opens; the popup's dismiss listener
				// or the handler puts it back to 1.0.
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 0.4f;
				getWindow().setAttributes(lp);
				String loginType = LX100Utils.getValueFromPref(context, LX100Constant.PREF_LOGIN_TYPE);
				// The logout popup appears only when the application flag says logged in and the
				// stored login type is "0" (op account). Any other combination offers login.
				if (((LX100Application) getApplication()).isLoginSucc() && "0".equals(loginType)) {
					getPopWindow();
				} else {
					showPopWindow();
				}
			}
		});

		moreBtn = (Button) findViewById(R.id.more_btn);

		moreBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(context, PublicListActivity.class);
				startActivity(intent);

			}
		});

		publicListView = (ListView) findViewById(R.id.public_list_view);
		// When it has to fetch, this returns before any data arrives; the list is filled later by
		// the PUBLIC_INFO_SUCC message.
		queryNewPublicInfo();
		publicListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long _id) {
				// 点击事件处理
				PublicInfo publicInfo = (PublicInfo) adapterView.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.setClass(context, PublicInfoActivity.class);
				intent.putExtra("publicInfo", publicInfo);
				startActivity(intent);
			}
		});

		commonBusiGridView = (GridView) findViewById(R.id.common_recommend_grid_view);
		commonBusiAdapter = new BusiAdapter(context, commonBusiList);
		commonBusiGridView.setAdapter(commonBusiAdapter);
		// Both grids share one click class, which reads the BusiInfo from whichever adapter was
		// clicked.
		commonBusiGridView.setOnItemClickListener(new busiCommonClickEnvent());

		quickOrderGridView = (GridView) findViewById(R.id.quick_order_grid_view);
		quickOrderBusiAdapter = new BusiAdapter(context, quickBusiList);
		quickOrderGridView.setAdapter(quickOrderBusiAdapter);
		quickOrderGridView.setOnItemClickListener(new busiCommonClickEnvent());
	}

	/** 将最新公告显示到列表上 **/
	public List<PublicInfo> getPublicList() {
		List<PublicInfo> list = null;
		try {
			// Reads every stored announcement but keeps only the first two: indexes 0 and 1 are
			// added and the loop stops at 2. For example, five rows give two items and one row
			// gives one.
			final List<PublicInfo> publicInfoList = DBUtil.queryPublicInfo(context);
			list = new ArrayList<PublicInfo>();
			for (int i = 0; i < publicInfoList.size(); i++) {
				System.out.println(publicInfoList.get(i).getTitle());
				if (i == 2) {
					break;
				} else {
					list.add(publicInfoList.get(i));
				}
			}
		} catch (ParseException e) {
			// A null result is shown as an empty list, because PublicAdapter counts null as 0.
			list = null;
		}
		return list;
	}

	/** 查询最新的公告 **/
	private List<PublicInfo> publicInfoList;

	public void queryNewPublicInfo() {
		final Date date = new Date();
		final SimpleDateFormat sdfm = new SimpleDateFormat("yyyyMMdd");
		// Holds the yyyyMMdd string of the last successful fetch.
		String strDate = LX100Utils.getValueFromPref(context, LX100Constant.GET_DATA);
		System.out.println("strDate--------------------:" + strDate);
		Log.i("strDate", strDate);
		System.out.println("sdfm.format(date)" + sdfm.format(date));
		// Fetches when no day is stored or the stored day differs from today's formatted day;
		// otherwise it takes the database path at the end of this method.
		if (strDate == null || "".equals(strDate)
				|| !sdfm.format(date).equals(strDate)) {
			// The dialog is cancelable; the handler dismisses it for either the success or the
			// failure message.
			progressDialog = ProgressDialog.show(
					context,
					null,
					this.getResources().getText(
							R.string.alert_load_waiting), true, true);
			new Thread(){
				public void run() {
					// 获取最新公告
					String publicInfoAsString = WebServiceUtil.publicInfoHttp(context);
					// Null, "1" and "2" all count as failure. Nothing is cached in that case, so
					// the next call fetches again.
					if (null == publicInfoAsString ||
							publicInfoAsString.equals("1") || publicInfoAsString.equals("2")) {
						// 未请求成功
						handler.sendEmptyMessage(LOGIN_NUM_FAIL);
					} else {
						// 处理返回结果
						Gson gson = new Gson();
						Type type = new TypeToken<List<PublicInfo>>() {
						}.getType();

						// 将查询的结果保存到本地,以便下次查询时使用
						LX100Utils.saveValueToPref(context,LX100Constant.PUBILC_INFO,publicInfoAsString);
						// 保存查询的时间，以便下次查询时使用
						LX100Utils.saveValueToPref(context, LX100Constant.GET_DATA,sdfm.format(date));
						// Handed to the UI thread through this field; the PUBLIC_INFO_SUCC case
						// reads it after the message arrives.
						publicInfoList = gson.fromJson(publicInfoAsString,type);
						handler.sendEmptyMessage(PUBLIC_INFO_SUCC);
					}
				}
			}.start();
		} else {
			// Same-day path: shows the stored rows at once, with no dialog.
			publicAdapter = new PublicAdapter(context, getPublicList());
			publicListView.setAdapter(publicAdapter);
		}
	}
	
	
	
	/**
	 * Target class for the jump after login; it is overwritten on each login call.
	 */
	private Class classActivity ;

	/** 登陆 **/
	public void login(Class activity) {
		classActivity = activity ;
		dialog = new Dialog(context);
		// 去掉Dialog标题
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent background lets the layout's own background show instead of the default
		// dialog frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.show();
		Window window = dialog.getWindow();
		// The content is set on the window after show(), and the inputs and buttons below are
		// looked up from that same window.
		window.setContentView(R.layout.dialog_bind_phone_login);
		userPhoneEditText = (EditText) window.findViewById(R.id.user_phone);
		userPwdEditText = (EditText) window.findViewById(R.id.user_pwd);
		Button loginButton = (Button) window.findViewById(R.id.btn_confirm);
		loginButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				userPhone = userPhoneEditText.getText().toString().trim();
				userPwd = userPwdEditText.getText().toString().trim();
				// An empty phone or password shows a toast and leaves the dialog open for another
				// try.
				if ("".equals(userPhone) || "".equals(userPwd)) {
					LX100Utils.showToast(context,R.string.validation_empty_phoneorpwd, 1000);
					return;
				}
				progressDialog = ProgressDialog.show(context, null,
						getResources().getText(R.string.alert_login_waiting),
						true, true);
				new Thread() {
					public void run() {
						LoginInfo loginInfo = WebServiceUtil.login(context,
								userPhone, userPwd);
						// A null result means the call itself failed, so LOGIN_ERROR is posted and
						// nothing is saved.
						if (loginInfo == null) {
							handler.sendEmptyMessage(LOGIN_ERROR);
						} else {
							if (null != loginInfo.getToken()
									&& !"".equals(loginInfo.getToken())) {
								String temp = loginInfo.getToken();
								// Keeps the part before the first ':'; for example, token "A:xyz"
								// gives "A", and a token with no ':' is kept whole.
								String statusStr = temp.split(":")[0];
								status = statusStr;
							}
							// 将登录成功返回的token保存到本地
							LX100Utils.saveValueToPref(context,
									LX100Constant.PREF_TOKEN,
									loginInfo.getToken());
							// Type "0" is the value that both the title-button check and the grid
							// click require before treating the user as logged in.
							LX100Utils.saveValueToPref(context,
									LX100Constant.PREF_LOGIN_TYPE, "0"); //0代表op账号登录
							((LX100Application) getApplication()).setOpType(loginInfo.getOpType());
							
							// The server's status integer is used directly as the message code: 0,
							// 2 and 3 are success variants, 1 is failure and 4 is an error. Any
							// other value only closes the open dialogs.
							handler.sendEmptyMessage(loginInfo.getStatus());
						}
						progressDialog.dismiss();
					}
				}.start();
				
			}
		});
		
		Button cancelButton = (Button) window.findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * These values match the server status codes that are posted unchanged above.
	 */
	private static final int LOGIN_SUCC = 0;
	private static final int LOGIN_FAIL = 1;
	private static final int LOGIN_ERROR = 4;

	private static final int LOGIN_SUCC_LAN = 2;
	private static final int LOGIN_SUCC_BJD = 3;

	private String loginChennalw = null;
	
	
	
	/**
	 * Starts aClass with the last grid business as the "busiInfo" extra. When the login came from
	 * the title popup, aClass is HomeActivity and the extra may be null.
	 */
	public void tiaozhuan(Class aClass) {
		Intent i = new Intent();
		i.putExtra("busiInfo", bsInfo);
		i.setClass(context, aClass);
		startActivity(i);
	}
	
	/**
	 * Used only by the announcement thread, and kept outside the 0–4 range of the login codes.
	 */
	private static final int PUBLIC_INFO_SUCC = 5;
	private static final int LOGIN_NUM_FAIL = 6;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message first tears down the progress dialog, the login dialog and both
			// popups, and resets alpha. This way each outcome, success or failure, leaves no
			// overlay on screen.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (dialog != null) {
				dialog.dismiss();
			}
			if (showPopupWindow != null) {
				WindowManager.LayoutParams lp = HomeActivity.this.getWindow()
						.getAttributes();
				lp.alpha = 1.0f;
				HomeActivity.this.getWindow().setAttributes(lp);
				showPopupWindow.dismiss();
			}
			if (popupWindow != null) {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
				popupWindow.dismiss();
			}

			switch (msg.what) {
			/** 登录成功 **/
			case LOGIN_SUCC:
				// The phone saved here is what initPopWindow later shows in the logged-in popup.
				LX100Utils.saveValueToPref(context,LX100Constant.PREF_USER_PHONE, userPhone);
				LX100Utils.saveValueToPref(context,LX100Constant.PREF_USER_PWD, userPwd);
				((LX100Application) getApplication()).setLoginSucc(true);
				LX100Utils.saveValueToPref(context,LX100Constant.PREF_USER_STATUS, status);
				LX100Utils.saveValueToPref(context,LX100Constant.PREF_USER_LOGIN_STATUS, String.valueOf(msg.what));
				Integer opType = ((LX100Application) getApplication()).getOpType();
				// A user whose opType is not 130 stays on this screen with a toast when the
				// pending business is the one named "高校专区"; the credentials above are saved
				// anyway.
				if(opType != 130 && bsInfo != null && "高校专区".equals(bsInfo.getBusiName())){
					LX100Utils.showToast(context, "您没有权限使用高校专区功能!");
					break;
				}
				// Navigation happens only when loginChennalw is empty.
				if (null != loginChennalw && !("".equals(loginChennalw))) {
				} else {
					tiaozhuan(classActivity);
				}
				break;
			// These two success variants save the same values as LOGIN_SUCC but do not navigate
			// anywhere.
			case LOGIN_SUCC_LAN:
				LX100Utils.saveValueToPref(context,LX100Constant.PREF_USER_PHONE, userPhone);
				LX100Utils.saveValueToPref(context,LX100Constant.PREF_USER_PWD, userPwd);
				((LX100Application) getApplication()).setLoginSucc(true);
				LX100Utils.saveValueToPref(context,LX100Constant.PREF_USER_STATUS, status);
				LX100Utils.saveValueToPref(context,LX100Constant.PREF_USER_LOGIN_STATUS, String.valueOf(msg.what));
				break;

			case LOGIN_SUCC_BJD:
				LX100Utils.saveValueToPref(context,LX100Constant.PREF_USER_PHONE, userPhone);
				LX100Utils.saveValueToPref(context,LX100Constant.PREF_USER_PWD, userPwd);
				((LX100Application) getApplication()).setLoginSucc(true);
				LX100Utils.saveValueToPref(context,LX100Constant.PREF_USER_STATUS, status);
				LX100Utils.saveValueToPref(context,LX100Constant.PREF_USER_LOGIN_STATUS, String.valueOf(msg.what));
				break;
				
			/** 登陆失败 **/
			case LOGIN_FAIL:
				LX100Utils.showToast(context, R.string.alert_login_fail,1000);
				break;
			/** 登陆异常 **/
			case LOGIN_ERROR:
				LX100Utils.showToast(context, R.string.alert_login_error,1000);
				break;
			case PUBLIC_INFO_SUCC:
				/** 公告 **/
				DBUtil.deleteAllPublicInfo(context); // 先将表内容删除，然后再替换
				if (null != publicInfoList && publicInfoList.size() != 0) {
					for (PublicInfo publicInfo : publicInfoList) {
						System.out.println(publicInfo.getAuthor());
						DBUtil.insertPublicInfo(context, publicInfo);
					}
				}
				publicAdapter = new PublicAdapter(context,getPublicList());
				publicListView.setAdapter(publicAdapter);
				break;
			case LOGIN_NUM_FAIL:
				// Fetch failure: only a toast is shown; the stored day is unchanged, so the next
				// visit retries.
				Toast.makeText(context, R.string.air_number_fail, 1000).show();
				break;

			default:
				break;
			}
		}

	};
	
	/**
	 * Toggles the popup: a showing popup is closed, otherwise a new one is built, so each opening
	 * inflates a new view.
	 */
	private void getPopWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			initPopWindow();
		}

	}

	private void initPopWindow() {
		/** 用来承载我们自定义的View **/
		View popView = LayoutInflater.from(context).inflate(R.layout.alert_login, null);
		// The phone saved by the last LOGIN_SUCC; the popup shows no number if none has been
		// saved.
		String opPhone = LX100Utils.getValueFromPref(context, LX100Constant.PREF_USER_PHONE);
		TextView loginPhoneTextView = (TextView) popView.findViewById(R.id.login_phone);
		loginPhoneTextView.setText(opPhone);
		popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focus, outside touch and a background drawable together let a tap outside close the
		// popup, and the dismiss listener then restores alpha.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pp_bg));
		popupWindow.setOnDismissListener(LX100Utils.restoreAlpha(this));
		// Anchored under the login button, offset 10 px right and 1 px down.
		popupWindow.showAsDropDown(loginImgBtn, 10, 1);
		/** 注销按钮 **/
		TextView loginOut = (TextView) popView.findViewById(R.id.login_out);
		loginOut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// Logout only clears the application flag; the stored phone, password, token and
				// login type stay in preferences.
				loginOut();
			}
		});
	}

	/** 注销 **/
	private void loginOut() {
		((LX100Application) getApplication()).setLoginSucc(false);
	}

	/**
	 * Same toggle as getPopWindow, but for the popup that offers login.
	 */
	public void showPopWindow() {
		if (showPopupWindow != null && showPopupWindow.isShowing()) {
			showPopupWindow.dismiss();
		} else {
			initShowPopWindow();
		}
	}

	public void initShowPopWindow() {
		View popView = LayoutInflater.from(context).inflate(
				R.layout.show_login, null);

		showPopupWindow = new PopupWindow(popView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		showPopupWindow.setFocusable(true);
		showPopupWindow.setOutsideTouchable(true);
		showPopupWindow.update();
		showPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pp_bg));
		showPopupWindow.setOnDismissListener(LX100Utils.restoreAlpha(this));
		showPopupWindow.showAsDropDown(loginImgBtn, 10, 1);

		TextView loginText = (TextView) popView.findViewById(R.id.login_text);
		loginText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (showPopupWindow != null) {
					showPopupWindow.dismiss();
				}
				// Passing HomeActivity makes a LOGIN_SUCC message start a new HomeActivity through
				// tiaozhuan.
				login(HomeActivity.class);
			}
		});
	}

	/** 公告适配器 **/
	class PublicAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private List<PublicInfo> publicList;

		public PublicAdapter(Context context, List<PublicInfo> publicList) {
			this.inflater = LayoutInflater.from(context);
			this.publicList = publicList;
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so getItem and getView are never asked for a position
			// in that case.
			return (publicList == null) ? 0 : publicList.size();
		}

		@Override
		public Object getItem(int position) {
			return (publicList == null) ? new PublicInfo() : publicList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View currentView, ViewGroup parentView) {
			// Inflates a new row on every call and ignores the recycled currentView.
			View view = inflater.inflate(R.layout.public_list_item, null);
			PublicInfo publicInfo = publicList.get(position);
			TextView textView = (TextView) view.findViewById(R.id.itemTitle);
			textView.setText(publicInfo.getTitle());
			return view;
		}
	}

	/** 业务适配器 **/
	class BusiAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private List<BusiInfo> busiList;

		public BusiAdapter(Context context, List<BusiInfo> busiList) {
			this.inflater = LayoutInflater.from(context);
			this.busiList = busiList;
		}

		@Override
		public int getCount() {
			return (busiList == null) ? 0 : busiList.size();
		}

		@Override
		public Object getItem(int position) {
			// With a null list the count is 0, so this "" is never returned for a real position.
			return (busiList == null) ? "" : busiList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View currentView, ViewGroup parentView) {
			View view = inflater.inflate(R.layout.busi_gridview_item, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.image);
			// The stored icon name is turned into a drawable resource id by
			// LX100Utils.getDrawableIdByName.
			imageView.setBackgroundResource(LX100Utils.getDrawableIdByName(busiList.get(position).getBusiIcon()));
			TextView textView = (TextView) view.findViewById(R.id.text);
			textView.setText(busiList.get(position).getBusiName());
			return view;
		}
	}

	/** 点击业务事件处理 **/
	private class busiCommonClickEnvent implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			// Stored before any login so that LOGIN_SUCC and tiaozhuan can see which business
			// started it.
			bsInfo = (BusiInfo) adapterView.getItemAtPosition(position);
			Intent intent = new Intent();
			intent.putExtra("busiInfo", bsInfo);
			System.out.println("test class name is "+bsInfo.getBusiName());
			// Entries with isLogin "1" are opened by class name from showClass; all others open
			// BusiListActivity with the entry as an extra.
			if ("1".equals(bsInfo.getIsLogin())) {
				Class aClass = null ;
				try {
					// Needs a fully qualified class name. If the class is not found, aClass stays
					// null and the toast below names the business.
					aClass = Class.forName(bsInfo.getShowClass());
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				if(aClass == null){
					String hintContent = "%s功能未找到,请联系管理员!";
					Toast.makeText(context, String.format(hintContent, bsInfo.getBusiName()), 2000).show();
				}else{
					String loginType = LX100Utils.getValueFromPref(context, LX100Constant.PREF_LOGIN_TYPE);
					// Same logged-in test as the title button: the application flag and login type
					// "0".
					if (((LX100Application) getApplication()).isLoginSucc()	&& "0".equals(loginType)) {
						System.out.println("function name is "+bsInfo.getBusiName());
						Integer opType = ((LX100Application) getApplication()).getOpType();
						// 判断是否具备高校专区权限，没有则不能进入
						if ("com.lx100.activity.YJHActivity".equals(bsInfo.getShowClass()) 
								|| Integer.valueOf(130).equals(opType)
								|| "com.lx100.activity.BusiListActivity".equals(bsInfo.getShowClass())) {
							intent.setClass(context, aClass);
							startActivity(intent);
						}else{
							LX100Utils.showToast(context, "您没有权限使用高校专区功能!");
						}
					}else{
						// Not logged in: opens the login dialog with aClass as the target after
						// login, while bsInfo keeps the clicked entry.
						login(aClass);
					}
				}
			}else{
				intent.setClass(context, BusiListActivity.class);
				startActivity(intent);  
			}
		}
	}


}
