/*
 * Lets the user set a new password: it is typed twice and sent to the server with the phone number
 * and verification code taken from the launching Intent. onCreate builds the views, wires the
 * listeners and reads the two extras, then calls updateButtonState so the OK button matches the
 * current field lengths. Tapping OK checks emptiness, length and equality in that order. If a
 * network is available, it then shows a loading dialog and starts FindPwdIpFetchTask.
 * updatePassword builds the request URL and runs ChangeRequestTask, and a result with request code
 * 100 and result code 1 moves the user to the main or login screen.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvatro.earlybirdieltslistening.MyApplication;
import com.obvatro.earlybirdieltslistening.R;
import com.obvatro.earlybirdieltslistening.util.AppVersionUtil;
import com.obvatro.earlybirdieltslistening.util.FontUtil;
import com.obvatro.earlybirdieltslistening.util.LoadingDialogFactory;
import com.obvatro.earlybirdieltslistening.util.NetworkUtil;
import com.obvatro.earlybirdieltslistening.util.PushInitializer;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;

/**
 * Acts as its own click listener; onClick tells the back image and the OK button apart by view id.
 */
public class FindPwd3Activity extends Activity implements View.OnClickListener {
	// 返回键
	private ImageView backButton;
	// 第一个密码输入框
	private EditText passwordEdit = null;
	// 第二个密码输入框
	private EditText confirmPasswordEdit = null;
	// 确定按钮
	private Button okButton;
	// 获得到的手机号码
	private String phonenumber;
	// 跳转用的intent
	private Intent intent;
	// 获取到的的验证码
	private String myyanzhengma = "";
	// 加载框
	Dialog loadingDialog;
	// 操作系统级别
	private int sdkLevel;
	private MyApplication app;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("waj1", "FindPwd3Activity.onCreate");
		// Must run before setContentView below, because Android rejects window features requested
		// after content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The keyboard starts hidden, and the window is resized when the keyboard appears.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.activity_findpwd3);

		app = MyApplication.getInstance();
		app.addActivity(this);

		// 初始化推送
		try {
			// A RuntimeException from push setup is only printed, so the rest of onCreate still
			// runs.
			new PushInitializer(this);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}

		// 获取操作系统版本
		sdkLevel = Integer.valueOf(android.os.Build.VERSION.SDK);
		// 加载状态
		loadingDialog = LoadingDialogFactory.createLoadingDialog(FindPwd3Activity.this, "请稍候", this
				.getAssets());
		// 初始化各个控件
		initViews(savedInstanceState);

		// 设置各个控件的监听事件
		setListeners();

		// Either extra may be null if the caller did not put it; phonenumber is null-checked only
		// in onActivityResult.
		intent = getIntent();

		// 手机号码
		phonenumber = intent.getStringExtra("phonenumber");
		// 验证码
		myyanzhengma = intent.getStringExtra("myyanzhengma");
		// 更新下一步按钮
		updateButtonState();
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
		// Dismisses whichever dialog the field holds at this point: the one from onCreate, or the
		// one made by the latest submitPassword.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	// 捕捉用户输入的程序
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		// 在按下返回键的时候回到主页面
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			// 当操作系统是2.0以上时有切换动画
			if (sdkLevel >= 5) {
				// sdkLevel is the integer parsed from Build.VERSION.SDK; at 5 or above the slide
				// animation replaces the default one.
				overridePendingTransition(R.anim.in_from_left,
						R.anim.out_to_right);
			}
			// Returning true consumes the back key, so the default back handling does not also
			// run.
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 初始化界面各控件
	 */
	private void initViews(Bundle savedInstanceState) {

		confirmPasswordEdit = (EditText) this.findViewById(R.id.edt_pwd2);
		passwordEdit = (EditText) this.findViewById(R.id.edt_pwd1);
		backButton = (ImageView) this.findViewById(R.id.imv_back);
		okButton = (Button) this.findViewById(R.id.btn_ok);

		// 当设置字体不为空时，将控件的字体设置成相应的字体类型
		if (FontUtil.getTypeface(this) != null) {
			passwordEdit.setTypeface(FontUtil.getTypeface(this));
			confirmPasswordEdit.setTypeface(FontUtil.getTypeface(this));
			okButton.setTypeface(FontUtil.getTypeface(this));
			((TextView) this.findViewById(R.id.textView1))
					.setTypeface(FontUtil.getTypeface(this));
		}
	}

	/**
	 * 给控件设置监听器
	 */
	private void setListeners() {
		backButton.setOnClickListener(this);
		okButton.setOnClickListener(this);

		passwordEdit.addTextChangedListener(new NewPasswordWatcher(this));
		confirmPasswordEdit.addTextChangedListener(new ConfirmPasswordWatcher(this));
	}

	/**
	 * 更新按钮的状态
	 */
	final void updateButtonState() {
		// Both fields must hold 6 to 20 characters. For example, lengths 5 and 8 disable the
		// button, while 6 and 20 enable it. The texts need not match here; only onClick checks
		// equality.
		if (passwordEdit.getText().toString().length() >= 6
				&& passwordEdit.getText().toString().length() <= 20
				&& confirmPasswordEdit.getText().toString().length() >= 6
				&& confirmPasswordEdit.getText().toString().length() <= 20) {
			okButton.setClickable(true);
			okButton.setEnabled(true);
			okButton.setBackgroundResource(R.drawable.roundbutton_green_bg);
		} else {
			okButton.setClickable(false);
			okButton.setEnabled(false);
			okButton
					.setBackgroundResource(R.drawable.roundbutton_green_login_noclick);
		}
	}

	/**
	 * 实现OnClickListener的OnClick方法
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imv_back: {
			try {
				// Hides the keyboard for both fields before finishing. Any RuntimeException is
				// printed and finishing goes ahead.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(),
							0);
					imm.hideSoftInputFromWindow(confirmPasswordEdit
							.getWindowToken(), 0);
				}
			} catch (RuntimeException ex) {
				ex.printStackTrace();
			}

			this.finish();
			if (sdkLevel >= 5) {
				overridePendingTransition(R.anim.in_from_left,
						R.anim.out_to_right);
			}
			break;
		}
		case R.id.btn_ok: {
			// The checks run in order: empty, length, match, network. The first one that fails
			// shows its toast and nothing is sent. For example, 'abcdef' and 'abcdeg' pass the
			// first two checks and stop at the mismatch toast.
			if (passwordEdit.getText().toString().equals("")
					|| confirmPasswordEdit.getText().toString().equals("")) {
				Toast.makeText(this, "密码不能为空，请重新输入", Toast.LENGTH_SHORT)
						.show();
			} else if (passwordEdit.getText().toString().length() > 20
					|| passwordEdit.getText().toString().length() < 6
					|| confirmPasswordEdit.getText().toString().length() > 20
					|| confirmPasswordEdit.getText().toString().length() < 6) {
				Toast.makeText(this, "密码长度不符，请重新输入", Toast.LENGTH_SHORT)
						.show();
			} else if (!passwordEdit.getText().toString().equals(
					confirmPasswordEdit.getText().toString())) {
				Toast.makeText(this, "密码输入不一致，请重新输入", Toast.LENGTH_SHORT)
						.show();
			} else {
				if (NetworkUtil.isNetworkAvailable(this)) {
					submitPassword();
				} else {
					Toast.makeText(this, "网络不给力哦~", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
		}
	}

	/**
	 * 向服务器提交密码重置申请
	 */
	private void submitPassword() {
		// 加载框
		loadingDialog = LoadingDialogFactory.createLoadingDialog(FindPwd3Activity.this, "请稍候", this
				.getAssets());
		// A fresh dialog is created and shown on each submission before the fetch task, which
		// receives this activity, is started.
		loadingDialog.show();
		
		new FindPwdIpFetchTask(this).execute();
	}
	
	/**
	 *  向服务器发送修改密码的请求
	 */
	final void updatePassword(String ip, String device) {
		// The literal 'versionnumber' in the template is replaced with the app's version name.
		// Only the password is URL-encoded, with the platform default charset, so 'a b&c' becomes
		// 'a+b%26c'. Mobile, encrypt and device are appended as they are.
		String requestURL = "http://test.learning.example/api.php?appid=2&m=api&devtype=android&version=versionnumber&c=user&a=updatepassword"
				.replace("versionnumber", AppVersionUtil.getVersionName(this));
		// 手机号码
		requestURL += "&mobile=" + phonenumber;
		// 验证码
		requestURL += "&encrypt=" + myyanzhengma;
		// 新的密码
		requestURL += "&pwd=" + URLEncoder.encode(passwordEdit.getText().toString());
		
		requestURL += "&device=" + device;
		ChangeRequestTask changeRequestTask = new ChangeRequestTask(this,
				requestURL);
		// ChangeRequestTask receives this activity and the finished URL.
		changeRequestTask.execute();

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 100 together with result code 1 is acted on; any other result just
		// reaches super.
		if (requestCode == 100) {
			if (resultCode == 1) {
				// 如果手机号不为空
				if (phonenumber != null && !phonenumber.equals("")) {
					// 保存手机号码
					app.saveMobile(FindPwd3Activity.this, phonenumber);
					// When a phone number is known, it is saved through MyApplication and the user
					// goes to MainActivity. Otherwise the user goes to LoginActivity. In both
					// cases this screen finishes.
					Intent main = new Intent(FindPwd3Activity.this,
							MainActivity.class);
					startActivity(main);
					this.finish();
					// 当系统级别大于5时有缓冲动画
					if (Build.VERSION.SDK_INT > 5) {
						overridePendingTransition(R.anim.in_from_right,
								R.anim.out_to_left);
					}
				} else {
					Intent main = new Intent(FindPwd3Activity.this,
							LoginActivity.class);
					startActivity(main);
					this.finish();
					// 当系统级别大于5时有缓冲动画
					if (Build.VERSION.SDK_INT > 5) {
						overridePendingTransition(R.anim.in_from_right,
								R.anim.out_to_left);
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
