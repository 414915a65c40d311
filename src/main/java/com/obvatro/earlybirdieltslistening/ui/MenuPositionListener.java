package com.obvatro.earlybirdieltslistening.ui;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

class MenuPositionListener implements SlidingMenu.OnPositionListener {
    MenuPositionListener(MainActivity mainActivity) {
      activity = mainActivity;
    }

    final MainActivity activity;

    @Override // com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnPositionListener
	public void onPosition(float percentOpen, int offset) {
		// Alpha follows |percentOpen|, so direction does not matter. For example, −0.5 gives (int) 127.5
		// = 127.
		activity.rootView.getBackground().setAlpha((int) (255.0f * Math.abs(percentOpen)));
	}
}
