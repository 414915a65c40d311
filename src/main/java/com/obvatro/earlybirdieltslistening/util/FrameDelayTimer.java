/*
 * One-frame countdown for FrameSync: ticks do nothing, and on finishing it seeks the controller's
 * rotateAnim back to the play time saved at pause.
 */
package com.obvatro.earlybirdieltslistening.util;

import android.os.CountDownTimer;

class FrameDelayTimer extends CountDownTimer {
	final CdPanelController.FrameSync outer;
	FrameDelayTimer(CdPanelController.FrameSync owner,long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.outer = owner;
	}

	@Override
	public void onTick(long millisUntilFinished) {}

	@Override
	public void onFinish() {
		outer.outer.rotateAnim.setCurrentPlayTime(outer.playTime);
	}
}
