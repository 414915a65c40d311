/*
 * Starts a media player as soon as it reports that preparation has finished, so callers only need
 * to prepare it.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.media.MediaPlayer;

class StartOnPreparedListener implements MediaPlayer.OnPreparedListener {
	final Dialog_lrcTag dialog;

	StartOnPreparedListener(Dialog_lrcTag dialog) {
		this.dialog = dialog;
	}

	public void onPrepared(MediaPlayer mediaplayer) {
		mediaplayer.start();
	}
}
