/*
 * Click handler that opens the store page for this app, using a market: URI built from the package
 * name, and shows a toast when no app can open it.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * @Description: 去应用市场打分
 */
class MarketClickListener implements View.OnClickListener {
    final PersonCenterActivity activity;

    MarketClickListener(PersonCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            Uri uri = Uri.parse("market://details?id=" + this.activity.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            this.activity.showToast("您尚未安装应用市场类软件");
        } catch (RuntimeException e) {
            e.printStackTrace();
            this.activity.showToast("您尚未安装应用市场类软件");
        }
    }
}
