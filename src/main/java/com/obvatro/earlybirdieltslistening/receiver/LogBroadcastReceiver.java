/*
 * Logs the extras of every broadcast it receives for debugging; a missing bundle is logged as the
 * text "null" rather than failing.
 */
package com.obvatro.earlybirdieltslistening.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class LogBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle b = intent.getExtras();
        Log.d("tiaoshi5", "收到广播 intent.getext=" + b);
    }
}
