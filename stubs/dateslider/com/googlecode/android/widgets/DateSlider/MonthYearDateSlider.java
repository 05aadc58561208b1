/*
 * Stand-in for the DateSlider widget library (com.googlecode.android.widgets.DateSlider), written
 * for this project: only the members MyMobileQueryActivity, MyOpRecommentlActivity and
 * ChannelBusiDateActivity use. Views are built in code; no resources.
 */
package com.googlecode.android.widgets.DateSlider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * A DateSlider for a month: a year picker and a month picker (1 to 12). The chosen date is day 1
 * of that month, at midnight.
 */
public class MonthYearDateSlider extends DateSlider {

	private static final int MIN_YEAR = 1900;
	private static final int MAX_YEAR = 2100;

	private NumberPicker yearPicker;
	private NumberPicker monthPicker;

	public MonthYearDateSlider(Context context, DateSlider.OnDateSetListener listener, Calendar initialTime) {
		super(context, listener, initialTime);
	}

	@Override
	protected View createPickers(Context context) {
		int year = initialTime.get(Calendar.YEAR);
		NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateTitle();
			}
		};

		yearPicker = new NumberPicker(context);
		yearPicker.setMinValue(Math.min(MIN_YEAR, year));
		yearPicker.setMaxValue(Math.max(MAX_YEAR, year));
		yearPicker.setValue(year);
		yearPicker.setWrapSelectorWheel(false);
		yearPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		yearPicker.setOnValueChangedListener(onChange);

		monthPicker = new NumberPicker(context);
		monthPicker.setMinValue(1);
		monthPicker.setMaxValue(12);
		monthPicker.setValue(initialTime.get(Calendar.MONTH) + 1);
		monthPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		monthPicker.setOnValueChangedListener(onChange);

		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.addView(yearPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		row.addView(monthPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return row;
	}

	@Override
	protected Calendar getSelectedTime() {
		Calendar time = (Calendar) initialTime.clone();
		time.clear();
		time.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
		return time;
	}

	@Override
	protected CharSequence formatTitle(Calendar time) {
		return String.format("%tY-%tm", time, time);
	}
}
