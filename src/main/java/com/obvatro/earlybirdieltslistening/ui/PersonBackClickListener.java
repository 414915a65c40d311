/*
 * Back-button handler that closes PersonCenterActivity and plays a slide animation.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.os.Build;
import android.view.View;

import com.obvatro.earlybirdieltslistening.R;

/**
 * @Description: 个人信息返回按钮点击监听器
 */
class PersonBackClickListener implements View.OnClickListener {
    final PersonCenterActivity activity;

	PersonBackClickListener(PersonCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
        // overridePendingTransition exists from API level 5, which is why the SDK is checked. It
        // is called right after finish so it applies to this closing transition.
        if (Build.VERSION.SDK_INT >= 5) {
            this.activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
    }
}
