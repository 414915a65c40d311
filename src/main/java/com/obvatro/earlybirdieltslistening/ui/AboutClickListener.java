/*
 * Click handler that opens AboutActivity from PersonCenterActivity, giving the built intent to the
 * activity's launchActivity method instead of starting it directly.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.content.Intent;
import android.view.View;

/**
 * @Description: 关于我们
 */
class AboutClickListener implements View.OnClickListener {
    final PersonCenterActivity activity;

    AboutClickListener(PersonCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, AboutActivity.class);
        this.activity.launchActivity(intent);
    }
}
