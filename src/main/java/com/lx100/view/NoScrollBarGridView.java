/*
 * GridView that measures the full height of all its rows, so it can sit inside a ScrollView
 * without scrolling on its own.
 */
package com.lx100.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的GridView：按全部行的高度显示，放在ScrollView中使用
 */
public class NoScrollBarGridView extends GridView {

	public NoScrollBarGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度不设上限，显示全部行
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// MeasureSpec keeps its mode in the top two bits, so the size is shifted down to 536870911
		// to fit; AT_MOST lets the grid take all the height its rows need.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
