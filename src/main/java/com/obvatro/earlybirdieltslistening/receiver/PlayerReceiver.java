/*
 * Handles a broadcast whose "action" extra is "close" by cancelling all of the app's notifications
 * and releasing the media service, both reached through static fields on AppConstants.
 */
package com.obvatro.earlybirdieltslistening.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obvatro.earlybirdieltslistening.util.AppConstants;
import com.obvatro.earlybirdieltslistening.util.Logger;

public class PlayerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("lrmservice", "playerReceiver里的广播接收器");
        String action = intent.getStringExtra("action");
        // Any other action value, or none at all, is ignored.
        if (action != null) {
            if (action.equals("close")) {
                Logger.error("lrmservice", "PlayerReceiver收到close的点击");
                Log.e("lrmservice", "PlayerReceiver.notificationManager=" + AppConstants.notificationManager);
                Log.e("lrmservice", "PlayerReceiver.service=" + AppConstants.mediaService);
                // Each shared reference is null-checked on its own, so a close request still does
                // what it can when only one of the two is set.
                if (AppConstants.notificationManager != null) {
                    AppConstants.notificationManager.cancelAll();
                }
                if (AppConstants.mediaService != null) {
                    AppConstants.mediaService.release();
                }
            }
        }
    }
}
