/*
 * Binds lyric lines to a ListView. The line at currentPos gets the current-line styling: bold,
 * colored by the highlighted flag, and with padding and margins picked from three screen-height
 * bands. Each line's text is split at spaces into clickable word spans, and each span is an
 * LrcTagSpan sharing this adapter's punctPattern, activity and lastClickedView. updatePlayState,
 * setHighlighted and setLines change the shared state and call notifyDataSetChanged, which rebinds
 * the visible rows through getView. scrollToCurrent scrolls smoothly to a line and then, through a
 * one-shot ScrollListener, snaps to it with setSelection once scrolling stops.
 */
package com.obvatro.earlybirdieltslistening.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvatro.earlybirdieltslistening.R;
import com.obvatro.earlybirdieltslistening.lrc.LrcLine;
import com.obvatro.earlybirdieltslistening.util.AppConstants;
import com.obvatro.earlybirdieltslistening.util.FontUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 歌词列表适配器
 * 
 * 
 */
public class LrcAdapter extends BaseAdapter {

	Activity activity;
	/**
	 * Index of the current lyric line; getView compares every position with it to choose current
	 * or normal styling.
	 */
	int currentPos;
	ListView listView;
	Pattern punctPattern;
	private ArrayList<LrcLine> lines = null;
	private boolean highlighted = true;
	int listHeight;
	/**
	 * The TextView whose highlight color the last word tap set, so the next tap can reset it to
	 * transparent.
	 */
	TextView lastClickedView;

	public LrcAdapter(Activity activity, ArrayList<LrcLine> lines,
			int currentPos, ListView listView) {
		this.activity = activity;
		this.lines = lines;
		this.currentPos = currentPos;
		this.listView = listView;
		try {
			punctPattern = Pattern
					.compile("[.,\"\\?!:？。，《》<>‘：；;:()（）*%￥！]");
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		return lines.size();
	}

	@Override
	public Object getItem(int position) {
		return lines.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		View itemLayout;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			itemLayout = (LinearLayout) activity.getLayoutInflater().inflate(
					R.layout.lrc_item, parent, false);
			viewHolder.nameView = (TextView) itemLayout
					.findViewById(R.id.tv_name);
			// Set before setText so the TextView stores its text as Spannable, which
			// applyClickSpans casts to, and so taps on the word spans reach LrcTagSpan.onClick.
			viewHolder.nameView.setMovementMethod(LinkMovementMethod.getInstance());
			itemLayout.setTag(viewHolder);
			convertView = itemLayout;
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
			itemLayout = convertView;
		}

		viewHolder.nameView.setText(lines.get(position).lrc);
		applyClickSpans(viewHolder.nameView, position);
		if (FontUtil.getLrcTypeface(activity) != null) {
			viewHolder.nameView.setTypeface(FontUtil.getLrcTypeface(activity));
		}
		if (currentPos == position) {
			// 当前高亮
			if (highlighted) {
				viewHolder.nameView
						.setTextColor(Color.parseColor("#1bc5d0"));
				viewHolder.nameView
						.setBackgroundColor(activity.getResources().getColor(
								R.color.music_lrc_item_bg_nocolor));
			} else {
				viewHolder.nameView.setTextColor(Color.WHITE);
				viewHolder.nameView
						.setBackgroundColor(activity.getResources().getColor(
								R.color.music_lrc_item_bg_hascolor));
			}
			viewHolder.nameView.setTextSize(16);
			// Applied after the color and size above, so any text color or size the style defines
			// overrides them.
			viewHolder.nameView.setTextAppearance(activity,
					R.style.text_style_blod);
			// Three bands by AppConstants.SCREEN_HEIGHT: 800 takes the first branch and gets
			// padding 24,16; 480 takes the second and gets 14,10; 600 matches neither and gets
			// 20,10.
			if (AppConstants.SCREEN_HEIGHT >= 720) {
				viewHolder.nameView.setPadding(24, 16, 24, 16);
			} else if (AppConstants.SCREEN_HEIGHT <= 500) {
				viewHolder.nameView.setPadding(14, 10, 14, 10);
			} else {
				viewHolder.nameView.setPadding(20, 10, 20, 10);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			if (AppConstants.SCREEN_HEIGHT >= 720) {
				params.topMargin = 16;
				params.bottomMargin = 16;
				params.leftMargin = 24;
				params.rightMargin = 24;
			} else if (AppConstants.SCREEN_HEIGHT <= 500) {
				params.topMargin = 10;
				params.bottomMargin = 10;
				params.leftMargin = 16;
				params.rightMargin = 16;
			} else {
				params.topMargin = 10;
				params.bottomMargin = 10;
				params.leftMargin = 20;
				params.rightMargin = 20;
			}
			params.width = AppConstants.SCREEN_HEIGHT - params.leftMargin
					- params.rightMargin;
			viewHolder.nameView.setLayoutParams(params);
			int height = viewHolder.nameView.getHeight();
			// Posted to the current thread's Looper, so the task runs after this bind returns
			// rather than during it.
			new Handler().post(new CenterLineTask(this, height));

		} else {
			// 非当前歌词
			viewHolder.nameView.setTextColor(Color.parseColor("#999999"));
			viewHolder.nameView
					.setBackgroundColor(activity.getResources().getColor(
							R.color.music_lrc_item_bg_nocolor));
			viewHolder.nameView.setTextSize(16);
			viewHolder.nameView.setTextAppearance(activity,
					R.style.text_style_normal);
			if (AppConstants.SCREEN_HEIGHT >= 720) {
				viewHolder.nameView.setPadding(24, 16, 24, 16);
			} else if (AppConstants.SCREEN_HEIGHT <= 500) {
				viewHolder.nameView.setPadding(14, 8, 14, 8);
			} else {
				viewHolder.nameView.setPadding(20, 8, 20, 8);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			if (AppConstants.SCREEN_HEIGHT >= 720) {
				params.topMargin = 12;
				params.bottomMargin = 12;
				params.leftMargin = 24;
				params.rightMargin = 24;
			} else if (AppConstants.SCREEN_HEIGHT <= 500) {
				params.topMargin = 4;
				params.bottomMargin = 4;
				params.leftMargin = 16;
				params.rightMargin = 16;
			} else {
				params.topMargin = 6;
				params.bottomMargin = 6;
				params.leftMargin = 20;
				params.rightMargin = 20;
			}
			params.width = AppConstants.SCREEN_HEIGHT - params.leftMargin
					- params.rightMargin;
			viewHolder.nameView.setLayoutParams(params);
		}
		return convertView;
	}

	public void updatePlayState(int currentPos, int listHeight, boolean highlighted) {
		this.currentPos = currentPos;
		this.listHeight = listHeight;
		this.highlighted = highlighted;
		this.notifyDataSetChanged();
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
		this.notifyDataSetChanged();
	}

	public void setLines(ArrayList<LrcLine> lines) {
		this.lines = lines;
		this.notifyDataSetChanged();
	}

	@SuppressLint("NewApi")
	void scrollToCurrent(AbsListView view, int position, int offset) {
		View child = getChildAtPosition(view, position);
		// Scrolls unless the child for position is visible with its top exactly 0, or is visible
		// below the top while the list cannot scroll further down; a child that is not visible, so
		// null, always scrolls.
		if (child == null
				|| (child.getTop() != 0 && !(child.getTop() > 0 && !ViewCompat
						.canScrollVertically(view, 1)))) {
			// The listener is installed before the smooth scroll is posted, so it sees that scroll
			// go idle and can then snap to the position.
			view.setOnScrollListener(new ScrollListener(this, position));
			new Handler().post(new SmoothScrollTask(this, view, position,
					offset));
		}
	}

	/**
	 * 获取ListView中指定位置的子项View
	 * 
	 * @param pos
	 *            位置
	 * @return 指定位置上的子项View
	 */
	private View getChildAtPosition(final AdapterView view, final int pos) {
		// Converts an adapter position to a child index: with first visible position 5, position 7
		// maps to child 2, which is returned only when the list has more than 2 children,
		// otherwise null.
		final int index = pos - view.getFirstVisiblePosition();
		if (index >= 0 && index < view.getChildCount()) {
			return view.getChildAt(index);
		} else {
			return null;
		}
	}

	public void applyClickSpans(TextView tv, int position) {
		Spannable spans = (Spannable) tv.getText();
		Integer[] indices = indexesOf(tv.getText().toString().trim() + " ", ' ');
		int start = 0;
		int end = 0;
		for (int i = 0; i <= indices.length - 1; i++) {
			ClickableSpan clickSpan = createClickSpan(position);
			end = (i < indices.length - 1) ? indices[i] : spans.length();
			if (start <= end) {
				spans.setSpan(clickSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			start = end + 1;
		}
	}

	// Returns an array of indices for the given character in the String
	// sequence.
	private Integer[] indexesOf(String sequence, char target) {
		int i = sequence.indexOf(target, 0);
		List<Integer> indices = new ArrayList<Integer>();
		while (i != -1) {
			indices.add(i);
			i = sequence.indexOf(target, i + 1);
		}
		return indices.toArray(new Integer[] {});
	}

	// Helper method to create the ClickableSpan for a word.
	private ClickableSpan createClickSpan(final int position) {
		return new LrcTagSpan(this);

	}

	class ViewHolder {
		TextView nameView;
	}
}
