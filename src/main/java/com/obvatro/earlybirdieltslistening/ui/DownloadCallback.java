package com.obvatro.earlybirdieltslistening.ui;

import android.view.View;
import android.widget.Toast;

import com.obvatro.earlybirdieltslistening.util.Logger;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * Updates the dialog while a file downloads, then renames the file and plays it.
 */
class DownloadCallback extends RequestCallBack {
    final Dialog_lrcTag dialog;

    DownloadCallback(Dialog_lrcTag dialog_lrctag) {
        super();
        dialog = dialog_lrctag;
    }

    // 开始时的回调
    public void onStart() {
        Logger.debug("xutil", "onStart: download");
        dialog.progressBar.setVisibility(View.VISIBLE);
        dialog.setPlayEnabled(false);
    }

    // 加载中...的回调
    public void onLoading(long l, long l1, boolean flag) {
        Logger.debug("xutil", (new StringBuilder("onLoading:")).append(l1).append("/")
                .append(l).append(",isUploading=").append(flag).toString());
        // 设置进度条
        dialog.progressBar.setMax((int) l);
        dialog.progressBar.setProgress((int) l1);
    }

    public void onSuccess(ResponseInfo responseinfo) {
        Logger.debug("xutil", (new StringBuilder("onSuccess:path=")).append(((File) responseinfo.result).getPath()).toString());
        dialog.progressBar.setVisibility(View.GONE);
        dialog.setPlayEnabled(true);
        String s1 = "";
        File file = new File(((File) responseinfo.result).getPath());
        // The text before ".temp" is the final name, so "/x/a.mp3.temp" is renamed to "/x/a.mp3".
        // If ".temp" is missing or at index 0, playFile receives "".
        int i = ((File) responseinfo.result).getPath().indexOf(".temp");
        if (i > 0) {
            String s = ((File) responseinfo.result).getPath().substring(0, i);
            file.renameTo(new File(s));
            s1 = s;
        }
        dialog.playFile(s1);
    }

    public void onFailure(HttpException httpexception, String s) {
        Logger.debug("xutil", (new StringBuilder("onFailure:msg=")).append(s).toString());
        dialog.progressBar.setVisibility(View.GONE);
        // Play is enabled again so the user can retry.
        dialog.setPlayEnabled(true);
        Toast.makeText(dialog, "文件下载失败", 0).show();
    }
}
