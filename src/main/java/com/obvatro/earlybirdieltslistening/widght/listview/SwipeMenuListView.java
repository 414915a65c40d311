/*
 * Wraps each row of the given adapter in a MenuRow that holds the row's own view and a strip of
 * image buttons filled by the creator. swipe() runs from both onInterceptTouchEvent and
 * onTouchEvent; once the finger passes the touch slop it sorts the gesture into a horizontal row
 * swipe or anything else. A swipe moves the touched row's offset under the finger, and on release
 * the row snaps fully open or shut. At most one row is remembered as open, and the next down on
 * any other spot closes it. The creator has to be set before the list asks for its first rows,
 * because each MenuRow calls it in its constructor.
 */
package com.obvatro.earlybirdieltslistening.widght.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose rows slide left under the finger to show the menu that the creator fills; a tap on
 * a menu item is reported with the row's position, and closes the menu unless the listener
 * returns true.
 */
public class SwipeMenuListView extends ListView {

	/**
	 * Returning true keeps the menu open after the tap; returning false, or having no listener,
	 * closes it.
	 */
	public interface OnMenuItemClickListener {
		boolean onMenuItemSelected(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener menuItemClickListener;
	/**
	 * Pixels the finger must travel from the down point before the gesture is sorted into swipe or
	 * not.
	 */
	private int touchSlop;
	private float downX;
	private float downY;
	// 0 undecided, 1 swiping a row, 2 anything else
	private int touchState;
	/**
	 * The touched row's offset at the down, so a drag on an already open row carries on from its
	 * open position.
	 */
	private int startOffset;
	private MenuRow touchedRow;
	/**
	 * The row left open by the last release; it is cleared when a down lands elsewhere or an item
	 * tap closes the menu.
	 */
	private MenuRow openRow;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		menuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Every row the list gets is a MenuRow, so swipe() and MenuAdapter.getView can cast
		// children and convert views to it.
		super.setAdapter(new MenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Handling the gesture here lets a swipe take over even when a row's child would take the
		// touch; returning true sends the rest of the gesture to onTouchEvent.
		return swipe(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return swipe(ev) || super.onTouchEvent(ev);
	}

	/**
	 * True while a row is being swiped, so the list neither scrolls nor clicks meanwhile.
	 */
	private boolean swipe(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			touchState = 0;
			// pointToPosition gives -1 off any row, and getChildAt returns null for an index out
			// of range, so a touch on empty space or a row that isn't a MenuRow leaves touchedRow
			// null.
			View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
			touchedRow = child instanceof MenuRow ? (MenuRow) child : null;
			// A down on empty space or on another row closes the open one; a down on the open row
			// itself keeps it, so it can be dragged shut.
			if (openRow != null && openRow != touchedRow) {
				openRow.setOffset(0);
				openRow = null;
			}
			startOffset = touchedRow == null ? 0 : touchedRow.offset;
			return false;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			// The choice is made once per gesture, on the first move past the slop. With slop 8:
			// dx -20, dy 5 on a row gives 1 (swipe); dx 3, dy -12 gives 2 and the list scrolls as
			// usual.
			if (touchState == 0 && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
				touchState = touchedRow != null && Math.abs(dx) > Math.abs(dy) ? 1 : 2;
				if (touchState == 1) {
					// A cancel fed to the list's own handling drops its pressed state and pending
					// click, so the swiped row is not also clicked.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
				}
			}
			if (touchState == 1) {
				// Dragging left makes dx negative, which opens the row: from startOffset 0, dx -60
				// gives setOffset(60), clamped to the menu width.
				touchedRow.setOffset(startOffset - (int) dx);
				return true;
			}
			return false;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (touchState == 1) {
				// Back to 2 until the next down, so a second call for the same release falls
				// through and returns false.
				touchState = 2;
				// Past half the menu width the row opens fully, otherwise it shuts: with menuWidth
				// 200, offset 101 opens and 100 closes.
				boolean open = touchedRow.offset > touchedRow.menuWidth / 2;
				touchedRow.setOffset(open ? touchedRow.menuWidth : 0);
				openRow = open ? touchedRow : null;
				return true;
			}
		}
		return false;
	}

	/**
	 * A row's own view with the menu strip to its right, moved in together by the offset.
	 */
	class MenuRow extends FrameLayout {
		View content;
		LinearLayout menuView;
		int position;
		int offset;
		int menuWidth;

		/**
		 * A new SwipeMenu is made per row and kept with it through recycling; menuWidth is the sum
		 * of the item widths.
		 */
		MenuRow(View view) {
			super(SwipeMenuListView.this.getContext());
			setContent(view);
			final SwipeMenu menu = new SwipeMenu();
			menuCreator.createMenu(menu);
			menuView = new LinearLayout(getContext());
			for (int i = 0; i < menu.items.size(); i++) {
				final int index = i;
				SwipeMenuItem item = menu.items.get(i);
				ImageView itemView = new ImageView(getContext());
				itemView.setBackground(item.background);
				itemView.setImageDrawable(item.icon);
				itemView.setScaleType(ImageView.ScaleType.CENTER);
				// position is read at tap time, so a recycled row reports the position it now
				// shows.
				itemView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (menuItemClickListener == null
								|| !menuItemClickListener.onMenuItemSelected(position, menu, index)) {
							setOffset(0);
							openRow = null;
						}
					}
				});
				menuView.addView(itemView, new LinearLayout.LayoutParams(item.width,
						LayoutParams.MATCH_PARENT));
				menuWidth += item.width;
			}
			// The strip sits on the row's right edge; setOffset moves it right by menuWidth when
			// closed, so it lies outside the row.
			addView(menuView, new LayoutParams(menuWidth, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
			setOffset(0);
		}

		void setContent(View view) {
			if (content != null) {
				removeView(content);
			}
			content = view;
			// Index 0 puts the content under the menu strip in drawing order.
			addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}

		void setOffset(int offset) {
			// Offset is clamped to 0..menuWidth. With menuWidth 200, 250 becomes 200: content
			// moves left 200 and the strip's translation is 0, so it is fully shown.
			this.offset = Math.max(0, Math.min(menuWidth, offset));
			content.setTranslationX(-this.offset);
			menuView.setTranslationX(menuWidth - this.offset);
		}
	}

	/**
	 * Hands out the given adapter's rows wrapped in MenuRows; its change notices reach the list
	 * directly.
	 */
	class MenuAdapter extends BaseAdapter {
		final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A convert view can only be one this adapter returned, so the cast holds; its inner
			// view goes to the wrapped adapter for reuse.
			MenuRow row = (MenuRow) convertView;
			View content = adapter.getView(position, row == null ? null : row.content, parent);
			if (row == null) {
				row = new MenuRow(content);
			} else if (content != row.content) {
				row.setContent(content);
			}
			row.position = position;
			// A reused row always comes back closed, whatever offset it had.
			row.setOffset(0);
			return row;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// Observers go straight to the wrapped adapter, so its change notices reach the list
			// without passing through this one.
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}
	}
}
