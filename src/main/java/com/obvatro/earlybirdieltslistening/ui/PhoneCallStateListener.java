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
     * The states are those of TelephonyManager: 0 is idle, 1 is ringing and 2 is off-hook. pending
     * records that playback was paused by a call, so it resumes after hang-up.
     */
    public void onCallStateChanged(int state, String incomingNumber) {
        if (dialog.mediaPlayer == null) return;
        // 暂停后仍需处理挂断时的恢复播放
        if (dialog.mediaPlayer.isPlaying() || dialog.pending) {
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                // 电话铃声响起
                int ringVolume = ((AudioManager) dialog.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_RING);
                if (ringVolume > 0) {
                    // The OR keeps pending true when an earlier state already paused playback.
                    dialog.pending = dialog.mediaPlayer.isPlaying() | dialog.pending;
                    try {
                        dialog.mediaPlayer.pause();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                // 电话已经被接听
                dialog.pending = dialog.mediaPlayer.isPlaying() | dialog.pending;
                try {
                    dialog.mediaPlayer.pause();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                // 电话挂断
                if (dialog.pending) {
                    try {
                        dialog.mediaPlayer.start();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    dialog.pending = false;
                }
            }
        }
    }
}
