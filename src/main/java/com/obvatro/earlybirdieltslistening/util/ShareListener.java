/*
 * Receives the share panel's outcome and only logs it: status 200 is logged as success, 40000 as
 * cancelled, and any other code as failure. The platform, code and entity are then logged.
 */
package com.obvatro.earlybirdieltslistening.util;

import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareListener implements SocializeListeners.SnsPostListener {
	final ShareHelper myShareHelper;

	ShareListener(ShareHelper shareHelper) {
		this.myShareHelper = shareHelper;
	}

	@Override
	public void onStart() {
		Log.d("lrm", "开始分享");
	}
	
	@Override
	public void onComplete(SHARE_MEDIA media, int statusCode, SocializeEntity entity) {
		if (statusCode == 200) {
			Log.d("lrm", "分享成功");
		} else if (statusCode ==40000) {
			Log.d("lrm", "取消分享");
		}else{
			Log.d("lrm", "分享失败");
		}
		
		Log.d("lrm", "arg0 = " + media);
		Log.d("lrm", "arg1 = " + statusCode );
		Log.d("lrm", "arg2 = " + entity );
	}
}
