/*
 * Connection for MusicActivity. When the media service binds, it stores the binder in both
 * MusicActivity.mediaBinder and AppConstants.mediaService and connects the activity to it. The
 * binder's listener list is cleared before the activity is added, so this activity is the only
 * listener left. Then the UI is refreshed and progress ticks start. A disconnect is only logged,
 * and both static references stay set.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.obvatro.earlybirdieltslistening.service.MediaService;
import com.obvatro.earlybirdieltslistening.util.AppConstants;

/**
 * @Description: 媒体服务连接
 */
class MediaServiceConnection implements ServiceConnection {
    final MusicActivity activity;

	MediaServiceConnection(MusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.d("lrmservice", "MusicActivity onServiceDisconnected");
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.d("lrmservice", "MusicActivity onServiceConnected");
        MusicActivity.mediaBinder = (MediaService.MediaBinder) service;
        AppConstants.mediaService = MusicActivity.mediaBinder;
        this.activity.registerSeekCallback();
        MusicActivity.mediaBinder.clearListeners();
        MusicActivity.mediaBinder.addListener(this.activity);
        this.activity.refreshUi();
        this.activity.startProgressTicks();
    }
}
