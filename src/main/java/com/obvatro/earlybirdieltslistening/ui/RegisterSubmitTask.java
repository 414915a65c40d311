/*
 * Submits a caller-built registration URL in the background and handles the JSON reply on the UI
 * thread, always dismissing the progress dialog first. An ecode of "2" counts as success: it
 * clears the stored user id and key, cancels the countdown timer, saves the entered phone number,
 * shows emessage or a default welcome text, opens MainActivity and finishes the register screen.
 * Any other code shows emessage or a generic failure toast, and parse or runtime errors show the
 * failure toast.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import com.obvatro.earlybirdieltslistening.R;
import com.obvatro.earlybirdieltslistening.util.HttpRequestUtil;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterSubmitTask extends AsyncTask<Void, Void, String> {
    final RegisterActivity activity;
    private final String requestUrl;

    RegisterSubmitTask(RegisterActivity registerActivity, String url) {
        activity = registerActivity;
        requestUrl = url;
    }

    protected String sendRegisterRequest(Void... params) {
        return HttpRequestUtil.request(requestUrl, null);
    }

    protected void handleRegisterResponse(String result) {
        activity.progressDialog.dismiss();
        if (result == null || result.equals("")) {
            Toast.makeText(activity, "连接超时", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject json = new JSONObject(result);
            // Success here is ecode "2", not "0" as in the login reply; a missing ecode reads as
            // empty and goes to the failure branch.
            if (json.optString("ecode").equals("2")) {
                activity.app.setUserId("");
                activity.app.setUserKey("");
                // A failure to cancel the timer is only logged, so the rest of the success path
                // still runs.
                try {
                    if (RegisterActivity.timer != null) {
                        RegisterActivity.timer.cancel();
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                String emessage = json.optString("emessage");
                // The number comes from the static phoneEdit field when the reply arrives, so it
                // is whatever the field holds at that moment.
                activity.app.saveMobile(activity, RegisterActivity.phoneEdit.getText().toString());
                if (emessage == null || emessage.equals("")) {
                    emessage = "恭喜你成为晨光学堂的一员！";
                }
                Toast.makeText(activity, emessage, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
                activity.finish();
                if (Build.VERSION.SDK_INT > 5) {
                    activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
                return;
            }
            String emessage = json.optString("emessage");
            if (emessage == null || emessage.equals("")) {
                emessage = "注册失败";
            }
            Toast.makeText(activity, emessage, Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity, "注册失败", Toast.LENGTH_SHORT).show();
        } catch (RuntimeException e) {
            e.printStackTrace();
            Toast.makeText(activity, "注册失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        return sendRegisterRequest(params);
    }

    @Override
    protected void onPostExecute(String result) {
        handleRegisterResponse(result);
    }
}
