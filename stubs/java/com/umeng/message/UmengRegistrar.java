// Stand-in for the Umeng push SDK's UmengRegistrar: the id PushAgent got when enabled, "" before.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
	public static String getRegistrationId(Context context) {
		return PushAgent.registrationId == null ? "" : PushAgent.registrationId;
	}
}
