/*
 * Reacts to taps on push notifications. A custom action shows the message's custom text as a long
 * Toast. Launch-app, open-activity and open-url actions keep the library's default behavior from
 * super and then log the message under the lrmsize tag.
 */
package com.obvatro.earlybirdieltslistening;

import android.content.Context;
import android.widget.Toast;

import com.obvatro.earlybirdieltslistening.util.Logger;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

class NotificationClickHandler extends UmengNotificationClickHandler {
	final MyApplication app;
	
	NotificationClickHandler(MyApplication application){
    	this.app = application;
	}

    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {
        Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
    	Logger.debug("lrmsize", "dealWithCustomAction.msg="+msg.toString());

    }
    
    @Override
    public void launchApp(Context context, UMessage msg){
    	// Super runs first, so the default action has already happened before the message is
    	// turned into a log string.
    	super.launchApp(context, msg);
    	Logger.debug("lrmsize", "launchApp.msg="+msg.toString());

    }

    @Override
	public void openActivity(Context context, UMessage msg) {
		super.openActivity(context, msg);
		Logger.debug("lrmsize", "openActivity.msg="+msg.toString());
	}

    @Override
    public void openUrl(Context context, UMessage msg) {
    	super.openUrl(context, msg);
    	Logger.debug("lrmsize", "openUrl.msg="+msg.toString());

    }
}
