/*
 * Shows a four-row table of agent business figures under a month field and an agent field.
 * fillData builds the rows once as maps with an "item" label and a "data" value, and
 * ChannelBusiDateAdapter reads channelBusiDateList directly. Tapping the month field opens a
 * month-year slider through showDialog(0) and onCreateDialog, which writes the chosen month back
 * into the field. Tapping the agent field opens a popup list, and picking an entry copies its name
 * into the agent field.
 */
package com.lx100.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.googlecode.android.widgets.DateSlider.DateSlider;
import com.googlecode.android.widgets.DateSlider.MonthYearDateSlider;
import com.lx100.adapter.PlatAdpter;
import com.lx100.pojo.CountyInfo;
import com.lx100.util.LX100Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 代理商业务数据
 */
public class ChannelBusiDateActivity extends Activity {

	private Context context = this;
	private TextView titleView;
	private Button leftButton;
	private Button rightButton;
	private ListView listView;
	private EditText monthEditText = null;//月份
	private EditText channelEditText = null;//代理商
	/**
	 * Table rows, each a map with an "item" label and a "data" value.
	 */
	private List<HashMap<String, String>> channelBusiDateList = new ArrayList<HashMap<String, String>>();
	private int channelId;
	private String chnnelName;
	/**
	 * Kept as a field so the popup's item click can dismiss it.
	 */
	private AlertDialog alertDialogPlat;
	
	private ProgressDialog progressDialog = null;
	
	/**
	 * Every msg.what reaches the default branch and returns, so messages have no effect.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				default:
					return;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_busi_date);
		titleView = (TextView) findViewById(R.id.top_textview);
		titleView.setText(R.string.channel_busi_date);

		leftButton = (Button) findViewById(R.id.title_left_btn);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		rightButton = (Button) findViewById(R.id.title_right_btn);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("查询");
		
		
		//查询业务办理情况列表
		listView = (ListView) findViewById(R.id.channel_busi_date_list_view);
		
		//月份
		monthEditText = (EditText) findViewById(R.id.month_Edt);//控件
		// The field starts with the month from getMonthByDiff(0).
		monthEditText.setText(LX100Utils.getMonthByDiff(0));//当前系统月
		monthEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Activity.showDialog builds the dialog through onCreateDialog only on the first
				// call for an id and reuses it afterwards. Its starting date is therefore the time
				// of the first tap.
				showDialog(0);
			}
		});
		
		//代理商选择
		channelEditText = (EditText) findViewById(R.id.query_channel_name);//控件
		channelEditText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//通过弹出窗口选择代理商
				showPopupWindowPlat();
			}
		});
		
		// The rows are filled before the adapter is attached, so the first layout already has all
		// four.
		fillData();
		listView.setAdapter(new ChannelBusiDateAdapter(context));
	}
	/**
	 * 填充数据
	 */
	private void fillData(){
		
		// Each row gets a new map. The data starts as "" and the adapter shows that as a blank
		// value.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("item", getResources().getString(R.string.channel_name));
		map.put("data", "");
		channelBusiDateList.add(map);
		
		map = new HashMap<String, String>();
		map.put("item", getResources().getString(R.string.channel_fh_num));
		map.put("data", "");
		channelBusiDateList.add(map);
		
		map = new HashMap<String, String>();
		map.put("item", getResources().getString(R.string.td_slae_num));
		map.put("data", "");
		channelBusiDateList.add(map);
		
		map = new HashMap<String, String>();
		map.put("item", getResources().getString(R.string.pay_num));
		map.put("data", "");
		channelBusiDateList.add(map);
	}

	/**
	 * Turns null or a trimmed "null" into ""; any other value is returned unchanged, surrounding
	 * spaces included.
	 */
	private String null2EmptyString(String str){
		if(str == null || "null".equals(str.trim())){
			str = "";
		}
		return str;
	}
	
	/**
	 * The id is ignored, so every dialog id produces the month slider, starting at the current
	 * time.
	 */
	protected Dialog onCreateDialog(int id) {
		Calendar c = Calendar.getInstance();
		Dialog dialog = new MonthYearDateSlider(this, new DateSlider.OnDateSetListener(){

				@Override
				public void onDateSet(DateSlider view, Calendar selectedDate) {
					// Each %t conversion takes its own argument, so selectedDate is passed twice.
					// The result is a four-digit year, "-" and a two-digit month, with March
					// giving "03".
					String selectedMonth = String.format("%tY-%tm", selectedDate,selectedDate);
					monthEditText.setText(selectedMonth);
				}
			}, 
			c);
		return dialog;
	}
	

	class ChannelBusiDateAdapter extends BaseAdapter {
	
		private LayoutInflater inflater;
		
		public ChannelBusiDateAdapter(Context context) {
            inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return channelBusiDateList.size();
		}

		@Override
		public Object getItem(int position) {
			return channelBusiDateList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			OrderViewHolder holder = null;
			if (null == convertView) {
				holder = new OrderViewHolder();
				// Reuses the two-text row layout from my_op_detail_list_item and caches its views
				// in an OrderViewHolder tag.
				convertView = inflater.inflate(R.layout.my_op_detail_list_item, null);
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				convertView.setTag(holder);
			} else {
				holder = (OrderViewHolder) convertView.getTag();
			}
			
			holder.text1.setText(channelBusiDateList.get(position).get("item"));
			// Runs the value through null2EmptyString so a missing or "null" value shows as blank.
			holder.text2.setText(null2EmptyString(channelBusiDateList.get(position).get("data")));
			return convertView;
		}
	}

	/**
	 * Cached label and value views of one row.
	 */
	public final class OrderViewHolder {
		private TextView text1;
		private TextView text2;
	}
	
	/**
	 * Builds a new dialog on each call. It is shown before its window content is replaced, because
	 * AlertDialog installs its own layout when shown and would overwrite earlier content.
	 */
	private void showPopupWindowPlat() {
		//显示popup_window
		alertDialogPlat = new AlertDialog.Builder(this).create();
		alertDialogPlat.show();
		Window window = alertDialogPlat.getWindow();
		window.setContentView(R.layout.pop_window);
		// Full-width, content-height popup.
		window.setLayout(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT); 
		//加载界面
		ListView listView=(ListView) window.findViewById(R.id.list_pop);
		//业务数据
		final List<CountyInfo> listOrg=new ArrayList<CountyInfo>();
		
		CountyInfo inf1=new CountyInfo();
		inf1.setCountyName("123456");
		
		CountyInfo inf2=new CountyInfo();
		inf2.setCountyName("123456");
		
		CountyInfo inf3=new CountyInfo();
		inf3.setCountyName("123456");
		
		CountyInfo inf4=new CountyInfo();
		inf4.setCountyName("123456");
		
		listOrg.add(inf4);
		listOrg.add(inf3);
		listOrg.add(inf2);
		listOrg.add(inf1);
		
		
		PlatAdpter conAdpter = new PlatAdpter(context, listOrg);
		listView.setAdapter(conAdpter);
		//设置点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Closes the popup, then copies the chosen entry's name into the agent field.
				alertDialogPlat.dismiss();
				channelEditText.setText(listOrg.get(position).getCountyName());
			}
		});
		
	}
}
