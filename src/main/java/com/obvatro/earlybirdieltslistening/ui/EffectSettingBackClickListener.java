/*
 * Closes EffectSettingActivity on click and replaces its exit transition with a slide animation.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.os.Build;
import android.view.View;

import com.obvatro.earlybirdieltslistening.R;

class EffectSettingBackClickListener implements View.OnClickListener {
    final EffectSettingActivity activity;

    EffectSettingBackClickListener(EffectSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        // overridePendingTransition exists from API level 5. Called right after finish, it sets
        // the animation used when leaving.
        if (Build.VERSION.SDK_INT >= 5) {
            // 覆盖动画 即将进入的动画、即将出去的动画
            this.activity
                .overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
    }

}
