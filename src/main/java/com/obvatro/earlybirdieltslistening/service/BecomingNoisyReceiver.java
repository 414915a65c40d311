package com.obvatro.earlybirdieltslistening.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Pauses playback when the headphones are unplugged, the way CallStateListener pauses for a call.
 */
class BecomingNoisyReceiver extends BroadcastReceiver {
	
	final MediaService service;
	
	BecomingNoisyReceiver(MediaService service){
		this.service=service;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (service.mediaPlayer!=null && service.mediaPlayer.isPlaying()) {
			try {
				service.mediaPlayer.pause();
				
				service.notifyPaused();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
