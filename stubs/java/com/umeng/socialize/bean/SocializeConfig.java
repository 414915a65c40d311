// Stand-in for the Umeng share SDK's config: one shared set of platforms and SSO handlers.
package com.umeng.socialize.bean;

import android.util.SparseArray;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
	private static final SocializeConfig instance = new SocializeConfig();
	private final SparseArray<UMSsoHandler> ssoHandlers = new SparseArray<UMSsoHandler>();
	private SHARE_MEDIA[] platforms = SHARE_MEDIA.values();

	public static SocializeConfig getSocializeConfig() {
		return instance;
	}

	public void setPlatforms(SHARE_MEDIA... platforms) {
		this.platforms = platforms;
	}

	public SHARE_MEDIA[] getPlatforms() {
		return platforms;
	}

	public void setSsoHandler(UMSsoHandler handler) {
		ssoHandlers.put(handler.requestCode, handler);
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		return ssoHandlers.get(requestCode);
	}

	/**
	 * The URL is dropped here; the real SDK keeps it for the SINA platform's sign-in.
	 */
	public void setSinaCallbackUrl(String url) {
	}
}
