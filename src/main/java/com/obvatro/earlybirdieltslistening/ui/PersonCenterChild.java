/*
 * Reusable settings row. Each constructor inflates the layout from getChildViewLayoutId into the
 * view itself, then bindViews caches the title text and the clickable inner layout. The public
 * setters forward text, typeface and click listeners to those two children.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvatro.earlybirdieltslistening.R;

@SuppressLint("NewApi")
public class PersonCenterChild extends LinearLayout {

	private TextView titleView;
	private LinearLayout itemLayout;

	private LinearLayout rootView;

	public PersonCenterChild(Context context) {
		super(context);
		// With this as the root, View.inflate attaches the layout and returns the root, so
		// rootView is this view itself.
		this.rootView = (LinearLayout) View.inflate(context,
				getChildViewLayoutId(), this);
		bindViews();
	}

	public PersonCenterChild(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.rootView = (LinearLayout) View.inflate(context,
				getChildViewLayoutId(), this);
		bindViews();
	}

	public PersonCenterChild(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.rootView = (LinearLayout) View.inflate(context,
				getChildViewLayoutId(), this);
		bindViews();
	}

	private void bindViews() {
		itemLayout = (LinearLayout) rootView.findViewById(R.id.ll_person_item);
		titleView = (TextView) rootView.findViewById(R.id.tv_title_text);
	}

	/**
	 * Called from the constructors, so a subclass override runs before that subclass's own fields
	 * are initialised. Any replacement layout must contain ll_person_item and tv_title_text,
	 * because bindViews looks both up and casts them.
	 */
	protected int getChildViewLayoutId() {
		return R.layout.personal_center_child;
	}

	public void setTitleText(int resId) {
		titleView.setText(resId);
	}

	public String getTitleText() {
		return titleView.getText().toString();
	}

	/**
	 * The listener goes on the inner item layout, not on this whole view.
	 */
	public void setItemOnClickListener(View.OnClickListener listener) {
		itemLayout.setOnClickListener(listener);
	}
	public void setItemTypeface(Typeface tf) {
		titleView.setTypeface(tf);
	}
}
