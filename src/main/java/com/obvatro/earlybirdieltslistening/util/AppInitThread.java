package com.obvatro.earlybirdieltslistening.util;

import android.content.Context;

import com.obvatro.earlybirdieltslistening.MyApplication;

class AppInitThread extends Thread {
	final AppInitializer owner;

	AppInitThread(AppInitializer appinitializer) {
		super();
		owner = appinitializer;
	}

	@Override
	public void run() {
		MyApplication.getInstance().exitApplication((Context) null);
	}
}
