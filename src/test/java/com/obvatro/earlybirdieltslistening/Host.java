package com.obvatro.earlybirdieltslistening;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.obvatro.earlybirdieltslistening.service.MediaService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone around the app: the stand-in server behind the http proxy setting, the manifest's
 * permissions, an activity stack that starts what the app starts, services, the main looper's
 * time, the media player's file info, and screenshots.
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

    /** What a phone does before the app runs: server, permissions, media info. */
    public static void boot() throws Exception {
        startServer();
        stack.clear();
        services.clear();
        // a new process: no database left open from an earlier run
        for (String name : new String[] {"database", "daoMaster", "daoSession", "daoHelper"}) {
            java.lang.reflect.Field f = MyApplication.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        Application app = RuntimeEnvironment.getApplication();
        String[] perms = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(perms);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(8500, 0));
        // bindService with BIND_AUTO_CREATE: the service is created and its binder handed over
        Intent media = new Intent(app, MediaService.class);
        Service service = Robolectric.buildService(MediaService.class, media).create().get();
        services.add(service);
        shadowOf(app).setComponentNameAndServiceForBindService(media.getComponent(), service.onBind(media));
    }

    /** Launches an activity the way the launcher does, then runs the looper a little. */
    public static Activity launch(Intent intent) {
        Entry e = new Entry();
        e.controller = Robolectric.buildActivity(activityClass(intent), intent).setup();
        stack.add(e);
        return e.controller.get();
    }

    public static Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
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
