/*
 * Stand-in for the DateSlider widget library (com.googlecode.android.widgets.DateSlider), written
 * for this project: only the members MyMobileQueryActivity, MyOpRecommentlActivity and
 * ChannelBusiDateActivity use. Views are built in code; no resources.
 */
package com.googlecode.android.widgets.DateSlider;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * A dialog for picking a date: a title showing the current choice, the pickers a subclass
 * supplies, and OK / Cancel buttons. OK passes the choice to the listener and dismisses; Cancel
 * dismisses.
 */
public abstract class DateSlider extends Dialog {

	/** Receives the date chosen with OK. */
	public interface OnDateSetListener {
		void onDateSet(DateSlider view, Calendar selectedDate);
	}

	private final OnDateSetListener listener;
	/** The initial date; its time zone is used for the chosen date. */
	protected final Calendar initialTime;
	private TextView titleView;

	protected DateSlider(Context context, OnDateSetListener listener, Calendar initialTime) {
		super(context);
		this.listener = listener;
		this.initialTime = (Calendar) (initialTime != null ? initialTime : Calendar.getInstance()).clone();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Context context = getContext();
		int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);

		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextSize(20);
		root.addView(titleView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		root.addView(createPickers(context), new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		Button ok = new Button(context);
		ok.setText(android.R.string.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onDateSet(DateSlider.this, getSelectedTime());
				}
				dismiss();
			}
		});
		Button cancel = new Button(context);
		cancel.setText(android.R.string.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(root);
		updateTitle();
	}

	/** Builds the picker views, set to initialTime. Called once, from onCreate. */
	protected abstract View createPickers(Context context);

	/** The date the pickers show now. */
	protected abstract Calendar getSelectedTime();

	/** The title text for a date. */
	protected abstract CharSequence formatTitle(Calendar time);

	/** Shows the pickers' current date in the title; subclasses call it when a picker changes. */
	protected void updateTitle() {
		if (titleView != null) {
			titleView.setText(formatTitle(getSelectedTime()));
		}
	}
}
