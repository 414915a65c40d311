/*
 * Configures the social sharing SDK and opens its share panel for WEIXIN, WEIXIN_CIRCLE, QZONE and
 * SINA with one title, text, link and image. The constructor registers SSO handlers for each
 * platform. Callers then set the title prefix, content, target URL and image path and call share,
 * which builds per-platform content from those fields at that moment and opens the panel. The
 * UMSocialService is static, so every instance configures and overwrites the same service. The
 * host activity must pass its onActivityResult arguments to handleActivityResult so SSO logins can
 * finish.
 */
package com.obvatro.earlybirdieltslistening.util;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.common.SocializeConstants;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ShareHelper {
	public static final String shareKey = "com.umeng.share";
	private static final String logTag = "lrm";
	private Activity activity;
	private static UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.share");
	/**
	 * Every platform's title is titlePrefix + appSuffix.
	 */
	private String titlePrefix = "";
	private String appSuffix = " | 笨鸟雅思听力";
	private String targetUrl = "";
	private String shareContent = "雅思考官攥写满分答案，地道伦敦口音模仿跟读，赶紧来学吧！";
	private String imagePath = "";
	private SocializeListeners.SnsPostListener shareListener = new ShareListener(this);
	
	public ShareHelper(Activity activity) {
		this.activity = activity;
		SocializeConstants.SHOW_ERROR_CODE = true;
		setupSdk();
	}
	
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// The request code selects the SSO handler that started a login; a null handler means
			// the result is not for one and it is ignored.
			UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}
	
	public void share() {
		// Content is rebuilt from the current fields right before the panel opens, so setters take
		// effect at the next share call.
		applyShareContent();
		 socialService.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
	                SHARE_MEDIA.QZONE,  SHARE_MEDIA.SINA);
		socialService.openShare(activity, shareListener);
	}
	
	public void setupSdk() {
		// sina
		SinaSsoHandler sinaSsoHandler = new SinaSsoHandler();
		socialService.getConfig().setSsoHandler(sinaSsoHandler);
		String callbackUrl = "http://sns.whalecloud.com/";
		socialService.getConfig().setSinaCallbackUrl(callbackUrl);

		// qzone
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity, "YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();
		// wx
		String wxAppId = "YOUR_WEIXIN_APP_ID";
		String wxAppSecret = "YOUR_WEIXIN_APP_SECRET";
		UMWXHandler wxHandler = new UMWXHandler(activity, wxAppId, wxAppSecret);
		// setToCircle(true) makes this handler the WEIXIN_CIRCLE target; the second handler below,
		// left at its default, serves plain WEIXIN.
		wxHandler.setToCircle(true);
		wxHandler.addToSocialSDK();
		
		new UMWXHandler(activity, wxAppId, wxAppSecret).addToSocialSDK();
	}
	
	private void applyShareContent() {
		// Sina receives its own UMImage built from the same path, while the other platforms share
		// the first instance.
		UMImage image = new UMImage(activity, imagePath);
		UMImage image2 = new UMImage(activity, imagePath);
		socialService.setShareImage(image);

		// qzone
		QZoneShareContent qzoneContent = new QZoneShareContent();
		qzoneContent.setShareContent(shareContent);
		qzoneContent.setShareImage(image);
		qzoneContent.setTargetUrl(targetUrl);
		qzoneContent.setTitle(titlePrefix + appSuffix);
		socialService.setShareMedia(qzoneContent);

		// sina
		SinaShareContent sinaContent = new SinaShareContent();
		// Sina's text is the title, a details label and the target URL, so shareContent is not
		// sent to Sina.
		sinaContent.setShareContent(titlePrefix + appSuffix + " 详情：" + targetUrl);
		sinaContent.setTargetUrl(targetUrl);
		sinaContent.setTitle(titlePrefix + appSuffix);
		sinaContent.setShareImage(image2);
		socialService.setShareMedia(sinaContent);

		// wx
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setTitle(titlePrefix + appSuffix);
		weixinContent.setTargetUrl(targetUrl);
		weixinContent.setShareContent(shareContent);
		weixinContent.setShareImage(image);
		socialService.setShareMedia(weixinContent);

		// circle
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(shareContent);
		circleMedia.setTitle(titlePrefix + appSuffix);
		circleMedia.setShareImage(image);
		circleMedia.setTargetUrl(targetUrl);
		socialService.setShareMedia(circleMedia);
	}
	
	public String getAppSuffix() {
		return appSuffix;
	}
	public void setAppSuffix(String appSuffix) {
		this.appSuffix = appSuffix;
	}
	public String getShareContent() {
		return shareContent;
	}
	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}
	public String getTargetUrl() {
		return targetUrl;
	}
	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}
	public void setTitlePrefix(String titlePrefix) {
		this.titlePrefix = titlePrefix;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	public UMSocialService getSocialService() {
		return socialService;
	}
}
