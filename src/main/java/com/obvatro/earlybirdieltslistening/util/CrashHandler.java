/*
 * A single shared instance becomes the default handler for uncaught exceptions on every thread
 * once init runs; init ignores its context. On a crash it writes the stack trace, runs the app
 * exit on a separate thread and waits for it, then kills its own process.
 */
package com.obvatro.earlybirdieltslistening.util;

import android.content.Context;
import android.os.Process;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * 程序崩溃处理：把异常信息写到CRASH_DIR，再退出应用
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final CrashHandler INSTANCE = new CrashHandler();

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		File dir = new File(AppConstants.CRASH_DIR);
		dir.mkdirs();
		try {
			// The millisecond timestamp gives each crash its own file.
			PrintWriter pw = new PrintWriter(new FileWriter(new File(dir, "crash_" + System.currentTimeMillis() + ".txt")));
			ex.printStackTrace(pw);
			pw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		CrashExitThread exitThread = new CrashExitThread(this);
		exitThread.start();
		try {
			exitThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Process.killProcess(Process.myPid());
	}
}
