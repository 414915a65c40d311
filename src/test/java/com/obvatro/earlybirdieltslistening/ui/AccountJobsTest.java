/*
 * Robolectric tests of login, registration, password recovery, logout and the login form's
 * reaction to the keyboard, each starting from Host.boot. A lifecycle callback records every
 * activity class created, so a test can see that MainActivity was made even when it is not on top.
 * Helpers type into and click views of the top activity, clearing toasts before each click, and
 * poll the looper for up to 10 s for a screen, MainActivity or a toast. Accounts that a job needs
 * are made by calling the API with HttpRequestUtil, over the http proxy that Host points at the
 * local server. The server runs once per JVM, and each test uses its own phone numbers.
 */
package com.obvatro.earlybirdieltslistening.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obvatro.earlybirdieltslistening.Host;
import com.obvatro.earlybirdieltslistening.MyApplication;
import com.obvatro.earlybirdieltslistening.R;
import com.obvatro.earlybirdieltslistening.service.MediaService;
import com.obvatro.earlybirdieltslistening.util.AppConstants;
import com.obvatro.earlybirdieltslistening.util.HttpRequestUtil;

import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    static final String API = "http://api.example/api.php?appid=2&m=api&devtype=android&version=1&";
    /** A password with the characters a query string reserves. */
    static final String PWD = "a&b#c+d e-123456";

    /** Screens created so far (MainActivity may sit under the update dialog it opens). */
    final List<Class<?>> opened = new ArrayList<>();

    @Before
    public void boot() throws Exception {
        Host.boot();
        // A dynamic proxy implements the callbacks; every method returns null, which fits because
        // they all return void.
        Class<?> c = Application.ActivityLifecycleCallbacks.class;
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks)
                Proxy.newProxyInstance(c.getClassLoader(), new Class<?>[] {c}, (p, m, args) -> {
                    if (m.getName().equals("onActivityCreated")) opened.add(args[0].getClass());
                    return null;
                }));
    }

    @After
    public void stopTimers() {
        if (RegisterActivity.timer != null) RegisterActivity.timer.cancel();
        if (FindPwd1Activity.countdownTimer != null) FindPwd1Activity.countdownTimer.cancel();
    }

    static MyApplication app() {
        return MyApplication.getInstance();
    }

    /** An account made on the server directly, for the jobs that need one. */
    static void account(String phone, String pwd) {
        // The reply to the registration call must contain the quoted value 2.
        assertTrue(HttpRequestUtil.request(API + "c=user&a=registered&mobile=" + phone + "&pwd=" + pwd, null).contains("\"2\""));
    }

    static void type(int id, String text) {
        ((TextView) Host.top().findViewById(id)).setText(text);
    }

    static void click(int id) {
        // With earlier toasts cleared, awaitToast can only match one shown after this click.
        ShadowToast.reset();
        Host.top().findViewById(id).performClick();
    }

    static void await(Class<? extends Activity> screen) {
        // The screen's name is the failure message.
        assertTrue(screen.getSimpleName(), Host.runUntil(() -> screen.isInstance(Host.top()), 10000));
    }

    void awaitMain() {
        // logIn clears the list first, so only a MainActivity made after that login counts.
        assertTrue(Host.runUntil(() -> opened.contains(MainActivity.class), 10000));
    }

    static void awaitToast(String text) {
        // The assert after the wait makes a timeout fail with the expected and the last toast text
        // side by side.
        Host.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    void logIn(String phone, String pwd) {
        opened.clear();
        // The login screen is launched directly, not through the splash.
        Host.launch(new Intent(app(), LoginActivity.class));
        type(R.id.editText1, phone);
        type(R.id.editText2, pwd);
        click(R.id.btn_login);
    }

    /** The new-password screen as the code screen opens it, with both passwords typed. */
    static FindPwd3Activity newPassword(String phone, String code, String pwd1, String pwd2) {
        FindPwd3Activity a = (FindPwd3Activity) Host.launch(new Intent(app(), FindPwd3Activity.class)
                .putExtra("phonenumber", phone).putExtra("myyanzhengma", code));
        type(R.id.edt_pwd1, pwd1);
        type(R.id.edt_pwd2, pwd2);
        return a;
    }

    @Test
    public void logInOpensTheMainScreenAndSavesThePhone() {
        // The account gets the encoded password while the form gets it raw, so the login only
        // matches if the app encodes it too.
        account("13800000101", URLEncoder.encode(PWD));
        logIn("13800000101", PWD);
        awaitMain();
        assertEquals("13800000101", app().getMobile(Host.top()));
    }

    @Test
    public void registerSendsTheCodeCountsDownAndOpensTheMainScreen() {
        Host.launch(new Intent(app(), LoginActivity.class));
        click(R.id.tv_register);
        await(RegisterActivity.class);
        Button code = (Button) Host.top().findViewById(R.id.btn_yanzhengma);
        type(R.id.editText1, "13800000201");
        assertTrue(code.isEnabled());
        click(R.id.btn_yanzhengma);
        awaitToast("发送成功");
        assertFalse(code.isEnabled());
        assertTrue(code.getText().toString().endsWith("秒后重新获取"));
        ((RegisterActivity) Host.top()).secondsLeft = 2;
        assertTrue(Host.runUntil(() -> code.isEnabled() && code.getText().toString().equals("获取验证码"), 5000));

        click(R.id.tv_xieyi);
        await(XieyiActivity.class);
        assertEquals("用户协议", ((TextView) Host.top().findViewById(R.id.textView1)).getText().toString());
        click(R.id.imv_back);
        await(RegisterActivity.class);

        // The code field takes what app().getUserName() returns; the wrong-code test shows that
        // 0000000 there is refused.
        type(R.id.editText3, app().getUserName());
        type(R.id.editText2, PWD);
        Button register = (Button) Host.top().findViewById(R.id.btn_register);
        // The agreement toggle disables registering on the first tap and enables it again on the
        // second.
        click(R.id.imv_xieyi);
        assertFalse(register.isEnabled());
        click(R.id.imv_xieyi);
        assertTrue(register.isEnabled());
        click(R.id.btn_register);
        awaitMain();
        assertEquals("13800000201", app().getMobile(Host.top()));
        // A direct login with the encoded password shows the account was made with that password.
        assertTrue(HttpRequestUtil.request(API + "c=user&a=login&mobile=13800000201&password=" + URLEncoder.encode(PWD), null).contains("\"uid\""));
    }

    @Test
    public void findPasswordChangesItAndTheNewOneLogsIn() {
        account("13800000301", "oldpwd1");
        Host.launch(new Intent(app(), LoginActivity.class));
        click(R.id.textView_forget);
        await(FindPwd1Activity.class);
        FindPwd1Activity find = (FindPwd1Activity) Host.top();
        type(R.id.edt_phone, "13800000301");
        click(R.id.btn_yanzhengma);
        awaitToast("发送成功");
        assertTrue(FindPwd1Activity.sendCodeButton.getText().toString().endsWith("秒后重新获取"));
        // The code the screen says it sent is typed back.
        type(R.id.edt_yanzhengma, find.sentCode);
        click(R.id.btn_ok);
        await(FindPwd3Activity.class);
        type(R.id.edt_pwd1, PWD);
        type(R.id.edt_pwd2, PWD);
        click(R.id.btn_ok);
        await(Dialog_text_onebtn.class);
        click(R.id.btn_ok);
        awaitMain();
        // After the password change and the dialog's OK, the flag checked by isShowCdTag is false
        // and the phone is saved.
        assertFalse(app().isShowCdTag(Host.top()));
        assertEquals("13800000301", app().getMobile(Host.top()));

        // The new password now logs in.
        logIn("13800000301", PWD);
        awaitMain();
    }

    @Test
    public void logOutClearsThePhoneStopsThePlayerAndOpensLogin() throws Exception {
        HomeJobsTest.home("13800000401");
        click(R.id.btn1);
        PlayerJobsTest.play("Test1 Section1").finish();
        Host.run(200);
        // The service is held before logging out so its stopped-by-self state can be checked
        // afterwards.
        MediaService playing = AppConstants.mediaService.getService();
        Host.find(MainActivity.class).findViewById(R.id.tv_setting).performClick();
        Host.run(200);
        click(R.id.item_out_login);
        await(Dialog_text.class);
        click(R.id.btn_ok);
        await(LoginActivity.class);
        assertEquals("", app().getMobile(Host.top()));
        assertFalse(MusicActivity.mediaBinder.isPlaying());
        assertTrue(shadowOf(playing).isStoppedBySelf());
    }

    @Test
    public void keyboardOpeningScrollsTheLoginFormAndClosingScrollsBack() {
        LoginActivity login = (LoginActivity) Host.launch(new Intent(app(), LoginActivity.class));
        View content = login.findViewById(android.R.id.content);
        // Shrinking the content by 300 pixels does what an adjustResize window does when the
        // keyboard opens.
        resize(content, content.getHeight() - 300);
        Host.run(600);
        // the smooth scroll moves on when a frame is drawn
        content.draw(new Canvas(Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888)));
        assertTrue(login.scrollView.getScrollY() > 0);
        assertEquals(View.GONE, login.registerTextView.getVisibility());
        // Back to full height, as when the keyboard closes: the form scrolls back to 0 and the
        // register link shows again.
        resize(content, ViewGroup.LayoutParams.MATCH_PARENT);
        Host.run(600);
        assertEquals(0, login.scrollView.getScrollY());
        assertEquals(View.VISIBLE, login.registerTextView.getVisibility());
    }

    /** What the window does for the soft keyboard (adjustResize). */
    static void resize(View v, int height) {
        v.getLayoutParams().height = height;
        // requestLayout plus a short run lets the layout pass apply the new height.
        v.requestLayout();
        Host.run(100);
    }

    @Test
    public void anInvalidPhoneIsRefusedOnEachForm() {
        // The same badly formed number is refused on login, register and recovery; on register the
        // code button stays enabled.
        logIn("12345678901", "secret1");
        awaitToast("手机号码格式不正确");
        click(R.id.tv_register);
        await(RegisterActivity.class);
        type(R.id.editText1, "12345678901");
        click(R.id.btn_yanzhengma);
        awaitToast("手机号码格式不正确");
        assertTrue(((Button) Host.top().findViewById(R.id.btn_yanzhengma)).isEnabled());
        Host.top().finish();
        await(LoginActivity.class);
        click(R.id.textView_forget);
        await(FindPwd1Activity.class);
        type(R.id.edt_phone, "12345678901");
        click(R.id.btn_yanzhengma);
        awaitToast("手机号码格式不正确");
    }

    @Test
    public void passwordsOfTheWrongLengthOrThatDifferAreRefused() {
        // A five-character password leaves the login button disabled.
        logIn("13800000501", "12345");
        Button login = (Button) Host.top().findViewById(R.id.btn_login);
        assertFalse(login.isEnabled());

        // The two new passwords differ, so the screen refuses them before any request.
        newPassword("13800000501", "1", "secret1", "secret2");
        click(R.id.btn_ok);
        awaitToast("密码输入不一致，请重新输入");
    }

    @Test
    public void aWrongCodeOrAChangedPhoneIsRefused() {
        Host.launch(new Intent(app(), RegisterActivity.class));
        type(R.id.editText1, "13800000601");
        click(R.id.btn_yanzhengma);
        awaitToast("发送成功");
        type(R.id.editText2, "secret1");
        type(R.id.editText3, "0000000");
        // A wrong code is refused; after a correct code, a changed phone number is refused too.
        click(R.id.btn_register);
        awaitToast("验证码填写错误");
        type(R.id.editText3, app().getUserName());
        type(R.id.editText1, "13800000602");
        click(R.id.btn_register);
        awaitToast("手机号码被更改，请重新验证");

        account("13800000603", "secret1");
        Host.launch(new Intent(app(), FindPwd1Activity.class));
        type(R.id.edt_phone, "13800000603");
        type(R.id.edt_yanzhengma, "0000000");
        click(R.id.btn_ok);
        // Confirming before any code was asked for is refused with its own message.
        awaitToast("请先获取验证码");
        click(R.id.btn_yanzhengma);
        awaitToast("发送成功");
        click(R.id.btn_ok);
        awaitToast("验证码填写有误");
        // the server checks the code again when the password is changed
        newPassword("13800000603", "0000000", "secret2", "secret2");
        click(R.id.btn_ok);
        awaitToast("验证码错误");
    }

    @Test
    public void theServersRefusalsAreShown() {
        account("13800000701", "secret1");
        // A wrong password shows the server's refusal and saves no phone.
        logIn("13800000701", "secret9");
        awaitToast("密码错误");
        assertEquals("", app().getMobile(Host.top()));

        Host.launch(new Intent(app(), FindPwd1Activity.class));
        type(R.id.edt_phone, "13800000702");
        click(R.id.btn_yanzhengma);
        awaitToast("该手机号未注册");
        // After the refusal the send-code button is enabled again.
        assertTrue(FindPwd1Activity.sendCodeButton.isEnabled());

        Host.launch(new Intent(app(), RegisterActivity.class));
        type(R.id.editText1, "13800000701");
        click(R.id.btn_yanzhengma);
        awaitToast("该手机号已注册");
        type(R.id.editText2, "secret1");
        type(R.id.editText3, app().getUserName());
        click(R.id.btn_register);
        awaitToast("该手机号已注册");
        // A refused registration never creates MainActivity.
        assertFalse(opened.contains(MainActivity.class));

        FindPwd3Activity reset = newPassword("13800000701", "1", "secret2", "secret2");
        String port = System.getProperty("http.proxyPort");
        // The finally block puts the real port back so later tests reach the server again.
        System.setProperty("http.proxyPort", "1"); // the server can't be reached
        try {
            click(R.id.btn_ok);
            awaitToast("连接超时");
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        // After the failed request the loading dialog is no longer shown.
        assertFalse(reset.loadingDialog.isShowing());
    }
}
