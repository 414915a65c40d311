/*
 * On push registration, posts a RegisterRefreshTask to the registrar's handler, so refreshStatus
 * runs on that handler's thread.
 */
package com.obvatro.earlybirdieltslistening.util;

import com.umeng.message.IUmengRegisterCallback;

class PushRegisterCallback implements IUmengRegisterCallback {
	
	final PushRegistrar registrar;
	
	PushRegisterCallback(PushRegistrar registrar) {
		this.registrar = registrar;
	}

	@Override
	public void onRegistered(String registrationId) {
		registrar.handler.post(new RegisterRefreshTask(this));	
	}

}
