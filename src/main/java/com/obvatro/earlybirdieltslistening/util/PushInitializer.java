/*
 * Constructing one gets the push agent for the context and reports an app start; a
 * RuntimeException is printed and swallowed rather than thrown.
 */
package com.obvatro.earlybirdieltslistening.util;

import android.content.Context;

import com.umeng.message.PushAgent;

/**
 * 友盟推送初始化工具类
 * 
 * */
public class PushInitializer {

	private Context context;

	public PushInitializer(Context context) {
		super();
		this.context = context;
		try {
			PushAgent mPushAgent = PushAgent.getInstance(this.context);
			
			//应用程序启动统计
			mPushAgent.onAppStart();
		} catch(RuntimeException e) {
			e.printStackTrace();
		}
	}

}
