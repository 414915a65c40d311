package com.obvatro.earlybirdieltslistening.ui;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.obvatro.earlybirdieltslistening.bean.MusicInfoBean;
import com.obvatro.earlybirdieltslistening.util.AppConstants;
import com.obvatro.earlybirdieltslistening.util.FileUtil;

import java.io.File;

/**
 * @Description: 清除缓存的异步任务
 */
@SuppressWarnings("rawtypes")
class ClearCacheTask extends AsyncTask {
    private final Dialog dialog;
    final MainActivity activity;

    ClearCacheTask(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return clearCache((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onClearFinished((Void) result);
    }

    protected Void clearCache(Void... params) {
        try {
            if (AppConstants.mediaService != null) {
                AppConstants.mediaService.stop();
                AppConstants.mediaService.getService().stopSelf();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        if (MainActivity.musicCallback != null) {
            MainActivity.musicCallback.onDone();
        }
        this.activity.app.setMusicInfo((MusicInfoBean) null);
        FileUtil.deleteRecursively(new File(AppConstants.MEDIA_DIR));
        return null;
    }

    protected void onClearFinished(Void result) {
        if (MainActivity.bottomBar != null) {
            MainActivity.bottomBar.setVisibility(View.GONE);
        }
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        Toast.makeText(this.activity, "清除成功", Toast.LENGTH_SHORT).show();
    }
}
