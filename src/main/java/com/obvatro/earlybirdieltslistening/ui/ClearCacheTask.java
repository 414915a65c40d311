/*
 * Background task that stops playback and deletes the media directory. clearCache does the work
 * off the UI thread. onClearFinished then runs on the UI thread: it hides the shared bottom bar,
 * closes the dialog passed in if there is one, and shows a success toast.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.obvatro.earlybirdieltslistening.util.AppConstants;
import com.obvatro.earlybirdieltslistening.util.FileUtil;

import java.io.File;

/**
 * @Description: 清除缓存的异步任务
 */
class ClearCacheTask extends AsyncTask<Void, Void, Void> {
    private final Dialog dialog;
    final MainActivity activity;

    ClearCacheTask(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return clearCache(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onClearFinished(result);
    }

    protected Void clearCache(Void... params) {
        // The service is stopped inside a try block, so a RuntimeException from stopping it does
        // not stop the cache from being cleared.
        try {
            if (AppConstants.mediaService != null) {
                AppConstants.mediaService.stop();
                AppConstants.mediaService.getService().stopSelf();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        // The static music callback is told the music is done and the stored music info is cleared
        // before any files are deleted.
        if (MainActivity.musicCallback != null) {
            MainActivity.musicCallback.onDone();
        }
        this.activity.app.setMusicInfo(null);
        FileUtil.deleteRecursively(new File(AppConstants.MEDIA_DIR));
        return null;
    }

    protected void onClearFinished(Void result) {
        if (MainActivity.bottomBar != null) {
            MainActivity.bottomBar.setVisibility(View.GONE);
        }
        // A null dialog is allowed, and then the task only hides the bar and shows the toast.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        Toast.makeText(this.activity, "清除成功", Toast.LENGTH_SHORT).show();
    }
}
