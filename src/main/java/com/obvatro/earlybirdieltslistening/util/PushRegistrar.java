/*
 * Sets up the push SDK for an activity as soon as it is constructed. It starts the agent, enables
 * push with registerCallback when push is off, then adds the device's registration ID as tags. Tag
 * adding runs in an AsyncTask, so the TagManager call happens on a background thread. Registration
 * callbacks post to the handler, and refreshStatus then runs on the handler's thread to log the
 * current registration ID.
 */
package com.obvatro.earlybirdieltslistening.util;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.tag.TagManager;

public class PushRegistrar {
	
	private PushAgent pushAgent;
	private Activity activity;
	/**
	 * new Handler() binds to the looper of the thread that constructs the registrar, so that
	 * thread needs a looper, such as the main thread; callbacks posted here run on it.
	 */
	public Handler handler = new Handler();
	/**
	 * Field initializers run before the constructor body, so registerCallback already exists when
	 * setupPush passes it to enable.
	 */
	public IUmengRegisterCallback registerCallback = new PushRegisterCallback(this);
	public IUmengUnregisterCallback unregisterCallback = new PushUnregisterCallback(this);
	
	public PushRegistrar(Activity activity){
		this.activity = activity;
		setupPush();
	}
	
	public void setupPush(){
		pushAgent = PushAgent.getInstance(activity);
		if (pushAgent != null) {
			pushAgent.onAppStart();
			// Enables push when it is not enabled; an enabled push is left on.
			if (!pushAgent.isEnabled()) {
				Logger.debug("lrmsize", "注册友盟推送");
				pushAgent.enable(registerCallback);
			}
		}
		addDeviceTag();
	}

	public void addDeviceTag() {
		String device_token = UmengRegistrar.getRegistrationId(activity);
		Logger.debug("lrmsize", "device_token="+device_token);
		new AddTagTask(device_token).execute();
	}

	class AddTagTask extends AsyncTask<Void, Void, String> {

		String[] tags;
		String token;

		protected String addTags(Void... params) {
			try {
				Logger.debug("lrmsize", "tags=" +tags);
				// Runs on the AsyncTask background thread; any exception yields the string Fail,
				// and otherwise the result's toString is returned.
				TagManager.Result result = pushAgent.getTagManager().add(tags);
				Logger.debug("lrmsize", "result=" +result);
				return result.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "Fail";
		}

		protected void onResult(String result) {
			
		}
		public AddTagTask(String token) {
			this.token = token;
			// The registration ID is split on commas into tags, so a token without commas becomes
			// a single tag; the token must be non-null for split to run.
			tags = token.split(",");
		}

		@Override
		protected String doInBackground(Void... params) {
			return addTags(params);
		}

		@Override
		protected void onPostExecute(String result) {
			onResult(result);
		}
	}
	
	/**
	 * Both refresh tasks call this on the handler's thread; it only reads and logs the current
	 * registration ID.
	 */
	final void refreshStatus() {
		String device_token = UmengRegistrar.getRegistrationId(activity);
		Logger.debug("lrmsize", "updateStatus device_token="+device_token);
	}
}
