/*
 * Validates the number in FindPwd1Activity.phoneInput in three steps: empty, length other than 11,
 * then PhoneValidator. The first failing step shows its toast and ends the click. Only when every
 * check passes and a network is available is the send button disabled and requestPassword called.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.view.View;
import android.widget.Toast;

import com.obvatro.earlybirdieltslistening.util.NetworkUtil;
import com.obvatro.earlybirdieltslistening.util.PhoneValidator;

class SendCodeClickListener implements View.OnClickListener {
    final FindPwd1Activity activity;

    SendCodeClickListener(FindPwd1Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // 校验手机号码
        if (FindPwd1Activity.phoneInput.getText().toString().equals(""))
        {
            Toast.makeText(activity, "用户名不能为空", Toast.LENGTH_SHORT).show();
        }
        else if (FindPwd1Activity.phoneInput.getText().toString().length() != 11)
        {
            Toast.makeText(activity, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
        }
        else if (!PhoneValidator
            .isValidPhone(FindPwd1Activity.phoneInput.getText().toString()))
        {
            Toast.makeText(activity, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
        }
        else
        {
            if (NetworkUtil.isNetworkAvailable(activity))
            {
                // Disabled before the request starts, so further taps do nothing while it runs.
                FindPwd1Activity.sendCodeButton.setEnabled(false);
                activity.requestPassword();
            }
            else
            {
                // With no network the button is left enabled, so the user can tap again later.
                Toast.makeText(activity, "网络不给力哦~", Toast.LENGTH_SHORT).show();
            }
        }

    }

}
