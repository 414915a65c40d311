/*
 * Runs the login screen: it checks a phone number and password as they are typed, sends them to a
 * login endpoint and scrolls the form when the soft keyboard opens or closes. onCreate loads the
 * layout and sets up the loading dialog and views, then binds listeners and sets the login
 * button's first state. The two text watchers call refreshLoginButton after each edit. A valid
 * login tap shows the dialog and runs requestLogin on a background AsyncTask, and requestLogin
 * hands the built URL to LoginTask. Keyboard callbacks post delayed messages to handler, which
 * scrolls scrollView to match.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvatro.earlybirdieltslistening.MyApplication;
import com.obvatro.earlybirdieltslistening.R;
import com.obvatro.earlybirdieltslistening.util.AppVersionUtil;
import com.obvatro.earlybirdieltslistening.util.FontUtil;
import com.obvatro.earlybirdieltslistening.util.LoadingDialogFactory;
import com.obvatro.earlybirdieltslistening.util.NetworkUtil;
import com.obvatro.earlybirdieltslistening.util.PhoneValidator;
import com.obvatro.earlybirdieltslistening.util.PushInitializer;
import com.obvatro.earlybirdieltslistening.widght.SoftKeyBoardSatusView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UmengRegistrar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Acts as its own click, focus and keyboard-status listener, so every tappable view in the layout
 * is sent to the single onClick switch.
 */
public class LoginActivity extends Activity implements View.OnClickListener,
		View.OnFocusChangeListener, SoftKeyBoardSatusView.SoftKeyBoardListener {

	private Button loginButton = null;
	EditText accountInput = null;
	private EditText passwordInput = null;
	private ImageView backImage = null;
	private ImageView deleteImage = null;
	private LinearLayout loginLayout = null;
	MyApplication application;
	TextView registerTextView;
	private TextView forgetTextView;
	Dialog loadingDialog;
	ScrollView scrollView;
	/**
	 * Parsed from the string form of the platform SDK level in onCreate.
	 */
	private int sdkVersion;
	private SoftKeyBoardSatusView keyboardStatusView;
	/**
	 * Message codes shared by the keyboard callbacks and handler; the handler tells an open from a
	 * close only by these values.
	 */
	final int openWhat = 0;
	final int closeWhat = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("waj1", "LoginActivity.onCreate");

		// Android requires window features to be requested before setContentView, so this call has
		// to stay above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// ADJUST_RESIZE shrinks the layout when the keyboard appears, and keyboardStatusView
		// reports that change; STATE_HIDDEN keeps the keyboard down at launch.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		this.setContentView(R.layout.activity_login);
		application = MyApplication.getInstance();
		application.addActivity(this);
		
		// A RuntimeException from push setup is only printed, so the login screen still opens when
		// push setup fails.
		try {
			new PushInitializer(this);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
		//init the loadingDialog to "please waite"
		loadingDialog = LoadingDialogFactory.createLoadingDialog(this,"请稍候", getAssets());
		
		
		// Views must be looked up before listeners are bound and before refreshLoginButton reads
		// the inputs; with empty fields the button starts disabled.
		initViews(savedInstanceState);
		bindListeners();
		refreshLoginButton();
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}

	// 监听返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back exits the whole application through MyApplication and returns true, so the default
		// back handling never runs.
		boolean flag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			MyApplication.getInstance().exitApplication(this);
			flag = true;
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}

	private void initViews(Bundle savedInstanceState) {
		// 获取控件
		accountInput = ((EditText) findViewById(R.id.editText1));
		passwordInput = ((EditText) findViewById(R.id.editText2));
		backImage = ((ImageView) findViewById(R.id.imv_back));
		loginButton = ((Button) findViewById(R.id.btn_login));
		registerTextView = ((TextView) findViewById(R.id.tv_register));
		forgetTextView = ((TextView) findViewById(R.id.textView_forget));
		deleteImage = ((ImageView) findViewById(R.id.imv_del));
		scrollView = (ScrollView) findViewById(R.id.scrollView1);
		loginLayout = (LinearLayout) findViewById(R.id.login_layout);

		// Moving focus to the outer layout keeps either EditText from taking focus at start, which
		// would otherwise pop up the keyboard.
		loginLayout.setFocusable(true);
		loginLayout.setFocusableInTouchMode(true);
		loginLayout.requestFocus();

		keyboardStatusView = (SoftKeyBoardSatusView) findViewById(R.id.login_soft_status_view);
		keyboardStatusView.setSoftKeyBoardListener(this);

		accountInput.setOnFocusChangeListener(this);
		passwordInput.setOnFocusChangeListener(this);
		// Custom fonts are set only when FontUtil returns a typeface; if it returns null the
		// system font stays.
		if (FontUtil.getMainTypeface(this) != null) {
			accountInput.setTypeface(FontUtil.getMainTypeface(this));
			passwordInput.setTypeface(FontUtil.getMainTypeface(this));
			forgetTextView.setTypeface(FontUtil.getMainTypeface(this));
			registerTextView.setTypeface(FontUtil.getMainTypeface(this));
			loginButton.setTypeface(FontUtil.getMainTypeface(this));
			((TextView) findViewById(R.id.tv_title)).setTypeface(FontUtil.getMainTypeface(this));
			((TextView) findViewById(R.id.tv_logo)).setTypeface(FontUtil.getMainTypeface(this));

		}
		if (FontUtil.getLogoTypeface(this) != null) {
			((TextView) findViewById(R.id.tv_logo2)).setTypeface(FontUtil
					.getLogoTypeface(this));
		}

		// setFlags replaces the paint's flag set with the underline flag alone.
		registerTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
	}

	private void bindListeners() {
		backImage.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		registerTextView.setOnClickListener(this);
		deleteImage.setOnClickListener(this);
		forgetTextView.setClickable(true);
		forgetTextView.setOnClickListener(this);

		// Both watchers re-check the button after every change, so it follows the inputs as the
		// user types or deletes.
		accountInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				refreshLoginButton();
			}
		});
		passwordInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				refreshLoginButton();
			}
		});
	}

	protected void refreshLoginButton() {
		// Enabled only for an account of exactly 11 characters and a password of 6 to 20; for
		// example an 11-digit number with the 5-character password "abc12" leaves it disabled.
		if ((accountInput.getText().toString().length() == 11 && passwordInput
				.getText().toString().length() >= 6)
				&& passwordInput.getText().toString().length() <= 20) {
			loginButton.setClickable(true);
			loginButton.setEnabled(true);
			loginButton.setBackgroundResource(R.drawable.roundbutton_green_bg);
		} else {
			loginButton.setClickable(false);
			loginButton.setEnabled(false);
			loginButton
					.setBackgroundResource(R.drawable.roundbutton_green_login_noclick);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imv_back:
			MyApplication.getInstance().exitApplication(this);
			break;
		case R.id.imv_del:
			passwordInput.setText("");
			break;
		case R.id.btn_login:
			// The checks repeat the rules of refreshLoginButton and add a phone format test and a
			// network test, each failing step showing its own toast; the request is sent only when
			// all of them pass.
			if (accountInput.getText().toString().equals("") || passwordInput.getText().toString().equals("")) {
				Toast.makeText(this, "用户名密码不能为空，请重新输入", Toast.LENGTH_SHORT)
						.show();
			} else {
				// Length 11 is tested first; an 11-character string then still has to pass
				// PhoneValidator.isValidPhone.
				if (accountInput.getText().toString().length() != 11 ||! PhoneValidator.isValidPhone(accountInput.getText().toString())) {//如果不满足11位还是长度正确但格式错误
					Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
				} else {
					if (passwordInput.getText().toString().length() > 20 ||passwordInput.getText().toString().length() < 6) {
						//if password length is wrong
						Toast.makeText(this, "密码长度不符，请重新输入", Toast.LENGTH_SHORT).show();
					} else {
						 if(NetworkUtil.isNetworkAvailable(this)){
							 showLoginProgress();
						 }else{
							 Toast.makeText(this, "网络不给力哦~", Toast.LENGTH_SHORT).show();
						 }
					
					}
				}
			}
			break;
		case R.id.tv_register:
			startActivity(new Intent(this, RegisterActivity.class));
			// The slide-in transition is applied only on SDK levels above 5.
			if (Build.VERSION.SDK_INT > 5) {
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
			break;

		case R.id.textView_forget:
			startActivity(new Intent(this, FindPwd1Activity.class));
			if (Build.VERSION.SDK_INT > 5) {
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}

			break;

		default:
			break;
		}
	}

	private void showLoginProgress() {
		// A fresh dialog replaces the one built in onCreate, and onDestroy dismisses whichever is
		// held in the field at that time.
		loadingDialog = LoadingDialogFactory.createLoadingDialog(this,"请稍候", getAssets());
		loadingDialog.show();

		// requestLogin runs inside doInBackground, off the main thread; onPostExecute does
		// nothing, so the dialog is left for LoginTask to handle.
		new AsyncTask<Void, Void, Void>() {
		
			@SuppressWarnings("unused")
			@Override
		
			protected void onPostExecute(Void result) {
		
		
			}
		
		
			@Override
			protected Void doInBackground(Void... params) {
				String ip = "ip";
		
		
				// Passes the fixed strings "ip" and "android", which become the ip and device
				// query parameters.
				requestLogin(ip, "android");
		
		
				return null;
			}
		
		}.execute();

	}

	// login
	final void requestLogin(String ip, String device) {
		// The version placeholder in the base URL is replaced with the app's version name before
		// the user fields are appended.
		String requestURL = "http://test.api-server.example/api.php?appid=2&m=api&devtype=android&version=versionnumber&c=user&a=login&apptype=3"
				.replace("versionnumber", AppVersionUtil.getVersionName(LoginActivity.this));
		// Both inputs are trimmed; only the password is URL-encoded, and the push registration id
		// from UmengRegistrar is sent as deviceToke.
		requestURL = requestURL + "&mobile="
				+ accountInput.getText().toString().trim() + "&password="
				+ URLEncoder.encode(passwordInput.getText().toString().trim()) + "&ip=" + ip
				+ "&device=" + device + "&deviceToke="+UmengRegistrar.getRegistrationId(LoginActivity.this);
		// LoginTask receives this activity and the full URL; handling the server's reply is left
		// to it.
		new LoginTask(this, requestURL).execute();
	}

	private String escapeUnicode(String input) {
		char[] in = input.toCharArray();
		StringBuffer out = new StringBuffer();
		for (int x = 0; x < in.length; x++) {
			out.append("\\u" + Integer.toHexString(in[x]));
		}
		return out.toString();
	}

	private String reencodeUtf8(String s) {
		try {
			s = new String(s.getBytes(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return s;
	}

	private String normalizeUtf8(String s) {
		byte[] b = null;
		try {
			b = s.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (byte t : b) {
		}
		System.out.println();
		try {
			s = new String(b, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			s = "";
		}
		return s;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

	}

	@Override
	public void onSoftKeyBoardLayout(int w, int h, int oldw, int oldh) {
	}

	@Override
	public void onSoftKeyBoardOpen(int softKeyBoardHeight) {
		Log.e("lrm", "open");
		// The keyboard height is boxed into msg.obj, and the handler casts it back to Integer.
		Message msg = new Message();
		msg.what = openWhat;
		msg.obj = softKeyBoardHeight;
		handler.sendMessageDelayed(msg, 100);
	}

	@Override
	public void onSoftKeyBoardClose(int softKeyBoardHeight) {
		Log.e("lrm", "close");
		// Like the open case, closing is posted 100 ms late, giving the resized layout time to
		// settle before scrolling.
		handler.sendEmptyMessageDelayed(closeWhat, 100);
	}

	// handle
	Handler handler = new LoginHandler(this) {
		@Override
		public void handleMessage(android.os.Message msg) {
			int scrollvalue = 0;
			// On close the view goes back to the top; with scrollY 50, scrollBy(0, -50) lands at
			// 0, the same as scrollTo(0, 0).
			if (msg.what == closeWhat) {
				if (Build.VERSION.SDK_INT > 7) {
					scrollView.scrollTo(0, 0);
				} else {
					scrollView.scrollBy(0, -scrollView.getScrollY());
				}
			} else if (msg.what == openWhat) {
				int height = (Integer) msg.obj;
				int my = loginButton.getScrollY();
				int bt = loginButton.getHeight();
				// scrollvalue is 0 here, so count is the button's scroll offset plus its height
				// minus the keyboard height; for example 0 + 120 - 100 gives 20, and the view
				// scrolls to 20.
				int count = (my + bt) - (scrollvalue + height);
				if (count > 0) {
					// SDK 7 and below use scrollBy with the gap from the current offset, which
					// ends at the same position scrollTo would reach.
					if (Build.VERSION.SDK_INT > 7) {
						scrollView.scrollTo(0, count);
					} else {
						scrollView.scrollBy(0, count - scrollView.getScrollY());
					}

				}
			}
		}
	};
}
