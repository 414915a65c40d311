/*
 * Drives one list row's download controls through the xUtils file-download callbacks, then hands
 * the finished archive to the adapter for extraction. onStart swaps the download icon for a pause
 * icon and shows progress, and onLoading updates the bar and the percent text. onSuccess strips
 * the .temp suffix and starts unzipping into a folder named after the tag, while onFailure
 * restores the download icon. Both final callbacks remove the item's tag from the adapter's
 * downloadingList, which is state shared with the adapter.
 */
package com.obvatro.earlybirdieltslistening.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvatro.earlybirdieltslistening.ContentBean;
import com.obvatro.earlybirdieltslistening.R;
import com.obvatro.earlybirdieltslistening.util.AppConstants;
import com.obvatro.earlybirdieltslistening.util.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * 下载回调
 */
class DownloadCallback extends RequestCallBack<File> {
	final DownloadAdapter adapter;
	private final ProgressBar progressBar;
	private final TextView percentText;
	private final ImageView downloadIcon;
	private final ImageView pauseIcon;
	private final int position;
	/**
	 * bookItem's tag is the key in downloadingList and names the extraction folder; position
	 * appears only in the log.
	 */
	private final ContentBean bookItem;
	private final ImageView statusIcon;

	DownloadCallback(DownloadAdapter adapter, ProgressBar progress,
			TextView percent, ImageView downLoad, ImageView pause, int pos,
			ContentBean item, ImageView status) {
		this.adapter = adapter;
		progressBar = progress;
		percentText = percent;
		downloadIcon = downLoad;
		pauseIcon = pause;
		position = pos;
		bookItem = item;
		statusIcon = status;
	}

	@Override
	public void onStart()// 下载开始
	{
		Logger.debug("xutil", "onStart: download");
		progressBar.setVisibility(View.VISIBLE);
		percentText.setVisibility(View.VISIBLE);
		downloadIcon.setVisibility(View.GONE);
		pauseIcon.setVisibility(View.VISIBLE);
		pauseIcon.setImageResource(R.drawable.mainlist_pause);
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		Logger.debug("xutil", "onLoading:" + current + "/" + total
				+ ",isUploading=" + isUploading);
		// The bar counts raw bytes cast from long to int, while the text shows a whole percent:
		// current 512 of total 2048 gives 512/2048*100 = 25%.
		progressBar.setMax(((int) total));
		progressBar.setProgress((int) current);
		int percent = (int) (current / (float) total * 100);
		percentText.setText(new StringBuilder().append(percent).append("%")
				.toString());

		Logger.debug("tiaoshi3", "正在下载时：position=" + position + ",name="
				+ bookItem.getTag() + ",进度为" + percent + "%");
		// 临界判断机制
		if (Math.abs(percent - 100) <= 2) {
			// From 98% on, pause can no longer be pressed; onSuccess turns it back on at its end.
			pauseIcon.setEnabled(false);
			pauseIcon.setClickable(false);
		}
	}

	@Override
	public void onSuccess(ResponseInfo<File> result) {
		// Pause stays disabled while the row is reset and extraction is started.
		pauseIcon.setEnabled(false);
		pauseIcon.setClickable(false);
		Logger.debug("xutil", "onSuccess:path=" + result.result.getPath());
		// 从正在下载集合中清楚当前下载任务
		adapter.downloadingList.remove(bookItem.getTag());
		// The progress bar is not hidden here; it is passed on to the unzip step together with
		// statusIcon.
		downloadIcon.setVisibility(View.GONE);
		pauseIcon.setVisibility(View.GONE);
		percentText.setVisibility(View.GONE);
		String tempPath = null;
		String filePath = null;
		// 将带有.temp后缀的文件重命名为可用文件名
		File file = new File(result.result.getPath());

		// A path /dir/book.zip.temp is cut at the first .temp to /dir/book.zip, and the file is
		// renamed to that; filePath is what gets unzipped.
		final int _tempIndex = result.result.getPath().indexOf(".temp");
		if (_tempIndex > 0) {
			filePath = result.result.getPath().substring(0, _tempIndex);
			file.renameTo(new File(filePath));
		}
		// The target is MEDIA_DIR/<tag>_temp, a suffix that UnzipTask's success path strips off.
		tempPath = AppConstants.MEDIA_DIR + "/" + bookItem.getTag()
				+ "_temp";
		adapter.unzipInBackground(filePath, tempPath, statusIcon,
				progressBar);
		pauseIcon.setEnabled(true);
		pauseIcon.setClickable(true);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Logger.debug("xutil", "onFailure:msg=" + msg);
		// Same list cleanup as onSuccess; the row goes back to its download-icon state and a toast
		// reports the failure.
		adapter.downloadingList.remove(bookItem.getTag());
		downloadIcon.setVisibility(View.VISIBLE);
		pauseIcon.setVisibility(View.GONE);
		downloadIcon.setImageResource(R.drawable.mainlist_download);
		percentText.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		adapter.showToast("文件下载失败");
	}
}
