/*
 * Feedback screen with a contact field and a content field. onCreate sets up the views and the
 * optional font. It gathers device details (network operator name, model, brand, Android release
 * and active network type) into fields and logs them. It then refills both inputs from a draft
 * kept in the 'idea' SharedPreferences. Submitting and going back are handled by
 * IdeaSubmitClickListener and IdeaBackClickListener, each given this activity, and loadingDialog
 * is dismissed in onDestroy when it has been set.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvatro.earlybirdieltslistening.MyApplication;
import com.obvatro.earlybirdieltslistening.R;
import com.obvatro.earlybirdieltslistening.util.FontUtil;
import com.obvatro.earlybirdieltslistening.util.Logger;
import com.obvatro.earlybirdieltslistening.util.PushInitializer;
import com.umeng.analytics.MobclickAgent;

/**意见反馈界面
 */
public class IdeaActivity extends Activity {
	// 返回按钮
	private ImageView backButton;
	// 提交按钮
	Button submitButton;
	// 联系方式输入框
	EditText contactEdit;
	// 内容输入框
	EditText contentEdit;
	private MyApplication app;

	// 标题
	private TextView titleView;

	Dialog loadingDialog;
	
	String contentText = "";
	String contactText = "";
	String resultText = "";
	
	// 运营商名称
	private String operatorName = "";
	// 手机型号
	private String phoneModel = "";
	// 手机品牌
	private String phoneBrand = "";
	// 系统版本
	private String osVersion = "";
	// 联网类型
	private String networkType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置为无标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Comes after requestWindowFeature, which Android requires to be called before content is
		// added.
		setContentView(R.layout.activity_idea);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		app = MyApplication.getInstance();
		app.addActivity(this);
		
		// 初始化推送
		try{
			// A RuntimeException from push setup is only printed, so the screen still opens.
			new PushInitializer(this);
		}catch (RuntimeException ex) { 
			ex.printStackTrace();
		} 
					
		// 初始化返回按钮
		backButton = (ImageView) this.findViewById(R.id.imv_back);
		// 初始化提交按钮
		submitButton = (Button) this.findViewById(R.id.btn_ok);
		// 初始化标题控件
		titleView = (TextView) this.findViewById(R.id.textView1);
		// 初始化联系方式输入框
		contactEdit = (EditText) this.findViewById(R.id.edt_phone);
		// 初始化内容输入框
		contentEdit = (EditText) this.findViewById(R.id.edt_content);
		// 当字体不为空时
		if (FontUtil.getTypeface(this) != null) 
		{
			// 设置标题字体
			titleView.setTypeface(FontUtil.getTypeface(this));
			// 提交按钮字体
			submitButton.setTypeface(FontUtil.getTypeface(this));
			// 联系方式输入框字体
			contactEdit.setTypeface(FontUtil.getTypeface(this));
			// 内容输入框字体
			contentEdit.setTypeface(FontUtil.getTypeface(this));
		}
		// The operator name comes from TelephonyManager; model, brand and release are read from
		// the static Build fields.
		TelephonyManager telManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);  
		// 获得网络运营商名字
		operatorName =  telManager.getNetworkOperatorName();
        // 获得手机型号
		phoneModel = android.os.Build.MODEL;
		// 获得手机品牌
		phoneBrand = android.os.Build.BRAND; 
		// 获取系统版本
		osVersion = android.os.Build.VERSION.RELEASE; 
		// 获取网络类型
		ConnectivityManager conn  =  (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);  
		NetworkInfo net = conn.getActiveNetworkInfo();  
		// With no active network, networkType keeps its initial empty string.
		if (net != null)  
		{  
			// 获取网络类型  
			networkType = net.getTypeName();  
		}
		
		Logger.debug("lrm", "运营商姓名yunyingshangname=" + operatorName);
		Logger.debug("lrm", "联网类型nettypeName=" + networkType);
		Logger.debug("lrm", "手机品牌phonepinpai=" + phoneBrand);
		Logger.debug("lrm", "手机型号phoneModel=" + phoneModel);
		Logger.debug("lrm", "系统版本OSversion=" + osVersion);
		// 读取临时保存的数据
		SharedPreferences preferences = this.getSharedPreferences(
				"idea", Context.MODE_PRIVATE);

		// A missing key reads as the empty string. An empty stored value leaves the field as the
		// layout created it.
		String contentString = preferences.getString("content", "");
		String contactString = preferences.getString("contact", "");

		if (!contentString.equals("")) {
			contentEdit.setText(contentString);
		}
		if (!contactString.equals("")) {
			contactEdit.setText(contactString);
		}
		
		// 为返回按钮设置相应的监听器
		backButton.setOnClickListener(new IdeaBackClickListener(this));
		// 为提交按钮设置相应的监听器
		submitButton.setOnClickListener(new IdeaSubmitClickListener(this));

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
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the dialog only if something has assigned it.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// 当按下back键时退出当前页面
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			if (Build.VERSION.SDK_INT > 5) {
				overridePendingTransition(R.anim.in_from_left,
						R.anim.out_to_right);
			}
			// Back finishes with the slide animation and is consumed, so default back handling
			// does not run.
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
}
