/*
 * Shows the home grid of top-level businesses (parent id 0) loaded from the local database, with
 * suggestion and keyword search. A grid tap is routed by getIsLeaf(): 0 opens the child list,
 * while 1 and 2 open special screens that first require a login. login() shows a dialog, calls the
 * web service on a worker thread and posts the returned status code to handler. handler runs on
 * the main thread, saves the credentials and opens the screen that login() stored in
 * classActivity. The fields userPhone, userPwd, status, bsInfo and classActivity carry state
 * between these steps.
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
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lx100.application.LX100Application;
import com.lx100.db.DBHelper;
import com.lx100.db.DBUtil;
import com.lx100.pojo.BusiInfo;
import com.lx100.pojo.LoginInfo;
import com.lx100.util.LX100Constant;
import com.lx100.util.LX100Utils;
import com.lx100.util.WebServiceUtil;
import com.lx100.view.NoScrollBarGridView;

import java.util.List;

public class BusiActivity extends Activity {
	private Context context = this;
	private TextView titleView;
	private ImageView closeButton;
	private NoScrollBarGridView gridView;
	private EditText userPhoneEditText, userPwdEditText;
	private String userPhone, userPwd;
	private AutoCompleteTextView searchView;
	private List<BusiInfo> busiList = null;
	private BusiAdapter busiAdapter = null;
	private ProgressDialog progressDialog;
	/**
	 * Holds the part of the login token before the first ':'; handler saves it as the user's city.
	 */
	private String status = null;
    private Dialog dialog = null;
    private SQLiteDatabase db;
    private Button searchButton;
    /**
     * Destination remembered by login() so that handler can open it once the login succeeds.
     */
    private Class classActivity;
    /**
     * Last grid item tapped; handler reads its name to decide whether the campus-zone screen may
     * open.
     */
    private BusiInfo bsInfo;
    
    /*业务办理跳转*/
    public void tiaozhuan(Class aClass){
        Intent i=new Intent();
        i.setClass(context, aClass);
		startActivity(i);
     }
	
	@SuppressWarnings({ "deprecation" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.busi);
		
		titleView = (TextView) findViewById(R.id.top_textview);
		titleView.setText(R.string.app_name);
		// BusiAdapter reads this field directly, so it must be loaded before the grid's adapter is
		// set.
		busiList = DBUtil.findBusiInfoByParentId(context, 0);
		searchView = (AutoCompleteTextView) findViewById(R.id.search_view);

		// 设置AutoCompleteTextView的适配器adapter的内容
		db = DBHelper.getSQLiteDb(context);
		searchView.setAdapter(new AutoCompleteCursorAdapter(this, db, null, 2));
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);   
		searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view, int pos,long id) {
				BusiInfo busiInfo = null;
				// Each suggestion is a Cursor positioned on its row, so the four column names must
				// exist in the adapter's query.
				Cursor c = (Cursor) adapterView.getItemAtPosition(pos);
				busiInfo = new BusiInfo();
				busiInfo.setBusiCode(c.getString(c.getColumnIndex("busi_code")));
				busiInfo.setBusiName(c.getString(c.getColumnIndex("busi_name")));
				busiInfo.setBusiDesc(c.getString(c.getColumnIndex("busi_desc")));
				busiInfo.setBusiMoney(c.getString(c.getColumnIndex("busi_money")));
				Intent intent = new Intent();
				intent.putExtra("busiInfo", busiInfo);
				// Routing order matters: the two friends-network names are checked first, so they
				// go to QinyouNetActivity whatever their code. Otherwise a code starting with "JT"
				// goes to JTYWActivity, and all other businesses go to BusiRecommendActivity.
				if ("省内亲友网".equals(busiInfo.getBusiName()) || "市内亲友网".equals(busiInfo.getBusiName())) {   
					intent.setClass(context, QinyouNetActivity.class);
				} else {
					if (busiInfo.getBusiCode().startsWith("JT")) {   
						intent.setClass(context, JTYWActivity.class);
					}else {
						intent.setClass(context, BusiRecommendActivity.class);
					}
				}
				startActivity(intent);
			}
		});
		searchButton = (Button) findViewById(R.id.btn_search);
		searchButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String keyWord = searchView.getText().toString().trim();
				// A keyword that is empty after trimming starts nothing.
				if (!"".equals(keyWord)) {
					Intent intent = new Intent();
					intent.putExtra("keyWord", keyWord);
					intent.setClass(context, SearchResultActivity.class);
					startActivity(intent);
				}
			}
		});
		
		gridView = (NoScrollBarGridView) findViewById(R.id.gridview);

		busiAdapter = new BusiAdapter(context);

		gridView.setAdapter(busiAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long _id) {
				bsInfo = (BusiInfo) adapterView.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.putExtra("busiInfo", bsInfo);
				// Leaf type 1 opens YJHActivity with no extras, after a login if the application
				// does not yet report success.
				if (1 == bsInfo.getIsLeaf()) {   
					if(!((LX100Application)getApplication()).isLoginSucc()){
		            	login(YJHActivity.class);
					}else{
						Intent inte = new Intent();
						inte.setClass(context,YJHActivity.class);
						startActivity(inte);	
					}
				}else if(bsInfo.getIsLeaf() == 0){  
					intent.setClass(context, BusiListActivity.class);
					startActivity(intent);
				}else if(2 == bsInfo.getIsLeaf()){
					// Not logged in: the opType check happens later in handler, after the login
					// succeeds. Logged in: only opType 130 may enter.
					if(!((LX100Application)getApplication()).isLoginSucc()){
		            	login(HightSchoolActivity.class);
					}else{
						// Integer.equals keeps a null opType from throwing, and treats it as "no
						// permission".
						Integer opType = ((LX100Application)getApplication()).getOpType();
						if(Integer.valueOf(130).equals(opType)){
							Intent inte = new Intent();
							inte.setClass(context, HightSchoolActivity.class);
							startActivity(inte);
						}else{
							LX100Utils.showToast(context,"您没有权限使用高校专区功能!");
						}
					}
				}
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		LX100Application application = (LX100Application) getApplicationContext();
		// The flag is cleared after the reload, so MainActivity reloads once per raised flag.
		// getParent() must be a MainActivity, so this activity has to be hosted inside it.
		if (application.isUpdateDataFlag()) {
			MainActivity mainActivity = (MainActivity) getParent();
			mainActivity.reloadMainActivity();
			application.setUpdateDataFlag(false);
		}
	}

    //业务列表
	class BusiAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;

		public BusiAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return busiList.size();
		}

		public Object getItem(int position) {
			return busiList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A single item layout lets views be recycled; the ViewHolder caches the two child
			// lookups in the view's tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.gridview_item,
						null);

				holder.imageView = (ImageView) convertView
						.findViewById(R.id.image);
				holder.textView = (TextView) convertView.findViewById(R.id.text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			System.out.println(busiList.get(position).getBusiName());
			// The stored icon name is turned into a drawable resource id.
			holder.imageView.setBackgroundResource(LX100Utils
					.getDrawableIdByName(busiList.get(position).getBusiIcon()));
			holder.textView.setText(busiList.get(position).getBusiName());
			return convertView;
		}
	}

	public final class ViewHolder {
		private ImageView imageView;
		private TextView textView;
	}

	/**
	 * Stores the destination first, because the login result arrives later in handler and only
	 * then is the destination opened.
	 */
	public void login(Class activity) {
		classActivity = activity;
        dialog = new Dialog(context);      
  	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
  	    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 去掉背景
  	    dialog.show();
		// 先调用show方法，否则下面无法显示dialog内的控件
		Window window = dialog.getWindow(); 
  	    window.setContentView(R.layout.dialog_bind_phone_login);       
		userPhoneEditText = (EditText) window.findViewById(R.id.user_phone);
	    userPwdEditText = (EditText) window.findViewById(R.id.user_pwd);
	    Button loginButton = (Button) window.findViewById(R.id.btn_confirm);
	    loginButton.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				userPhone = userPhoneEditText.getText().toString().trim();
				userPwd = userPwdEditText.getText().toString().trim();
				
				// Both fields must be non-empty after trimming; otherwise a toast is shown and the
				// dialog stays open.
				if ("".equals(userPhone) || "".equals(userPwd)) {
					LX100Utils.showToast(context, R.string.validation_empty_phoneorpwd, 1000);
					return;
				}
				
				progressDialog = ProgressDialog.show(context, null, getResources().getText(R.string.alert_login_waiting), true, true);

				// The web service call runs off the main thread. Its result reaches the UI only
				// through handler, which reads the userPhone and userPwd fields set just above.
				new Thread() {
					public void run() {
						LoginInfo loginInfo = WebServiceUtil.login(context, userPhone, userPwd);
						// A null result becomes code 4, the error toast; otherwise the server's
						// own status value becomes the message code.
						if (null == loginInfo) {
							handler.sendEmptyMessage(4);
						} else {
							if (loginInfo.getToken() != null
									&& !"".equals(loginInfo.getToken())) {
								// Keeps the text before the first ':'; for example, a token
								// "X:abc" sets status to "X". An empty or missing token leaves
								// status unchanged.
								String city = loginInfo.getToken().split(":")[0];
								status = city;
							}
							LX100Utils.saveValueToPref(context, LX100Constant.PREF_TOKEN,loginInfo.getToken());
							((LX100Application)getApplication()).setOpType(loginInfo.getOpType());
							handler.sendEmptyMessage(loginInfo.getStatus());
						}
						progressDialog.dismiss();
					}
				}.start();	
			}
		});
	    Button cancelButton = (Button) window.findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View arg0) {	
				dialog.dismiss();	
			}
		});
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dialog.dismiss();     
			switch (msg.what) {
				case 0:
					LX100Utils.saveValueToPref(context,LX100Constant.PREF_USER_PHONE, userPhone);
					LX100Utils.saveValueToPref(context, LX100Constant.PREF_USER_PWD, userPwd);
					((LX100Application)getApplication()).setLoginSucc(true);
					LX100Utils.saveValueToPref(context, LX100Constant.PREF_USER_STATUS, status); // 保存用户登录状态city
					LX100Utils.saveValueToPref(context, LX100Constant.PREF_USER_LOGIN_STATUS, String.valueOf(msg.what)); // 保存用户登录状态
					/*跳入业务页面    */
					Integer opType = ((LX100Application)getApplication()).getOpType();	
					// Only code 0 checks permission: a user whose opType is not 130 and who tapped
					// the campus-zone item gets a toast instead of the screen. Codes 2 and 3
					// navigate without this check.
					if(opType == 130){
						tiaozhuan(classActivity);
					}else{
						if(null != bsInfo && "高校专区".equals(bsInfo.getBusiName())){
							LX100Utils.showToast(context,"您没有权限使用高校专区功能!");
						}else{
							tiaozhuan(classActivity);
						}
					}
					break;
				case 1:
					LX100Utils.showToast(context, R.string.alert_login_fail, 1000);
					break;
				case 2:
					LX100Utils.saveValueToPref(context, LX100Constant.PREF_USER_PHONE, userPhone);
					LX100Utils.saveValueToPref(context, LX100Constant.PREF_USER_PWD, userPwd);
					((LX100Application)getApplication()).setLoginSucc(true);
					LX100Utils.saveValueToPref(context, LX100Constant.PREF_USER_STATUS, status); // 保存用户登录状态city
					LX100Utils.saveValueToPref(context, LX100Constant.PREF_USER_LOGIN_STATUS, String.valueOf(msg.what)); // 保存用户登录状态
					tiaozhuan(classActivity);
					break;
				case 3:
					LX100Utils.saveValueToPref(context, LX100Constant.PREF_USER_PHONE, userPhone);
					LX100Utils.saveValueToPref(context, LX100Constant.PREF_USER_PWD, userPwd);
					((LX100Application)getApplication()).setLoginSucc(true);
					LX100Utils.saveValueToPref(context, LX100Constant.PREF_USER_STATUS, status); // 保存用户登录状态city
					LX100Utils.saveValueToPref(context, LX100Constant.PREF_USER_LOGIN_STATUS, String.valueOf(msg.what)); // 保存用户登录状态
					tiaozhuan(classActivity);
					break;
				case 4:
					LX100Utils.showToast(context, R.string.alert_login_error, 1000);
					break;
				default:
					break;
			}
		}
	};
}
