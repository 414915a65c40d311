/*
 * Extends ListView with an optional load-more footer. Scroll callbacks track whether the last row
 * is on screen; when the list comes to rest there in auto mode, or the footer is tapped, the
 * footer switches to a loading look and OnLoadListener.onLoadMore is called. footerState moves
 * between auto-load, click-to-load and refreshing, and it stays refreshing, blocking further
 * loads, until resetFooter is called. canLoadMore decides whether the footer exists at all, and
 * OnLoadListener also receives the first visible position on every scroll.
 */
package com.obvatro.earlybirdieltslistening.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvatro.earlybirdieltslistening.R;

public class CustomListView extends ListView implements AbsListView.OnScrollListener {
	private View footerView;// define a footview

	/**
	 * 下拉刷新回调接口
	 */
	public interface RefreshCallback {
		void onRefresh();
	}

	/**
	 * 加载更多回调接口
	 */
	public interface OnLoadListener {
		/**
		 * 加载回调事件
		 */
		void onLoadMore();

		/**
		 * 滚动监听事件
		 * 
		 * @param top
		 *            顶部的视图位置，从0开始
		 */
		void onScrolled(int top);
	}

	/**
	 * STATE_REFRESHING and footerState are package-visible because FooterClickListener reads and
	 * sets them.
	 */
	static final int STATE_REFRESHING = 1;// 刷新状态
	private static final int STATE_CLICK_LOAD = 2;// 点击加载刷新
	private static final int STATE_LOAD_MORE = 3;// 自动加载刷新
	
	/**
	 * onScroll computes both values with the same minus-two shift, so they are equal exactly when
	 * the last row is on screen.
	 */
	private int lastVisibleItem;// the last visiable item
	private int lastItemIndex;// list item
	/**
	 * True when the adapter holds more rows than fit on screen; only the default branch of
	 * updateFooter reads it.
	 */
	private boolean hasOverflow;// 没有超出一屏的数据，底部可视化状态

	boolean canLoadMore = false;
	private LayoutInflater inflater;
	private OnLoadListener loadListener;
	private ProgressBar footerProgress;
	private TextView footerText;
	private RotateAnimation flipUp;
	private RotateAnimation flipDown;
	private boolean autoLoadMore = true;
	int footerState;

	public boolean getCanLoadMore() {
		return canLoadMore;
	}

	/**
	 * The footer is added only when none exists, so repeated true calls do not stack footers;
	 * false removes footerView if any footer is present.
	 */
	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
		if (this.canLoadMore && getFooterViewsCount() == 0)// 可以加载更多
		{
			addLoadMoreFooter();
		}
		if (!this.canLoadMore && getFooterViewsCount() > 0) {
			this.removeFooterView(this.footerView);
		}
	}

	public boolean getAutoLoadMore() {
		return autoLoadMore;
	}

	public void setAutoLoadMore(boolean autoLoadMore) {
		this.autoLoadMore = autoLoadMore;
	}

	/**
	 * 普通构造函数
	 * 
	 * @param context
	 */
	public CustomListView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * 带参构造函数
	 * 
	 * @param context
	 * @param attrs
	 */
	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * 带特殊参数的构造函数
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public CustomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 初始化数据
	 * 
	 * @param context
	 */
	private void init(Context context) {
		this.setCacheColorHint(context.getResources().getColor(
				android.R.color.transparent));
		inflater = LayoutInflater.from(context);// init the inflater
		setOnScrollListener(this);
		initAnimations(0);// 初始化动画
	}

	/**
	 * 加载更多布局
	 */
	private void addLoadMoreFooter() {
		// The footer is built anew on each call, and its starting state follows autoLoadMore.
		footerView = inflater.inflate(R.layout.custom_list_footer, null);
		footerView.setVisibility(View.VISIBLE);
		footerProgress = (ProgressBar) this.footerView
				.findViewById(R.id.pull_to_refresh_progress);
		footerText = (TextView) this.footerView.findViewById(R.id.load_more);
		footerView.setOnClickListener(new FooterClickListener(this));// 设置布局点击事件
		addFooterView(footerView);// add the footer
		if (autoLoadMore) {
			footerState = STATE_LOAD_MORE;
		} else {
			footerState = STATE_CLICK_LOAD;
		}
	}

	/**
	 * 初始化动画
	 * 
	 * @param duration
	 */
	private void initAnimations(int duration) {
		// Non-positive durations fall back to 250 ms, so the call with 0 in init gives 250.
		duration = duration > 0 ? duration : 250;
		LinearInterpolator interpolator = new LinearInterpolator();// 线性插值器
		// flipUp turns from 0 to -180 degrees about the view's centre and flipDown turns back;
		// fillAfter keeps the final angle after each animation ends.
		flipUp = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		flipUp.setInterpolator(interpolator);
		flipUp.setDuration(duration);
		flipUp.setFillAfter(true);
		flipDown = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		flipDown.setInterpolator(interpolator);
		flipDown.setDuration(duration);
		flipDown.setFillAfter(true);
	}

	/**
	 * Measures a child with no parent size: the width spec comes from getChildMeasureSpec with
	 * size zero, and the height is EXACTLY lp.height when positive (60 gives 60), otherwise
	 * UNSPECIFIED. A child with no params is treated as fill-width and wrap-height.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childHeightSpec;
		int lpHeight = lp.height;
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (loadListener != null) {
			loadListener.onScrolled(firstVisibleItem);
		}
		// Example: first 5, visible 10 and total 15 give 13 and 13, so the end is reached; with
		// first 4 the values are 12 and 13.
		lastVisibleItem = firstVisibleItem + visibleItemCount - 2;// 获取最后一个可视见的子项
		lastItemIndex = totalItemCount - 2;// 最后一项位置
		if (totalItemCount > visibleItemCount) {
			hasOverflow = true;
		} else {
			hasOverflow = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动到最后一行
		if (canLoadMore) {
			// A load starts only once scrolling has stopped with the last row visible.
			if ((lastVisibleItem == lastItemIndex)
					&& scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				// While a load is refreshing, idle events are ignored so it is not triggered
				// twice; without auto-load the footer only shows the click-to-load text.
				if (footerState != STATE_REFRESHING) {
					if (autoLoadMore) {
						footerState = STATE_REFRESHING;
						this.startRefreshing();// 开始加载
						updateFooter();
					} else {
						footerState = STATE_CLICK_LOAD;
						updateFooter();
					}
				}
			}
		} else {
			// With loading disabled, the footer is hidden and detached on the next change of
			// scroll state.
			if (null != footerView && footerView.getVisibility() == View.VISIBLE) {
				System.out.println("this.removeFooterView(endRootView);...");
				footerView.setVisibility(View.GONE);
				this.removeFooterView(footerView);
			}
		}
	}

	@SuppressWarnings("static-access")
	private void updateFooter() {
		if (this.canLoadMore) {
			// 根据状态更新底部布局
			switch (footerState) {
			case STATE_REFRESHING:
				if (!footerText.getText().equals(
						R.string.p2refresh_doing_end_refresh)) {
					footerText.setText(R.string.p2refresh_doing_end_refresh);
					footerText.setVisibility(VISIBLE);
					footerProgress.setVisibility(VISIBLE);
				}
				break;
			case STATE_CLICK_LOAD:
				footerText.setText(R.string.p2refresh_end_click_load_more);
				footerText.setVisibility(VISIBLE);
				footerProgress.setVisibility(GONE);
				footerView.setVisibility(VISIBLE);
				break;
			case STATE_LOAD_MORE:
				footerText.setText(R.string.p2refresh_end_load_more);
				footerText.setVisibility(VISIBLE);
				footerProgress.setVisibility(GONE);
				footerView.setVisibility(VISIBLE);
				break;
			// For any footerState other than the three constants, the footer shows only when the
			// list overflows the screen.
			default:
				if (hasOverflow)
					footerView.setVisibility(VISIBLE);
				else
					footerView.setVisibility(GONE);
				break;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * A null listener is ignored; a real one turns load-more on and adds the footer if none
	 * exists, like setCanLoadMore(true).
	 */
	public void setOnLoadListener(OnLoadListener listener) {
		if (listener != null) {
			this.loadListener = listener;
			this.canLoadMore = true;
			if (this.canLoadMore && getFooterViewsCount() == 0)// 可以加载更多
			{
				addLoadMoreFooter();
			}
		}
	}

	/**
	 * Shows the loading text and spinner, then calls onLoadMore; with no listener set it does
	 * nothing.
	 */
	public void startRefreshing() {
		if (loadListener != null) {
			footerText.setText(R.string.p2refresh_doing_end_refresh);
			footerText.setVisibility(VISIBLE);
			footerProgress.setVisibility(VISIBLE);
			loadListener.onLoadMore();
		}
	}

	/**
	 * Call this when loading finishes. It moves footerState from refreshing back to the auto or
	 * click state and redraws the footer, which lets the scroll and click triggers start a load
	 * again.
	 */
	public void resetFooter() {
		if (autoLoadMore) {
			footerState = STATE_LOAD_MORE;
		} else {
			footerState = STATE_CLICK_LOAD;
		}
		updateFooter();
	}

	public void setAdapter(BaseAdapter adapter) {
		super.setAdapter(adapter);
	}
}
