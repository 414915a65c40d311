/*
 * Registers a new account by phone number: the user enters an 11-character number, asks for an SMS
 * code, types that code and a 6 to 20 character password, then submits. Asking for a code starts a
 * one-second Timer running RegisterCountdownTask and sends a locally generated six-character code
 * through SmsCodeTask. CountdownHandler receives MESSAGE_COUNTDOWN messages and keeps the code
 * button and phone field locked until the seconds left reach zero. Text watchers and the agreement
 * toggle call updateRegisterButton, and the register click checks the input against the kept code
 * before RegisterSubmitTask sends the request. The code button, phone field, timer and handler are
 * static so the nested handler can reach them, so onCreate must have run before any countdown
 * message arrives.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvatro.earlybirdieltslistening.MyApplication;
import com.obvatro.earlybirdieltslistening.R;
import com.obvatro.earlybirdieltslistening.util.AppConstants;
import com.obvatro.earlybirdieltslistening.util.FontUtil;
import com.obvatro.earlybirdieltslistening.util.LoadingDialogFactory;
import com.obvatro.earlybirdieltslistening.util.Logger;
import com.obvatro.earlybirdieltslistening.util.NetworkUtil;
import com.obvatro.earlybirdieltslistening.util.PhoneValidator;
import com.obvatro.earlybirdieltslistening.util.PushInitializer;
import com.obvatro.earlybirdieltslistening.util.RandomCodes;
import com.obvatro.earlybirdieltslistening.util.AppVersionUtil;
import com.obvatro.earlybirdieltslistening.widght.SoftKeyBoardSatusView;
import com.obvatro.earlybirdieltslistening.widght.SoftKeyBoardSatusView.SoftKeyBoardListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UmengRegistrar;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends Activity implements OnClickListener,OnFocusChangeListener,SoftKeyBoardListener  {
	private EditText passwordEdit = null;
	/**
	 * Static so CountdownHandler can change its focusability; bindViews reassigns it, so it always
	 * refers to the field of the most recently created instance.
	 */
	static EditText phoneEdit = null;
	private EditText codeEdit;
	private Button registerButton;
	private ImageView backImage;
	/**
	 * Static so the static setCodeButtonEnabled and CountdownHandler can reach it; it is null
	 * until bindViews runs, so calling either earlier throws.
	 */
	private static Button codeButton;
	private TextView agreementText;
	private ImageView agreementCheck;
	/**
	 * Starts true, so the agreement counts as accepted until the user toggles the checkbox image.
	 */
	private boolean isAgree = true;
	/**
	 * Holds the last generated code; it stays empty until a code is requested, and an empty entry
	 * is rejected before comparison, so registration cannot pass without a request.
	 */
	private String codeLocal = "";
	MyApplication app;
	/**
	 * Replaced on every onCreate; the countdown path needs a current instance here.
	 */
	public static CountdownHandler countdownHandler;
	private static final int COUNTDOWN_SECONDS = 60;
	public static final int MESSAGE_COUNTDOWN = 100;
	/**
	 * Recreated by initTimer on each code request and cancelled both when the countdown reaches
	 * zero and in onDestroy.
	 */
	public static Timer timer;
	public static TimerTask task;


	Dialog progressDialog;

	private int sdkVersion;
	/**
	 * Reset to COUNTDOWN_SECONDS before each countdown starts.
	 */
	int secondsLeft = COUNTDOWN_SECONDS;
	ScrollView scrollView;
	private LinearLayout loginLayout;
	/**
	 * Message codes for uiHandler, which receives keyboard open and close events with a 100 ms
	 * delay.
	 */
	final int openWhat = 0;
	final int closeWhat = 1;
	Handler uiHandler = new RegisterScrollHandler(this);
	private SoftKeyBoardSatusView softKeyBoardView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("pqd1", "LoginActivity.onCreate");
		// Must run before setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Starts with the keyboard hidden and resizes the layout instead of panning when the
		// keyboard opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.activity_register);
		app = MyApplication.getInstance();
		app.addActivity(this);
		// A failure while setting up push is printed and ignored, so it cannot stop the screen
		// from opening.
		try {
			new PushInitializer(this);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		app.setRegisterActivity(this);
		// The legacy string SDK field is parsed to an int and later compared with 5 to decide
		// whether to play the slide animation.
		sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
		progressDialog = LoadingDialogFactory.createLoadingDialog(this, "请稍候", getAssets());
		// Holds the activity only through a WeakReference, so pending countdown messages do not
		// keep a closed screen reachable.
		countdownHandler = new CountdownHandler(this,app);
		bindViews(savedInstanceState);
		bindListeners();

		// The code button starts disabled and grey.
		setCodeButtonEnabled(false);

		updateRegisterButton();

	}

	/**
	 * Enabled gives white text on the clickable background; disabled gives grey text on the
	 * outlined background, and setEnabled also blocks clicks.
	 */
	static void setCodeButtonEnabled(boolean enabled) {
		codeButton.setEnabled(enabled);

		if (enabled) {
			codeButton.setTextColor(Color.parseColor("#ffffff"));
			codeButton.setBackgroundResource(R.drawable.color_btn_click_register);
		} else {
			codeButton.setTextColor(Color.parseColor("#919191"));
			codeButton
					.setBackgroundResource(R.drawable.roundbutton_kongxin_white_noclick);

		}
	}

	/**
	 * Runs the checks in order and stops at the first failure. For example, agreement ticked,
	 * phone of 11 characters, code "1234" and password "abc12" fail on the 6-character minimum.
	 * Only lengths are checked here; the phone format is checked on click.
	 */
	final void updateRegisterButton() {

		boolean enabled = true;

		if (!isAgree) {

			enabled = false;

		}

		else if (phoneEdit.getText().toString().length() != 11) {

			enabled = false;

		} else if (codeEdit.getText().toString().length() < 4) {

			enabled = false;

		} else if (passwordEdit.getText().toString().length() < 6) {

			enabled = false;

		} else if (passwordEdit.getText().toString().length() > 20) {

			enabled = false;

		}

		if (enabled) {

			registerButton.setClickable(true);
			registerButton.setEnabled(true);
			registerButton.setBackgroundResource(R.drawable.roundbutton_green_bg);
		} else {
			registerButton.setClickable(false);
			registerButton.setEnabled(false);
			registerButton
					.setBackgroundResource(R.drawable.roundbutton_green_login_noclick);
		}

	}

	/**
	 * A fresh Timer and task are built on each request because a cancelled Timer cannot be
	 * rescheduled and a TimerTask can be scheduled only once; either case throws
	 * IllegalStateException.
	 */
	private void initTimer() {
		timer = new Timer();
		task = new RegisterCountdownTask(this);
	}

	/**
	 * Umeng analytics needs onResume and onPause paired to measure time on the screen.
	 */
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
		// Dismissing the dialog avoids a leaked window, and cancelling the timer stops ticks after
		// the screen is gone.
		super.onDestroy();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * Back closes the screen with the slide-out animation and returns true so the key is consumed;
	 * other keys go to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean retValue = true;

		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			finish();
			if (sdkVersion >= 5) {
				this.overridePendingTransition(R.anim.in_from_left,
						R.anim.out_to_right);
			}

			break;

		default:

			retValue = super.onKeyDown(keyCode, event);

			break;

		}

		return retValue;

	}

	private void bindViews(Bundle savedInstanceState) {
		phoneEdit = (EditText) findViewById(R.id.editText1);
		passwordEdit = (EditText) findViewById(R.id.editText2);
		codeEdit = (EditText) findViewById(R.id.editText3);
		backImage = (ImageView) findViewById(R.id.imv_back);
		registerButton = (Button) findViewById(R.id.btn_register);
		codeButton = (Button) findViewById(R.id.btn_yanzhengma);
		agreementText = (TextView) findViewById(R.id.tv_xieyi);
		agreementCheck = (ImageView) findViewById(R.id.imv_xieyi);
		codeButton.setOnClickListener(this);

		scrollView = (ScrollView) this.findViewById(R.id.scrollView1);

		loginLayout = (LinearLayout) this.findViewById(R.id.login_layout);
		// Giving focus to the container keeps every text field unfocused at start, so the keyboard
		// does not open on its own.
		loginLayout.setFocusable(true);
		loginLayout.setFocusableInTouchMode(true);
		loginLayout.requestFocus();
		softKeyBoardView = (SoftKeyBoardSatusView) findViewById(R.id.login_soft_status_view);
		softKeyBoardView.setSoftKeyBoardListener(this);

		phoneEdit.setOnFocusChangeListener(this);
		passwordEdit.setOnFocusChangeListener(this);
		codeEdit.setOnFocusChangeListener(this);

		// The custom font is applied only when FontUtil returns one; otherwise the default
		// typeface stays.
		if (FontUtil.getTypeface(this) != null) {
			phoneEdit.setTypeface(FontUtil.getTypeface(this));
			passwordEdit.setTypeface(FontUtil.getTypeface(this));
			codeEdit.setTypeface(FontUtil.getTypeface(this));
			((TextView) findViewById(R.id.tv_info1))
					.setTypeface(FontUtil.getTypeface(this));
			agreementText.setTypeface(FontUtil.getTypeface(this));
			registerButton.setTypeface(FontUtil.getTypeface(this));
			codeButton.setTypeface(FontUtil.getTypeface(this));
			((TextView) findViewById(R.id.textView1))
					.setTypeface(FontUtil.getTypeface(this));
		}

	}

	/**
	 * Each watcher gets this activity, so typing can refresh the register button state.
	 */
	private void bindListeners() {
		backImage.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		agreementText.setOnClickListener(this);
		agreementCheck.setOnClickListener(this);
		phoneEdit.addTextChangedListener(new RegisterPhoneWatcher(this));
		passwordEdit.addTextChangedListener(new RegisterPasswordWatcher(this));
		codeEdit.addTextChangedListener(new RegisterCodeWatcher(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imv_back:
			// Hides the keyboard for all three fields before finishing; any runtime failure is
			// printed so the back action still completes.
			try {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
					imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(),
							0);
					imm.hideSoftInputFromWindow(codeEdit.getWindowToken(), 0);
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			finish();
			if (sdkVersion >= 5) {
				this.overridePendingTransition(R.anim.in_from_left,
						R.anim.out_to_right);
			}
			break;
		case R.id.btn_yanzhengma:
			// A code is requested only for exactly 11 characters that PhoneValidator also accepts.
			if (phoneEdit.getText().toString().length() != 11
					|| !PhoneValidator.isValidPhone(phoneEdit.getText()
							.toString())) {

				Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();

			} else {

				if (NetworkUtil.isNetworkAvailable(this)) {

					// Order matters: reset the counter, lock the button, record the phone in the
					// app object, build a fresh timer, start ticking, then send the request.
					secondsLeft = COUNTDOWN_SECONDS;

					setCodeButtonEnabled(false);

					app.setDeviceId(phoneEdit.getText().toString());
					initTimer();

					try {
						// A delay of 0 fires the first tick at once, then every 1000 ms.
						timer.schedule(task, 0, 1000);
						Logger.debug("xytjishi", "register.settrue2");
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
					sendVerificationCode();
				} else {

					Toast.makeText(this, "网络不给力哦~", Toast.LENGTH_SHORT).show();
				}

			}
			break;
		case R.id.imv_xieyi:

			// Swaps the checkbox image, flips the flag, then recomputes whether register can be
			// pressed.
			if (isAgree) {

				agreementCheck.setImageResource(R.drawable.register_xieyi_normal);

			} else {

				agreementCheck
						.setImageResource(R.drawable.register_xieyi_pressed);

			}

			isAgree = !isAgree;

			updateRegisterButton();

			break;

		case R.id.tv_xieyi:

			// Opens the agreement screen with flag 0 and slides it in from the right.
			Intent intentXieyi = new Intent(RegisterActivity.this,
					XieyiActivity.class);

			intentXieyi.putExtra("flag", 0);

			startActivity(intentXieyi);

			if (Build.VERSION.SDK_INT > 5) {

				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);

			}
			break;

		case R.id.btn_register:
			// Each check shows a toast and stops at the first failure: empty phone or password,
			// phone format, password length 6 to 20, code match, phone match, then network.
			if (phoneEdit.getText().toString().equals("")
					|| passwordEdit.getText().toString().equals("")) {

				Toast.makeText(this, "用户名密码不能为空，请重新输入",
						Toast.LENGTH_SHORT).show();

			} else if (phoneEdit.getText().toString().length() != 11
					|| !PhoneValidator.isValidPhone(phoneEdit.getText()
							.toString())) {

				Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
			} else if (passwordEdit.getText().toString().length() > 20
					|| passwordEdit.getText().toString().length() < 6) {

				Toast.makeText(this, "密码长度不符，请重新输入",
						Toast.LENGTH_SHORT).show();
			} else {
				// The entry must exactly equal the code generated for the last request.
				if (codeEdit.getText().toString().equals("")
						|| !codeEdit.getText().toString().equals(codeLocal)) {
					Logger.debug("xyt", "本地验证码");
					Logger.debug("xyt", "输入框内验证码");

					Toast.makeText(this, "验证码填写错误", Toast.LENGTH_SHORT).show();
				} else {

					// Compares the current phone text with the value app.getDeviceId2 returns and
					// refuses to submit when they differ.
					if (!app.getDeviceId2().equals(
							phoneEdit.getText().toString())) {

						Toast.makeText(this, "手机号码被更改，请重新验证",
								Toast.LENGTH_SHORT).show();
					} else {

						if (NetworkUtil.isNetworkAvailable(this)) {

							submitRegistration();

						} else {

							Toast.makeText(this, "网络不给力哦~", Toast.LENGTH_SHORT)
									.show();

						}

					}

				}
			}

			break;
		default:

			break;

		}

	}

	/**
	 * Builds the registration URL with the device string brand_model, spaces removed; for example,
	 * brand "Acme" and model "Tab 8" give "Acme_Tab8". The password is URL-encoded but the phone
	 * is only trimmed.
	 */
	private void submitRegistration() {

		String model = android.os.Build.MODEL;
		String brand = android.os.Build.BRAND;
		model = model.replace(" ", "");
		String device = brand + "_" + model;

		String url = "http://api.example/api.php?appid=2&m=api&devtype=android&version=versionnumber&c=user&a=registered&apptype=3"
				.replace("versionnumber", AppVersionUtil.getVersionName(this))
				+ "&mobile="
				+ phoneEdit.getText().toString().trim() + "&pwd="
				+ URLEncoder.encode(passwordEdit.getText().toString().trim()) + "&uuid="
				+ app.resolveDeviceId(this) + "&device=" + device
				+ "&deviceToke=" + UmengRegistrar.getRegistrationId(this)
				+ "&channel=" + AppConstants.getChannelName(this);

		// Replaces progressDialog, so onDestroy dismisses this latest dialog.
		progressDialog = LoadingDialogFactory.createLoadingDialog(this, "请稍候", getAssets());
		progressDialog.show();

		new RegisterSubmitTask(this, url).execute();
	}

	/**
	 * Stores the new code both in the app object and in codeLocal; codeLocal is what the register
	 * click compares against.
	 */
	private void sendVerificationCode() {

		// The code is generated here and kept locally for comparison with the user's input.
		String tempkey = RandomCodes.generate(6);

		app.setUserName(tempkey);

		codeLocal = tempkey;

		String text = "";

		try {

			text = URLEncoder.encode("您的验证码是", "utf-8") + app.getUserName();

		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();

			Toast.makeText(RegisterActivity.this, "编码格式错误", Toast.LENGTH_SHORT)
					.show();

			// On an encoding failure the method returns before any dialog or request.
			return;

		}

		String url = "http://api.example/api.php?appid=2&m=api&devtype=android&version=versionnumber&c=Phonemessage&a=sendSMS&rpwd=flagnumber&msg=randomnumber&mobile=phonenumber";

		// Fills the placeholders: rpwd becomes 0, msg gets the stored code, mobile gets the
		// trimmed phone, version gets the app version name.
		url = url.replace("flagnumber", "0").replace("randomnumber",
				app.getUserName()).replace("phonenumber",
				phoneEdit.getText().toString().trim())
				.replace("versionnumber", AppVersionUtil.getVersionName(this));

		progressDialog = LoadingDialogFactory.createLoadingDialog(this, "请稍候", getAssets());
		progressDialog.show();

		new SmsCodeTask(this, url).execute();
	}

	/**
	 * Shows the loading dialog, then starts RegisterIpFetchTask.
	 */
	private void fetchIpAndLogin() {

		progressDialog = LoadingDialogFactory.createLoadingDialog(this, "请稍候", getAssets());
		progressDialog.show();

		new RegisterIpFetchTask(this).execute();
	}

	/**
	 * Builds the login URL from the given ip and device plus the current phone and encoded
	 * password, then runs RegisterLoginTask; it does not show a dialog itself.
	 */
	final void startLogin(String ip, String device) {

		String url = "http://api.example/api.php?appid=2&m=api&devtype=android&version=versionnumber&c=user&a=login&apptype=3"
				.replace("versionnumber", AppVersionUtil.getVersionName(this))
				+ "&mobile="
				+ phoneEdit.getText().toString().trim() + "&password="
				+ URLEncoder.encode(passwordEdit.getText().toString().trim()) + "&ip=" + ip
				+ "&device=" + device + "&deviceToke="
				+ UmengRegistrar.getRegistrationId(this);

		new RegisterLoginTask(this, url).execute();
	}

	private String toUnicodeEscapes(String text) {

		char[] chars = text.toCharArray();

		StringBuffer buf = new StringBuffer();

		for (int i = 0; i < chars.length; i++) {

			buf.append("\\u" + Integer.toHexString(chars[i]));

		}

		return buf.toString();

	}

	/**
	 * Encodes with the platform default charset, then decodes those bytes as UTF-8; if UTF-8 is
	 * unsupported the input is returned unchanged.
	 */
	private String reencodeUtf8(String text) {

		try {

			text = new String(text.getBytes(), "utf-8");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();

		}

		return text;
	}

	/**
	 * Round-trips the text through UTF-8 bytes; if decoding throws, it returns an empty string.
	 */
	private String normalizeUtf8(String text) {

		byte[] bytes = null;

		try {

			bytes = text.getBytes("utf-8");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();

		}

		for (int i = 0, len = bytes.length; i < len; i++) {

			byte value = bytes[i];

		}

		System.out.println();

		try {

			text = new String(bytes, "utf-8");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();

			text = "";

		}

		return text;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

	}

	@Override
	public void onSoftKeyBoardLayout(int w, int h, int oldw, int oldh) {

	}

	/**
	 * Passes the keyboard height as the message object and delays it 100 ms.
	 */
	@Override
	public void onSoftKeyBoardOpen(int softKeyBoardHeight) {
		Log.e("xyt", "open");
		Message message = new Message();
		message.what = openWhat;
		message.obj = softKeyBoardHeight;
		uiHandler.sendMessageDelayed(message, 100);

	}

	@Override
	public void onSoftKeyBoardClose(int softKeyBoardHeight) {
		// Sends only the close code after the same 100 ms delay, without a height.
		Log.e("xyt", "close");
		uiHandler.sendEmptyMessageDelayed(closeWhat, 100);
	}

	/**
	 * Acts only while the activity is still reachable, but it changes the static button, field and
	 * timer, not fields of that instance.
	 */
	public static class CountdownHandler extends Handler {
		private final WeakReference<Activity> activityRef;
		private final MyApplication app;

		public CountdownHandler(Activity activity ,	MyApplication myApplication) {
			this.activityRef = new WeakReference<Activity>(activity);
			this.app = myApplication;
		}

		@Override
		public void handleMessage(Message msg) {
			Activity activity = activityRef.get();
			if (activity != null) {
				Logger.debug("xyt", "receive" + msg.obj);
				switch (msg.what) {
				case MESSAGE_COUNTDOWN:
					// The message object must be an Integer holding the seconds left; any other
					// type throws ClassCastException and null throws NullPointerException.
					int tempTime = (Integer) (msg.obj);
					// At zero or below the label is restored, the button re-enabled, the phone
					// made editable again and the timer stopped; for example, obj 0 resets the
					// screen while obj 42 shows 42 in the label.
					if (tempTime <= 0) {
						try {
							codeButton.setText("获取验证码");
							setCodeButtonEnabled(true);

							phoneEdit.setFocusable(true);
							phoneEdit.setFocusableInTouchMode(true);
							if (timer != null) {
								timer.cancel();
							}
						} catch (RuntimeException e) {
							e.printStackTrace();
						}
					} else {
						// While seconds remain, the button stays disabled and the phone field
						// cannot take focus, so the number cannot change during the countdown.
						try {
							codeButton.setText(tempTime + "秒后重新获取");
							setCodeButtonEnabled(false);
							phoneEdit.setFocusable(false);
							phoneEdit.setFocusableInTouchMode(false);
							Logger.debug("xytjishi", "register.settrue1");
						} catch (RuntimeException e) {
							e.printStackTrace();
						}
					}
					break;
				default:
					break;
				}
			}
		}
	}

}
