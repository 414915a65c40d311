// Stand-in for the Umeng push SDK's PushAgent: keeps the enabled state, a registration id once enabled, and the handlers.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.tag.TagManager;

import java.util.UUID;

public class PushAgent {
	private static PushAgent instance;
	static String registrationId;
	private boolean enabled;
	private UmengMessageHandler messageHandler;
	private UmengNotificationClickHandler notificationClickHandler;
	private final TagManager tagManager = new TagManager();

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void onAppStart() {
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Registers at once with a random id kept for the process and calls back on the caller's
	 * thread, whereas the Umeng SDK gets its device token from its servers.
	 */
	public void enable(IUmengRegisterCallback callback) {
		enabled = true;
		if (registrationId == null) {
			registrationId = UUID.randomUUID().toString().replace("-", "");
		}
		if (callback != null) {
			callback.onRegistered(registrationId);
		}
	}

	public TagManager getTagManager() {
		return tagManager;
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		messageHandler = handler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		notificationClickHandler = handler;
	}
}
