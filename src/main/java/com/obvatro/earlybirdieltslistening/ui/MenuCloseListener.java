/*
 * Receives the sliding menu's close event. The handler is empty, so closing the menu causes no
 * work here.
 */
package com.obvatro.earlybirdieltslistening.ui;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

class MenuCloseListener implements SlidingMenu.OnCloseListener {
    MenuCloseListener(MainActivity mainActivity) {
      activity = mainActivity;
    }

    final MainActivity activity;

    @Override // com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnCloseListener
	public void onClose() {
	}
}
