/*
 * Callback for one image load started by RecommendAdapter. Each of the four load events only
 * writes a debug log line under the lrm tag with the image URI. Completion also logs the width of
 * the target ImageView, which is 0 if the view has not been laid out yet.
 */
package com.obvatro.earlybirdieltslistening.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.obvatro.earlybirdieltslistening.util.ImageLoaderManager;
import com.obvatro.earlybirdieltslistening.util.Logger;

class RecommendImageListener implements ImageLoaderManager.ImageLoadCallback {
	final RecommendAdapter adapter;
	private final ImageView imageView;
	
	RecommendImageListener(RecommendAdapter adapter, ImageView imageView) {
		this.adapter = adapter;
		this.imageView = imageView;
	}
	
	@Override
	public void onLoadCancelled(String imageUri, View view) {
		Logger.debug("lrm", "onCancelled imageUri="+imageUri);
	}

	@Override
	public void onLoadComplete(String imageUri, View view, Bitmap loadedImage) {
		// imageView is the view captured when the load began, not necessarily the view argument.
		Logger.debug("lrm", "onSuccess imageUri="+imageUri+"...imv.width="+imageView.getWidth());
	}

	@Override
	public void onLoadStarted(String imageUri, View view) {
		Logger.debug("lrm", "onStart imageUri="+imageUri);
	}

	@Override
	public void onLoadFailed(String message, String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
		Logger.debug("lrm", "onFailure imageUri="+imageUri+",message="+message+",failReason="+failReason.toString());
	}

}
