/*
 * Lists the announcements stored in the local database and opens one in PublicInfoActivity when it
 * is tapped. onCreate reads the rows once through getPublicList and hands them to
 * PulicListAdapter. Each tap takes the PublicInfo at that position from the list view and passes
 * it as the serializable extra "publicInfo". The adapter reuses row views through the PublicHolder
 * tag and alternates row backgrounds.
 */
package com.lx100.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lx100.db.DBUtil;
import com.lx100.pojo.PublicInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 系统公告列表信息
 */
public class PublicListActivity extends Activity
{
	private ListView publciListView;
	private Button backBtn;
	private Context context = this;
	private TextView titleTextView;
	private LinearLayout titleLeftLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.public_list);
		titleLeftLayout = (LinearLayout)findViewById(R.id.title_left_layout);
		titleLeftLayout.setVisibility(View.VISIBLE);
		backBtn = (Button)findViewById(R.id.title_left_btn);
		backBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				PublicListActivity.this.finish();	
			}
		
		});
		
		//页面标题
		titleTextView = (TextView)findViewById(R.id.top_textview);
		titleTextView.setText("公告列表");
		
		publciListView = (ListView)findViewById(R.id.public_list_view);
		// The list is read synchronously on the UI thread when the screen is created; it is not
		// refreshed when the user returns from a detail screen.
		PulicListAdapter adapter = new PulicListAdapter(context,getPublicList());
		publciListView.setAdapter(adapter);
		
		//设置点击事件
		publciListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3)
			{
				//获取对象
				PublicInfo publicInfo =(PublicInfo)parent.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.setClass(context,PublicInfoActivity.class);
				intent.putExtra("publicInfo", publicInfo);
				startActivity(intent);
			}
		});
	}
	
	
	/**
	 * 从本地数据库读取公告列表，解析失败时返回null
	 */
	public List<PublicInfo> getPublicList()
	{
		 List<PublicInfo> publicInfoList = null;
			// A ParseException from the query is swallowed and the list stays null; the adapter
			// then reports zero rows, so the screen shows an empty list.
			try
			{
				publicInfoList = DBUtil.queryPublicInfo(context);
			}
			catch (ParseException e)
			{
			}
		 return publicInfoList;
	}
	
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	/**
	 * Caches the two text views of one row so that a recycled row needs no further findViewById
	 * calls.
	 */
	public final class PublicHolder
	{
		private TextView title,date;
	}
	
	/**
	 * 公告列表适配器
	 */
	class PulicListAdapter extends BaseAdapter
	{
		private LayoutInflater inflater;
		private List<PublicInfo> publicList;
		public PulicListAdapter(Context context,List<PublicInfo> publicList)
		{
			inflater = LayoutInflater.from(context);
			this.publicList = publicList;
		}
		
		@Override
		public int getCount()
		{
			// A null list counts as empty, so the list view asks for no rows in that case.
			return publicList == null?0:publicList.size();
		}
		
		@Override
		public Object getItem(int position)
		{
			// The new PublicInfo for a null list is only a fallback; with getCount returning zero,
			// normal list use does not reach it.
			return publicList == null?new PublicInfo():publicList.get(position);
		}
		
		@Override
		public long getItemId(int position)
		{
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			PublicHolder holder = null;
			if (convertView == null)
			{
				holder = new PublicHolder();
				
				convertView = inflater.inflate(R.layout.public_info_list_item, null);
				holder.title = (TextView)convertView.findViewById(R.id.title);
				holder.date = (TextView)convertView.findViewById(R.id.date);
				
				// The holder travels with the view as its tag; the else branch relies on every
				// inflated row having one.
				convertView.setTag(holder);
			}
			else
			{
				holder = (PublicHolder)convertView.getTag();
			}
			
			// Odd positions are white and even ones use the background colour, so rows 0, 2 and 4
			// are tinted while 1, 3 and 5 are white; both branches set a colour, so a recycled row
			// never keeps the stripe of its old position.
			if (position % 2 == 1)
			{
				convertView.setBackgroundColor(Color.WHITE);
			} 
			else
			{
				convertView.setBackgroundColor(getResources().getColor(R.color.background_color));
			}
			
			PublicInfo publicInfo = publicList.get(position);
			holder.title.setText(publicInfo.getTitle());
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd ");
			holder.date.setText(formatter.format(publicInfo.getCreateDate()));
			return convertView;
			
		}
	};
}
