/*
 * Clears cached media for the personal center screen off the UI thread. In the background it stops
 * the shared media service and its Android service, calls MainActivity's music callback, clears
 * the app's current music info and deletes the media directory tree. Then, on the UI thread, it
 * hides MainActivity's bottom bar, dismisses the supplied dialog and shows a success toast.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.obvatro.earlybirdieltslistening.util.AppConstants;
import com.obvatro.earlybirdieltslistening.util.FileUtil;

import java.io.File;

class PersonCenterClearCacheTask extends AsyncTask<Void, Void, Void> {
    final PersonCenterActivity activity;
    private final Dialog dialog;

    PersonCenterClearCacheTask(PersonCenterActivity personCenterActivity, Dialog dialog) {
        activity = personCenterActivity;
        this.dialog = dialog;
    }

    protected Void clearCacheInBackground(Void... params) {
        // A failure while stopping the service is only logged, so the music info reset and the
        // file deletion still run afterwards.
        try {
            if (AppConstants.mediaService != null) {
                AppConstants.mediaService.stop();
                AppConstants.mediaService.getService().stopSelf();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // The static callback and bottom bar may not be set yet, so each is null-checked before
        // use.
        if (MainActivity.musicCallback != null) {
            MainActivity.musicCallback.onDone();
        }
        activity.app.setMusicInfo(null);
        FileUtil.deleteRecursively(new File(AppConstants.MEDIA_DIR));
        return null;
    }

    protected void showClearResult(Void result) {
        if (MainActivity.bottomBar != null) {
            MainActivity.bottomBar.setVisibility(View.GONE);
        }
        // The dialog may be passed as null, in which case dismissal is skipped.
        if (dialog != null) {
            dialog.dismiss();
        }
        Toast.makeText(activity, "清除成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected Void doInBackground(Void... params) {
        return clearCacheInBackground(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        showClearResult(result);
    }
}
