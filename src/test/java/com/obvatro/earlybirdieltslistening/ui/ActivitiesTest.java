/*
 * Opens every activity the app declares, one at a time, to check that each one starts. It reads
 * the activity list from the package manager and builds an intent for each with intentFor.
 * Robolectric then runs the activity through setup. An activity fails if it throws, or if it is
 * still open but its content view has no children. Failures are collected rather than stopping the
 * loop, so a single assertion lists every broken activity together with its stack trace.
 * Host.boot() runs once, before anything reads the application.
 */
package com.obvatro.earlybirdieltslistening.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.obvatro.earlybirdieltslistening.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.PrintWriter;
import java.io.StringWriter;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {
    /** The extras each activity's real callers pass. */
    static Intent intentFor(Application app, String name) throws Exception {
        // Class.forName throws for a declared name with no class. The test calls intentFor outside
        // its try block, so such a name ends the whole test instead of being added to the failure
        // list.
        Intent i = new Intent(app, Class.forName(name));
        // Switches on the simple class name, the text after the last dot: "a.b.MusicActivity"
        // gives "MusicActivity". A name with no dot gives -1 + 1 = 0, so the whole name is used.
        switch (name.substring(name.lastIndexOf('.') + 1)) {
            case "MainListActivity":
                return i.putExtra("bookennumber", "Cambridge").putExtra("bookid", "Cambridge9")
                        .putExtra("bookcn", "剑桥雅思9").putExtra("cateid", "101");
            case "MusicActivity":
                return i.putExtra("title", "Test 1").putExtra("bookname", "4")
                        .putExtra("path_mp3", "/nowhere/1.mp3").putExtra("path_lrc", "/nowhere/1.lrc");
            case "CustomLockScreenActivity":
                return i.putExtra("title", "Test 1").putExtra("isPlaying", true);
            case "H5Activity":
                return i.putExtra("url", "http://shop.vendor.example/mobile/").putExtra("flag", 4);
            case "Dialog_lrcTag":
                return i.putExtra("name", "word");
            case "ShengciInfoActivity":
                return i.putExtra("en", "word").putExtra("yinbiao_en", "w").putExtra("yinbiao_us", "w")
                        .putExtra("explains", "n. word");
            case "Dialog_update":
                return i.putExtra("content", "new").putExtra("newversion", "2.0")
                        .putExtra("apk_url", "http://x.example/a.apk").putExtra("button_txt", "OK");
            // Both dialog classes fall through to the same set of extras.
            case "Dialog_text":
            case "Dialog_text_onebtn":
                return i.putExtra("flag", 1).putExtra("content", "c").putExtra("title", "t")
                        .putExtra("txt_btn_ok", "OK").putExtra("txt_btn_cancel", "No");
            case "Dialog_listview":
                return i.putExtra("flag", 1).putExtra("oldtxt", "");
            case "Dialog_playsetting":
                return i.putExtra("speed", 1.0f).putExtra("isShowTxt", true);
            case "Dialog_shaixuan":
                return i.putExtra("isTest", true);
            case "FindPwd3Activity":
                return i.putExtra("phonenumber", "13800002301").putExtra("myyanzhengma", "1234");
            case "CBLQianggouActivity":
                return i.putExtra("flag", "zrgh");
            case "CBLZhuanrenguihuaActivity":
                return i.putExtra("count", "10");
            case "XieyiActivity":
                return i.putExtra("flag", 1);
            // An activity that is not listed gets an intent that names only its class.
            default:
                return i;
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void everyDeclaredActivityIsCreated() throws Exception {
        Host.boot();
        Application app = RuntimeEnvironment.getApplication();
        // Without GET_ACTIVITIES, the activities array of the returned PackageInfo is left null.
        ActivityInfo[] all = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_ACTIVITIES).activities;
        // One builder collects every failure, so a single run reports all broken activities
        // instead of only the first.
        StringBuilder failed = new StringBuilder();
        for (ActivityInfo a : all) {
            Intent i = intentFor(app, a.name);
            try {
                // setup() drives the activity through create, start, post-create, resume and
                // becoming visible. The raw cast from Class.forName is why the method suppresses
                // unchecked warnings.
                Activity act = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(a.name), i).setup().get();
                Host.run(50);
                // An activity that finished itself during setup is allowed to have no content. An
                // open activity whose android.R.id.content holds no children counts as a failure.
                if (!act.isFinishing() && ((ViewGroup) act.findViewById(android.R.id.content)).getChildCount() == 0) {
                    failed.append(a.name).append(": no content\n");
                }
            } catch (Throwable t) {
                StringWriter w = new StringWriter();
                t.printStackTrace(new PrintWriter(w));
                failed.append(a.name).append(": ").append(w).append('\n');
            }
        }
        // Comparing the collected text with "" makes a failing assertion print every recorded
        // failure.
        assertEquals("", failed.toString());
    }
}
