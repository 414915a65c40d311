/*
 * Click handler that opens XieyiActivity from PersonCenterActivity through its launchActivity
 * method, with an integer extra under the key flag.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.content.Intent;
import android.view.View;

/**
 * @Description: 查看协议
 */
class AgreementClickListener implements View.OnClickListener {
    final PersonCenterActivity activity;

	AgreementClickListener(PersonCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, XieyiActivity.class);
        // Every launch from this listener sets flag to 1.
        intent.putExtra("flag", 1);
        this.activity.launchActivity(intent);
    }
}
