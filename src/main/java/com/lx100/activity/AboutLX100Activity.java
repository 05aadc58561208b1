/*
 * Shows an "about" screen whose list interleaves titles and their texts, read from two parallel
 * string-array resources. initData fills two lists that share the same title maps: dataList holds
 * every row in display order, and splitList holds only the title rows. It must run before the
 * adapter is built, because the adapter keeps references to those two lists. The adapter renders
 * title rows with a separate, non-clickable layout. Taps on three fixed content positions open a
 * web page, the dialer or an SMS composer.
 */
package com.lx100.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AboutLX100Activity extends Activity {
	private Button titleLeftButton;
	private TextView topTitleTextView;  
	/**
	 * Rows in display order, alternating title, content, title, content; each row is a map with
	 * the single key "data".
	 */
	private List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
	/**
	 * Holds the very same map objects that are the title rows of dataList, so the adapter can tell
	 * header rows apart with contains(). contains() compares maps by content, not by identity.
	 */
	private List<Map<String, String>> splitList = new ArrayList<Map<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化控件
		setContentView(R.layout.help_default);
		
        titleLeftButton = (Button) findViewById(R.id.title_left_btn);
        titleLeftButton.setVisibility(View.VISIBLE);
        titleLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
        topTitleTextView = (TextView) findViewById(R.id.top_textview);
        topTitleTextView.setText(getString(R.string.pref_title_about_lx100));
        
		ListView listView = (ListView) findViewById(R.id.help_list);

		initData();
		SplitListAdapter adapter = new SplitListAdapter(this, dataList, splitList); // listview设置


		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long _id) {
				@SuppressWarnings("unchecked")
				Map<String, String> dataMap = (Map<String, String>) adapterView
						.getItemAtPosition(position);

				// Positions count both kinds of row, so title i sits at 2i and its content at
				// 2i+1. For example, position 5 is the content row of the third title (i = 2).
				switch (position) {
				case 7: // 官方网站
					Uri uri = Uri.parse(AboutLX100Activity.this.getResources()
							.getString(R.string.lx100_url));
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
					break;
				case 5:
					// 联系客服
					startActivity(new Intent ("android.intent.action.VIEW",Uri
							.parse("tel:"+dataMap.get("data"))));
					break;
				case 3: 
					startActivity(new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:10650000")));
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Adds one title row and one content row per title index, so contentArr must be at least as
	 * long as titleArr, or the loop throws ArrayIndexOutOfBoundsException. The maps created before
	 * the loop are replaced on the first pass.
	 */
	private void initData() {
		String[] titleArr = getResources().getStringArray(
				R.array.about_lx100_title);
		String[] contentArr = getResources().getStringArray(
				R.array.about_lx100_content);
		Map<String, String> map = new HashMap<String, String>();
		Map<String, String> content = new HashMap<String, String>();

		for (int i = 0; i < titleArr.length; i++) {
			map = new HashMap<String, String>();
			map.put("data", titleArr[i]);
			content = new HashMap<String, String>();
			content.put("data", contentArr[i]);

			dataList.add(map);
			dataList.add(content);

			// Only the title map goes here, so every entry in splitList also appears in dataList.
			splitList.add(map);
		}
	}

	class SplitListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<Map<String, String>> dataList, splitList;

		public SplitListAdapter(Context context,
				List<Map<String, String>> dataList,
				List<Map<String, String>> splitList) {
			this.mInflater = LayoutInflater.from(context);
			this.dataList = dataList;
			this.splitList = splitList;
		}

		@Override
		public int getCount() {
			return this.dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return this.dataList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			// Header rows report disabled, so the ListView neither highlights them nor sends them
			// clicks.
			return splitList.contains(dataList.get(position)) ? false
					: super.isEnabled(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// convertView is ignored and a new view is inflated each time, because rows use two
			// layouts and a recycled view may have the wrong one. Both layouts must contain
			// itemTitle.
			if (splitList.contains(dataList.get(position))) {
				convertView = mInflater
						.inflate(R.layout.help_list_item_tag, null);
			} else {
				convertView = mInflater.inflate(R.layout.help_list_item, null);
			}

			TextView txtItem = (TextView) convertView
					.findViewById(R.id.itemTitle);
			txtItem.setText(dataList.get(position).get("data"));
			return convertView;
		}
	}
}
