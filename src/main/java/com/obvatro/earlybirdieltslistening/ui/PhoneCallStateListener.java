/*
 * Pauses and resumes a Dialog_lrcTag's media player around phone calls. The dialog's pausedByCall
 * field records whether a call caused the pause. Ringing with the ringer audible, or an answered
 * call, pauses playback. A return to idle restarts playback only when a call paused it.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.content.Context;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class PhoneCallStateListener extends PhoneStateListener {

    final Dialog_lrcTag dialog;

    PhoneCallStateListener(Dialog_lrcTag dialog) {
        super();
        this.dialog = dialog;
    }

    /**
     * The states are those of TelephonyManager: 0 is idle, 1 is ringing and 2 is off-hook.
     * pausedByCall records that playback was paused by a call, so it resumes after hang-up.
     */
    public void onCallStateChanged(int state, String incomingNumber) {
        // With no player yet, there is nothing to pause or resume.
        if (dialog.mediaPlayer == null) return;
        // 暂停后仍需处理挂断时的恢复播放
        if (dialog.mediaPlayer.isPlaying() || dialog.pausedByCall) {
            // Events are handled only while playing or already paused by a call, so a pause the
            // user made before the call is not undone at hang-up.
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                // 电话铃声响起
                int ringVolume = ((AudioManager) dialog.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_RING);
                // With the ring volume at 0 playback continues, and it is paused only once the
                // call is answered.
                if (ringVolume > 0) {
                    // The OR keeps the flag set if ringing already paused playback. Otherwise the
                    // later off-hook event, seeing the player stopped, would clear it.
                    dialog.pausedByCall = dialog.mediaPlayer.isPlaying() | dialog.pausedByCall;
                    try {
                        dialog.mediaPlayer.pause();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                // 电话已经被接听
                dialog.pausedByCall = dialog.mediaPlayer.isPlaying() | dialog.pausedByCall;
                try {
                    dialog.mediaPlayer.pause();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                // 电话挂断
                if (dialog.pausedByCall) {
                    try {
                        dialog.mediaPlayer.start();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    // The flag is cleared after resuming, so another idle event does not restart
                    // playback.
                    dialog.pausedByCall = false;
                }
            }
        }
    }
}
