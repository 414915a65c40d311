/*
 * Background task that asks the server whether the user's mobile number has new messages, then
 * shows the answer on MainActivity. doInBackground fills the request URL with the activity's
 * mobile number and the app version name and returns the raw reply. onPostExecute passes that
 * string to the parsing step on the UI thread. The parsed count is stored through app.setProgress
 * and decides whether the two red-dot views, imvRedpointMenu and imvRedpointMain, are shown or
 * hidden.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.os.AsyncTask;
import android.view.View;

import com.obvatro.earlybirdieltslistening.util.AppVersionUtil;
import com.obvatro.earlybirdieltslistening.util.HttpRequestUtil;

import org.json.JSONObject;

/**
 * @Description: 检查新消息的异步任务
 */
class CheckNewMessageTask extends AsyncTask<Void, Void, String> {
    final MainActivity activity;

    CheckNewMessageTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... params) {
        return checkNewMessage(params);
    }

    @Override
    protected void onPostExecute(String result) {
        showNewMessageCount(result);
    }

    protected String checkNewMessage(Void... params) {
        String url = "http://api.example/api.php?appid=2&m=api&devtype=android&version=versionnumber&c=message&a=is_new&mobile=mobilenumber";
        
        // Plain text replacement swaps the mobilenumber and versionnumber tokens in the template
        // for real values, and each token appears once.
        url = url.replace("mobilenumber", this.activity.app.getMobile(this.activity));
        url = url.replace("versionnumber", AppVersionUtil.getVersionName(this.activity));
        return HttpRequestUtil.request(url, null);
    }

    protected void showNewMessageCount(String result) {
        // A null or empty reply leaves the stored count and both red dots as they were.
        if (!(result == null || result.equals(""))) {
            try {
                JSONObject jobj = new JSONObject(result);
                String ecode = jobj.optString("ecode");
                if (ecode.equals("0")) {
                    // If edata is missing, the call on the null object throws, the outer catch
                    // takes it, and nothing changes.
                    JSONObject jobj_data = jobj.optJSONObject("edata");
                    String num = jobj_data.optString("num");
                    if (num != null && !num.equals("")) {
                        try {
                            // A num of "3" stores 3 and shows both dots, and "0" stores 0 and
                            // hides them. Text that is not an integer throws
                            // NumberFormatException, a RuntimeException caught just below, so
                            // nothing is updated.
                            int msgNum = Integer.parseInt(num);
                            this.activity.app.setProgress(msgNum);
                            if (msgNum > 0) {
                                this.activity.imvRedpointMenu.setVisibility(View.VISIBLE);
                                this.activity.imvRedpointMain.setVisibility(View.VISIBLE);
                            } else {
                                this.activity.imvRedpointMenu.setVisibility(View.GONE);
                                this.activity.imvRedpointMain.setVisibility(View.GONE);
                            }
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Any ecode other than "0" resets the stored count to zero and hides both
                    // dots.
                    this.activity.app.setProgress(0);
                    this.activity.imvRedpointMenu.setVisibility(View.GONE);
                    this.activity.imvRedpointMain.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
