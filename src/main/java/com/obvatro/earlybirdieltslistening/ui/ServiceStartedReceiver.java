/*
 * When the broadcast arrives, it unregisters the activity's lrmReceiver and then binds the
 * activity to the media service.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * @Description: 服务启动接收器：服务启动后绑定它
 */
class ServiceStartedReceiver extends BroadcastReceiver {
    final MusicActivity activity;

    ServiceStartedReceiver(MusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // unregisterReceiver throws IllegalArgumentException if lrmReceiver is not registered at
        // this point.
        this.activity.unregisterReceiver(this.activity.lrmReceiver);
        this.activity.bindMediaService();
    }
}
