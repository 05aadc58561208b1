/*
 * Adapts a list of CountyInfo to a ListView: each entry gets a plat_list row whose text_plat_name
 * shows the county name, and each item's position is also its id.
 */
package com.lx100.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lx100.activity.R;
import com.lx100.pojo.CountyInfo;

import java.util.List;

/**
 * 代理商选择列表：每行显示一个名称
 */
public class PlatAdpter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * The caller's list is held by reference, so changes to it show after notifyDataSetChanged; it
	 * must not be null, since getCount calls size().
	 */
	private List<CountyInfo> list;

	public PlatAdpter(Context context, List<CountyInfo> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a fresh row is inflated; a recycled row keeps its views and just gets new text.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.plat_list, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.text_plat_name);
		name.setText(list.get(position).getCountyName());
		return convertView;
	}
}
