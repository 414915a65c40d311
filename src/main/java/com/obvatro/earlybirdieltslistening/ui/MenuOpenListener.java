/*
 * Reacts to the sliding menu opening in MainActivity. It starts the menu animation, scrolls both
 * the menu and the recommendation scroll views back to the top, and refreshes the login state.
 * Each scroll reset is skipped when its view is null.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.widget.ScrollView;

import com.obvatro.earlybirdieltslistening.R;
import com.obvatro.earlybirdieltslistening.util.Logger;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

class MenuOpenListener implements SlidingMenu.OnOpenListener {
    MenuOpenListener(MainActivity mainActivity) {
      activity = mainActivity;
    }

    final MainActivity activity;

    @Override // com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnOpenListener
	public void onOpen() {
		Logger.debug("lrm", "onOpen");
        this.activity.playMenuOpenAnimation();
        if (this.activity.scrollMenu != null) {
            try {
				// Logs the view found by id next to the cached scrollMenu reference for
				// comparison.
				Logger.debug("lrm", "scrollview1=" + ((ScrollView) this.activity.findViewById(R.id.scroll_cebianlan)));
				Logger.debug("lrm", "scrollview2=" + this.activity.scrollMenu);
                this.activity.scrollMenu.scrollTo(0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.activity.recommendScroll != null) {
            try {
                this.activity.recommendScroll.scrollTo(0, 0);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        this.activity.refreshLoginState();
    }
}
