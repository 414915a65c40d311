package com.obvatro.earlybirdieltslistening;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.obvatro.earlybirdieltslistening.service.MediaService;
import com.obvatro.earlybirdieltslistening.ui.MusicActivity;
import com.obvatro.earlybirdieltslistening.util.AppConstants;
import com.obvatro.earlybirdieltslistening.util.FileUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The phone around the app: the stand-in server behind the http proxy setting, the manifest's
 * permissions, mounted external storage, an activity stack that starts what the app starts and is
 * reported as the running task, services, the main looper's time, the media player's file info,
 * and screenshots.
 */
public final class Host {
    /** One entry of the activity stack, with where its result goes. */
    static final class Entry {
        ActivityController<? extends Activity> controller;
        Activity caller;
        int requestCode = -1;
    }

    static final List<Entry> stack = new ArrayList<>();
    static final List<Service> services = new ArrayList<>();
    static int shots;
    /** What the stand-in server has logged (requests, SMS, plans). */
    public static final List<String> serverLog = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Starts the stand-in server once per JVM and points the http proxy setting at it. */
    public static synchronized void startServer() throws Exception {
        if (System.getProperty("http.proxyPort") != null) {
            return;
        }
        String java = System.getProperty("java.home") + "/bin/java";
        Process p = new ProcessBuilder(java, "stubs/server/StubServer.java", "0").redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"));
        String line;
        while ((line = out.readLine()) != null && !line.startsWith("listening on ")) {
            System.out.println(line);
        }
        if (line == null) {
            throw new IllegalStateException("stand-in server did not start");
        }
        Thread log = new Thread(() -> {
            try {
                for (String l; (l = out.readLine()) != null; ) {
                    System.out.println("[server] " + l);
                    serverLog.add(l);
                }
            } catch (Exception e) {
                // the server ended
            }
        });
        log.setDaemon(true);
        log.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", line.substring("listening on ".length()).trim());
    }

    /** What a phone does before the app runs: server, storage, permissions, media info. */
    public static void boot() throws Exception {
        startServer();
        stack.clear();
        services.clear();
        // a new process: no database left open and no player bound from an earlier run
        for (String name : new String[] {"database", "daoMaster", "daoSession", "daoHelper"}) {
            clear(MyApplication.class, name);
        }
        clear(MusicActivity.class, "mediaBinder");
        MusicActivity.seekHandler = null;
        MusicActivity.isFullMode = true;
        MusicActivity.isLoopEnabled = false;
        MusicActivity.isSegmentOver = true;
        MusicActivity.playbackSpeed = 1;
        MusicActivity.clearListeners();
        AppConstants.mediaService = null;
        // a new phone: its external storage mounted and empty (the app keeps the first path it was given)
        File sd = new File(AppConstants.SD_ROOT_PATH);
        FileUtil.deleteRecursively(sd);
        sd.mkdirs();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        String[] perms = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(perms);
        // the length of stubs/server/data/lesson.mp3: 240 frames of 576 samples at 16 kHz
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(8640, 0));
        // bindService with BIND_AUTO_CREATE: the service is created and its binder handed over
        Intent media = new Intent(app, MediaService.class);
        Service service = Robolectric.buildService(MediaService.class, media).create().get();
        services.add(service);
        shadowOf(app).setComponentNameAndServiceForBindService(media.getComponent(), service.onBind(media));
        reportTask();
    }

    static void clear(Class<?> cls, String name) throws Exception {
        java.lang.reflect.Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** What the launcher does when the app's icon is tapped. */
    public static Activity tapIcon() {
        Application app = RuntimeEnvironment.getApplication();
        return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Launches an activity the way the launcher does, then runs the looper a little. */
    public static Activity launch(Intent intent) {
        Entry e = new Entry();
        e.controller = Robolectric.buildActivity(activityClass(intent), intent).setup();
        stack.add(e);
        reportTask();
        return e.controller.get();
    }

    /** Turns the phone: the top activity is recreated from its saved state. */
    public static Activity rotate() {
        stack.get(stack.size() - 1).controller.recreate();
        reportTask();
        return top();
    }

    public static Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** The top-most activity of the class on the stack, or null. */
    public static <T extends Activity> T find(Class<T> cls) {
        for (int n = stack.size() - 1; n >= 0; n--) {
            if (cls.isInstance(stack.get(n).controller.get())) {
                return cls.cast(stack.get(n).controller.get());
            }
        }
        return null;
    }

    /** The running task, as ActivityManager reports it: its top is the stack's top, or the launcher's. */
    static void reportTask() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top() != null ? top().getComponentName() : new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** Runs the main looper for the given time of the app's clock, starting what the app starts. */
    public static void run(long millis) {
        for (long t = 0; t < millis; t += 50) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            step();
        }
    }

    /** Runs until the condition holds or the time is up; true if it held. */
    public static boolean runUntil(java.util.function.BooleanSupplier done, long millis) {
        for (long t = 0; t < millis; t += 50) {
            if (done.getAsBoolean()) {
                return true;
            }
            run(50);
        }
        return done.getAsBoolean();
    }

    static void step() {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            startService(i);
        }
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            Activity caller = top();
            ShadowActivity.IntentForResult r = caller == null ? null : shadowOf(caller).getNextStartedActivityForResult();
            Class<? extends Activity> cls = activityClass(i);
            if (cls == null) {
                continue;
            }
            if (caller != null && !caller.isFinishing()) {
                stack.get(stack.size() - 1).controller.pause().stop();
            }
            Entry e = new Entry();
            e.caller = caller;
            e.requestCode = r != null ? r.requestCode : -1;
            e.controller = Robolectric.buildActivity(cls, i).setup();
            stack.add(e);
            System.out.println("top: " + cls.getSimpleName());
        }
        boolean changed = false;
        for (int n = stack.size() - 1; n >= 0; n--) {
            Entry e = stack.get(n);
            Activity a = e.controller.get();
            if (a.isFinishing() || a.isDestroyed()) {
                stack.remove(n);
                if (!a.isDestroyed()) {
                    e.controller.pause().stop().destroy();
                }
                if (e.requestCode >= 0 && e.caller != null && !e.caller.isFinishing()) {
                    shadowOf(e.caller).callOnActivityResult(e.requestCode,
                            shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                }
                changed = n == stack.size();
            }
        }
        if (changed && !stack.isEmpty()) {
            ActivityController<? extends Activity> c = stack.get(stack.size() - 1).controller;
            c.restart().resume();
            System.out.println("top: " + c.get().getClass().getSimpleName());
        }
        reportTask();
    }

    /** The text a TextView of the activity shows. */
    public static String text(Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> activityClass(Intent i) {
        ComponentName c = i.getComponent();
        if (c == null) {
            return null;
        }
        try {
            Class<?> cls = Class.forName(c.getClassName());
            return Activity.class.isAssignableFrom(cls) ? (Class<? extends Activity>) cls : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    static void startService(Intent i) {
        try {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(i.getComponent().getClassName());
            for (Service s : services) {
                if (s.getClass() == cls) {
                    s.onStartCommand(i, 0, 1);
                    return;
                }
            }
            services.add(Robolectric.buildService(cls, i).create().startCommand(0, 1).get());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Saves what the top activity shows as target/screens/N-Name.png. */
    public static File screenshot() throws Exception {
        Activity a = top();
        View v = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        File dir = new File("target/screens");
        dir.mkdirs();
        File f = new File(dir, (++shots) + "-" + a.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
