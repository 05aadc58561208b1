/*
 * Screen for recommending a group business to a customer by SMS. It shows the name and description
 * of the BusiInfo passed in the intent and validates the customer phone and group number typed in.
 * It then sends them in a single SMS. onCreate needs a "busiInfo" extra because its fields are
 * read at once; RecommendButtonOnclickListener later uses the same object's business code to build
 * the message.
 */
package com.lx100.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lx100.pojo.BusiInfo;
import com.lx100.util.LX100Utils;

/**
 * 集团业务推荐
 */
public class JTYWActivity extends Activity {
	private TextView titleView;
	private Context ctx = JTYWActivity.this;
	// 右上角
	private Button btnRecommend = null;

	// left button
	private Button btnBack = null;

	// 客户电话
	private EditText userPhoneText = null;
	// 集团编码
	private EditText jtnumberText = null;

	private EditText busiNameView = null;
	private EditText busiDescView = null;

	/**
	 * Set once in onCreate from the intent and read again when the recommend button is pressed.
	 */
	private BusiInfo busiInfo = null;

	// 创建推荐界面
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置使用jtyw.xml文件布局
		setContentView(R.layout.jtyw);

		titleView = (TextView) findViewById(R.id.top_textview);
		//用于显示界面标题
		titleView.setText(R.string.label_recommend); 
		//右上角
		btnRecommend = (Button) findViewById(R.id.title_right_btn);
		btnRecommend.setVisibility(View.VISIBLE);
		btnRecommend.setText(R.string.btn_recommend);

		// 为btnRecommend注册事件处理程序
		btnRecommend.setOnClickListener(new RecommendButtonOnclickListener());

		// 取消按钮
		btnBack = (Button) findViewById(R.id.title_left_btn);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 关闭当前窗口
				JTYWActivity.this.finish();
			}
		});

		// getSerializableExtra returns null when the extra is absent, and the lines below
		// dereference the result without a check.
		busiInfo = (BusiInfo) this.getIntent().getSerializableExtra("busiInfo");
		busiNameView = (EditText) findViewById(R.id.busiName);
		busiDescView = (EditText) findViewById(R.id.busiDesc);

		userPhoneText = (EditText) findViewById(R.id.kehuPhone);
		jtnumberText = (EditText) findViewById(R.id.jtnumber);

		busiNameView.setText(busiInfo.getBusiName());

		busiDescView.setText(busiInfo.getBusiDesc());

	
		userPhoneText.requestFocus();
	
	}

	// 销毁
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	// 内部类，监听提交按钮
	class RecommendButtonOnclickListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			// 获取客户电话文本框中输入的值
			String userPhone = userPhoneText.getText().toString();
			// 获取集团编码文本框中输入的值
			String jtnumber = jtnumberText.getText().toString();
			
			// Emptiness is tested on the trimmed text, but the format checks and the SMS use the
			// untrimmed input.
			if ("".equals(userPhone.trim())) {
				// 输入用户电话不能为空
				userPhoneText.setError(JTYWActivity.this.getString(R.string.validation_empty_custphone));
				userPhoneText.requestFocus();
				return;
			} else if (false == LX100Utils.isValidPhoneNumber(userPhone)) {
				// 输入用户电话格式错误
				userPhoneText.setError(JTYWActivity.this.getString(R.string.validation_error_custphone_rule));
				userPhoneText.requestFocus();
				return;
			}
			
			if ("".equals(jtnumber.trim())) {
				// 集团编码不能为空
				jtnumberText.setError(JTYWActivity.this.getString(R.string.validation_empty_jtbh));
				jtnumberText.requestFocus();
				return;
			} else if (false == LX100Utils.isValidJTNumber(jtnumber)) {
				// 集团编码输入错误
				jtnumberText.setError(JTYWActivity.this.getString(R.string.validation_error_jtnumber_rule));
				jtnumberText.requestFocus();
				return;
			}

			// SMS格式：busiCode#jtnumber#userPhone
			String text = busiInfo.getBusiCode() + "#" + jtnumber + "#" + userPhone;

			// TERM_ID_PREFIX is put in front of the whole text before it is sent to SMS_PORT.
			LX100Utils.sendSMS(ctx,LX100Utils.SMS_PORT, LX100Utils.TERM_ID_PREFIX + text);
			LX100Utils.showToast(getApplicationContext(),
					R.string.validation_succ_send);
			JTYWActivity.this.finish();
		}
	}
}
