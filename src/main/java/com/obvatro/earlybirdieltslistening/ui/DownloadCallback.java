/*
 * Reports a file download to a Dialog_lrcTag. While the download runs, it shows the dialog's
 * progress bar, disables play and moves the bar as bytes arrive. On success or failure it hides
 * the bar and enables play again. On success it cuts a ".temp" part from the downloaded path and
 * renames the file, then asks the dialog to play it.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.view.View;
import android.widget.Toast;

import com.obvatro.earlybirdieltslistening.util.Logger;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class DownloadCallback extends RequestCallBack<File> {
    final Dialog_lrcTag dialog;

    DownloadCallback(Dialog_lrcTag dialog) {
        super();
        this.dialog = dialog;
    }

    // 开始时的回调
    public void onStart() {
        Logger.debug("xutil", "onStart: download");
        dialog.progressBar.setVisibility(View.VISIBLE);
        dialog.setPlayEnabled(false);
    }

    // 加载中...的回调
    public void onLoading(long total, long current, boolean isUploading) {
        Logger.debug("xutil", "onLoading:" + current + "/" + total
                + ",isUploading=" + isUploading);
        // 设置进度条
        dialog.progressBar.setMax((int) total);
        dialog.progressBar.setProgress((int) current);
    }

    public void onSuccess(ResponseInfo<File> responseInfo) {
        Logger.debug("xutil", "onSuccess:path=" + responseInfo.result.getPath());
        dialog.progressBar.setVisibility(View.GONE);
        dialog.setPlayEnabled(true);
        String playPath = "";
        File file = new File(responseInfo.result.getPath());
        // For example, ".../a.mp3.temp" finds ".temp" and renames the file to ".../a.mp3", which
        // is then played. With no ".temp" (index -1), or with one at position 0, playPath stays ""
        // and playFile receives an empty path.
        int tempIndex = responseInfo.result.getPath().indexOf(".temp");
        if (tempIndex > 0) {
            String path = responseInfo.result.getPath().substring(0, tempIndex);
            file.renameTo(new File(path));
            playPath = path;
        }
        dialog.playFile(playPath);
    }

    public void onFailure(HttpException error, String msg) {
        Logger.debug("xutil", "onFailure:msg=" + msg);
        dialog.progressBar.setVisibility(View.GONE);
        dialog.setPlayEnabled(true);
        // The toast tells the user that the file download failed.
        Toast.makeText(dialog, "文件下载失败", Toast.LENGTH_SHORT).show();
    }
}
