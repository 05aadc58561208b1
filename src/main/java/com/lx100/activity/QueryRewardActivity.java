/*
 * Lets the user pick a year and month and fetch a reward summary for that month from a web
 * service, showing an order count and a reward amount. The month field starts at the current month
 * in yyyy-MM form and is changed through a date dialog whose day column is hidden. Clicking the
 * query button shows a progress dialog and runs the request on a background thread. The thread
 * posts the result to the handler, which dismisses the dialog and either shows an error toast or
 * fills and reveals the reward layout.
 */
package com.lx100.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lx100.pojo.RewardFeeForSchool;
import com.lx100.util.LX100Constant;
import com.lx100.util.LX100Utils;
import com.lx100.util.WebServiceUtil;

import java.util.Calendar;
import java.util.Date;

public class QueryRewardActivity extends Activity {
	private Context context = this;
	private ProgressDialog progressDialog = null;
	/** 标题头中的左侧按钮 **/
	private Button backBtn;
	/** 标题头 **/
	private TextView titleTextView;
	/** 查询按钮 **/
	private Button queryBtn;
	/**选择查询月份对话框**/
	private CustomerDatePickerDialog queryMonthDialog;
	
	/** 日期 **/
	private EditText queryMonthEdt;
	/** 奖励布局 **/
	private LinearLayout rewardLayout;
	
	/**
	 * 处理服务器响应事件
	 */
	private Handler handler = new Handler() {
		// Code 0 means the worker got a reward with a non-null fee. Any other code returns before
		// the reward is read, so the null reward of a failed request is never dereferenced.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (progressDialog != null) { 
				progressDialog.dismiss(); 
			}
			
			int what = msg.what;
			RewardFeeForSchool reward = (RewardFeeForSchool) msg.obj;
			if (what != 0) {
				LX100Utils.showToast(context, R.string.tip_common_error, 1000);
				return;
			}
			((TextView) rewardLayout.getChildAt(0)).setText(String.format("%s：办理%d笔，奖励%s元", queryMonthEdt.getText(), reward.getOrderCount(), reward.getRewardFee()));
			rewardLayout.setVisibility(View.VISIBLE);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.query_reward);
		
		//标题左侧按钮
		backBtn = (Button)findViewById(R.id.title_left_btn);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				QueryRewardActivity.this.finish();
			}
		});
		
		//标题
		titleTextView = (TextView)findViewById(R.id.top_textview);
		titleTextView.setText(R.string.label_my_cjjs);
		
		//标题右侧按钮
		queryBtn = (Button)findViewById(R.id.title_right_btn);
		queryBtn.setVisibility(View.VISIBLE);
		queryBtn.setText(R.string.btn_query);
		queryBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				progressDialog = ProgressDialog.show(context, null, getResources().getText(R.string.alert_query_waiting), true, true);
				// The month is read from the view and converted on the UI thread before the worker
				// starts, so the worker thread never touches the view.
				final String month = LX100Utils.formatMonth4Server(queryMonthEdt.getText().toString());
				new Thread() {
					public void run() {
						RewardFeeForSchool reward = WebServiceUtil.queryRewardFeeForSchool(context, LX100Utils.getValueFromPref(context, LX100Constant.PREF_USER_PHONE), month);
						// A null reward and a null fee both become code 1. The reward object
						// travels as msg.obj so the handler can read it on the UI thread.
						handler.obtainMessage(reward == null || reward.getRewardFee() == null ? 1 : 0, reward).sendToTarget();
					}
				}.start();
			}
		});
		
		//奖励布局
		rewardLayout = (LinearLayout)findViewById(R.id.reward_layout);
		
		//查询年月提示信息
		queryMonthEdt = (EditText)findViewById(R.id.query_month);
		queryMonthEdt.setText(LX100Utils.formatDateToString("yyyy-MM", new Date()));
		
		Calendar cal = Calendar.getInstance(); 
		// The dialog is built once with today's date and then reused, so reopening it shows the
		// last picked month. onDateSet gets a zero-based month, hence the +1 before padding:
		// picking the fifth month passes 4, which is written as "05".
		queryMonthDialog = new CustomerDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year,
					int month, int day) {
				queryMonthEdt.setText(year + "-" + formateDate(month + 1));
			}
		}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

		
		//查询年月提示信息
		queryMonthEdt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				queryMonthDialog.show();
				// The dialog must be shown first so that its decor view contains the inflated
				// picker. The search result is then trimmed by walking fixed child indexes, which
				// differ between the two picker layouts.
				DatePicker dp = findDatePicker((ViewGroup) queryMonthDialog.getWindow().getDecorView());  
		        if (dp != null) { 
		        	//Android4.0以上,日期控件包含年,月,日,这里将其中的日隐藏掉
			        if (LX100Utils.getAndroidSDKVersion()>=14) {
			        	((ViewGroup) ((ViewGroup)dp.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
			        } else {
			        	//Android4.0以下的控件结构
			        	((ViewGroup) ((ViewGroup)dp.getChildAt(0)).getChildAt(2)).setVisibility(View.GONE);
			        }
		        }
			}
		});
	}
	
	/**
	 * 格式化日期显示，月份为一位数时，在前面加 0
	 * @param m 月份或天的int类型变量
	 * @return 返回String类型的日期或天
	 */
	private String formateDate(int m) {
		// Pads one-digit values with a leading zero: 7 gives "07" and 11 gives "11", because m/10
		// is non-zero only from 10 upward.
		return ((m/10) != 0) ? String.valueOf(m) : "0" + m;  
	}
	
	/**
	 * Searches the view tree depth-first in child order and returns the first DatePicker it meets.
	 * A null group, or a tree with no picker, yields null.
	 */
	private DatePicker findDatePicker(ViewGroup group) {  
        if (group != null) {  
            for (int i = 0, j = group.getChildCount(); i < j; i++) {  
                View child = group.getChildAt(i);  
                if (child instanceof DatePicker) {  
                    return (DatePicker) child;  
                } else if (child instanceof ViewGroup) {  
                    DatePicker result = findDatePicker((ViewGroup) child);  
                    if (result != null)  
                        return result;  
                }  
            }  
        }  
        return null;  
    } 
	
	
	/**
	 * Keeps the dialog title at year and month only, in step with the hidden day column.
	 */
	class CustomerDatePickerDialog extends DatePickerDialog {

        public CustomerDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {  
            super(context, callBack, year, monthOfYear, dayOfMonth);  
            this.setTitle(year + "年" + (monthOfYear + 1) + "月");  
        } 
        
        @Override
        public void onDateChanged(DatePicker view, int year, int month, int day) {
            super.onDateChanged(view, year, month, day);  
            // DatePicker months are zero-based, so month 0 is titled 1月 and month 11 is titled
            // 12月.
            this.setTitle(year + "年" + (month + 1) + "月");  
        }
        @Override
        public void show() {
        	super.show();
        }
    }
}
