/*
 * Resets a media player after a playback error so that it can be set up again.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.media.MediaPlayer;

class ResetOnErrorListener implements MediaPlayer.OnErrorListener {

    final Dialog_lrcTag dialog;

    ResetOnErrorListener(Dialog_lrcTag dialog) {
        this.dialog = dialog;
    }

    public boolean onError(MediaPlayer mediaplayer, int what, int extra) {
        try {
            mediaplayer.reset();
        } catch (RuntimeException exception) {
            exception.printStackTrace();
        }
        // Returning false tells MediaPlayer the error was not handled, so its completion listener
        // is called next.
        return false;
    }
}
