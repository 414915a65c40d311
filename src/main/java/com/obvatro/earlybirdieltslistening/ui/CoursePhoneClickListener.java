/*
 * On click, opens the phone dialer with QiuzhuActivity.COURSE_PHONE filled in.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 拨打求助页面上的电话
 */
class CoursePhoneClickListener implements View.OnClickListener {
    final QiuzhuActivity activity;

    CoursePhoneClickListener(QiuzhuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Uri uri = Uri.parse("tel:" + QiuzhuActivity.COURSE_PHONE);
        // ACTION_DIAL only fills in the number, so the user still places the call.
        this.activity.startActivity(new Intent(Intent.ACTION_DIAL, uri));
    }
}
