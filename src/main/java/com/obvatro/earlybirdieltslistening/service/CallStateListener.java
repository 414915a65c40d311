/*
 * Pauses the service's player when a phone call rings or is answered, and resumes it when the line
 * goes idle again, but only if the call caused the pause. It reads and writes the package-level
 * mediaPlayer and pausedByCall fields of MediaService and reports changes through notifyPaused and
 * notifyStarted.
 */
package com.obvatro.earlybirdieltslistening.service;

import android.content.Context;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class CallStateListener extends PhoneStateListener{
	
	final MediaService service;
	
	CallStateListener(MediaService service) {
		this.service=service;
	}
	
	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		
		 // a player paused by a call is not playing, but must still reach the idle branch to resume
		 if (service.mediaPlayer!=null && (service.mediaPlayer.isPlaying() || service.pausedByCall)) {
		
			 if (state==TelephonyManager.CALL_STATE_RINGING) {
				 AudioManager audioManager=(AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
				 int ringVolume=audioManager.getStreamVolume(AudioManager.STREAM_RING);
				 // A silent ringer (volume 0) leaves playback running until the call is answered.
				 if (ringVolume>0) {
					 
					service.pausedByCall=service.mediaPlayer.isPlaying()||service.pausedByCall;
					 
					try {
						service.mediaPlayer.pause();
						
						service.notifyPaused();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			else if(state==TelephonyManager.CALL_STATE_OFFHOOK){
				
				service.pausedByCall=service.mediaPlayer.isPlaying()||service.pausedByCall;
				
				try {
					service.mediaPlayer.pause();
					
					service.notifyPaused();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			else if (state==TelephonyManager.CALL_STATE_IDLE) {
				
				// Example: while playing, a ring at volume 5 sets the flag; going off-hook keeps
				// it true even though the player is already paused; idle restarts playback and
				// clears the flag.
				if (service.pausedByCall) {
					
					try {
						service.mediaPlayer.start();
						
						service.notifyStarted();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					service.pausedByCall=false;
				}
			}
			
		}
		 
		 
	}
}
