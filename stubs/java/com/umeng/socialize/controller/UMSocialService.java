// Stand-in for the Umeng share SDK's UMSocialService: openShare reports a successful post on the first platform.
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {
	private final SocializeEntity entity;
	private UMImage shareImage;
	private final Map<Class<?>, BaseShareContent> shareMedia = new HashMap<Class<?>, BaseShareContent>();

	UMSocialService(String descriptor) {
		entity = new SocializeEntity(descriptor);
	}

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	public void setShareImage(UMImage image) {
		shareImage = image;
	}

	public void setShareMedia(BaseShareContent content) {
		shareMedia.put(content.getClass(), content);
	}

	/**
	 * No share panel opens, unlike the real SDK: success (200) is reported at once for the first
	 * configured platform, or null.
	 */
	public void openShare(Activity activity, SnsPostListener listener) {
		SHARE_MEDIA[] platforms = getConfig().getPlatforms();
		listener.onStart();
		listener.onComplete(platforms.length > 0 ? platforms[0] : null, 200, entity);
	}
}
