/*
 * Reacts to broadcasts from the push SDK by reading an integer "action" extra and branching on it;
 * only code 10001 does work beyond logging, acknowledging the message back to the SDK and logging
 * its payload.
 */
package com.obvatro.earlybirdieltslistening.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.obvatro.earlybirdieltslistening.util.Logger;
import com.igexin.sdk.PushManager;

public class GetuiPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		try {
			// With no extras the bundle is null and the next line throws NullPointerException,
			// which the RuntimeException catch at the end turns into a printed stack trace.
			Bundle bundle = intent.getExtras();
			Logger.debug("lrm",  "getui push receiver .onReceive() action=" + bundle.getInt("action"));

			switch (bundle.getInt("action")) {
			case 10001:
				Logger.debug("lrm", "个推 收到透传");
				byte[] payload = bundle.getByteArray("payload");
				String taskid = bundle.getString("taskid");
				String messageid = bundle.getString("messageid");
				// Acknowledges the message with the task and message ids just read; the boolean
				// result only feeds the console print below.
				boolean result = PushManager.getInstance().sendFeedbackMessage(
						context, taskid, messageid, 90001);
				System.out.println("第三方回执接口调\ufffd?"
						+ (result ? "成功" : "失败"));
				if (payload != null) {
					// Decodes the bytes with the platform default charset.
					String data = new String(payload);

					Log.d("GetuiSdkDemo", "Got Payload:" + data);
					
				}
				break;

			case 10002:
				Logger.debug("lrm", "个推 收到clientid");
				break;
			case 10006:
				Logger.debug("lrm", "个推 收到feedback");
				break;
			default:
				Logger.debug("lrm", "个推 收到default");
				break;
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

}
