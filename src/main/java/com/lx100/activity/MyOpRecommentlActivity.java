/*
 * Lets the operator choose a month range and lists their recommendation counts per month. Both
 * month fields start at the current month, and tapping one opens a month-year slider through
 * showDialog with id 0 (start) or 1 (end). The query button converts both fields with
 * formatMonth4Server and fetches into recommendTimesArr on a worker thread, which then posts 2
 * (null), 3 (empty) or 4 (rows). handler runs on the main thread, closes the progress dialog, and
 * either shows a toast or attaches MyAdapter, which reads the shared array.
 */
package com.lx100.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.googlecode.android.widgets.DateSlider.DateSlider;
import com.googlecode.android.widgets.DateSlider.MonthYearDateSlider;
import com.lx100.pojo.RecommendRecords;
import com.lx100.util.LX100Constant;
import com.lx100.util.LX100Utils;
import com.lx100.util.WebServiceUtil;

import java.util.Calendar;

public class MyOpRecommentlActivity extends Activity {
	private Context context = this;
	private Button leftButton, queryButton;
	private TextView titleView;
	private EditText monthMinEditText, monthMaxEditText;

	private ListView listView = null;

	/**
	 * Written by the query thread and read by MyAdapter; it is only attached to the list after
	 * message 4, when it is non-null and non-empty.
	 */
	private RecommendRecords[] recommendTimesArr = null;

	private ProgressDialog progressDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_op_recomment);

		titleView = (TextView) this.findViewById(R.id.top_textview);
		titleView.setText(R.string.label_my_recommends);

		leftButton = (Button) this.findViewById(R.id.title_left_btn);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyOpRecommentlActivity.this.finish();
			}
		});

		monthMinEditText = (EditText) findViewById(R.id.month_min);
		monthMaxEditText = (EditText) findViewById(R.id.month_max);
		queryButton = (Button) findViewById(R.id.btn_query);
		listView = (ListView) findViewById(R.id.list_view);
		
		monthMinEditText.setText(LX100Utils.getMonthByDiff(0));
		monthMaxEditText.setText(LX100Utils.getMonthByDiff(0));

		monthMinEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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
				
				// Hidden before each query so an older result is not shown while a new one loads;
				// only message 4 makes it visible again.
				listView.setVisibility(View.GONE);

				final String opPhone = LX100Utils.getValueFromPref(context,
						LX100Constant.PREF_USER_PHONE);
				final String startMonth = LX100Utils
						.formatMonth4Server(monthMinEditText.getText()
								.toString().trim());
				final String endMonth = LX100Utils
						.formatMonth4Server(monthMaxEditText.getText()
								.toString().trim());

				progressDialog = ProgressDialog.show(context, null,
						getResources().getText(R.string.alert_query_waiting), true, true);

				new Thread() {
					@Override
					public void run() {
						recommendTimesArr = WebServiceUtil
								.queryRecommendRecords(context, opPhone,
										startMonth, endMonth, LX100Utils.getValueFromPref(context, LX100Constant.PREF_TOKEN));

						// A null result is reported with the login-error text and an empty array
						// with the empty-result text; anything else shows the rows.
						if (recommendTimesArr == null) {
							handler.sendEmptyMessage(2);
						} else if (recommendTimesArr.length == 0) {
							handler.sendEmptyMessage(3);
						} else {
							handler.sendEmptyMessage(4);
						}

					}
				}.start();

			}
		});

	}

	/**
	 * Managed-dialog callback: showDialog builds a dialog through this only the first time for
	 * each id and reuses it afterwards, so the slider's starting month is the one that was current
	 * when it first opened.
	 */
	protected Dialog onCreateDialog(final int id) {

		final Calendar c = Calendar.getInstance();

		Dialog dialog = new MonthYearDateSlider(this,
				new DateSlider.OnDateSetListener() {

					@Override
					public void onDateSet(DateSlider view, Calendar selectedDate) {
						String startMonth = monthMinEditText.getText().toString().trim();
						String endMonth = monthMaxEditText.getText().toString().trim();
						// Produces a four-digit year, a hyphen and a two-digit month. These
						// strings are fixed-width and zero-padded, so they sort in date order:
						// "-03" sorts before "-11", whereas an unpadded "3" would sort after "11".
						// The comparisons below assume the field text uses the same form.
						String selectedMonth = String.format("%tY-%tm", selectedDate, selectedDate);
						

						if (id == 0) {
							// A start equal to the end is accepted. A later start is rejected with
							// a toast, and the field keeps its old text; the other bound is read
							// when a month is picked.
							if (selectedMonth.compareTo(endMonth) <= 0) {
								monthMinEditText.setText(selectedMonth);
							} else {
								LX100Utils.showToast(context,
										R.string.tip_error_startmonth);
							}
						} else if (1 == id) {
							if (selectedMonth.compareTo(startMonth) >= 0) {
								monthMaxEditText.setText(selectedMonth);
							} else {
								LX100Utils.showToast(context,
										R.string.tip_error_endmonth);
							}
						}
					}
				}, c);

		return dialog;
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			progressDialog.dismiss();
			switch (msg.what) {
			case 2:
				LX100Utils.showToast(context,
						R.string.alert_login_error, 1000);
				break;
			case 3:
				LX100Utils.showToast(context,
						R.string.alert_query_empty, 1000);
				break;
			case 4:
				listView.setVisibility(View.VISIBLE);
				listView.setAdapter(new MyAdapter(context));
				break;
			}
		}
	};

	class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public MyAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Reads the array's length directly; the adapter is only created on message 4, after
			// the array was found non-null and non-empty.
			return recommendTimesArr.length;
		}

		@Override
		public Object getItem(int position) {
			return recommendTimesArr[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.my_op_recomment_times_listitem, null);
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.text1.setText(LX100Utils
					.formatMonth4Client(recommendTimesArr[position].getMonths()));
			// Fills the month's total, successful and failed recommendation counts into a Chinese
			// template.
			holder.text2.setText(String.format("总推荐量%s笔， 成功%s笔， 失败%s笔",
					recommendTimesArr[position].getTotalRecommend(),
					recommendTimesArr[position].getSuccRecommend(),
					recommendTimesArr[position].getFailRecommend()));

			return convertView;
		}
	}

	public final class ViewHolder {
		TextView text1;
		TextView text2;
	}

}
