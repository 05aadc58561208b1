/*
 * Lets the user pick a start and an end month and opens the sales order list for that range. Both
 * fields start at the current month; tapping one opens a month-year slider whose callback rejects
 * any choice that would put the start after the end. The query button reads the logged-in phone
 * from preferences, converts both months with formatMonth4Server and sends all three to
 * MobileSellOrderActivity as extras.
 */
package com.lx100.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.googlecode.android.widgets.DateSlider.DateSlider;
import com.googlecode.android.widgets.DateSlider.MonthYearDateSlider;
import com.lx100.util.LX100Constant;
import com.lx100.util.LX100Utils;

import java.util.Calendar;

/**
 * 手机销售--我代售手机业务查询
 *
 */
public class MyMobileQueryActivity extends Activity{

	private Context context = this;
	private TextView titleView;
	private Button leftButton,queryButton;
	private EditText monthMinEditText;
	private EditText monthMaxEditText;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the my_op_recomment layout, which supplies the month fields and the query button.
		setContentView(R.layout.my_op_recomment);
		
		titleView = (TextView)findViewById(R.id.top_textview);
		titleView.setText(R.string.label_my_mobile_recommends);
        
		leftButton = (Button)findViewById(R.id.title_left_btn);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		monthMinEditText = (EditText)findViewById(R.id.month_min);
		monthMaxEditText = (EditText)findViewById(R.id.month_max);
		queryButton = (Button)findViewById(R.id.btn_query);
		
		// Both fields start at the same month, so the range is valid at first.
		monthMinEditText.setText(LX100Utils.getMonthByDiff(0));
		monthMaxEditText.setText(LX100Utils.getMonthByDiff(0));
		monthMinEditText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dialog id 0 edits the start month and id 1 the end month; onCreateDialog uses
				// the id to pick the field.
				showDialog(0);
			}
		});
		monthMaxEditText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog(1);
			}
		});
		queryButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String opPhone = LX100Utils.getValueFromPref(context, LX100Constant.PREF_USER_PHONE);
				// Field text is stored as year-month with a dash, which formatMonth4Server turns
				// into the value sent to the server.
				String startMonth = LX100Utils.formatMonth4Server(monthMinEditText.getText().toString().trim());
				String endMonth = LX100Utils.formatMonth4Server(monthMaxEditText.getText().toString().trim());
				Intent intent = new Intent();
				intent.putExtra("opPhone", opPhone);
				intent.putExtra("startMonth", startMonth);
				intent.putExtra("endMonth", endMonth);
				intent.setClass(context, MobileSellOrderActivity.class);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Activity.showDialog calls this once per id and then reuses the dialog, so the slider's
	 * starting month is fixed at first use.
	 */
	@Override
	protected Dialog onCreateDialog(final int id) {
		final Calendar c = Calendar.getInstance();
		Dialog dialog = null;
		DateSlider.OnDateSetListener oCallBack = new DateSlider.OnDateSetListener() {
			public void onDateSet(DateSlider view, Calendar selectedDate) {
				// update the start or end month field, keeping start <= end
				String startMonth = monthMinEditText.getText().toString().trim();
				String endMonth = monthMaxEditText.getText().toString().trim();
				// Year and zero-padded month give "yyyy-MM" text, so string order matches date
				// order: month 9 is "09" and sorts before "10".
				String selectedMonth = String.format("%tY-%tm", selectedDate,selectedDate);

				if(id == 0)
				{
					// An equal month is accepted, so start and end can be the same month.
					if(selectedMonth.compareTo(endMonth) <= 0)
					{
						monthMinEditText.setText(selectedMonth);
					}
					else
					{
						LX100Utils.showToast(context, R.string.tip_error_startmonth);
					}
				}
				else if(1 == id)
				{
					// The end must not fall before the current start; otherwise a toast appears
					// and the field keeps its value.
					if(selectedMonth.compareTo(startMonth) >= 0)
					{
						monthMaxEditText.setText(selectedMonth);
					}
					else
					{
						LX100Utils.showToast(context, R.string.tip_error_endmonth);
					}
				}
				
			}
		};
		dialog = new MonthYearDateSlider(this, oCallBack, c);
	
		return dialog;
	}
}
