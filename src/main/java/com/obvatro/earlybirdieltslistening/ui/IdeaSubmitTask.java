/*
 * Posts the feedback held on IdeaActivity as query parameters to the feedback path and interprets
 * the JSON result on the UI thread. Content arrives already encoded by IdeaSubmitClickListener,
 * while contact is encoded here, so each value is encoded once. The handler always re-enables the
 * submit button and dismisses the loading dialog first. On result "0" it clears the saved draft in
 * the "idea" preferences and closes the activity. For any other parsed result it stores the draft
 * instead.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obvatro.earlybirdieltslistening.util.AppConstants;
import com.obvatro.earlybirdieltslistening.util.HttpRequestUtil;
import com.obvatro.earlybirdieltslistening.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;

class IdeaSubmitTask extends AsyncTask<Void, Void, String> {
    IdeaSubmitTask(IdeaSubmitClickListener ideaSubmitClickListener) {
      listener = ideaSubmitClickListener;
    }

    /**
     * Gives access to the IdeaActivity whose fields hold the text, button and dialog.
     */
    final IdeaSubmitClickListener listener;

    @Override // android.os.AsyncTask
	protected String doInBackground(Void... params) {
		return postFeedback(params);
    }

    protected String postFeedback(Void... params) {
		return HttpRequestUtil.request(AppConstants.FEEDBACK_PATH + "?content=" + listener.activity.contentText
				+ "&contact=" + URLEncoder.encode(listener.activity.contactText), null);
    }

    @Override // android.os.AsyncTask
	protected void onPostExecute(String response) {
		handleFeedbackResponse(response);
    }

    protected void handleFeedbackResponse(String response) {
		this.listener.activity.submitButton.setClickable(true);
        this.listener.activity.loadingDialog.dismiss();
        // On an empty response the draft preferences are left as they were, unlike the non-zero
        // result path.
        if (response == null || response.equals("")) {
            Toast.makeText(this.listener.activity, "连接超时", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing result key gives an empty string and is handled as a failure.
            this.listener.activity.resultText = jsonObject.optString("result");
            if (this.listener.activity.resultText.equals("0")) {
                Toast.makeText(this.listener.activity, "提交成功，感谢您的反馈", Toast.LENGTH_SHORT).show();
                // commit() writes synchronously, so the cleared draft is stored before finish()
                // runs.
                SharedPreferences.Editor edit = this.listener.activity.getSharedPreferences("idea", Context.MODE_PRIVATE).edit();
                edit.putString("content", "");
                edit.putString("contact", "");
                edit.commit();
                this.listener.activity.finish();
                return;
            }
            // keep the unsent text so it can be restored later
            SharedPreferences.Editor draftEdit = this.listener.activity.getSharedPreferences("idea", Context.MODE_PRIVATE).edit();
            // The content draft is read from the edit field, so it is saved unencoded, unlike
            // contentText. Contact uses the raw contactText.
            draftEdit.putString("content", this.listener.activity.contentEdit.getText().toString());
            draftEdit.putString("contact", this.listener.activity.contactText);
            draftEdit.commit();
            Toast.makeText(this.listener.activity, "提交失败，请稍后再试", Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            // A malformed response leaves the draft as it was and shows the failure.
            e.printStackTrace();
            Toast.makeText(this.listener.activity, "提交失败，请稍后再试", Toast.LENGTH_SHORT).show();
        } catch (RuntimeException e) {
            Logger.debug("error", "e==" + e.getStackTrace());
            e.printStackTrace();
        }
    }
}
