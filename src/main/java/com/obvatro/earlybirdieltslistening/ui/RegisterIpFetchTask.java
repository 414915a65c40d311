/*
 * Fetches an IP address string from a web API in the background and, on the UI thread, uses it to
 * begin login. A null or empty reply closes the progress dialog with a timeout toast. A reply of
 * three characters or fewer is treated as a failed login. Any longer reply goes to
 * RegisterActivity.startLogin with a brand_model device name.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import com.obvatro.earlybirdieltslistening.util.HttpRequestUtil;

class RegisterIpFetchTask extends AsyncTask<Void, Void, String> {
    final RegisterActivity activity;

    RegisterIpFetchTask(RegisterActivity registerActivity) {
        activity = registerActivity;
    }

    protected String fetchIpAddress(Void... params) {
        return HttpRequestUtil.request("http://www.api-host.example/api.php?op=get_ip", null);
    }

    protected void handleIpAddress(String result) {
        if (result == null || result.equals("")) {
            activity.progressDialog.dismiss();
            Toast.makeText(activity, "连接超时", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // Length is the only check on the reply: a two-character reply fails, while any string
            // of four or more characters is passed on as the address.
            if (result.length() <= 3) {
                activity.progressDialog.dismiss();
                Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
                return;
            }
            String model = Build.MODEL;
            // Spaces are removed from the model only, so brand "B" and model "X 1" give "B_X1".
            activity.startLogin(result, Build.BRAND + "_" + model.replace(" ", ""));
        } catch (RuntimeException e) {
            // The dialog is closed here only on the error paths; on success it is left open.
            activity.progressDialog.dismiss();
            e.printStackTrace();
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        return fetchIpAddress(params);
    }

    @Override
    protected void onPostExecute(String result) {
        handleIpAddress(result);
    }
}
