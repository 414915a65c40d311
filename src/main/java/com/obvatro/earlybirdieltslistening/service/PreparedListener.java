/*
 * Logs when the player reports it is prepared and changes no state; MediaService keeps one
 * instance in its preparedListener field.
 */
package com.obvatro.earlybirdieltslistening.service;

import com.obvatro.earlybirdieltslistening.util.Logger;

import io.vov.vitamio.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener{
	
	final MediaService service;
	
	PreparedListener(MediaService service){
		this.service=service;
	}
	
	@Override
	public void onPrepared(MediaPlayer player) {
		
		Logger.error("lrm", "mediaplayer.ONPREPARED");
		
	}
}
