/*
 * Holds app-wide static values: API URL templates, SharedPreferences keys, file extensions,
 * storage directories and a few mutable shared objects such as the media binder and notification
 * handles. It also has one helper that resolves the distribution channel name. The URL strings are
 * built at class load and carry literal tokens such as versionnumber, phonenumber and mobilenumber
 * that nothing here fills in. The directory paths are fixed when the class is first loaded, from
 * the external storage root at that moment.
 */
package com.obvatro.earlybirdieltslistening.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.obvatro.earlybirdieltslistening.service.MediaService;
import com.umeng.analytics.AnalyticsConfig;

/**
 * 专门用于记录一些可能会被多个类调用的常量。
 */
public class AppConstants {
	/**
	 * Shared, mutable binder to the media service; it stays null until some caller assigns it, so
	 * readers must check it before use.
	 */
	public static MediaService.MediaBinder mediaService;
	public static final String APP_ID = "2";
	/**
	 * String flags "1" and "0"; DialogDispatcher compares result codes against FLAG_FALSE to
	 * decide when to show a toast.
	 */
	public static final String FLAG_TRUE = "1";
	public static final String FLAG_FALSE = "0";
	/**
	 * Each URL constant below writes out this same host and query prefix in full rather than
	 * building on BASE_URL, so a change to the host or the common parameters has to be repeated in
	 * every one.
	 */
	private static final String BASE_URL = "http://test.app-server.example/api.php?appid="+AppConstants.APP_ID+"&m=api&devtype=android&version=versionnumber";
	
	/**
	 * 依次替换随机数，手机号，版本号
	 */
	public final static String URL_SEND_SMS = "http://test.app-server.example/api.php?appid="+AppConstants.APP_ID+"&m=api&devtype=android&version=versionnumber&c=Phonemessage&a=sendSMS&rpwd=flagnumber&msg=randomnumber&mobile=phonenumber";
	/**
	 * version该变版本号
	 */
	public final static String URL_REGISTER = "http://test.app-server.example/api.php?appid="+AppConstants.APP_ID+"&m=api&devtype=android&version=versionnumber&c=user&a=registered&apptype=3";
	/**
	 * Unlike the others, this targets the www host and carries no appid, devtype or version
	 * parameters.
	 */
	public final static String URL_GET_IP = "http://www.app-server.example/api.php?op=get_ip";
	/**
	 * version该变版本号
	 */
	public final static String URL_LOGIN = "http://test.app-server.example/api.php?appid="+AppConstants.APP_ID+"&m=api&devtype=android&version=versionnumber&c=user&a=login&apptype=3";
	public final static String URL_GET_PASSWORD = "http://test.app-server.example/api.php?appid="+AppConstants.APP_ID+"&m=api&devtype=android&version=versionnumber&c=user&a=getPassword&mobile=phonenumber";
	public final static String URL_UPDATE_PASSWORD = "http://test.app-server.example/api.php?appid="+AppConstants.APP_ID+"&m=api&devtype=android&version=versionnumber&c=user&a=updatepassword";
	public final static String URL_CHILD_CATEGORIES = "http://test.app-server.example/api.php?appid="+AppConstants.APP_ID+"&m=api&devtype=android&version=versionnumber&c=category&a=getchildrencategory&pid=48";
	/**
	 * Several literal tokens (bookennumber, bookidnumber, categorynumber, devicenumber) sit in
	 * this template, one of them as the value of the a parameter.
	 */
	public final static String URL_BOOK_CONTENT = "http://test.app-server.example/api.php?appid="+AppConstants.APP_ID+"&m=api&devtype=android&version=versionnumber&a=bookennumber&c=content&cateid=bookidnumber&categorykey=categorynumber&device=devicenumber&uuid=YOUR_UUID";
	public final static String FEEDBACK_PATH = "http://test.app-server.example/api.php/common/feedback";
	/**
	 * Ends with an empty q= parameter, so the text to look up is appended to the end of this
	 * string.
	 */
	public final static String URL_TRANSLATE = "http://fanyi.youdao.com/openapi.do?keyfrom=YOUR_KEYFROM&key=YOUR_API_KEY&type=data&doctype=json&version=1.1&q=";
	/**
	 * 请求某个用户是否有新消息
	 * version该变版本号
	 */
	public final static String URL_IS_NEW_MESSAGE = "http://test.app-server.example/api.php?appid="+AppConstants.APP_ID+"&m=api&devtype=android&version=versionnumber&c=message&a=is_new&mobile=mobilenumber";
	public final static String URL_LIST_MESSAGES = "http://test.app-server.example/api.php?appid="+AppConstants.APP_ID+"&m=api&devtype=android&version=versionnumber&c=message&a=listmessage";
	public final static String URL_DELETE_MESSAGE = "http://test.app-server.example/api.php?appid="+AppConstants.APP_ID+"&m=api&devtype=android&version=versionnumber&c=message&a=delmessage&mobile=mobilenumber&id=idnumber";
	/**
	 * 版本更新
	 */
	public final static String URL_VERSION = "http://test.app-server.example/api.php?appid="+AppConstants.APP_ID+"&m=api&devtype=android&version=versionnumber&c=info&a=getversion_tl";
	/**
	 * 广告
	 */
	public final static String URL_ADVERT = "http://test.app-server.example/api.php?appid="+AppConstants.APP_ID+"&m=api&devtype=android&version=versionnumber&c=Advert&a=index";
	/**
	 * 活动数目
	 */
	public final static String URL_ACTIVITY_COUNT = "http://test.app-server.example/api.php?appid="+AppConstants.APP_ID+"&m=api&devtype=android&version=versionnumber&c=activity&a=getActivityCount";
	/**
	 * 活动
	 */
	public final static String URL_ACTIVITY_INDEX = "http://test.app-server.example/api.php?appid="+AppConstants.APP_ID+"&m=api&devtype=android&version=versionnumber&c=activity&a=index";
	/**
	 * 更新活动
	 */
	public final static String URL_UPDATE_ACTIVITY = "http://test.app-server.example/api.php?appid="+AppConstants.APP_ID+"&m=api&devtype=android&version=versionnumber&c=activity&a=updateinfo&en_name=zrgh&level=hhh&mediaurl=nil";
	
	/**---------通用SharedPreferences存储地址和key--------**/
	/**应用首次启动标志**/
	public static final String PREF_FIRST_START = "isFirstStartNewApp";
	/**
	 * Keys into the shared SharedPreferences store; renaming one makes values already saved under
	 * the old key unreachable.
	 */
	public static final String PREF_SHOWED_CD_WARN = "isShowedTheCDWarn";
	public static final String PREF_LOGIN = "isLogin";
	public static final String PREF_SHOW_CD_EFFECT = "isShowCDEffect";
	public static final String PREF_LAST_BOOK = "lastChoiceBook";
	public static final String PREF_IDEA = "idea";
	//---是否需要创建桌面快捷方式
	public static final String PREF_CREATE_DESK = "isCreateDesk";
	public static final String CACHE_KEY = "cache_zrgh";
	/**
	 * Shared notification and its manager, null until assigned elsewhere; being static, they
	 * outlive any single activity.
	 */
	public static Notification notification = null;
	public static NotificationManager notificationManager = null;
	/**验证码短信前缀**/
	public static final String VERIFY_CODE_PREFIX = "您的验证码是";
	public static final String SECRET_KEY = "YOUR_SECRET_KEY";
	/**压缩包后缀名**/
	public static final String ZIP_EXT = ".zip";
	/**
	 * TEMP_EXT starts with a dot while TEMP_SUFFIX starts with an underscore, so they produce
	 * different names and are not interchangeable.
	 */
	public static final String TEMP_EXT = ".temp";
	public static final String TEMP_SUFFIX = "_temp";
	/**mp3后缀名**/
	public static final String MP3_EXT = ".mp3";
	public static final String DB_NAME = "bnys_listening.db";
	/**
	 * Mutable defaults of 1280 by 720; being non-final, they can be overwritten at runtime, and
	 * readers see whatever value was stored last.
	 */
	public static int SCREEN_WIDTH = 1280;
	public static int SCREEN_HEIGHT = 720;

	/**
	 * Evaluated once when the class loads, so every directory below is fixed to the root returned
	 * at that moment.
	 */
	public static final String SD_ROOT_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath(); // SD卡跟目录
	/**
	 * All app directories sit under this folder, but CRASH_DIR, RECORDING_DIR and the rest repeat
	 * its name literally instead of appending to APP_DIR, so renaming it means editing each line.
	 */
	public static final String APP_DIR = SD_ROOT_PATH + "/bnys_listening/";
	public static final String CRASH_DIR = SD_ROOT_PATH
			+ "/bnys_listening/CrashInfos";
	public static final String RECORDING_DIR = SD_ROOT_PATH + "/bnys_listening/Recording";
	public static final String MEDIA_DIR = SD_ROOT_PATH + "/bnys_listening/Media";
	public static final String MEDIA_WORD_DIR = SD_ROOT_PATH + "/bnys_listening/MediaWord";
	public static final String DOWNLOAD_DIR = SD_ROOT_PATH
			+ "/bnys_listening/Download";
	/**
	 * Resolves the channel in three steps: a null context gives "unknown"; otherwise the analytics
	 * library's channel is used when it is non-empty; otherwise the UMENG_CHANNEL entry in the
	 * app's manifest meta-data is read. A failed package lookup gives "error", and an absent key
	 * yields null from Bundle.getString.
	 */
	public static String getChannelName(Context ctx){
		if (ctx == null) {
			return "unknown";
		}
		String channelName = AnalyticsConfig.getChannel(ctx);
		if (StringUtils.isNotEmpty(channelName)) {
			return channelName;
		}
		try {
			ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			channelName = ai.metaData.getString("UMENG_CHANNEL");
			Logger.debug("lrm", "渠道为 msg == "+channelName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			channelName = "error";
		}
		return channelName;
	}
}
