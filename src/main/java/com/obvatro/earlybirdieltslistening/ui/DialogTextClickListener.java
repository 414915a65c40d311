package com.obvatro.earlybirdieltslistening.ui;

import android.content.Intent;
import android.view.View;

/**
 * @Description: 对话框中文字点击事件
 */
class DialogTextClickListener implements View.OnClickListener {
    final PersonCenterActivity activity;

	DialogTextClickListener(PersonCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        Intent intent = new Intent(this.activity, Dialog_text.class);
        intent.putExtra("flag", 5);
        this.activity.startActivityForResult(intent, PersonCenterActivity.REQUEST_CLEAR_CACHE);
    }
}
