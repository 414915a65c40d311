/*
 * Validates and starts a feedback submission from IdeaActivity. When a network is available, it
 * stores the URL-encoded content and the raw contact text on the activity and rejects empty
 * content. It then disables the submit button, shows a loading dialog and runs IdeaSubmitTask,
 * which later re-enables the button and dismisses that dialog.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.view.View;
import android.widget.Toast;

import com.obvatro.earlybirdieltslistening.util.LoadingDialogFactory;
import com.obvatro.earlybirdieltslistening.util.NetworkUtil;

import java.net.URLEncoder;

class IdeaSubmitClickListener implements View.OnClickListener {
    IdeaSubmitClickListener(IdeaActivity ideaActivity) {
      activity = ideaActivity;
    }

    final IdeaActivity activity;

    @Override // android.view.View.OnClickListener
	public void onClick(View view) {
		if (NetworkUtil.isNetworkAvailable(this.activity)) {
            this.activity.contentText = URLEncoder.encode(this.activity.contentEdit.getText().toString());
            this.activity.contactText = this.activity.contactEdit.getText().toString();
            // The check runs on the encoded text. Empty input stays empty and is rejected, but a
            // single space encodes to "+" and passes.
            if (this.activity.contentText.equals("")) {
                Toast.makeText(this.activity, "请先输入内容", Toast.LENGTH_SHORT).show();
                return;
            }
            // The button stays unclickable until IdeaSubmitTask restores it, which keeps a second
            // submission from starting meanwhile.
            this.activity.submitButton.setClickable(false);
            this.activity.loadingDialog = LoadingDialogFactory.createLoadingDialog(this.activity, "提交中", this.activity.getAssets());
            this.activity.loadingDialog.show();
            new IdeaSubmitTask(this).execute(new Void[0]);
            return;
        }
        Toast.makeText(this.activity, "网络不给力哦~", Toast.LENGTH_SHORT).show();
    }
}
