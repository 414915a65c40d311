/*
 * Sends a caller-built login URL in the background and handles the JSON reply on the UI thread,
 * always dismissing the progress dialog first. An ecode of "0" saves the phone number typed in
 * RegisterActivity.phoneEdit, shows a success toast, opens MainActivity and finishes the register
 * screen. Other codes show emessage either as a toast or in a Dialog_text_onebtn activity,
 * depending on eatype. Parse or runtime errors fall back to a generic failure toast.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import com.obvatro.earlybirdieltslistening.R;
import com.obvatro.earlybirdieltslistening.util.HttpRequestUtil;
import com.obvatro.earlybirdieltslistening.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterLoginTask extends AsyncTask<Void, Void, String> {
    final RegisterActivity activity;
    private final String requestUrl;

    RegisterLoginTask(RegisterActivity registerActivity, String url) {
        activity = registerActivity;
        requestUrl = url;
    }

    /**
     * Returns whatever HttpRequestUtil.request gives; a null or empty result is treated later as a
     * timeout.
     */
    protected String sendLoginRequest(Void... params) {
        return HttpRequestUtil.request(requestUrl, null);
    }

    protected void handleLoginResponse(String result) {
        activity.progressDialog.dismiss();
        if (result == null || result.equals("")) {
            Toast.makeText(activity, "连接超时", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject json = new JSONObject(result);
            // optString returns an empty string for a missing key, so a reply without ecode takes
            // the failure branch.
            if (json.optString("ecode").equals("0")) {
                // If edata is absent, optJSONObject returns null and the next call throws, which
                // the RuntimeException handler turns into a failure toast.
                JSONObject jsonData = json.optJSONObject("edata");
                jsonData.optString("caname");
                jsonData.optString("nickname");
                jsonData.optString("uid");
                jsonData.optString("mobile");
                activity.app.saveMobile(activity, RegisterActivity.phoneEdit.getText().toString());
                Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
                activity.finish();
                if (Build.VERSION.SDK_INT > 5) {
                    activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
                return;
            }
            String emessage = json.optString("emessage");
            Logger.debug("lrm", "emessage=" + emessage);
            String eatype = json.optString("eatype");
            // A missing or empty emessage is replaced with the generic failure text.
            if (emessage == null || emessage.equals("")) {
                emessage = "登录失败";
            }
            // Any eatype other than "0", including a missing one that reads as empty, opens the
            // one-button dialog with flag 1 instead of a toast.
            if (eatype.equals("0")) {
                Toast.makeText(activity, emessage, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent1 = new Intent(activity, Dialog_text_onebtn.class);
            intent1.putExtra("content", emessage);
            intent1.putExtra("flag", 1);
            activity.startActivity(intent1);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
        } catch (RuntimeException e) {
            e.printStackTrace();
            Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        return sendLoginRequest(params);
    }

    @Override
    protected void onPostExecute(String result) {
        handleLoginResponse(result);
    }
}
