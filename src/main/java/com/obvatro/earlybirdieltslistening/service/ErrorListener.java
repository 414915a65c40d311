/*
 * Handles player errors by resetting the failing player to its idle state and logging the codes;
 * returning false reports the error as not handled.
 */
package com.obvatro.earlybirdieltslistening.service;

import com.obvatro.earlybirdieltslistening.util.Logger;

import io.vov.vitamio.MediaPlayer;

class ErrorListener implements MediaPlayer.OnErrorListener{
	
	final MediaService service;
	
	ErrorListener(MediaService service){
		this.service=service;
	}
	
	@Override
	public boolean onError(MediaPlayer player, int what, int extra) {
		
		if (player!=null) {
			player.reset();
		}
		
		Logger.error("lrm", "播放器发生错误，回调onErrorListener...."+"what="+what+",extra="+extra);
		return false;
	}
}
