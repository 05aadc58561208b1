/*
 * Shows one announcement handed over by the list screen. The PublicInfo arrives as a serializable
 * intent extra under "publicInfo", and onCreate copies its title, author, creation date and HTML
 * content into the layout's views. The back button in the title bar only finishes the activity,
 * and the object is read once and not reloaded.
 */
package com.lx100.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lx100.pojo.PublicInfo;

import java.text.SimpleDateFormat;

/**
 * 系统公告输信息
 */
@SuppressLint("SimpleDateFormat")
public class PublicInfoActivity extends Activity
{
	private PublicInfo publicInfo;
	private Context context = this;
	private TextView titleTextView,publicTitle,creator,createDate;
	private LinearLayout titleLeftLayout;
	private EditText content;
	private Button backBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.public_info);
		//获取参数
		publicInfo = (PublicInfo)getIntent().getSerializableExtra("publicInfo");
		
		//设置返回
		titleLeftLayout = (LinearLayout)findViewById(R.id.title_left_layout);
		titleLeftLayout.setVisibility(View.VISIBLE);
		backBtn = (Button)findViewById(R.id.title_left_btn);
		backBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				PublicInfoActivity.this.finish();
			}
		});
		
		//设置标题
		titleTextView = (TextView)findViewById(R.id.top_textview);
		titleTextView.setText("公告信息");
		
		//设置基本信息
		publicTitle = (TextView)findViewById(R.id.public_title);
		publicTitle.setText(publicInfo.getTitle());
		creator = (TextView)findViewById(R.id.creator);
		creator.setText("作者："+publicInfo.getAuthor());
		createDate = (TextView)findViewById(R.id.create_date);
		// The pattern ends with a space, so the shown date is year-month-day followed by one
		// blank.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd ");
		createDate.setText("发布于："+formatter.format(publicInfo.getCreateDate()));
		
		content = (EditText)findViewById(R.id.content);
		// The content is stored as HTML; Html.fromHtml turns the tags into styled spans instead of
		// showing them as raw text in the EditText.
		content.setText(Html.fromHtml(publicInfo.getContent()));
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
}
