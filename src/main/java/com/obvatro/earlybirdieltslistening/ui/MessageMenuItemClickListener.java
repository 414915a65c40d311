/*
 * Swipe-menu handler for the message center. Action index 0, the only one handled, deletes the
 * message in the swiped row after checking login and network; other indexes do nothing.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.widget.Toast;

import com.obvatro.earlybirdieltslistening.util.NetworkUtil;
import com.obvatro.earlybirdieltslistening.widght.listview.SwipeMenu;
import com.obvatro.earlybirdieltslistening.widght.listview.SwipeMenuListView;

/**
 * @Description: 消息菜单点击事件
 */
class MessageMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
    final MessageCenterActivity activity;

    MessageMenuItemClickListener(MessageCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemSelected(int position, SwipeMenu menu, int index) {
        switch (index) {
            case 0:
                // A null or empty mobile number counts as logged out, so no request is sent and a
                // login toast appears.
                if (activity.app.getMobile(activity) == null || this.activity.app.getMobile(activity).equals("")) {
                    Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show();
                } else if (NetworkUtil.isNetworkAvailable(activity)) {
                    // The row position and that message's id are passed together, so the delete
                    // task can remove the same row when the server replies.
                    this.activity.requestDeleteMessage(position, this.activity.messages.get(position).id);
                } else {
                    Toast.makeText(activity, "网络错误", Toast.LENGTH_SHORT).show();
                }
                break;
        }
        return false;
    }
}
