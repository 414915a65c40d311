/*
 * Runs audio playback as an Android service that owns at most one player at a time, drives it from
 * start commands and a MediaBinder, and passes every state change to a set of PlaybackListener
 * objects. onCreate builds the set and binder and registers the call-state listener, the
 * becoming-noisy receiver, media buttons and audio focus; onDestroy unregisters the call-state
 * listener and that receiver. The helper classes in this package share the package-level
 * mediaPlayer and pausedByCall fields and call back into notifyStarted, notifyPaused and
 * notifyCompleted.
 */
package com.obvatro.earlybirdieltslistening.service;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.obvatro.earlybirdieltslistening.MyApplication;
import com.obvatro.earlybirdieltslistening.R;
import com.obvatro.earlybirdieltslistening.callback.PlaybackListener;
import com.obvatro.earlybirdieltslistening.receiver.LogBroadcastReceiver;
import com.obvatro.earlybirdieltslistening.util.AppConstants;
import com.obvatro.earlybirdieltslistening.util.Logger;

import io.vov.vitamio.MediaPlayer;

import java.io.IOException;
import java.util.HashSet;

	public class MediaService extends Service{
		
		/**
		 * A set, so adding the same listener twice keeps one copy, and notification order is not
		 * defined.
		 */
		private HashSet<PlaybackListener> listeners;
		/**
		 * Null until the first setupPlayer(true), and again after stop() or onDestroy, so most
		 * binder methods check it before use.
		 */
		MediaPlayer mediaPlayer;
		private MediaBinder binder;
		/**
		 * Set by CallStateListener when a call interrupts playback, so the idle-line callback
		 * knows to resume; cleared after resuming.
		 */
		boolean pausedByCall=false;
		/**
		 * Static, so the last loaded path outlives a recreated service instance; onStartCommand
		 * compares each new path against it.
		 */
		private static String currentPath="";
		private MyApplication app;
		
		private PhoneStateListener phoneListener=new CallStateListener(this);
		private BroadcastReceiver noisyReceiver=new BecomingNoisyReceiver(this);
		MediaPlayer.OnCompletionListener completionListener=new CompletionListener(this);
		MediaPlayer.OnErrorListener errorListener=new ErrorListener(this);
		MediaPlayer.OnPreparedListener preparedListener=new PreparedListener(this);
		
		@Override
		public void onCreate() {
			super.onCreate();
			
			Logger.debug("lrmservice", "MediaService onCreate");
			
			// The set and binder must exist before any bind or start command is handled, since
			// onBind returns the binder and every notify method iterates the set.
			listeners = new HashSet<PlaybackListener>();
			binder = new MediaBinder();
			app=MyApplication.getInstance();
			Logger.error("lrmservice", "mediaService.testdata="+app.getCurrentChapter());
			
			TelephonyManager tm=(TelephonyManager) this.getSystemService(Service.TELEPHONY_SERVICE);
			// onDestroy passes LISTEN_NONE with this same listener object to stop these callbacks.
			tm.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
			
			IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
			registerReceiver(noisyReceiver, filter);
			registerMediaControls();
			
		}
		@Override
		public int onStartCommand(Intent intent, int flags, int startId) {
			Logger.debug("lrmservice", "MediaService onStartCommand");
			if (intent!=null) {
				Log.d("service", "MediaService intent.getaction="+intent.getAction());
				Log.d("service", "MediaServiceintent.getaction2="+intent.getStringExtra("action"));
			}
			if (intent!=null) {
				
				Logger.debug("lrm", "onStartCommend.path_mp3="+currentPath);
				String path=intent.getStringExtra("path_mp3");
				// A null or empty path leaves the current player untouched.
				if (path!=null&&!path.equals("")) {
					
					// Example: two starts with the same path create one player and send no
					// track-change notice; a third start with a different path releases that
					// player, builds a new one and calls onChangeMusic on each listener.
					if (path.equals(currentPath) ) {
						currentPath=path;
						setupPlayer(false);
					}else {
						currentPath=path;
						setupPlayer(true);
						notifyMusicChanged();
					}
				}
				
				if (intent.getAction()!=null) {
					// Re-broadcasts the action as a new intent carrying no extras or component.
					sendBroadcast(new Intent(intent.getAction()));
				}
				String action=intent.getStringExtra("action");
				if (action!=null) {
					
					if (!action.equals("next")&&!action.equals("pre")) {
						if (action.equals("pause")) {
							Logger.error("lrmservice", "MediaService收到暂停/播放的点击 isplaying="+binder.isPlaying());
							// pause toggles: a playing player is paused; anything else goes
							// through play(), which builds a player from currentPath if none
							// exists.
							if (binder.isPlaying()) {
								binder.pause();
							}else {
								binder.play();
							}
						}else if (action.equals("close")) {
							Logger.error("lrmservice", "Service收到close的点击");
							Log.e("lrmservice", "Service.notificationManager="+AppConstants.notificationManager);
							Log.e("lrmservice", "Service.service="+AppConstants.mediaService);
							// close cancels all notifications, then stops playback and the service
							// through AppConstants.mediaService; each step is skipped when its
							// reference is null.
							if (AppConstants.notificationManager!=null) {
								AppConstants.notificationManager.cancelAll();
							}
							if (AppConstants.mediaService!=null) {
								AppConstants.mediaService.stop();
								AppConstants.mediaService.getService().stopSelf();
							}
						}
					}
				}
				
				}
			return super.onStartCommand(intent, flags, startId);
		}

		@Override
		public IBinder onBind(Intent intent) {
			Logger.debug("lrmservice", "MediaService onBind");
			// Every client gets the same binder, so all share one player and one listener set.
			return binder;
		}

	
		
		//service所持有的binder,通过这个binder对象，可以获得service很多信息
		public class MediaBinder extends Binder {
			
			public MediaService getService() {
				return MediaService.this;
			}
			
			//添加播放器回调监听器
			public void addListener(PlaybackListener listener) {
				if (listener != null) {
					listeners.add(listener);
				}
			}

			//移除播放器回调监听器
			public void removeListener(PlaybackListener listener) {
				if (listener != null) {
					listeners.remove(listener);
				}
			}
			
			public void clearListeners() {
				listeners.clear();
			}

			public void play() {
				
				// After stop() the player is null, so play() rebuilds it from currentPath, which
				// also prepares it, before the calls below.
				if (mediaPlayer == null) {
					MediaService.this.setupPlayer(true);
				}
				// Failures in either prepare call are only printed; start() and notifyStarted run
				// regardless.
				try {
					mediaPlayer.prepare();
					Logger.error("lrm", "mediaplayer.PREPARE");
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					mediaPlayer.prepareAsync();
					Logger.error("lrm", "mediaplayer.PREPAREAsync");
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				
				mediaPlayer.start();
				notifyStarted();
				
			}

			public void pause() {
				
				if (mediaPlayer!=null) {
					mediaPlayer.pause();
				}
				notifyPaused();

			}

			public void stop() {
				
				if (mediaPlayer!=null) {
					// Release frees the native player; nulling the field makes the next play()
					// build a new one.
					mediaPlayer.stop();
					mediaPlayer.release();
					mediaPlayer=null;
				}
				notifyStopped();

			}
			
			public void release() {
				stop();
				stopSelf();
			}
			
			public boolean isPlaying(){
				if (mediaPlayer!=null) {
					return mediaPlayer.isPlaying();
				}
				return false;
			}
			
			
			public long getDuration() {
				if (mediaPlayer!=null) {
					return mediaPlayer.getDuration();
				}
				// Returns -1 when no player exists; getCurrentPosition uses the same value.
				return -1;
			}

			
			public long getCurrentPosition() {
				if (mediaPlayer!=null) {
					return mediaPlayer.getCurrentPosition();
				}
				return -1;
			}
			
			
			public void seekTo(int position) {
				// Without a player the seek is dropped; player exceptions are printed and
				// swallowed.
				if (mediaPlayer!=null) {
					try {
						mediaPlayer.seekTo(position);
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
			
			public void setSpeed(float speed) {
				if (mediaPlayer!=null) {
					try {
						// The speed is not stored here, so a newly built player starts at its own
						// default speed.
						mediaPlayer.setPlaybackSpeed(speed);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
			
			public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
				// Unlike the other binder methods, this one needs an existing player and fails on
				// null.
				mediaPlayer.setOnSeekCompleteListener(listener);
			}
			
		}
		
		private void setupPlayer(boolean toCreate){
			// toCreate true discards any current player and builds a new one for currentPath;
			// false builds one only when none exists.
			if (toCreate) {
				Uri uri=Uri.parse(currentPath);
				if (uri==null) {
					try {
						Toast.makeText(this.getApplicationContext(), "音频文件读取失败", Toast.LENGTH_SHORT).show();
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
				}else {
					if (mediaPlayer!=null ) {
						mediaPlayer.reset();
						mediaPlayer.release();
						mediaPlayer=null;
						System.gc();
					}
					//创建mediaplayer
					mediaPlayer=new MediaPlayer(this);
					//设定uri
					try {
						// Each failure to set the source shows a short toast but setup continues,
						// so listeners and prepare() are still applied to the new player.
						mediaPlayer.setDataSource(this, uri);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
						try {
							Toast.makeText(this.getApplicationContext(), "音频文件读取失败", Toast.LENGTH_SHORT).show();
						} catch (RuntimeException e2) {
							e2.printStackTrace();
						}
					} catch (SecurityException e) {
						e.printStackTrace();
						try {
							Toast.makeText(this.getApplicationContext(), "音频文件读取失败", Toast.LENGTH_SHORT).show();
						} catch (RuntimeException e2) {
							e2.printStackTrace();
						}
					} catch (IllegalStateException e) {
						e.printStackTrace();
						try {
							Toast.makeText(this.getApplicationContext(), "音频文件读取失败", Toast.LENGTH_SHORT).show();
						} catch (RuntimeException e2) {
							e2.printStackTrace();
						}
					} catch (IOException e) {
						e.printStackTrace();
						try {
							Toast.makeText(this.getApplicationContext(), "音频文件读取失败", Toast.LENGTH_SHORT).show();
						} catch (RuntimeException e2) {
							e2.printStackTrace();
						}
					}
					//设定监听器
					mediaPlayer.setOnCompletionListener(completionListener);
					mediaPlayer.setOnErrorListener(errorListener);
					mediaPlayer.setScreenOnWhilePlaying(true);
					
					try {
						mediaPlayer.prepare();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				
			}else {
				Logger.error("lrmservice", "服务 createMusic mediaplayer="+mediaPlayer);
				// Reached when onStartCommand repeats the current path; an existing player is left
				// as it is.
				if (mediaPlayer==null) {
					setupPlayer(true);
				}
			}
			
		}
		
		/**
		 * Package-visible so the call-state and completion helpers can report changes; listeners
		 * run on the calling thread.
		 */
		final void notifyStarted(){
			for(PlaybackListener listener : listeners){
				listener.onStarted();
			}
		}
		
		final void notifyPaused(){
			for(PlaybackListener listener : listeners){
				listener.onPaused();
			}
		}
		
		private void notifyStopped(){
			for(PlaybackListener listener : listeners){
				listener.onStopped();
			}
		}
		
		final void notifyCompleted(){
			for(PlaybackListener listener : listeners){
				listener.onCompleted();
			}
		}
		
		private void notifyMusicChanged(){
			Logger.debug("tiaoshi2", "service调用onChangeMusic时，listeners.size="+listeners.size());
			for(PlaybackListener listener : listeners){
				listener.onChangeMusic();
			}
		}
		
		@Override
		public boolean onUnbind(Intent intent) {
			Logger.debug("lrmservice", "MediaService onUnbind");
			return super.onUnbind(intent);
		}
		
		@Override
		public void onDestroy() {
			super.onDestroy();
			
			Logger.debug("lrmservice", "MediaService onDestroy");
			//清空所有监听器
			listeners.clear();
			
			if (mediaPlayer!=null) {
				// Teardown errors are printed so the unregistering below still happens.
				try {
					mediaPlayer.stop();
					mediaPlayer.release();
					mediaPlayer=null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			//去掉电话功能
			TelephonyManager tm=(TelephonyManager) this.getSystemService(Service.TELEPHONY_SERVICE);
			tm.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
			// Pairs with registerReceiver in onCreate; unregistering a receiver that is not
			// registered throws.
			unregisterReceiver(noisyReceiver);
			
		}
		
		
		@SuppressLint("NewApi")
		private void registerMediaControls(){
			// Media-button events go to LogBroadcastReceiver, both through this registration and
			// through the pending broadcast fired by the remote control clients.
			ComponentName eventReceiver=new ComponentName(getPackageName(), LogBroadcastReceiver.class.getName());
			AudioManager audioManager=(AudioManager) getSystemService(AUDIO_SERVICE);
			audioManager.registerMediaButtonEventReceiver(eventReceiver);
			Intent mediaButtonIntent=new Intent(Intent.ACTION_MEDIA_BUTTON);
			mediaButtonIntent.setComponent(eventReceiver);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, mediaButtonIntent, 0);
			audioManager.registerRemoteControlClient(new RemoteControlClient(pendingIntent));
			
			AudioManager focusAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			// Asks for lasting music-stream focus; AudioFocusListener then pauses playback
			// whenever the focus change it receives is negative.
			focusAudioManager.requestAudioFocus(new AudioFocusListener(this),
			// Use the music stream.
			AudioManager.STREAM_MUSIC,
			// Request permanent focus.
			AudioManager.AUDIOFOCUS_GAIN);
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			
			focusAudioManager.registerMediaButtonEventReceiver(new ComponentName(this, LogBroadcastReceiver.class.getName()));
			RemoteControlClient remoteControlClient=new RemoteControlClient(pendingIntent);
			// Publishes a fixed title string and the launcher icon as metadata, and reports the
			// playing state regardless of the player.
			RemoteControlClient.MetadataEditor metadataEditor = remoteControlClient.editMetadata(true);
			metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, "title");
			metadataEditor.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, bitmap);
			metadataEditor.apply();
			remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
			remoteControlClient.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE |
			RemoteControlClient.FLAG_KEY_MEDIA_STOP);
			focusAudioManager.registerRemoteControlClient(remoteControlClient);
			// This call replaces the play/pause and stop flags set above with the full set, adding
			// previous, play, pause and next.
			remoteControlClient.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS
			| RemoteControlClient.FLAG_KEY_MEDIA_PLAY
			| RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE
			| RemoteControlClient.FLAG_KEY_MEDIA_PAUSE
			| RemoteControlClient.FLAG_KEY_MEDIA_STOP
			| RemoteControlClient.FLAG_KEY_MEDIA_NEXT);
			
		}
		
		
	
		
	}
