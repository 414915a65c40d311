/*
 * A receiver bound to a LockService that only logs the broadcast action it gets, or that the
 * intent was null; it reads and changes nothing in the service.
 */
package com.obvatro.earlybirdieltslistening.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obvatro.earlybirdieltslistening.util.Logger;

class ScreenOffReceiver extends BroadcastReceiver {
	
	final LockService service;
	
	ScreenOffReceiver(LockService service){
		this.service=service;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent!=null ) {
			
			Logger.debug("lrmservice", "LockService 接收到屏幕off的广播,action="+intent.getAction());
		}else {
			Logger.debug("lrmservice", "LockService 接收到屏幕off的广播,但是intent为空");
 		}
	}
}
