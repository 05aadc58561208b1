/*
 * Shows a help list built from two parallel string-array resources, each title as a disabled
 * header row followed by its content row. initData fills dataList with alternating title and
 * content maps and records the title maps in splitList. SplitListAdapter then checks membership in
 * splitList to choose the header layout and to block clicks on those rows.
 */
package com.lx100.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManualActivity extends Activity {
	
	private Button titleLeftButton;
	private TextView topTitleTextView;
	/**
	 * Rows in display order: title0, content0, title1, content1 and so on; splitList holds only
	 * the title maps.
	 */
	private List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
	private List<Map<String, String>> splitList = new ArrayList<Map<String, String>>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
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
		topTitleTextView.setText(getString(R.string.pref_title_manual));
		
		ListView list = (ListView) findViewById(R.id.help_list);
				
		initData();
		
		SplitListAdapter adapter = new SplitListAdapter(this, dataList, splitList);
		list.setAdapter(adapter);
	}

	/**
	 * The content array must have at least as many entries as the title array; extra content
	 * entries are ignored. With 2 titles, dataList gets 4 maps and splitList gets 2.
	 */
	private void initData() {
		String[] helpList1_title = getResources().getStringArray(R.array.help_lx100_title);
		String[] helpList1_content = getResources().getStringArray(R.array.help_lx100_content);
		
		for (int i = 0; i < helpList1_title.length; i++) {
			Map<String, String> map_item1 = new HashMap<String, String>();
			map_item1.put("data", helpList1_title[i]);
			
			Map<String, String> map_item2 = new HashMap<String, String>();
			map_item2.put("data", helpList1_content[i]);
			dataList.add(map_item1);
			dataList.add(map_item2);
			// The same title map is added to both lists, so splitList marks exactly those rows as
			// headers.
			splitList.add(map_item1);
		}
	}

	class SplitListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<Map<String, String>> dataList;
		private List<Map<String, String>> splitList;

		public SplitListAdapter(Context context,
				List<Map<String, String>> dataList,
				List<Map<String, String>> splitList) {
			this.mInflater = LayoutInflater.from(context);
			this.dataList = dataList;
			this.splitList = splitList;
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			// contains compares maps by content through Map.equals, so a content row whose text
			// equals some title's text is also treated as a header.
			if (splitList.contains(dataList.get(position))) {
				return false;
			} else {
				return super.isEnabled(position);
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is inflated on every call and convertView is not reused, which avoids
			// getting a header layout back for a content row.
			View layout = null;
			if (splitList.contains(dataList.get(position))) {
				layout = mInflater.inflate(R.layout.help_list_item_tag, null);
			} else {
				layout = mInflater.inflate(R.layout.help_list_item, null);
			}
			// Both item layouts must contain a TextView with id itemTitle.
			TextView textView = (TextView) layout.findViewById(R.id.itemTitle);
			textView.setText(dataList.get(position).get("data"));
			return layout;
		}
	}

}
