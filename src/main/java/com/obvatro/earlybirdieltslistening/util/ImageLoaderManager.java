/*
 * Wraps the universal image loader singleton behind static state. init must run first: on its
 * first call it configures the shared loader and the default display options, and every call
 * returns the single manager instance. displayImage calls hand work to that loader with a
 * LoadListenerAdapter that turns library events into ImageLoadCallback calls, and the
 * pauseOnScroll methods install listeners that suspend loading while a ListView scrolls or flings.
 */
package com.obvatro.earlybirdieltslistening.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

public class ImageLoaderManager {

    private static ImageLoader imageLoader;
    private static DisplayImageOptions displayOptions;
    private static ImageLoaderManager instance;
    private static Context appContext;

    private ImageLoaderManager() {
    }

    /**
     * @param cacheDirName   缓存路径
     * @param loadingImageId 加载中的图片
     * @param failImageId    加载失败的图片
     */
    public static ImageLoaderManager init(Context context, String cacheDirName, int loadingImageId, int failImageId) {
        // Overwritten on every call, but only the first call reads it, since the configuration is
        // built once.
        appContext = context;

        /*初始化imageloader单例*/
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();//这里加载imageLoader的单例
            initLoader(cacheDirName, loadingImageId, failImageId);
        }
        if (instance == null) {
            instance = new ImageLoaderManager();
        }
        return instance;
    }

    private static void initLoader(String cacheDirName, int loadingImageId, int failImageId) {
        File cacheDir = com.nostra13.universalimageloader.utils.StorageUtils.getOwnCacheDirectory(
                appContext,
                cacheDirName);
        Logger.debug("lrm", "cacheDir=" + cacheDir);
        // Five loader threads, newest requests served first, one decoded size per image kept in
        // memory, and a disk cache with no size limit in the directory above.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                appContext)
                .threadPoolSize(5)
                .threadPriority(4)
                .tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO).denyCacheImageMultipleSizesInMemory().diskCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(cacheDir)).build();
        imageLoader.init(config);


        if (displayOptions == null) {
            // Built once: an empty URI shows loadingImageId, failures show failImageId, images are
            // stretched to the target size, cached in memory and on disk, and decoded as RGB_565
            // at two bytes per pixel, so a 400 by 300 image takes 240,000 bytes instead of 480,000
            // with ARGB_8888.
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(loadingImageId).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED)
                    .showImageOnFail(failImageId).cacheInMemory(true).cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
    }

    /**
     * 监听ListView以便滑动状态变化后停止/重启ImageLoader
     */
    public void pauseOnScroll(ListView listView) {
        if (listView != null) {
            if (imageLoader != null) {
                // The two true arguments pause loading during both touch scrolling and flinging
                // and resume it when the list stops.
                listView.setOnScrollListener(new com.nostra13.universalimageloader.core.listener.PauseOnScrollListener(imageLoader, true, true));
            }
        }
    }

    /**
     * 监听ListView以便滑动状态变化后停止/重启ImageLoader
     */
    public void pauseOnScrollWith(ListView listView, OnScrollListener customListener) {
        if (listView != null) {
            if (imageLoader != null) {
                // customListener still receives every scroll event, since the library listener
                // forwards each one to it.
                listView.setOnScrollListener(new com.nostra13.universalimageloader.core.listener.PauseOnScrollListener(imageLoader, true, true, customListener));
            }
        }
    }

    /**
     * 监听ListView以便滑动状态变化后停止/重启ImageLoader
     */
    public void pauseOnScrollChained(ListView listView, OnScrollListener listener1, OnScrollListener listener2) {
        if (listView != null) {
            if (imageLoader != null) {
                listView.setOnScrollListener(new ImageLoaderManager.ScrollListenerWrapper(imageLoader, true, true, listener1, listener2));
            }
        }
    }

    /**
     * Adds a second forwarded listener on top of the library's one, so each event reaches the
     * loader pause logic, then customListener, then chainedListener. As an inner class each
     * instance holds a reference to the enclosing manager.
     */
    class ScrollListenerWrapper extends com.nostra13.universalimageloader.core.listener.PauseOnScrollListener {

        private final OnScrollListener chainedListener;

        public ScrollListenerWrapper(ImageLoader imageLoader, boolean pauseOnScroll,
                                     boolean pauseOnFling, OnScrollListener customListener,
                                     OnScrollListener chainedListener) {
            super(imageLoader, pauseOnScroll, pauseOnFling, customListener);
            this.chainedListener = chainedListener;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            super
                    .onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            if (chainedListener != null) {
                chainedListener.onScroll(view, firstVisibleItem,
                        visibleItemCount, totalItemCount);
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            super.onScrollStateChanged(view, scrollState);
            if (chainedListener != null) {
                chainedListener.onScrollStateChanged(view, scrollState);
            }
        }
    }

    public void displayImage(String imageUrl, ImageView imageView, ImageLoadCallback callback) {
        displayImageWithOptions(imageUrl, imageView, callback, displayOptions);
    }

    public void displayImageWithOptions(String imageUrl, ImageView imageView,
                                        ImageLoadCallback callback, DisplayImageOptions customOptions) {
        // Each guard returns without calling the callback, so a caller waiting on onLoadStarted or
        // onLoadFailed hears nothing when init never ran or the url or view is null.
        if (imageLoader == null) {
            return;
        }
        if (imageUrl == null) {
            return;
        }
        if (imageView == null) {
            return;
        }

        // false makes the wrapper size the target from layout parameters rather than the view's
        // measured size.
        com.nostra13.universalimageloader.core.imageaware.ImageViewAware imageAware = new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(imageView, false);
        imageLoader.displayImage(imageUrl, imageAware, customOptions,
                new LoadListenerAdapter(this, callback));

    }

    /**
     * Requires a prior init; before it imageLoader is null and this call throws.
     */
    public void stop() {
        imageLoader.stop(); //停止工作
    }

    public interface ImageLoadCallback {
        void onLoadStarted(String imageUri, View view);

        void onLoadComplete(String imageUri, View view,
                            Bitmap loadedImage);

        /**
         * simplifyFailString carries the readable message chosen by LoadListenerAdapter from
         * failReason.
         */
        void onLoadFailed(String simplifyFailString, String imageUri,
                          View view, com.nostra13.universalimageloader.core.assist.FailReason failReason);

        void onLoadCancelled(String imageUri, View view);
    }
}
