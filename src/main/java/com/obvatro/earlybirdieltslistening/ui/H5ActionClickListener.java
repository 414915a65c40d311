/*
 * Handles the H5Activity action button. If the app has a stored mobile number, it copies the
 * page's share URL, title, content and image path into the activity's shareHelper and calls share.
 * Otherwise it opens LoginActivity. The four setters run before share() so the helper uses the
 * current page's values.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.content.Intent;
import android.view.View;

import com.obvatro.earlybirdieltslistening.util.StringUtils;

class H5ActionClickListener implements View.OnClickListener {
    H5ActionClickListener(H5Activity h5Activity) {
      activity = h5Activity;
    }

    final H5Activity activity;

    @Override // android.view.View.OnClickListener
	public void onClick(View view) {
		if (StringUtils.isNotEmpty(this.activity.app.getMobile(this.activity))) {
            this.activity.shareHelper.setTargetUrl(activity.shareUrl);
            this.activity.shareHelper.setTitlePrefix(activity.shareTitle);
            this.activity.shareHelper.setShareContent(activity.shareContent);
            this.activity.shareHelper.setImagePath(activity.shareImgUrl);
            this.activity.shareHelper.share();
            return;
        }
        Intent intent = new Intent(this.activity, LoginActivity.class);
        this.activity.startActivity(intent);
    }
}
