package com.obvatro.earlybirdieltslistening.ui;

import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.obvatro.earlybirdieltslistening.util.HttpRequestUtil;

/**
 * Fetches the client IP before login, then calls requestLogin with a device tag.
 */
class LoginIpFetchTask extends AsyncTask<Void, Void, String> {
    LoginIpFetchTask(LoginActivity loginActivity) {
      activity = loginActivity;
    }

    final LoginActivity activity;

    @Override // android.os.AsyncTask
	protected String doInBackground(Void... params) {
		return fetchLoginIpAddress(params);
    }

    protected String fetchLoginIpAddress(Void... params) {
		return HttpRequestUtil.request("http://www.listening-app.example/api.php?op=get_ip", null);
    }

    @Override // android.os.AsyncTask
	protected void onPostExecute(String str) {
		verifyLoginIpAddress(str);
    }

    protected void verifyLoginIpAddress(String str) {
		// A null or empty body counts as a timeout. The dialog is dismissed only if it exists and
		// is showing.
		if (str == null || str.equals("")) {
            if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
                this.activity.loadingDialog.dismiss();
            }
            Toast.makeText(this.activity, "连接超时", 0).show();
            return;
        }
        try {
            // A body of three characters or fewer is treated as a login failure, not an IP.
            if (str == null || str.equals("") || str.length() <= 3) {
                this.activity.loadingDialog.dismiss();
                Toast.makeText(this.activity, "登录失败", 0).show();
                return;
            }
            TelephonyManager telephonyManager = (TelephonyManager) this.activity.getSystemService("phone");
            String model = Build.MODEL;
            // The device tag is brand, underscore, then model with spaces removed, as in
            // "xy_AB12".
            this.activity.requestLogin(str, Build.BRAND + "_" + model.replace(" ", ""));
        } catch (RuntimeException e) {
            this.activity.loadingDialog.dismiss();
            e.printStackTrace();
        }
    }
}
