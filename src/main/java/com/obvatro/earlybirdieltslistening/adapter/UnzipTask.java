/*
 * Runs ZipExtractor.unzip on a worker thread in doInBackground, then updates one row on the UI
 * thread in onPostExecute. On success the extracted folder loses its _temp suffix and the progress
 * bar gives way to the icon. On failure a toast names the folder to unzip by hand.
 */
package com.obvatro.earlybirdieltslistening.adapter;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.obvatro.earlybirdieltslistening.util.ZipExtractor;

import java.io.File;

/**
 * 解压缩任务
 */
class UnzipTask extends AsyncTask<Void, Void, Boolean> {
	final DownloadAdapter adapter;
	private final String zipPath;
	private final String targetPath;
	private final ProgressBar progressBar;
	private final ImageView icon;

	/**
	 * 解压缩任务的构造方法
	 *
	 * @param zipFilePath   压缩文件路径
	 * @param targetDirPath 目标文件夹路径
	 * @param progressBar   进度条
	 * @param icon          按钮
	 */
	UnzipTask(DownloadAdapter adapter, String zipFilePath, String targetDirPath,
			  ProgressBar progressBar, ImageView icon) {
		this.adapter = adapter;
		zipPath = zipFilePath;
		targetPath = targetDirPath;
		this.progressBar = progressBar;
		this.icon = icon;
	}

	@Override
	protected Boolean doInBackground(Void... voids) {
		return unzip(voids);
	}

	@Override
	protected void onPostExecute(Boolean succres) {
		onUnzipResult(succres);
	}

	/**
	 * 进行解压缩处理
	 *
	 * @return 解压缩是否成功
	 */
	protected Boolean unzip(Void... voids) {
		return ZipExtractor.unzip(zipPath, targetPath);
	}

	/**
	 * 解压缩结果回调
	 *
	 * @param result 解压缩结果
	 */
	protected void onUnzipResult(Boolean result) {
		if (result) {

			File file = new File(targetPath);
			// Cuts at the first _temp, so MEDIA_DIR/book_temp becomes MEDIA_DIR/book; the folder
			// gets its final name only after extraction reports success.
			int _tempIndex = targetPath.indexOf("_temp");
			String filePath = null;
			if (_tempIndex > 0) {
				filePath = targetPath.substring(0, _tempIndex);
				file.renameTo(new File(filePath));
			}
			progressBar.setVisibility(View.GONE);
			icon.setVisibility(View.VISIBLE);
		} else {
			adapter.showToast("文件解压失败" + "，" + "请前往" + targetPath
					+ "手动解压");
		}
	}
}
