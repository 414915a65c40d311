/*
 * Opens the text currently shown in url1Text as a VIEW intent, letting the system choose an app.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 打开关于页面的第1个网址
 */
class Url1ClickListener implements View.OnClickListener {
    final AboutActivity activity;

    Url1ClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Uri uri = Uri.parse(this.activity.url1Text.getText().toString());
        // startActivity throws ActivityNotFoundException when no installed app can handle that
        // URI.
        this.activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
