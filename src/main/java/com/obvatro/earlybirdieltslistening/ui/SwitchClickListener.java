/*
 * Toggles a setting of EffectSettingActivity on each click. It flips the activity's effectEnabled
 * flag, swaps the switch image to match, and passes the new value to the application object's
 * setShowCdEffect.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.view.View;

import com.obvatro.earlybirdieltslistening.R;

class SwitchClickListener implements View.OnClickListener {
    final EffectSettingActivity activity;

    SwitchClickListener(EffectSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if (activity.effectEnabled)
        {
            activity.switchImage
                .setImageResource(R.drawable.music_setting_switch_closed);
            activity.effectEnabled = false;
        }
        else
        {
            activity.switchImage
                .setImageResource(R.drawable.music_setting_switch_open);
            activity.effectEnabled = true;
        }
        activity.app.setShowCdEffect(activity, activity.effectEnabled);
    }

}
