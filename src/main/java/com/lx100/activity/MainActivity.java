/*
 * Hosts the main tabs. Each radio button in main_tab_group selects the activity at the same index
 * of TAB_ACTIVITIES, which the local activity manager starts and whose window becomes the only
 * child of the content frame. Checking the first button in onCreate fires the listener, so the
 * home tab shows before the update check runs.
 */
package com.lx100.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lx100.util.UpdateUtil;

/**
 * 主界面：底部标签栏，选中的标签页界面显示在内容区
 */
public class MainActivity extends ActivityGroup {

	/** 各标签页界面，与标签栏按钮一一对应 */
	private static final Class<?>[] TAB_ACTIVITIES = { HomeActivity.class, BusiActivity.class, MyFunctionActivity.class, MyLX100Activity.class, MoreActivity.class };

	private FrameLayout container;
	private RadioGroup tabGroup;
	/** 当前标签页 */
	private int currentTab = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		container = (FrameLayout) findViewById(android.R.id.tabcontent);
		tabGroup = (RadioGroup) findViewById(R.id.main_tab_group);
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The button's position among the group's children picks the tab, not its id, so
				// button order must match TAB_ACTIVITIES.
				showTab(group.indexOfChild(group.findViewById(checkedId)));
			}
		});
		((RadioButton) tabGroup.getChildAt(0)).setChecked(true);
		UpdateUtil.checkNewVersion(this);
	}

	/** 将第index个标签页界面放入内容区 */
	private void showTab(int index) {
		currentTab = index;
		Class<?> tab = TAB_ACTIVITIES[index];
		container.removeAllViews();
		// The simple class name is the activity id, so returning to a tab hands back the activity
		// already started under that id.
		container.addView(getLocalActivityManager()
				.startActivity(tab.getSimpleName(), new Intent(this, tab)).getDecorView());
	}

	/**
	 * 重新启动各标签页界面，使其重新读取数据库（数据更新后调用）
	 */
	public void reloadMainActivity() {
		// Posted so the teardown runs after the current event; removing all activities first makes
		// showTab start a fresh instance that reads its data again.
		container.post(new Runnable() {
			@Override
			public void run() {
				getLocalActivityManager().removeAllActivities();
				showTab(currentTab);
			}
		});
	}
}
