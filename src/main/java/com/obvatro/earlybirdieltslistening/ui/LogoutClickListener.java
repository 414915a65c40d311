/*
 * On click, starts the Dialog_text activity from the personal center screen with an int extra
 * "flag" set to 1; no logout work happens in this class itself.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.content.Intent;
import android.view.View;

class LogoutClickListener implements View.OnClickListener {
    final PersonCenterActivity activity;

    LogoutClickListener(PersonCenterActivity personCenterActivity) {
        activity = personCenterActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, Dialog_text.class);
        intent.putExtra("flag", 1);
        activity.startActivity(intent);
    }
}
