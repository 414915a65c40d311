package com.obvatro.earlybirdieltslistening.widght.listview;

/**
 * Fills the menu that a row of SwipeMenuListView shows when swiped.
 */
public interface SwipeMenuCreator {
	void createMenu(SwipeMenu menu);
}
