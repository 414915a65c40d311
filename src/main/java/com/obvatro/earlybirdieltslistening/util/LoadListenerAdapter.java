/*
 * Adapts the library's loading listener to ImageLoaderManager.ImageLoadCallback: each library
 * event is passed on to the callback when one was given, and failures are first translated into a
 * short user-facing Chinese message. A null callback turns every event into a no-op.
 */
package com.obvatro.earlybirdieltslistening.util;

import android.graphics.Bitmap;
import android.view.View;

class LoadListenerAdapter extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

    final ImageLoaderManager manager;
    private final ImageLoaderManager.ImageLoadCallback callback;

    LoadListenerAdapter(ImageLoaderManager manager, ImageLoaderManager.ImageLoadCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        if (callback != null) {
            callback.onLoadStarted(imageUri, view);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view,
                  com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        String failString = null;
        // DECODING_ERROR, IO_ERROR, NETWORK_DENIED and OUT_OF_MEMORY each get their own message;
        // UNKNOWN and any other type share the same fallback text.
        switch (failReason.getType()) {
            case DECODING_ERROR:
                failString = "图片无法显示";
                break;
            case IO_ERROR:
                failString = "下载错误";
                break;
            case NETWORK_DENIED:
                failString = "网络有问题，无法下载";
                break;
            case OUT_OF_MEMORY:
                failString = "图片太大无法显示,请尝试清理手机内存后再试";
                break;
            case UNKNOWN:
                failString =  "未知的错误";
                break;
            default:
                failString = "未知的错误";
                break;
        }
        if (callback != null) {
            callback.onLoadFailed(failString, imageUri, view, failReason);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view,
                  Bitmap loadedImage) {
        if (callback != null) {
            callback.onLoadComplete(imageUri, view, loadedImage);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        if (callback != null) {
            callback.onLoadCancelled(imageUri, view);
        }
        // The base class handler runs after the callback, so the callback sees the cancellation
        // first.
        super.onLoadingCancelled(imageUri, view);
    }
}
