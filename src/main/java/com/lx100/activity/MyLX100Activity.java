/*
 * Shows a login form or, once logged in, one of three grids of feature shortcuts. userLogin reads
 * the trimmed phone and password and calls WebServiceUtil.login on a worker thread. That thread
 * passes the returned status code to the handler as the message code; the handler saves the code
 * and the token-derived status to preferences and, on success, builds the matching grid through
 * loginInit. resume() rebuilds the same screen from the application-wide login flag and the saved
 * code, and louyGone returns to the form.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lx100.application.LX100Application;
import com.lx100.pojo.LoginInfo;
import com.lx100.util.LX100Constant;
import com.lx100.util.LX100Utils;
import com.lx100.util.WebServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的乐讯
 */
public class MyLX100Activity extends Activity {

	/**
	 * Activity context used for preferences, toasts, dialogs and intent targets; it is also read
	 * from the worker thread in userLogin.
	 */
	private Context ctx = this;
	private Button leftButton,rightButton,loginButton;
    private TextView titleView,tipUserPwdTextView;
    private EditText userPhoneEditText;
    private EditText userPwdEditText;
    private LinearLayout layout;
    private GridView gridView;
    private GridView qdnGridView;
    private GridView bareGridView;
    /**
     * Set by userLogin on the UI thread before the worker starts, then read by the worker for the
     * request and by the handler when saving preferences.
     */
    private String userPhone = null;
    private String userPwd = null;
    /**
     * Written by the login worker before it posts its message, so the handler already sees the new
     * value when it saves it.
     */
    private String status = null;
    private ProgressDialog progressDialog = null;
    /**
     * Reused by every loginInit branch; it holds whichever name array the last login status
     * selected.
     */
    private String[] moduleNameArr = null;
    //业务模块图标集合
    private int[] moduleIconArr = 
    {
    	R.drawable.mylx100_userinfo,
    	R.drawable.mylx100_bank,
    	R.drawable.mylx100_query_recommend,
    	R.drawable.busi_cjjs
    };
    
    /**
     * Index-aligned with the mylx100_module_qdn names; loginInit reads icons by name position, so
     * this array must be at least as long as that string array.
     */
    private int[] qdnModuleIconArr = 
   	{
    	R.drawable.mylx100_userinfo,
    	R.drawable.mylx100_bank,
    	R.drawable.mylx100_query_recommend,
    	R.drawable.mobile_sell_info,
    	R.drawable.info_zhongduan,
    	R.drawable.info_zhongduan,
    	R.drawable.busi_cjjs
   	};
    
   /**
    * One entry, index-aligned with the mylx100_module_bare names used for statuses other than 0
    * and 2.
    */
   private int[] bareModuleIconArr = 
   	{
    	R.drawable.info_zhongduan,
   	};
    
    /**
     * 自定义异步处理类
     */
    private Handler handler = new Handler() {

		// Runs on the main thread, because the no-argument Handler binds to the looper of the
		// thread that builds the activity, so views can be touched here.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// progressDialog was created in userLogin before the worker started, so it exists
			// here.
			progressDialog.dismiss();
			
			// Both values are saved before the switch, so failures (1 and 4) also overwrite the
			// stored status and code.
			LX100Utils.saveValueToPref(ctx, LX100Constant.PREF_USER_STATUS, status);
			// Stored as text so resume() can later parse it back and rebuild the same grid without
			// logging in again.
			LX100Utils.saveValueToPref(ctx, LX100Constant.PREF_USER_LOGIN_STATUS, String.valueOf(msg.what));
			switch(msg.what)
			{
				// Codes 0, 2 and 3 all count as success; they differ only in the code passed to
				// loginInit, where 3 falls into the bare-user branch.
				case 0:
				{
					//保存用户信息到属性文件
			        LX100Utils.saveValueToPref(ctx, LX100Constant.PREF_USER_PHONE, userPhone);
			        LX100Utils.saveValueToPref(ctx, LX100Constant.PREF_USER_PWD, userPwd);
					layout.setVisibility(View.GONE);
					tipUserPwdTextView.setVisibility(View.GONE);
					loginInit(msg.what);
					rightButton.setVisibility(View.VISIBLE);
					rightButton.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							louyGone();
						}
					});
					((LX100Application)getApplication()).setLoginSucc(true);
				}
				break;
				// Login refused; the form stays visible with the values that were typed.
				case 1:
				{
					//登录失败
					LX100Utils.showToast(ctx, R.string.alert_login_fail, 1000);
				}
				break;
				case 2:
				{
					//保存用户信息到属性文件
			        LX100Utils.saveValueToPref(ctx, LX100Constant.PREF_USER_PHONE, userPhone);
			        LX100Utils.saveValueToPref(ctx, LX100Constant.PREF_USER_PWD, userPwd);
					layout.setVisibility(View.GONE);
					tipUserPwdTextView.setVisibility(View.GONE);
					loginInit(msg.what);
					rightButton.setVisibility(View.VISIBLE);
					rightButton.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							louyGone();
						}
					});
					((LX100Application)getApplication()).setLoginSucc(true);
				}
				break;
				case 3:
				{
					//保存用户信息到属性文件
			        LX100Utils.saveValueToPref(ctx, LX100Constant.PREF_USER_PHONE, userPhone);
			        LX100Utils.saveValueToPref(ctx, LX100Constant.PREF_USER_PWD, userPwd);
					layout.setVisibility(View.GONE);
					tipUserPwdTextView.setVisibility(View.GONE);
					loginInit(msg.what);
					rightButton.setVisibility(View.VISIBLE);
					rightButton.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							louyGone();
						}
					});
					((LX100Application)getApplication()).setLoginSucc(true);
				}
				break;
				// Code 4 is posted by the worker when login returned null.
				case 4:
				{
					//登录异常
					LX100Utils.showToast(ctx, R.string.alert_login_error, 1000);
				}
				break;
			}
		}
		
	};

    /**
     * Binds views, fills the form from saved preferences, sets up one click handler per grid, then
     * calls resume(), which also runs again from onStart and onResume.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_lx100);
        leftButton = (Button)findViewById(R.id.title_left_btn);
        titleView = (TextView)findViewById(R.id.top_textview);
        titleView.setText(R.string.label_mylx100);
        
        rightButton = (Button)findViewById(R.id.title_right_btn);
        rightButton.setText(R.string.btn_logoff);
        
    	userPhoneEditText = (EditText)this.findViewById(R.id.user_phone);
    	userPwdEditText = (EditText)this.findViewById(R.id.user_pwd);
    	loginButton = (Button)this.findViewById(R.id.btn_login);
    	layout = (LinearLayout)this.findViewById(R.id.layout);
    	tipUserPwdTextView = (TextView)this.findViewById(R.id.tip_userpwd);
    	gridView = (GridView) this.findViewById(R.id.grid_view);
    	qdnGridView = (GridView) this.findViewById(R.id.grid_view2);
    	bareGridView = (GridView) this.findViewById(R.id.grid_view3);
        
        //从属性文件读取用户信息
    	userPhoneEditText.setText(LX100Utils.getValueFromPref(ctx, LX100Constant.PREF_USER_PHONE));
    	// Saved only after a successful login, so the form reopens with the last working
    	// credentials.
    	userPwdEditText.setText(LX100Utils.getValueFromPref(ctx, LX100Constant.PREF_USER_PWD));

        //点击登录
        loginButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				userLogin();
			}
		});
        //业务模块点击事件
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

    		@Override
    		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
    				long arg3) {
    			Intent intent = new Intent();
    			// Positions follow the order of the mylx100_module names; the intent is started
    			// after the switch, so each handled position picks the target screen.
    			switch(position)
    			{
    				case 0:
    					//个人信息
    					intent.setClass(ctx, MyOpDetailActivity.class);
					break;
    			case 1:
					//银行信息
					intent.setClass(ctx, MyBankDetailActivity.class);
				break;
    				case 2:
    					//我的营销
    					intent.setClass(ctx, MyOpRecommentlActivity.class);
					break;
    				case 3:
    					//查询奖励
    					intent.setClass(ctx, QueryRewardActivity.class);
    				break;
    			}
    			startActivity(intent);
    		}
    	});
        //业务模块点击事件
        qdnGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	
        	@Override
        	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
        			long arg3) {
        		Intent intent = new Intent();
        		// Positions follow the mylx100_module_qdn order; position 3 opens the sell query
        		// screen and 4 the sell screen.
        		switch(position)
        		{
	        		case 0:
	        			//个人信息
	        			intent.setClass(ctx, MyOpDetailActivity.class);
	        			break;
	        		case 1:
	        			//银行信息
	        			intent.setClass(ctx, MyBankDetailActivity.class);
	        			break;
	        		case 2:
	        			//我的营销
	        			intent.setClass(ctx, MyOpRecommentlActivity.class);
	        			break;
	        		case 3:
	        			//手机销售查询
	        			intent.setClass(ctx, MyMobileQueryActivity.class);
	        			break;
	        		case 4:
	        			//手机销售
	        			intent.setClass(ctx, MobileSellActivity.class);
	        			break;
	        		case 5:
	        			//查询奖励
	        			intent.setClass(ctx, QueryRewardActivity.class);
	        			break;
        		}
        		startActivity(intent);
        	}
        });
        //业务模块点击事件
        bareGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	
        	@Override
        	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
        			long arg3) {
        		Intent intent = new Intent();
        		// The bare grid has one item, so only position 0 is expected.
        		switch(position)
        		{
	        		case 0:
	        			//快速拍照
	        			intent.setClass(ctx, QuickTakePictureActivity.class);
	        			break;
        		}
        		startActivity(intent);
        	}
        });
        
        //主页面初始化
		resume();
    }
    
    //注销
    private void louyGone()
    {
    	((LX100Application)getApplication()).setLoginSucc(false);
    	// Reverses what a successful login shows: the form returns and all three grids are hidden,
    	// whichever one was in use.
    	layout.setVisibility(View.VISIBLE);
    	gridView.setVisibility(View.GONE);
    	qdnGridView.setVisibility(View.GONE);
    	bareGridView.setVisibility(View.GONE);
        leftButton.setVisibility(View.INVISIBLE);
        rightButton.setVisibility(View.INVISIBLE);
        tipUserPwdTextView.setVisibility(View.VISIBLE);
    	//重新设置登录用户名密码
        userPhoneEditText.setText(LX100Utils.getValueFromPref(ctx, LX100Constant.PREF_USER_PHONE));
    	userPwdEditText.setText(LX100Utils.getValueFromPref(ctx, LX100Constant.PREF_USER_PWD));
    	// Clearing opType and the login flag makes the next resume() show the login form.
    	LX100Application app = ((LX100Application)getApplication());
    	app.setLoginSucc(false);
    	app.setOpType(null);
    }

    /**
     * 用户登录
     */
    private void userLogin()
    {
    	// Trimming means input of only spaces counts as empty in the check below.
    	userPhone = userPhoneEditText.getText().toString().trim();
    	userPwd = userPwdEditText.getText().toString().trim();
	    // Both fields must be non-empty; otherwise no request is sent and only a toast appears.
	    if(!"".equals(userPhone) && !"".equals(userPwd))
		{
	    	// The dialog can be cancelled by the user; the handler still calls dismiss when the
	    	// result arrives.
	    	progressDialog = ProgressDialog.show(ctx, null, getResources().getText(R.string.alert_login_waiting), true, true);
	    	new Thread(){
	    		public void run()
	    		{
	    	    	// Blocking network call, so it runs off the main thread; a null result is
	    	    	// treated as an error rather than a refusal.
	    	    	LoginInfo loginInfo = WebServiceUtil.login(ctx, userPhone, userPwd);
	    	    	if(loginInfo == null)
	    	    	{
	    	    		//登录异常
	    	    		handler.sendEmptyMessage(4);
	    	    	}
	    	    	else
	    	    	{
	    	    		//从token中取出城市
	    	    		if(loginInfo.getToken() != null && !"".equals(loginInfo.getToken()))
	    	    		{
	    	    			// The part before the first colon becomes the status, so a token "A:B"
	    	    			// yields "A"; an empty or null token leaves the earlier status
	    	    			// unchanged.
	    	    			String city = loginInfo.getToken().split(":")[0];
	    	    			status = city;
	    	    		}
	    	    		// The server's status number becomes the message code and decides which
	    	    		// handler case runs.
	    	    		handler.sendEmptyMessage(loginInfo.getStatus());
	    	    		
	    	    		//保存token
	    	    		LX100Utils.saveValueToPref(ctx, LX100Constant.PREF_TOKEN, loginInfo.getToken());
	    	    		
	    	    		((LX100Application)getApplication()).setOpType(loginInfo.getOpType());
	    	    	}
	    		}
	    	}.start();
		}
		else
		{
			//登录信息不能为空
			LX100Utils.showToast(ctx, R.string.validation_empty_phoneorpwd, 1000);
		}
   }
    
    /**
     * 登录初始化
     * @param flag (0：代售点员工，2：渠道内员工，其他：裸机用户)
     */
    private void loginInit(int flag)
    {
    	//新建的数组列表
    	ArrayList<HashMap<String, Object>> moduleList 
    	= new ArrayList<HashMap<String, Object>>();
    	
    	// Builds one map per module name with an icon and a label; gridview_item binds the
    	// "moduleIcon" key to R.id.image and "moduleName" to R.id.text.
    	if(flag == 0)
    	{
    		//代售点员工
    		gridView.setVisibility(View.VISIBLE);
    	 	moduleNameArr = this.getResources().getStringArray(R.array.mylx100_module);
        	// An adapter over the growing list is set on every pass, so after the last pass the
        	// grid shows every entry.
        	for (int i = 0; i < moduleNameArr.length; i++) {
        		//新建HashMap对象
        		HashMap<String, Object> moduleMap = new HashMap<String, Object>();
        		//HashMap对象添加映射
        		moduleMap.put("moduleIcon", moduleIconArr[i]);
        		moduleMap.put("moduleName", moduleNameArr[i]);
        		//数组列表添加映射
        		moduleList.add(moduleMap);
        		
        		//设置属性
        		SimpleAdapter saImageItems = new SimpleAdapter(this,
    				moduleList,// 数据来源
    				// 动态数组与ImageItem对应的子项
    				R.layout.gridview_item,
    				// ImageItem的XML文件里面的一个ImageView,一个TextView ID
    				new String[] { "moduleIcon", "moduleName" }, new int[] {
    						R.id.image, R.id.text });
        		//添加并刷新
        		gridView.setAdapter(saImageItems);  
        	}
    	}
    	else if(2 == flag)
    	{
    		//渠道内员工
    		qdnGridView.setVisibility(View.VISIBLE);
    	 	moduleNameArr = this.getResources().getStringArray(R.array.mylx100_module_qdn);
        	for (int i = 0; i < moduleNameArr.length; i++) {
        		//新建HashMap对象
        		HashMap<String, Object> moduleMap = new HashMap<String, Object>();
        		//HashMap对象添加映射
        		moduleMap.put("moduleIcon", qdnModuleIconArr[i]);
        		moduleMap.put("moduleName", moduleNameArr[i]);
        		//数组列表添加映射
        		moduleList.add(moduleMap);
        		
        		//设置属性
        		SimpleAdapter saImageItems = new SimpleAdapter(this,
    				moduleList,// 数据来源
    				// 动态数组与ImageItem对应的子项
    				R.layout.gridview_item,
    				// ImageItem的XML文件里面的一个ImageView,一个TextView ID
    				new String[] { "moduleIcon", "moduleName" }, new int[] {
    						R.id.image, R.id.text });
        		//添加并刷新
        		qdnGridView.setAdapter(saImageItems);  
        	}
    	}
    	else
    	{
    		//裸机用户
    		moduleNameArr = this.getResources().getStringArray(R.array.mylx100_module_bare);
    		bareGridView.setVisibility(View.VISIBLE);
    		for (int i = 0; i < moduleNameArr.length; i++) {
    			//新建HashMap对象
    			HashMap<String, Object> moduleMap = new HashMap<String, Object>();
    			//HashMap对象添加映射
    			moduleMap.put("moduleIcon", bareModuleIconArr[i]);
    			moduleMap.put("moduleName", moduleNameArr[i]);
    			//数组列表添加映射
    			moduleList.add(moduleMap);
    			
    			//设置属性
    			SimpleAdapter saImageItems = new SimpleAdapter(this,
    					moduleList,// 数据来源
    					// 动态数组与ImageItem对应的子项
    					R.layout.gridview_item,
    					// ImageItem的XML文件里面的一个ImageView,一个TextView ID
    					new String[] { "moduleIcon", "moduleName" }, new int[] {
    							R.id.image, R.id.text });
    			//添加并刷新
    			bareGridView.setAdapter(saImageItems);  
    		}
    	}
    }

    /**
     * Rebuilds the screen on each return to the foreground, so a login or logout made elsewhere is
     * reflected.
     */
    protected void onResume() {
        super.onResume();
        //主页面初始化
		resume();
    }
    
    /**
     * Also refreshes when the activity becomes visible again.
     */
    protected void onStart() {
        super.onStart();
        //主页面初始化
		resume();
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
    
    protected void onPause() {
        super.onPause();
    }

    /**
     * 主页面
     */
    private void resume()
    {
    	// The application-wide flag survives this activity being recreated, so the saved state
    	// decides whether the form or a grid is shown.
    	if(!((LX100Application)getApplication()).isLoginSucc())
    	{
    		layout.setVisibility(View.VISIBLE);
    		tipUserPwdTextView.setVisibility(View.VISIBLE);
	    	gridView.setVisibility(View.GONE);
	    	// Only the default grid is hidden here; the other two keep their layout visibility.
	    	rightButton.setVisibility(View.GONE);
    	}
    	else
    	{
    		layout.setVisibility(View.GONE);
    		tipUserPwdTextView.setVisibility(View.GONE);
    		rightButton.setVisibility(View.VISIBLE);
    		rightButton.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View arg0) {
    				louyGone();
    			}
    		});
    		// Expects the code saved by the handler; a missing or non-numeric value would make
    		// parseInt throw.
    		int loginStatus = Integer.parseInt(LX100Utils.getValueFromPref(ctx, LX100Constant.PREF_USER_LOGIN_STATUS));
    		loginInit(loginStatus);
    	}
    }
}
