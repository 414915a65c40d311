/*
 * On screen-on or screen-off broadcasts, starts CustomLockScreenActivity while the bound
 * LockService has both isQuanwen and isPlaying set, using an intent cached in the service's
 * lockScreenIntent field.
 */
package com.obvatro.earlybirdieltslistening.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obvatro.earlybirdieltslistening.ui.CustomLockScreenActivity;
import com.obvatro.earlybirdieltslistening.util.Logger;

class ScreenOnReceiver extends BroadcastReceiver {
	
	final LockService service;
	
	ScreenOnReceiver(LockService service){
		this.service=service;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent!=null ) {
			String action=intent.getAction();
			Logger.debug("lrmservice", "LockService 接收到屏幕on的广播,action="+action);
			if (action.equals(Intent.ACTION_SCREEN_OFF)||action.equals(Intent.ACTION_SCREEN_ON)) {
				if (service.isQuanwen && service.isPlaying) {
					Logger.debug("lrmservice", "LockService mScreenOffReceiver intent="+service.lockScreenIntent);
					// The intent is built only once, so its extras keep the title and flags from
					// that first build; later launches reuse it unchanged.
					if (service.lockScreenIntent==null) {
						service.lockScreenIntent=new  Intent(service, CustomLockScreenActivity.class);
						service.lockScreenIntent.putExtra("title", service.title).putExtra("isPlaying", service.isPlaying).putExtra("isOver", service.isOver).putExtra("isXunhuan", service.isXunhuan);
						// NEW_TASK is required because the activity is started from a service
						// context rather than an activity.
						service.lockScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
			         service.startActivity(service.lockScreenIntent);
				}
			}
	         
		}else {
			Logger.debug("lrmservice", "LockService 接收到屏幕on的广播,但是intent为空");
 		}
	}
}
