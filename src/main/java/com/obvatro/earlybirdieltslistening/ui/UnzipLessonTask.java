/*
 * Unzips a lesson archive into its folder off the main thread. Then, on the main thread, it either
 * opens the lesson's player with the extracted file paths or removes the archive and folder and
 * asks for a new download.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.os.AsyncTask;

import com.obvatro.earlybirdieltslistening.util.AppConstants;
import com.obvatro.earlybirdieltslistening.util.FileUtil;
import com.obvatro.earlybirdieltslistening.util.ZipExtractor;

import java.util.List;

class UnzipLessonTask extends AsyncTask<Void, Void, Boolean> {
    private final String zipPath;
    private final String classDirPath;
    private final int position;
    private final List<String> items;
    final BookFragment fragment;

    /**
     * 解压任务
     *
     * @param zipPath      zip文件路径
     * @param classDirPath 解压目录
     */
    UnzipLessonTask(BookFragment fragment, String zipPath, String classDirPath, List<String> items, int position) {
        this.fragment = fragment;
        this.zipPath = zipPath;
        this.classDirPath = classDirPath;
        this.items = items;
        this.position = position;

    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Runs on a worker thread, and ZipExtractor's success flag becomes the result that
        // onPostExecute receives on the main thread.
        return unzip(params);
    }

    protected Boolean unzip(Void... params) {
        return ZipExtractor.unzip(zipPath, classDirPath);
    }

    /**
     * 更新UI
     */
    @Override
    protected void onPostExecute(Boolean result) {
        handleResult(result);
    }

    protected void handleResult(Boolean result) {
        if (result) {
            // The list passed in is cleared and refilled in place with the files now in the folder
            // named by the row's tag, then handed to openMusicActivity, which picks the mp3 and
            // lrc from it.
            items.clear();
            items.addAll(FileUtil.listFilePaths(AppConstants.MEDIA_DIR + "/" + fragment.items.get(position).getTag()));
            fragment.openMusicActivity(zipPath, classDirPath, position, items);
        } else {
            try {
                //解压不成功，删除zip和解压的文件夹
                fragment.removeFile(zipPath);
                fragment.removeFile(classDirPath);
                // The files are deleted before this check, so cleanup happens even when the
                // fragment is detached; only the message is skipped.
                if (fragment.getActivity() == null) {
                    return;
                }
                fragment.showMessage("音频文本文件丢失或损坏，请点击右侧按钮重新下载");
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

}
