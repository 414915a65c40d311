/*
 * The first step of password recovery by phone. The user enters a mobile number and requests an
 * SMS code, and a submit button becomes usable once the number and code have the expected lengths.
 * sendSmsCode generates a six-character code, keeps it in the application object and in sentCode,
 * and sends it with the number through SmsCodeSendTask. requestPassword asks the server for the
 * password through FindPwdSubmitTask. CountdownHandler drives the send-code button during the
 * wait, using the static button, phone field and timer that onCreate and startCountdown assign.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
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
import com.obvatro.earlybirdieltslistening.util.Logger;
import com.obvatro.earlybirdieltslistening.util.PushInitializer;
import com.obvatro.earlybirdieltslistening.util.RandomCodes;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

public class FindPwd1Activity extends Activity {
    /**
     * The message type CountdownHandler reacts to. msg.obj must then hold the remaining seconds as
     * an Integer.
     */
    public static final int MESSAGE_COUNTDOWN = 100;
    /**
     * Static so the static CountdownHandler can reach it. Each onCreate overwrites it, so readers
     * see the field of the most recently created screen.
     */
    static EditText phoneInput = null;
    Dialog loadingDialog;
    MyApplication app;
    /**
     * Holds the activity only weakly, so a pending message does not keep a finished activity
     * alive. Messages are dropped once the activity is gone.
     */
    public static class CountdownHandler extends Handler {
        private final WeakReference<Activity> activityRef;
        private final MyApplication app;

        public CountdownHandler(Activity activity, MyApplication app) {
            this.activityRef = new WeakReference<Activity>(activity);
            this.app = app;
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = activityRef.get();
            if (activity != null) {
                Logger.debug("lrm", "receive" + msg.obj);
                switch (msg.what) {
                    case MESSAGE_COUNTDOWN:
                        // Unboxing msg.obj here fails if it is null or not an Integer. Zero or
                        // less ends the wait: 0 restores the label and re-enables the button and
                        // phone field, while 42 shows 42 followed by the wait text and locks both.
                        if ((Integer) msg.obj <= 0) {
                            // 倒计时结束，恢复获取验证码按钮
                            try {
                                // The try stops a failure while restoring the controls from
                                // escaping the handler. Cancelling the timer discards any tasks
                                // still scheduled on it.
                                sendCodeButton.setText("获取验证码");
                                setSendCodeEnabled(true);
                                phoneInput
                                        .setFocusable(true);
                                phoneInput
                                        .setFocusableInTouchMode(true);
                                if (countdownTimer != null) {
                                    countdownTimer.cancel();
                                }
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                            }

                        } else {
                            sendCodeButton.setText((Integer) msg.obj
                                    + "秒后重新获取");
                            setSendCodeEnabled(false);
                            // The phone field cannot take focus during the wait, so the number
                            // cannot be edited while a code is pending for it.
                            phoneInput
                                    .setFocusable(false);
                            phoneInput
                                    .setFocusableInTouchMode(false);
                            Logger.debug("lrmjishi", "find2.settrue1");
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * These three are static and shared by every instance. onCreate replaces the handler, and
     * startCountdown replaces the timer and the task.
     */
    public static CountdownHandler handler;
    public static Timer countdownTimer;
    public static TimerTask countdownTask;


    private ImageView backButton;

    static Button sendCodeButton;
    EditText codeInput;
    String sentCode = "";
    private Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_findpwd1);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        app = MyApplication.getInstance();
        app.addActivity(this);
        try {
            new PushInitializer(this);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        app.setFindPwdActivity(this);
        // The handler must exist before MESSAGE_COUNTDOWN is posted. It is reassigned to the
        // newest instance each time.
        handler = new CountdownHandler(this, app);
        loadingDialog = LoadingDialogFactory.createLoadingDialog(FindPwd1Activity.this, "请稍候",
                getAssets());
        backButton = (ImageView) findViewById(R.id.imv_back);
        sendCodeButton = (Button) findViewById(R.id.btn_yanzhengma);
        codeInput = (EditText) findViewById(R.id.edt_yanzhengma);
        submitButton = (Button) findViewById(R.id.btn_ok);
        phoneInput = (EditText) findViewById(R.id.edt_phone);
        // Both fields are empty at this point, so the send-code button starts disabled and submit
        // starts off.
        setSendCodeEnabled(false);
        refreshSubmitState();
        if (FontUtil.getTypeface(FindPwd1Activity.this) != null) {
            phoneInput.setTypeface(FontUtil
                    .getTypeface(FindPwd1Activity.this));
            codeInput.setTypeface(FontUtil
                    .getTypeface(FindPwd1Activity.this));
            sendCodeButton.setTypeface(FontUtil
                    .getTypeface(FindPwd1Activity.this));

            submitButton.setTypeface(FontUtil
                    .getTypeface(FindPwd1Activity.this));
            ((TextView) findViewById(R.id.textView1))
                    .setTypeface(FontUtil
                            .getTypeface(FindPwd1Activity.this));
        }

        backButton.setOnClickListener(new HideKeyboardBackListener(this));
        sendCodeButton.setOnClickListener(new SendCodeClickListener(this));

        submitButton.setOnClickListener(new VerifyCodeClickListener(this));
        phoneInput.addTextChangedListener(new PhoneInputWatcher(this));
        codeInput.addTextChangedListener(new RefreshTextWatcher(this));
    }

    /**
     * Puts the version and the raw phone text into the query template. Unlike sendSmsCode, the
     * number is not trimmed here.
     */
    protected void requestPassword() {
        String url = "http://test.api-host.example/api.php?appid=2&m=api&devtype=android&version=versionnumber&c=user&a=getPassword&mobile=phonenumber"
                .replace("versionnumber", AppVersionUtil.getVersionName(FindPwd1Activity.this))
                .replace("phonenumber", FindPwd1Activity.phoneInput.getText().toString());
        // A new loading dialog replaces the one from onCreate before the request starts. The task
        // receives this activity and the URL.
        loadingDialog = LoadingDialogFactory.createLoadingDialog(
                FindPwd1Activity.this, "请稍候", getAssets());
        loadingDialog.show();
        new FindPwdSubmitTask(this, url).execute(new Void[]{});
    }

    /**
     * Stores a new Timer and CountdownTimerTask in the shared static fields, replacing any earlier
     * ones.
     */
    final void startCountdown() {
        countdownTimer = new Timer();
        countdownTask = new CountdownTimerTask(FindPwd1Activity.this);
    }

    /**
     * The wait length in seconds. secondsLeft starts from this value.
     */
    final private static int COUNTDOWN_SECONDS = 60;
    int secondsLeft = COUNTDOWN_SECONDS;

    /**
     * Static because CountdownHandler calls it. Enabled shows white text on the active background,
     * and disabled shows grey text on the inactive one.
     */
    static void setSendCodeEnabled(boolean enabled) {
        sendCodeButton.setEnabled(enabled);
        if (enabled) {
            sendCodeButton.setTextColor(Color.parseColor("#ffffff"));
            sendCodeButton
                    .setBackgroundResource(R.drawable.color_btn_click_register);
        } else {
            sendCodeButton.setTextColor(Color.parseColor("#919191"));
            sendCodeButton
                    .setBackgroundResource(R.drawable.roundbutton_kongxin_white_noclick);
        }
    }

    final void refreshSubmitState() {
        // Submit is enabled only for exactly 11 characters of phone text and at least 4 of code.
        // For example, 11 and 6 enable it, while 10 and 6, or 11 and 3, disable it.
        if (phoneInput.getText().toString().length() == 11
                && codeInput.getText().toString().length() >= 4) {
            submitButton.setClickable(true);
            submitButton.setEnabled(true);
            submitButton.setBackgroundResource(R.drawable.roundbutton_green_bg);
        } else {
            submitButton.setClickable(false);
            submitButton.setEnabled(false);
            submitButton
                    .setBackgroundResource(R.drawable.roundbutton_green_login_noclick);
        }
    }

    private void setSubmitEnabled(boolean enabled) {
        submitButton.setEnabled(enabled);
        submitButton.setClickable(enabled);
        if (enabled) {
            submitButton.setBackgroundResource(R.drawable.roundbutton_green_bg);
        } else {
            submitButton
                    .setBackgroundResource(R.drawable.roundbutton_green_login_noclick);
        }
    }

    final void sendSmsCode() {
        // Each call replaces any earlier code, both in the application and in sentCode, so only
        // the latest code is kept.
        String code = RandomCodes.generate(6);
        app.setPassword(code);
        sentCode = code;
        // If UTF-8 encoding throws, a toast is shown and the method returns before any request is
        // made.
        try {
            StringBuilder sb = new StringBuilder(URLEncoder.encode(
                    "您的验证码是", "utf-8"));
            sb.append(app.getPassword());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Toast.makeText(this, "编码格式错误", Toast.LENGTH_SHORT).show();
            return;
        }
        // Each placeholder word in the query template is replaced in turn: the rpwd flag with 1,
        // then the code, the trimmed phone number and the app version.
        String url = "http://test.api-host.example/api.php?appid=2&m=api&devtype=android&version=versionnumber&c=Phonemessage&a=sendSMS&rpwd=flagnumber&msg=randomnumber&mobile=phonenumber"
                .replace("flagnumber", "1")
                .replace("randomnumber", app.getPassword())
                .replace("phonenumber", phoneInput.getText().toString().trim())
                .replace("versionnumber", AppVersionUtil.getVersionName(FindPwd1Activity.this));
        // As in requestPassword, the dialog is shown before the task runs, so the user waits on
        // it.
        loadingDialog = LoadingDialogFactory.createLoadingDialog(
                FindPwd1Activity.this, "请稍候", getAssets());
        loadingDialog.show();
        new SmsCodeSendTask(this, url).execute(new Void[]{});
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);// 统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog keeps its window from leaking if the activity is destroyed while
        // it is still showing. Cancelling the shared timer stops further countdown ticks.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                // overridePendingTransition must come directly after finish() to replace the exit
                // animation. Here it is applied only above API level 5.
                if (Build.VERSION.SDK_INT > 5) {
                    overridePendingTransition(R.anim.in_from_left,
                            R.anim.out_to_right);
                }
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
