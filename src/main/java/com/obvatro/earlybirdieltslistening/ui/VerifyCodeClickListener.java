/*
 * Validates the recovery form on click and, when every check passes, opens FindPwd3Activity. The
 * checks run in order and stop at the first failure, each reported as a short toast:
 * app.getCurrentBook() must be non-empty, the code field must be non-empty and equal sentCode, and
 * the phone field must still equal getCurrentBook(). Only after that is network availability
 * checked before navigating.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.obvatro.earlybirdieltslistening.R;
import com.obvatro.earlybirdieltslistening.util.NetworkUtil;

class VerifyCodeClickListener implements View.OnClickListener {
    final FindPwd1Activity activity;

    VerifyCodeClickListener(FindPwd1Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // 校验验证码与手机号码
        if (activity.app.getCurrentBook().equals(""))
        {
            Toast.makeText(activity, "请先获取验证码", Toast.LENGTH_SHORT).show();
        }
        else if (activity.codeInput.getText().toString().equals(""))
        {
            Toast.makeText(activity, "验证码不能为空", Toast.LENGTH_SHORT).show();
        }
        else if (!activity.codeInput.getText().toString().equals(activity.sentCode))
        {
            Toast.makeText(activity, "验证码填写有误", Toast.LENGTH_SHORT).show();
        }
        else if (activity.codeInput.getText().toString().equals(activity.sentCode))
        {
            // The phone text is compared with the value from getCurrentBook(), so changing even
            // one digit after a code was sent forces a fresh verification.
            if (!activity.app.getCurrentBook().equals(FindPwd1Activity.phoneInput.getText()
                .toString()))
            {
                Toast.makeText(activity, "手机号码被更改，请重新验证", Toast.LENGTH_SHORT).show();
                return;
            }
            // 验证通过跳转下一页面
            if (NetworkUtil.isNetworkAvailable(activity))
            {
                Intent intent1 = new Intent(activity,
                                            FindPwd3Activity.class);
                // Both the phone text and the sent code go to the next screen as extras under
                // these keys.
                intent1.putExtra("phonenumber",
                                 FindPwd1Activity.phoneInput.getText().toString());
                intent1.putExtra("myyanzhengma", activity.sentCode);
                activity.startActivity(intent1);
                if (Build.VERSION.SDK_INT > 5)
                {
                    // 覆盖动画 即将进入的动画、即将出去的动画
                    activity.overridePendingTransition(R.anim.in_from_right,
                                                       R.anim.out_to_left);
                }
            }
            else
            {
                Toast.makeText(activity, "网络不给力哦~", Toast.LENGTH_SHORT).show();
            }
        }

    }

}
