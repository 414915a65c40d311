package com.obvatro.earlybirdieltslistening.ui;

import android.media.MediaPlayer;

class ResetOnErrorListener implements MediaPlayer.OnErrorListener {

    final Dialog_lrcTag dialog;

    ResetOnErrorListener(Dialog_lrcTag dialog_lrctag) {
        dialog = dialog_lrctag;
    }

    /**
     * reset puts the player back in the idle state. Returning false makes MediaPlayer also call
     * the OnCompletionListener.
     */
    public boolean onError(MediaPlayer mediaplayer, int i, int j) {
        try {
            mediaplayer.reset();
        } catch (RuntimeException exception) {
            exception.printStackTrace();
        }
        return false;
    }
}
