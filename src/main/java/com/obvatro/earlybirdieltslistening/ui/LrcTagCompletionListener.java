/*
 * MediaPlayer completion callback built with a Dialog_lrcTag; it stores the dialog but does
 * nothing when playback ends.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.media.MediaPlayer;

class LrcTagCompletionListener implements MediaPlayer.OnCompletionListener
{
    final Dialog_lrcTag dialog;

    LrcTagCompletionListener(Dialog_lrcTag dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onCompletion(MediaPlayer mp)
    {
        // 播放完毕时不做处理
    }

}
