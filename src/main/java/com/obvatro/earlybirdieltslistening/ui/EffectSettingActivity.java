/*
 * A settings screen with one on/off switch for the animated effect. onCreate reads the current
 * state from the application object into effectEnabled and shows the matching open or closed
 * switch image. Clicks on the switch and the back arrow go to SwitchClickListener and
 * EffectSettingBackClickListener, and each is given this activity. The hardware back key closes
 * the screen with a slide-to-right transition.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvatro.earlybirdieltslistening.MyApplication;
import com.obvatro.earlybirdieltslistening.R;
import com.obvatro.earlybirdieltslistening.util.FontUtil;
import com.obvatro.earlybirdieltslistening.util.PushInitializer;
import com.umeng.analytics.MobclickAgent;

public class EffectSettingActivity extends Activity {

    MyApplication app;
    /**
     * After onCreate this holds the application's stored effect setting, and the switch image is
     * chosen from it.
     */
    boolean effectEnabled = true;
    private ImageView backButton;
    ImageView switchImage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_effectsetting);
        // A push setup failure is only logged, so the screen still opens.
        try {
            new PushInitializer(this);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        app = MyApplication.getInstance();
        app.addActivity(this);
        backButton = (ImageView) findViewById(R.id.imv_back);
        switchImage = (ImageView) findViewById(R.id.imv_switch);
        // The custom font is applied only if FontUtil can supply one.
        if (FontUtil.getTypeface(this) != null) {
            ((TextView) findViewById(R.id.textView1)).setTypeface(FontUtil.getTypeface(this));
            ((TextView) findViewById(R.id.tv_effect)).setTypeface(FontUtil
                    .getTypeface(this));
        }
        effectEnabled = app
                .isShowCdEffect(this);
        if (effectEnabled) {
            switchImage
                    .setImageResource(R.drawable.music_setting_switch_open);
        } else {
            switchImage
                    .setImageResource(R.drawable.music_setting_switch_closed);
        }

        backButton.setOnClickListener(new EffectSettingBackClickListener(this));
        switchImage.setOnClickListener(new SwitchClickListener(this));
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                // overridePendingTransition exists from API level 5. It must come directly after
                // finish() to replace the default exit animation.
                if (Build.VERSION.SDK_INT >= 5) {
                    overridePendingTransition(R.anim.in_from_left,
                            R.anim.out_to_right);
                }
                // Returning true marks the back key as handled, so the default back handling does
                // not run as well.
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
