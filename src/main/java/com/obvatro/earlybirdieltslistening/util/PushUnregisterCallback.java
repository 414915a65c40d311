/*
 * On push unregistration, posts an UnregisterRefreshTask to the registrar's handler, so
 * refreshStatus runs on that handler's thread.
 */
package com.obvatro.earlybirdieltslistening.util;

import com.umeng.message.IUmengUnregisterCallback;

class PushUnregisterCallback implements IUmengUnregisterCallback {
	final PushRegistrar registrar;
	PushUnregisterCallback(PushRegistrar registrar) {
		this.registrar = registrar;
	}

	@Override
	public void onUnregistered(String registrationId) {
		registrar.handler.post(new UnregisterRefreshTask(this));
	}
}
