/*
 * Runnable that, when run, reports a push message as clicked through UTrack and shows the
 * message's custom payload as a long Toast. The application context comes from the owning
 * handler's app field, while the Toast uses the context passed in.
 */
package com.obvatro.earlybirdieltslistening;

import android.content.Context;
import android.widget.Toast;

import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

class MessageClickTask implements Runnable {
	final PushMessageHandler owner;
	private final UMessage message;
	private final Context context;
	
	MessageClickTask(PushMessageHandler owner, UMessage message, Context context) {
		this.owner = owner;
		this.message=message;
		this.context=context;
	}
	
	@Override
	public void run() {
        UTrack.getInstance(owner.app.getApplicationContext()).trackMsgClick(message);
        Toast.makeText(context, message.custom, Toast.LENGTH_LONG).show();
	}
}
