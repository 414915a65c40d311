/*
 * Runs the application's exit routine on its own thread; CrashHandler starts it, then waits for it
 * to finish.
 */
package com.obvatro.earlybirdieltslistening.util;

import com.obvatro.earlybirdieltslistening.MyApplication;

class CrashExitThread extends Thread {
	final CrashHandler owner;

	CrashExitThread(CrashHandler handler) {
		owner = handler;
	}

	@Override
	public void run() {
		MyApplication.getInstance().exitApplication(null);
	}
}
