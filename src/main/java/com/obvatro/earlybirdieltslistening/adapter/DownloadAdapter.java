/*
 * Backs a list of downloadable audio items and decides, for each row, whether it shows a download
 * button, a pause or resume button with progress, or a play button. The choice comes from files on
 * disk and from live download handlers. getView checks the item's media folder, then its zip, then
 * its partial .zip.temp file. Rows without finished files go through refreshItemState, which can
 * also start a download for the position chosen by setSelectedPosition. Taps on the download and
 * pause icons lead to startDownload, which keeps at most three tags in downloadingList. It stores
 * each xUtils handler in downloadHandlers under the item's tag, so later binds and pause taps can
 * read its state.
 */
package com.obvatro.earlybirdieltslistening.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvatro.earlybirdieltslistening.ContentBean;
import com.obvatro.earlybirdieltslistening.R;
import com.obvatro.earlybirdieltslistening.ui.Dialog_text;
import com.obvatro.earlybirdieltslistening.util.AppConstants;
import com.obvatro.earlybirdieltslistening.util.FileUtil;
import com.obvatro.earlybirdieltslistening.util.FontUtil;
import com.obvatro.earlybirdieltslistening.util.Logger;
import com.obvatro.earlybirdieltslistening.util.NetworkUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadAdapter extends BaseAdapter {
	/**
	 * Position whose row should start downloading on its next bind, or -1 for none.
	 * refreshItemState resets it to -1 before starting the download, so a later redraw does not
	 * start it again.
	 */
	private int selectedPosition = -1;
	private Activity activity;
	private List<ContentBean> items;
	private String category = "";
	/**
	 * Live download handlers keyed by item tag, read by refreshItemState and the pause listener to
	 * choose icons and actions and replaced on each startDownload. Items that share a tag share
	 * one entry.
	 */
	private Map<String, HttpHandler<File>> downloadHandlers;//下载文件
	/**
	 * Tags counted against MAX_CONCURRENT_DOWNLOADS; startDownload adds to it and a pause tap
	 * removes from it.
	 */
	List<String> downloadingList = new ArrayList<String>();//下载列表
	/**
	 * Static, so every adapter instance runs its unzip tasks on the same cached pool.
	 */
	private static ExecutorService downloadExecutor = Executors.newCachedThreadPool();//下载线程
	/**
	 * One toast reused by showToast, so repeated messages replace the shown text instead of
	 * queuing new toasts.
	 */
	private Toast toast = null;
	private static final int MAX_CONCURRENT_DOWNLOADS = 3;//音频下载最大数目
	public DownloadAdapter(Activity activity, List<ContentBean> items,String category) {
		super();
		this.activity = activity;
		this.items = items;
		this.category = category;
		downloadHandlers = new HashMap<String, HttpHandler<File>>();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just its position, so ids do not follow an item when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DownloadViewHolder holder;
		Logger.error("TestFragment", "getview:"+position+",convertView="+convertView);
        Logger.debug("tiaoshi" , "convertView("+position+")="+convertView);
		if (convertView == null) {
			 // 创建ViewHolder类，将item_part1title的布局内容填充给RelativeLayout，tag该内容
			 // 匹配TextView、ImageView、ProgressBar、ImageView控件
			 // ViewHolder减少了内存的开销
			 // 1.避免不可见条目的reinflate（每次滑动listview的时候都会reinflat，很影响性能）
			 // 2.避免很多次的findViewById
			 // 当convertView不为空，直接使用。因为convertView为之前缓存中的View。
            holder = new DownloadViewHolder();
            RelativeLayout layout = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.item_part1title, null);
            holder.nameView = (TextView) layout.findViewById(R.id.tv_name);
            holder.downloadView = (ImageView) layout.findViewById(R.id.imv_download);
            holder.progressBar = (ProgressBar) layout.findViewById(R.id.progressBar1);
            holder.countView = (TextView) layout.findViewById(R.id.tv_downloadnumber);
            holder.pauseView = (ImageView) layout.findViewById(R.id.imv_pause);
            holder.playView = (ImageView) layout.findViewById(R.id.imv_play);
            holder.flagView = (ImageView)layout.findViewById(R.id.imv_flag);
            layout.setTag(holder);
            
            // Fresh rows start in the not-downloaded look; the state checks below then overwrite
            // it as needed.
            holder.progressBar.setVisibility(View.GONE);
            holder.countView.setText("0%");
            holder.countView.setVisibility(View.GONE);
			holder.downloadView.setVisibility(View.VISIBLE);
			holder.downloadView.setImageResource(R.drawable.mainlist_download);//主界面列表页音频下载按钮
			holder.pauseView.setVisibility(View.GONE);//下载中暂停按钮
			holder.playView.setVisibility(View.GONE);//下载后播放按钮
			convertView = layout;
        } else {
            holder = (DownloadViewHolder) convertView.getTag();
        }
		// Every bind rewrites all state-dependent views, because a recycled convertView still
		// shows whatever row it last held.
		final ContentBean item = items.get(position);
		// A remark of exactly "1" shows the flag; any other value hides it with INVISIBLE, which
		// keeps its space in the layout. getRemark must not return null here.
		if(item.getRemark().equals("1")){
			holder.flagView.setVisibility(View.VISIBLE);//新词汇
		}else{
			holder.flagView.setVisibility(View.INVISIBLE);
		}
		holder.nameView.setText(item.getTag().toString());
		
		// Typefaces are applied only when FontUtil returns one, so the default font stays in use
		// until then.
		if (FontUtil.getPrimaryTypeface(activity) != null) {
			holder.nameView.setTypeface(FontUtil.getPrimaryTypeface(activity));
		}
        if (FontUtil.getSecondaryTypeface(activity) != null) {
			holder.countView.setTypeface(FontUtil.getSecondaryTypeface(activity));
		}
        
		// A media folder holding at least one file means the item is unpacked and playable. A
		// missing or empty folder falls back to the zip and temp-file checks in refreshItemState.
		boolean folderExists = FileUtil.exists(AppConstants.MEDIA_DIR+"/"+item.getTag());
		String folderPath = AppConstants.MEDIA_DIR+"/"+item.getTag();
		List<String> filesList = new ArrayList<String>();
		if (folderExists) {
			filesList.addAll(FileUtil.listFilePaths(folderPath));
			if(filesList.size()==0){
				refreshItemState(position,item,holder.downloadView,holder.pauseView,holder.playView,holder.progressBar,holder.countView);
			}else{
				showReadyState(holder.downloadView,holder.pauseView,holder.playView,holder.progressBar,holder.countView);
			}
		} else {  
			refreshItemState(position,item,holder.downloadView,holder.pauseView,holder.playView,holder.progressBar,holder.countView);
		}
		// Listeners are rebuilt on every bind so they capture this row's current position, item
		// and views, not those of the row this recycled view showed before.
		holder.downloadView.setOnClickListener(new DownloadClickListener(position,holder.downloadView,holder.pauseView,holder.progressBar,holder.countView,item,holder.playView));
		holder.pauseView.setOnClickListener(new PauseClickListener(position,holder.downloadView,holder.pauseView,holder.progressBar,holder.countView,item,holder.playView));
		return convertView;
	}
	

	class DownloadViewHolder {
		TextView nameView;
		ImageView downloadView;
		ProgressBar progressBar;
		TextView countView;
		ImageView pauseView;
		ImageView playView;
		ImageView flagView;
	}

	/**
	 * Handles taps on the download icon. On Wi-Fi it downloads at once. On any other active
	 * network it opens Dialog_text with flag 2 and the item's details, with the result returned to
	 * the activity under request code 333. With no active network it shows a toast if NetworkUtil
	 * also reports none.
	 */
	class DownloadClickListener implements View.OnClickListener {
		private ImageView downloadIcon;//下载图标
		private ContentBean item;
		private int position;//位置
		private ProgressBar progressBar;//下载进度
		private TextView countView;//下载进度文字
		private ImageView pauseView;//暂停图标
		private ImageView playView;//播放图标 

		DownloadClickListener(int position, ImageView downloadIcon,
				ImageView pauseView, ProgressBar progressBar, TextView countView,
				ContentBean item, ImageView playView) {
			this.position = position;
			this.downloadIcon = downloadIcon;
			this.item = item;
			this.progressBar = progressBar;
			this.countView = countView;
			this.pauseView = pauseView;
			this.playView = playView;
		}

		@Override													
		public void onClick(View v) {
			if (v.getId() == downloadIcon.getId()) {
				// 点击下载按钮
				Logger.debug("tiaoshi3", "点击了下载按钮:position="+position+",name="+item.getTag());
				ConnectivityManager cmManager = (ConnectivityManager) activity.getSystemService(
				        Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = cmManager.getActiveNetworkInfo();
				if (info != null) {
					if(info.getType()==ConnectivityManager.TYPE_WIFI){//wifi网络
						startDownload(position, item, progressBar,countView, downloadIcon, pauseView,playView);
					}else{
						Intent intent = new Intent(activity, Dialog_text.class);
						intent.putExtra("flag", 2);
						intent.putExtra("position", position);
						intent.putExtra("bookfirstname", item.getTitle());
						intent.putExtra("bookid", item.getLyric());
						intent.putExtra("leibie", category);
						activity.startActivityForResult(intent, 333);
					}
				}else{
					// A RuntimeException from the connectivity check is printed and swallowed, so
					// the tap then does nothing more.
					try {
						// 检查网络连通性
						if(!NetworkUtil.isNetworkAvailable(activity)){
							showToast("网络不给力哦~");
						}
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}


	/**
	 * Toggles a download. A live, unfinished handler is cancelled and the row shows the redownload
	 * icon. A cancelled handler, or no handler at all (for example a leftover temp file after the
	 * adapter was recreated), starts the download again. A handler in state SUCCESS leaves the row
	 * unchanged.
	 */
	class PauseClickListener implements View.OnClickListener {
		private ImageView downloadIcon;
		private ContentBean item;
		private int position;
		private ProgressBar progressBar;
		private TextView countView;
		private ImageView pauseView;
		private ImageView playView;

		PauseClickListener(int position, ImageView downloadIcon,
				ImageView pauseView, ProgressBar progressBar, TextView countView,
				ContentBean item, ImageView playView) {
			this.position = position;
			this.downloadIcon = downloadIcon;
			this.item = item;
			this.progressBar = progressBar;
			this.countView = countView;
			this.pauseView = pauseView;
			this.playView = playView;
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == pauseView.getId()) {
			    Logger.debug("tiaoshi" , "点击了暂停/继续按钮");
				HttpHandler handler = downloadHandlers.get(item.getTag());
				Logger.debug("xutils", "点击暂停/继续时，handler="+handler+",size="+downloadHandlers.size());
				if (handler != null) {
				    Logger.debug("xutil", "点击暂停/继续按钮：handler.isCancel="+handler.isCancelled()+",isPause="+handler.isPaused()+",state="+handler.getState());
	                // 已取消的和暂停的均可再次开始
				    boolean isCancel = handler.isCancelled();
				    if(!isCancel && handler.getState() != HttpHandler.State.SUCCESS){
				        handler.cancel(); 
						
						downloadIcon.setVisibility(View.GONE);
						playView.setVisibility(View.GONE);
						pauseView.setVisibility(View.VISIBLE);
						pauseView.setImageResource(R.drawable.mainlist_redownload);
				        // Removing the tag frees one of the three download slots for another item.
				        // The temp file stays on disk, which keeps this row in its paused look on
				        // later binds.
				        downloadingList.remove(item.getTag());
				    }else if(handler.getState() != HttpHandler.State.SUCCESS){
				        startDownload(position, item, progressBar,countView, downloadIcon, pauseView,playView);
				    }
				} else {
					startDownload(position, item, progressBar,countView, downloadIcon, pauseView,playView);
				}
				
				Logger.debug("lrm", "点击完暂停后：list_downloading.size="+downloadingList.size());
			}
		}
	}

	// 未绑定到任何控件的点击监听，点击时不做处理
	class NoOpClickListener implements View.OnClickListener {
		private ImageView downloadIcon;
		private ContentBean item;
		private int position;
		private ProgressBar progressBar;
		private TextView countView;
		private ImageView pauseView;
		private ImageView playView;

		NoOpClickListener(int position, ImageView downloadIcon,
				ImageView pauseView, ProgressBar progressBar, TextView countView,
				ContentBean item, ImageView playView) {
			this.position = position;
			this.downloadIcon = downloadIcon;
			this.item = item;
			this.progressBar = progressBar;
			this.countView = countView;
			this.pauseView = pauseView;
			this.playView = playView;
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == pauseView.getId()) {
				
			}
		}
	}

	/**
	 * Marks a position for auto-download and invalidates the list so every visible row rebinds.
	 * The marked row starts downloading in refreshItemState only if it has neither a zip nor a
	 * temp file yet.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		this.notifyDataSetInvalidated();
	}
	
	/**
	 * Finished look: only the play icon is visible.
	 */
	private void showReadyState(ImageView downloadIcon,
            ImageView pauseView, ImageView playView,
            ProgressBar progressBar, TextView countView) {
	    downloadIcon.setVisibility(View.GONE);
        pauseView.setVisibility(View.GONE);
        playView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        countView.setVisibility(View.GONE);
    }
	
	// 状态重置，根据该item的下载状态设置对应的显示
    private void refreshItemState(int position,ContentBean bean,ImageView downloadIcon,
            ImageView pauseView, ImageView playView,
            ProgressBar progressBar, TextView countView) {
    		// Example: tag "Test1" gives MEDIA_DIR/Test1.zip as the finished file and
    		// MEDIA_DIR/Test1.zip.temp as the partial one.
    		String zipPath = AppConstants.MEDIA_DIR+"/"+bean.getTag()+".zip";
    		boolean isCunzai = FileUtil.exists(zipPath);
            Logger.debug("tiaoshi3", "position="+position+",path="+zipPath+",isCunzai="+isCunzai);
    		if(isCunzai){//zip文件是否存在
    			showReadyState(downloadIcon,pauseView,playView,progressBar,countView);
    		}else{
    			playView.setVisibility(View.GONE);
    			
    			boolean isCunzai_huancun = FileUtil.exists(zipPath+".temp");
                Logger.debug("tiaoshi3", "position="+position+",isCunzai_huancun="+isCunzai_huancun);
    			
    			// A temp file means a download was started, and the handler picks the look. A
    			// cancelled handler shows progress with the redownload icon. Any state other than
    			// FAILURE shows progress with the pause icon. FAILURE, or no handler, hides
    			// progress and shows the redownload icon.
    			if (isCunzai_huancun) {//zip.temp文件是否存在
    				
    				downloadIcon.setVisibility(View.GONE);
    				pauseView.setVisibility(View.VISIBLE);

    				if(downloadHandlers.get(bean.getTag())!=null){
    					if(downloadHandlers.get(bean.getTag()).isCancelled()){
    						countView.setVisibility(View.VISIBLE);
    						progressBar.setVisibility(View.VISIBLE);
    						pauseView.setImageResource(R.drawable.mainlist_redownload);
    					}else if (downloadHandlers.get(bean.getTag()).getState() != HttpHandler.State.FAILURE) {
    						countView.setVisibility(View.VISIBLE);
    						progressBar.setVisibility(View.VISIBLE);
    						pauseView.setImageResource(R.drawable.mainlist_pause);
    					}else{
    						countView.setVisibility(View.GONE);
    						progressBar.setVisibility(View.GONE);
    						pauseView.setImageResource(R.drawable.mainlist_redownload);
    					}
    				}else {
    					countView.setVisibility(View.GONE);
    					progressBar.setVisibility(View.GONE);
    					pauseView.setImageResource(R.drawable.mainlist_redownload);
    				}
    				
    			} else {
    				pauseView.setVisibility(View.GONE);
    				// 初始化显示下载图标
    				downloadIcon.setVisibility(View.VISIBLE);
    				downloadIcon.setImageResource(R.drawable.mainlist_download);
    				progressBar.setVisibility(View.GONE);
    				playView.setVisibility(View.GONE);
    				// 初始化显示隐藏下载进度
    				countView.setVisibility(View.GONE);
    				
    				// 单击自动下载动作
    				if(position==selectedPosition){
    					
    		            selectedPosition = -1;//防止再次下载
    		       		Logger.error("lrm", "没有wifi开始下载喽,"+"pos="+position+",id="+bean.getId()+",bookid="+bean.getSubtitle()
    		       				+",test="+bean.getAuthor()+",section="+bean.getAlbum()+",firstname="+bean.getTitle()
    		       				+",bookname="+bean.getTag());
    		            startDownload(position,bean,progressBar,countView,downloadIcon,pauseView,playView);
    	            }
    			}
    		}
    }
	
	// 开始自动下载
    public void startDownload(int position,ContentBean bean,ProgressBar progressBar,TextView countView,ImageView downloadImageView,ImageView pauseImageView,ImageView playImageView) {
        // Starts or restarts one item's download into MEDIA_DIR/<tag>.zip.temp and switches the
        // row to the downloading look. It returns early, changing nothing, when the network check
        // reports no connection or when three other tags already fill downloadingList. A tag
        // already in the list may restart without taking another slot.
        try {
            // 先检查网络连通性,在连通的情况下发起下载。
            if(!NetworkUtil.isNetworkAvailable(activity)){
                showToast("网络不给力哦~");
                return ;
            }
        } catch (RuntimeException e) {
            // If the check itself throws, the exception is printed and the download goes ahead
            // anyway.
            e.printStackTrace();
        }
        File mediaDir = new File(AppConstants.MEDIA_DIR);
        if (!mediaDir.exists()) {
            // mkdir creates only the last directory level, so the parent of MEDIA_DIR must already
            // exist.
            mediaDir.mkdir();
        }
        
        String filename = bean.getTag();
        String target = AppConstants.MEDIA_DIR+"/"+filename+".zip"+".temp";
        if(!downloadingList.contains(filename)){
        	// Example: with A, B and C in the list, starting D returns here with no visible
        	// change, while restarting B is allowed because it is already counted.
        	if(downloadingList.size()>=MAX_CONCURRENT_DOWNLOADS){
        		return;
        	}
        	downloadingList.add(filename);
        }
        
        downloadHandlers.remove(filename);
        
        progressBar.setVisibility(View.VISIBLE);
        countView.setVisibility(View.VISIBLE);
        downloadImageView.setVisibility(View.GONE);
        pauseImageView.setVisibility(View.VISIBLE);
        pauseImageView.setImageResource(R.drawable.mainlist_pause);
        
        File file = new File(target);
        // The empty temp file is created up front so refreshItemState sees it and keeps this row
        // in the download look on rebinds. An existing file is left as it is, and a failure to
        // create one is only printed.
        try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}   
        Logger.debug("tiaoshi", "下载前创建文件");
        Logger.debug("lrm", "点击完下载后：list_downloading.size="+downloadingList.size());
        HttpUtils http = new HttpUtils();
        String urlStr = bean.getColor();
        // Only spaces are escaped: for example "a b.zip" becomes "a%20b.zip".
        String encodedUrl = urlStr.replace(" ", "%20");
        // The two flags ask xUtils to resume into an existing target file and not to rename it.
        // DownloadCallback gets this adapter and the row's views.
        HttpHandler<File> handler = http.download(
        		encodedUrl,
        		target,
        		true, false,
                new DownloadCallback(this, progressBar, countView, downloadImageView,pauseImageView,position,bean,playImageView));
        // Stored under the tag so later binds and pause taps find this download.
        downloadHandlers.put(filename, handler);
    }
    
    /**
     * Unpacks a zip on a background AsyncTask. Above API level 11 it runs on the shared
     * downloadExecutor, so several unzips can run side by side; otherwise it goes through the
     * plain execute call.
     */
    @SuppressLint("NewApi")
	protected void unzipInBackground(String zipPath, String targetPath,
    		ImageView playImageView,ProgressBar progressBar) {
        AsyncTask<Void, Void, Boolean> task = new UnzipTask(this, zipPath,
        		targetPath, progressBar, playImageView);
        if (Build.VERSION.SDK_INT > 11) {
            task.executeOnExecutor(downloadExecutor, new Void[0]);
        } else {
            task.execute(new Void[0]);
        }
    }
    
    void showToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }
}
