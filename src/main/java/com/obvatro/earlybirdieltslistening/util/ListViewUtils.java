/*
 * Measures every adapter item, sums their heights plus the dividers between them, writes that
 * total into the ListView's layout params and requests layout. The result is a list tall enough to
 * show every item, and the method returns that height in pixels.
 */
package com.obvatro.earlybirdieltslistening.util;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewUtils {
	public static int adjustListViewHeight(ListView listView) {
		int height = 0;
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return height;
		} else {
			int totalHeight = 0;
			for (int i = 0; i < adapter.getCount(); i++) {
				// Passing null as convertView makes the adapter build a new view for each
				// position, used only for measuring.
				View listItem = adapter.getView(i, null, listView);
				// UNSPECIFIED specs let each item report its natural height, independent of the
				// list's current size.
				listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				totalHeight += listItem.getMeasuredHeight();
				Log.w("HEIGHT" + i, String.valueOf(totalHeight));
			}
			// The list must already have layout params, since params is written without a null
			// check.
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// Dividers sit only between items, hence count - 1. Three 40px items with a 2px
			// divider give 120 + 2 * 2 = 124, and an empty adapter stays at 0 because of max.
			params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1));
			height = params.height;
			listView.setLayoutParams(params);
			listView.requestLayout();
			return height;
		}
	}
}
