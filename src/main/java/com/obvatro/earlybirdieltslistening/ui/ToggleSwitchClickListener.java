/*
 * Click handler that flips PersonCenterActivity's musicOn flag, changes the switch image to match,
 * and saves the new value through app.setShowCdEffect.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.view.View;

import com.obvatro.earlybirdieltslistening.R;

/**
 * @Description: 音乐开关的监听器
 */
class ToggleSwitchClickListener implements View.OnClickListener {
    final PersonCenterActivity activity;

	ToggleSwitchClickListener(PersonCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.musicOn) {
            this.activity.switchView.setImageResource(R.drawable.music_setting_switch_closed);
            this.activity.musicOn = false;
        } else {
            this.activity.switchView.setImageResource(R.drawable.music_setting_switch_open);
            this.activity.musicOn = true;
        }
        // The value is saved after the flip, so the stored setting always matches the image just
        // shown.
        this.activity.app.setShowCdEffect(this.activity, this.activity.musicOn);
    }
}
