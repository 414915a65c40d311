package com.obvatro.earlybirdieltslistening.service;

import android.media.AudioManager;

import com.obvatro.earlybirdieltslistening.util.Logger;

/**
 * Pauses playback when another app takes the audio focus, the way BecomingNoisyReceiver does.
 */
class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener{
	
	final MediaService service;
	
	AudioFocusListener(MediaService service){
		this.service=service;
	}
	
	@Override
	public void onAudioFocusChange(int focusChange) {
		
		Logger.debug("tiaoshi5", "focusChange = " + focusChange);
		if (focusChange < 0 && service.mediaPlayer != null && service.mediaPlayer.isPlaying()) {
			service.mediaPlayer.pause();
			service.notifyPaused();
		}
	}
}
