/*
 * Lists the business items that match the keyWord extra and opens the screen that handles the
 * tapped one. The list is read once in onCreate from the "resultList" entry of
 * DBUtil.findByKeyWord. The inline adapter and the click handler both index busiList by position,
 * and the tapped BusiInfo is passed as "busiInfo" to one of four activities chosen by its code and
 * name.
 */
package com.lx100.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lx100.db.DBUtil;
import com.lx100.pojo.BusiInfo;
import com.lx100.util.LX100Constant;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 业务搜索结果：按关键字列出业务项，点击进入办理界面
 */
public class SearchResultActivity extends Activity {

	private Context context = this;
	private List<BusiInfo> busiList;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_result);
		((TextView) findViewById(R.id.top_textview)).setText(R.string.label_search_result);
		Button backButton = (Button) findViewById(R.id.title_left_btn);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		String keyWord = getIntent().getStringExtra("keyWord");
		HashMap<String, Object> result = DBUtil.findByKeyWord(context, keyWord);
		// The map's values are untyped, hence the unchecked cast; the adapter needs this entry to
		// be present and to hold BusiInfo items.
		busiList = (List<BusiInfo>) result.get("resultList");

		ListView listView = (ListView) findViewById(R.id.list_view);
		listView.setEmptyView(findViewById(R.id.empty));
		listView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return busiList.size();
			}

			@Override
			public Object getItem(int position) {
				return busiList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row is reused when one is given; every child is set on each call so
				// no text from an earlier row stays behind.
				View view = convertView != null ? convertView
						: LayoutInflater.from(context).inflate(R.layout.busi_list_item, parent, false);
				((TextView) view.findViewById(R.id.text1)).setText(busiList.get(position).getBusiName());
				((TextView) view.findViewById(R.id.text2)).setText(busiList.get(position).getBusiMoney());
				view.findViewById(R.id.image1).setBackgroundResource(R.drawable.file_document);
				return view;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// The branch order decides ties: a code starting with JT wins even if the name is
				// in a friend-network list, and FRIEND_NAME_MAIN is checked before FRIEND_NAME.
				BusiInfo busiInfo = busiList.get(position);
				// Both name constants are comma-separated lists whose entries must equal the name
				// exactly; a list "a,b" matches "b" but not "b ".
				Intent intent = new Intent();
				intent.putExtra("busiInfo", busiInfo);
				// 与业务列表相同：JT开头为家庭业务，亲友网按名称区分，其余为业务推荐
				if (busiInfo.getBusiCode().startsWith("JT")) {
					intent.setClass(context, JTYWActivity.class);
				} else if (Arrays.asList(LX100Constant.FRIEND_NAME_MAIN.split(",")).contains(busiInfo.getBusiName())) {
					intent.setClass(context, QinyouNetMainNewActivity.class);
				} else if (Arrays.asList(LX100Constant.FRIEND_NAME.split(",")).contains(busiInfo.getBusiName())) {
					intent.setClass(context, QinyouNetNewActivity.class);
				} else {
					intent.setClass(context, BusiRecommendActivity.class);
				}
				startActivity(intent);
			}
		});
	}
}
