/*
 * Runnable posted by PushRegisterCallback that calls the registrar's refreshStatus on the
 * handler's thread.
 */
package com.obvatro.earlybirdieltslistening.util;

class RegisterRefreshTask implements Runnable {
	final PushRegisterCallback callback;	
	RegisterRefreshTask(PushRegisterCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.registrar.refreshStatus();
	}

}
