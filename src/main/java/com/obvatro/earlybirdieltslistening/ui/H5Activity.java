/*
 * Shows a web page in a WebViewContainer, with its title, back button and share button set from
 * the launching Intent. onCreate reads the url, an integer flag, a title and the share extras,
 * then builds the container in initViews and uses its layout as the content view. The page is
 * loaded from the url only on a fresh start; after recreation, the WebView state written in
 * onSaveInstanceState is restored instead. Back first closes a custom view if one is showing, and
 * activity results are handed to ShareHelper.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.obvatro.earlybirdieltslistening.MyApplication;
import com.obvatro.earlybirdieltslistening.R;
import com.obvatro.earlybirdieltslistening.util.Logger;
import com.obvatro.earlybirdieltslistening.util.PushInitializer;
import com.obvatro.earlybirdieltslistening.util.ShareHelper;
import com.obvatro.earlybirdieltslistening.util.StringUtils;
import com.obvatro.earlybirdieltslistening.widght.WebViewContainer;
import com.umeng.analytics.MobclickAgent;

/**
 * 展示网页的界面
 */
public class H5Activity extends Activity {
	// 消息
	public static final int FLAG_MESSAGE = 0;
	//更新
	public static final int FLAG_UPDATE = 1;
	//通知
	public static final int FLAG_NOTICE = 2;
	//推荐
	public static final int FLAG_RECOMMEND = 3;
	//雅思课程
	public static final int FLAG_COURSE = 4;
	// 展示的webview
	private WebViewContainer webView;
	// 应用传递进来的标识
	private int flag = -1;
	//传递进来的标题
	private String title = "";
	//分享的标识
	private String shareFlag = "";
	//分享的标题
	String shareTitle="";
	//分享的链接
	String shareUrl="";
	//分享的图片链接
	String shareImgUrl="";
	//分享的内容
	String shareContent="";
	MyApplication app;
	// 跳转用的intent
	private Intent intent;
	// 分享用的类
	ShareHelper shareHelper = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		app = MyApplication.getInstance();
		app.addActivity(this);
		
		shareHelper = new ShareHelper(this);
		intent = getIntent();
		// 获取要显示url
		String url = intent.getStringExtra("url");
		// 获取传递过来的flag
		flag = intent.getIntExtra("flag", -1);
		// 获取传递过来的title
		title = intent.getStringExtra("title");
		// m_share decides in initViews whether the share view is shown.
		shareFlag = intent.getStringExtra("m_share");
		shareTitle = intent.getStringExtra("share_title");
		shareUrl = intent.getStringExtra("share_url");
		shareImgUrl = intent.getStringExtra("shareimg_url");
		shareContent = intent.getStringExtra("share_content");
		// Missing share extras become empty strings, so later reads of these fields need no null
		// check.
		if(shareTitle==null){
			shareTitle = "";
		}
		if(shareUrl==null){
			shareUrl="";
		}
		if(shareImgUrl==null){
			shareImgUrl="";
		}
		if(shareContent==null){
			shareContent = "";
		}
		// 消息推送
		new PushInitializer(this);
		// 初始化界面
		initViews();

		// restoreState relies on the bundle that onSaveInstanceState fills below.
		if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		} else {
			// 当没有保存的状态时就原来再原来状态下加载
			webView.loadUrl(url);
			Logger.debug("lrm", "url=" + url);
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		webView.saveState(outState);
	}
	@Override
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}

	
	/**
	 * 
	 * @Description:<初始化界面>
	 */
	protected void initViews() {
		// 自定义控件
		webView = new WebViewContainer(this);
		// 设置标题 由应用传递
		if (webView != null && webView.getTitleView() != null) {
			// Flags 0 and 2 show '消息', and so does any unknown value, including the default -1.
			// Flag 3 shows the passed title, or '应用推荐' when it is empty, as with flag 3 and no
			// title extra.
			if (this.flag == FLAG_MESSAGE) {
				webView.getTitleView().setText("消息");
			} else if (this.flag == FLAG_UPDATE) {
				webView.getTitleView().setText("更新");
			} else if (this.flag == FLAG_NOTICE) {
				webView.getTitleView().setText("消息");
			} else if (this.flag == FLAG_RECOMMEND) {
				if(StringUtils.isNotEmpty(title)){
					webView.getTitleView().setText(title);
				}else{
					webView.getTitleView().setText("应用推荐");
				}
			}else if (this.flag == FLAG_COURSE) {
				webView.getTitleView().setText("雅思课程");
			}else{
				webView.getTitleView().setText("消息");
			}
		}
		// 返回按钮的事监听事件
		if (webView != null && webView.getBackView() != null) {
			webView.getBackView()
					.setOnClickListener(new H5BackClickListener(this));
		}
		//显示分享视图
		if(StringUtils.isNotEmpty(shareFlag) && shareFlag.equals("1")){
			if(webView!=null&&webView.getShareView() != null){
				webView.getShareView().setVisibility(View.VISIBLE);
				webView.getShareView().setOnClickListener(new H5ActionClickListener(this));
			}
		}else{
			if(webView!=null&&webView.getShareView() != null){
				webView.getShareView().setVisibility(View.GONE);
			}
		}
		

		// The container's layout becomes the content view, which is why initViews runs after
		// requestWindowFeature in onCreate.
		setContentView(webView.getLayout());
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops any page load still running once the activity is no longer visible.
		webView.stopLoading();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Logger.debug("lrm", "inCustomView?"+ webView.isInCustomView());
			// 如果继续在自定义试图中
			
			if (webView.isInCustomView()) {
				// Back while a custom view is shown only closes that view and consumes the key.
				webView.hideCustomView();
				return true;
			} else {
				// Otherwise the activity finishes, and the key event still goes on to
				// super.onKeyDown below.
				this.finish();
				if (Build.VERSION.SDK_INT >= 5) {
					overridePendingTransition(R.anim.in_from_left,
							R.anim.out_to_right);
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// 将返回结果交给分享处理
		if (shareHelper != null) {
			// Results go to ShareHelper before the default handling.
			shareHelper.handleActivityResult(requestCode, resultCode, intent);
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

}
