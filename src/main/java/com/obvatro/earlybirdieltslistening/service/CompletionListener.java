/*
 * Forwards the player's end-of-track callback to MediaService, which passes it to every registered
 * playback listener.
 */
package com.obvatro.earlybirdieltslistening.service;

import io.vov.vitamio.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
	
	final MediaService service;
	
	CompletionListener(MediaService service){
		this.service=service;
	}
	
	@Override
	public void onCompletion(MediaPlayer player) {
		
		service.notifyCompleted();
		
	}
}
