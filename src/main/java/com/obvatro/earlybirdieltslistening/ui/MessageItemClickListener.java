package com.obvatro.earlybirdieltslistening.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obvatro.earlybirdieltslistening.bean.MessageCenter;
import com.obvatro.earlybirdieltslistening.util.StringUtils;

/**
 * @Description: 消息点击监听器
 */
class MessageItemClickListener implements AdapterView.OnItemClickListener {
    final MessageCenterActivity activity;

    MessageItemClickListener(MessageCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The count never drops below zero. When 0 is stored, tapping an unread message leaves the
        // count at 0 and does not mark that message read.
        int msgNum = this.activity.app.getProgress();
        MessageCenter.MessageItem msg = this.activity.messages.get(position);
        // only an unread message lowers the count, once
        if (msgNum > 0 && msg != null && !"2".equals(msg.is_look)) {
            msgNum--;
            msg.is_look = "2";
        }
        this.activity.app.setProgress(msgNum);
        Intent toH5 = new Intent(this.activity, H5Activity.class);
        // A null item still saves the count but opens no page.
        if (msg != null) {
            String urlTemp = msg.url;
            // The url must already hold a query string because the added parameters start with &.
            // For example, a url ending in ?id=5 becomes ?id=5&appid=2&mobile= followed by the
            // number.
            toH5.putExtra("url", urlTemp + "&appid=" + "2" + "&mobile=" + this.activity.app.getMobile(this.activity));
            toH5.putExtra("flag", 0);
            String m_share = msg.m_share;
            // Share extras are added only when m_share is exactly "1", and the share url also gets
            // appid appended.
            if (StringUtils.isNotEmpty(m_share) && m_share.equals("1")) {
                toH5.putExtra("m_share", m_share);
                toH5.putExtra("share_title", msg.share_title);
                toH5.putExtra("share_url", msg.share_url + "&appid=" + "2");
                toH5.putExtra("shareimg_url", msg.shareimg_url);
                toH5.putExtra("share_content", msg.share_content);
            }
            this.activity.startActivity(toH5);
        }
    }
}
