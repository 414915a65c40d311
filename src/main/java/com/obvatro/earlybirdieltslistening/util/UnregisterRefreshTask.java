/*
 * Runnable posted by PushUnregisterCallback that calls the registrar's refreshStatus on the
 * handler's thread.
 */
package com.obvatro.earlybirdieltslistening.util;

class UnregisterRefreshTask implements Runnable {
	final PushUnregisterCallback callback;

	UnregisterRefreshTask(PushUnregisterCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.registrar.refreshStatus();
	}
}
