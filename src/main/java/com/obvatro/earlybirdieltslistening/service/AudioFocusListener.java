package com.obvatro.earlybirdieltslistening.service;

import android.media.AudioManager;

import com.obvatro.earlybirdieltslistening.util.Logger;

/**
 * Only logs focus changes, so losing focus does not pause playback.
 */
class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener{
	
	final MediaService service;
	
	AudioFocusListener(MediaService service){
		this.service=service;
	}
	
	@Override
	public void onAudioFocusChange(int focusChange) {
		
		Logger.debug("tiaoshi5", "focusChange = " + focusChange);
		
	}
}
