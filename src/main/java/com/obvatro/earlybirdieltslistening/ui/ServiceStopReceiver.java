package com.obvatro.earlybirdieltslistening.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * @Description: 服务停止接收器
 */
class ServiceStopReceiver extends BroadcastReceiver {
    final MusicActivity activity;

    ServiceStopReceiver(MusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.unregisterReceiver(this.activity.lrmReceiver);
        this.activity.bindMediaService();
    }
}
