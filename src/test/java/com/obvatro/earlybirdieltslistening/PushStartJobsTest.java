/*
 * Two Robolectric tests that drive the app's push and start-up code through Host. The first parses
 * one push message and hands it to the message handler, the click handler, the push intent service
 * and the receiver, checking toasts, notifications, started activities and log lines. The second
 * starts the app from its icon three times and checks that push stays enabled and that the
 * shortcut is asked for only once. It then sends an exception to the default uncaught handler and
 * checks that the screen finishes, the process is killed and the crash is written to a file.
 */
package com.obvatro.earlybirdieltslistening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.os.Process;

import com.obvatro.earlybirdieltslistening.receiver.GetuiPushReceiver;
import com.obvatro.earlybirdieltslistening.service.MyPushIntentService;
import com.obvatro.earlybirdieltslistening.ui.AboutActivity;
import com.obvatro.earlybirdieltslistening.util.AppConstants;
import com.obvatro.earlybirdieltslistening.util.CrashHandler;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PushStartJobsTest {
    /**
     * One message with builder_id 1, a url and an activity class name; the same text is the intent
     * service's body extra.
     */
    static final String BODY = "{\"body\":{\"title\":\"新课\",\"text\":\"剑10上线\",\"custom\":\"新课上线了\",\"builder_id\":1,"
            + "\"url\":\"http://h5.stub.example/p\",\"activity\":\"com.obvatro.earlybirdieltslistening.ui.AboutActivity\"}}";

    /**
     * Matches the whole message of any log entry under the tag, not a part of it.
     */
    static boolean logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(msg));
    }

    @Test
    public void pushHandlersServiceAndReceiverTakeWhatTheSdkHands() throws Exception {
        Host.boot();
        MyApplication app = MyApplication.getInstance();
        UMessage msg = new UMessage(new JSONObject(BODY));
        PushMessageHandler handler = new PushMessageHandler(app);
        handler.dealWithCustomMessage(app, msg);
        // The toast is only counted once the looper has run.
        Host.run(50);
        assertEquals("新课上线了", ShadowToast.getTextOfLatestToast());
        Notification n = handler.getNotification(app, msg);
        assertEquals(R.layout.notification_view, n.contentView.getLayoutId());
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // With builder_id 0 the handler gives no notification of its own.
        msg.builder_id = 0;
        assertNull(handler.getNotification(app, msg));

        NotificationClickHandler click = new NotificationClickHandler(app);
        click.dealWithCustomAction(app, msg);
        // Two toasts so far: one from the custom message, one from the custom action.
        assertEquals(2, ShadowToast.shownToastCount());
        click.openUrl(app, msg);
        // openUrl and launchApp only queue their starts; they are read from the shadow before any
        // Host.run, whose step would take them off the queue.
        assertEquals(msg.url, shadowOf(app).getNextStartedActivity().getDataString());
        click.launchApp(app, msg);
        assertEquals(WelcomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        click.openActivity(app, msg);
        // Running the looper lets Host.step build the activity that openActivity started.
        Host.run(200);
        assertEquals(AboutActivity.class, Host.top().getClass());

        app.startService(new Intent(app, MyPushIntentService.class).putExtra("body", BODY));
        // Host.step starts the service from the queued intent; polling for up to 3 s allows for
        // work done off the main thread.
        assertTrue(Host.runUntil(() -> logged(MyPushIntentService.class.getName(), "custom=新课上线了"), 3000));

        GetuiPushReceiver receiver = new GetuiPushReceiver();
        // Action 10001 carries a payload as bytes with task and message ids; 10002 carries a
        // client id.
        receiver.onReceive(app, new Intent().putExtra("action", 10001).putExtra("payload", "hi".getBytes())
                .putExtra("taskid", "t1").putExtra("messageid", "m1"));
        assertTrue(logged("GetuiSdkDemo", "Got Payload:hi"));
        receiver.onReceive(app, new Intent().putExtra("action", 10002).putExtra("clientid", "c1"));
        assertTrue(logged("lrm", "个推 收到clientid"));
    }

    @Test
    public void startUpKeepsPushOnAsksForTheShortcutOnceAndACrashIsRecordedAndClosesTheApp() throws Exception {
        Host.boot();
        MyApplication app = MyApplication.getInstance();
        for (int start = 0; start < 3; start++) {
            Host.tapIcon();
            Host.run(200);
            assertTrue(PushAgent.getInstance(app).isEnabled());
        }
        // A further onCreate beyond the three starts still leaves exactly one shortcut broadcast.
        app.onCreate();
        long shortcuts = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).count();
        assertEquals(1, shortcuts);

        Activity about = Host.launch(new Intent(app, AboutActivity.class));
        Thread.UncaughtExceptionHandler crash = Thread.getDefaultUncaughtExceptionHandler();
        // Start-up has installed the app's crash handler as the default handler.
        assertSame(CrashHandler.getInstance(), crash);
        crash.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        assertTrue(about.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        boolean recorded = false;
        // The test passes if any file in the crash folder holds the exception's text.
        for (File f : new File(AppConstants.CRASH_DIR).listFiles()) {
            recorded |= new String(Files.readAllBytes(f.toPath()), "UTF-8").contains("IllegalStateException: boom");
        }
        assertTrue(recorded);
    }
}
