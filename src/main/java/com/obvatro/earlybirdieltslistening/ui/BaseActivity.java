/*
 * Base for the app's activities: onCreate hides the title bar, registers the activity with the
 * application object and then calls three setup hooks that subclasses supply. It also offers toast
 * and navigation helpers that play a right-to-left slide. When back finishes the activity it plays
 * the reverse slide, and it reports each resume and pause to two analytics services.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.obvatro.earlybirdieltslistening.MyApplication;
import com.obvatro.earlybirdieltslistening.R;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends Activity {
    protected MyApplication app;

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void initListeners();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        app = (MyApplication) getApplication();
        app.addActivity(this);
        // The hooks run in this order after the no-title feature is requested, so a layout set in
        // initViews comes after requestWindowFeature, which must precede setting content, and
        // initData and initListeners see the views it built.
        initViews();
        initData();
        initListeners();
    }


    /**
     * Toast提示
     */
    protected void showToast(String text) {
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 带动画跳转到下一个页面
     */
    protected void openActivity(Class<?> target) {
        openActivity(target, null);
    }

    /**
     * 带动画跳转到下一个页面并传递值
     */
    protected void openActivity(Class<?> target, Bundle bundle) {
        Intent intent = new Intent(this, target);
        if (bundle != null) {
            // 存在传递值
            intent.putExtras(bundle);
        }
        startActivity(intent);
        //第一个参数为进入时加入的动画，第二个参数为退出时的动画
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * 跳转页面
     */
    protected void openIntent(Intent intent) {
        startActivity(intent);
        // The slide is applied only above API level 5; at or below it the next activity opens
        // without it.
        if (android.os.Build.VERSION.SDK_INT > 5) {
            //第一个参数为进入时加入的动画，第二个参数为退出时的动画
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, the activity finishes with the reverse slide animation, and
        // super still gets the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both services get a resume call here, matched by a pause call in onPause.
        MobclickAgent.onResume(this);
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        StatService.onPause(this);
    }
}
