// Stand-in for the Umeng share SDK's UMWXHandler.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
	public UMWXHandler(Context context, String appId, String appSecret) {
		super(0x5a03);
	}

	public void setToCircle(boolean toCircle) {
	}
}
