/*
 * Background task that fetches the message list from the activity's url field. On the UI thread it
 * closes the progress dialog and passes any reply whose ecode is "0" to
 * MessageCenterActivity.parseMessages.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.obvatro.earlybirdieltslistening.util.HttpRequestUtil;

import org.json.JSONObject;

/**
 * @Description: 加载消息的异步任务
 */
@SuppressWarnings("rawtypes")
class LoadMessagesTask extends AsyncTask {
    final MessageCenterActivity activity;

    LoadMessagesTask(MessageCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return fetchMessages((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleMessages((String) result);
    }

    protected String fetchMessages(Void... params) {
        return HttpRequestUtil.request(this.activity.url, null);
    }

    protected void handleMessages(String result) {
        this.activity.dismissDialog();
        // A null or empty reply, or an ecode other than "0", leaves the list unchanged and shows
        // no toast.
        if (!(result == null || result.equals(""))) {
            try {
                String ecode = new JSONObject(result).optString("ecode");
                if (ecode.equals("0")) {
                    this.activity.parseMessages(result);
                }
            } catch (Exception e) {
                // Exceptions thrown inside parseMessages land here too, not only JSON errors, and
                // each one shows the retry toast.
                e.printStackTrace();
                Toast.makeText(this.activity, "解析失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
