/*
 * Builds its surrounding view tree in the constructor: a vertical page holding a 48dp title bar
 * over this web view, stacked in a FrameLayout beneath a black holder that starts hidden. The
 * chrome client swaps between page and holder when the page asks to show or hide a custom view. It
 * keeps that view and its callback in fields so that hideCustomView or the page can undo the swap.
 * Callers place getLayout() on screen, not the web view itself.
 */
package com.obvatro.earlybirdieltslistening.widght;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A web view with its own page around it (getLayout): a title bar with back, title and share
 * above the web view, and a full-screen holder that shows the page's custom view (a video)
 * instead of the page until it is hidden.
 */
public class WebViewContainer extends WebView {

	private FrameLayout layout;
	private LinearLayout pageView;
	private FrameLayout customViewHolder;
	private TextView backView;
	private TextView titleView;
	private TextView shareView;
	private View customView;
	private WebChromeClient.CustomViewCallback customViewCallback;

	private WebChromeClient chromeClient = new WebChromeClient() {
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// Only one custom view at a time: a second request is declined at once through its own
			// callback, and the first view stays shown.
			if (customView != null) {
				callback.onCustomViewHidden();
				return;
			}
			customView = view;
			customViewCallback = callback;
			customViewHolder.addView(view);
			customViewHolder.setVisibility(View.VISIBLE);
			pageView.setVisibility(View.GONE);
		}

		@Override
		public void onHideCustomView() {
			// With nothing shown there is nothing to undo, so a repeated hide call returns here.
			if (customView == null) {
				return;
			}
			customViewHolder.removeView(customView);
			customViewHolder.setVisibility(View.GONE);
			// Cleared before the callback runs, so isInCustomView already reports false when the
			// page hears the view is gone.
			customView = null;
			pageView.setVisibility(View.VISIBLE);
			customViewCallback.onCustomViewHidden();
		}
	};

	public WebViewContainer(Context context) {
		super(context);
		RelativeLayout titleBar = new RelativeLayout(context);
		titleBar.setBackgroundColor(Color.parseColor("#138d96"));
		backView = addBarText(titleBar, "返回", RelativeLayout.ALIGN_PARENT_LEFT);
		titleView = addBarText(titleBar, "", RelativeLayout.CENTER_IN_PARENT);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		shareView = addBarText(titleBar, "分享", RelativeLayout.ALIGN_PARENT_RIGHT);
		pageView = new LinearLayout(context);
		pageView.setOrientation(LinearLayout.VERTICAL);
		pageView.addView(titleBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (48 * getResources().getDisplayMetrics().density)));
		// Height 0 with weight 1 gives the web view all the height left below the bar.
		pageView.addView(this, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		customViewHolder = new FrameLayout(context);
		customViewHolder.setBackgroundColor(Color.BLACK);
		customViewHolder.setVisibility(View.GONE);
		layout = new FrameLayout(context);
		layout.addView(pageView);
		// Added after pageView so it draws on top; with default FrameLayout params both children
		// fill the layout.
		layout.addView(customViewHolder);

		getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps clicked links loading in this view instead of handing them
		// to another app.
		setWebViewClient(new WebViewClient());
		setWebChromeClient(chromeClient);
	}

	private TextView addBarText(RelativeLayout titleBar, String text, int rule) {
		TextView view = new TextView(getContext());
		view.setText(text);
		view.setTextColor(Color.WHITE);
		view.setGravity(Gravity.CENTER);
		// 12dp on each side; at density 2.0 that is 24 pixels.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		view.setPadding(padding, 0, padding, 0);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// Each text is placed in the bar by this single RelativeLayout rule: left, centre or
		// right.
		params.addRule(rule);
		titleBar.addView(view, params);
		return view;
	}

	public FrameLayout getLayout() {
		return layout;
	}

	public TextView getTitleView() {
		return titleView;
	}

	public View getBackView() {
		return backView;
	}

	public View getShareView() {
		return shareView;
	}

	/**
	 * True from onShowCustomView until the view is hidden; a back handler can check it and call
	 * hideCustomView first.
	 */
	public boolean isInCustomView() {
		return customView != null;
	}

	/**
	 * Uses the same path as the page's own hide request, so views, fields and callback stay in
	 * step.
	 */
	public void hideCustomView() {
		chromeClient.onHideCustomView();
	}
}
