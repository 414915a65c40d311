/*
 * Receives push messages. Custom messages are handed to a MessageClickTask posted to a Handler.
 * Notification messages get their Notification built here: builder_id 1 uses the notification_view
 * layout filled from the message's title, text and icons, and any other id falls back to the
 * library's default.
 */
package com.obvatro.earlybirdieltslistening;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

/**
 * 消息通知回调类UmengMessageHandler来接收通知类消息
 */
class PushMessageHandler extends UmengMessageHandler {
	
	final MyApplication app;
	
	PushMessageHandler(MyApplication application) {
		this.app = application;
	}
    
    @Override
    public void dealWithCustomMessage(final Context context, final UMessage msg) {
        // new Handler() binds to the calling thread's Looper, so the task runs later on that
        // thread, and this method must be called on a thread that has one.
        new Handler().post(new MessageClickTask(this, msg, context));
    }
    
    /**
     * builder_id为1时使用自定义通知布局
     */
    @Override
    public Notification getNotification(Context context, UMessage msg) {
        switch (msg.builder_id) {
            case 1:
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                RemoteViews myNotificationView = new RemoteViews(context.getPackageName(),
                        R.layout.notification_view);
                myNotificationView.setTextViewText(R.id.notification_title,msg.title);
                myNotificationView.setTextViewText(R.id.notification_text,msg.text);
                myNotificationView.setImageViewBitmap(R.id.notification_large_icon,getLargeIcon(context, msg));
                myNotificationView.setImageViewResource(R.id.notification_small_icon, getSmallIconId(context, msg));
                builder.setContent(myNotificationView);
                builder.setAutoCancel(true);
                Notification mNotification = builder.build();
                // The custom view is also set directly on the built notification, so it is used as
                // the content view however the builder applied it.
                mNotification.contentView = myNotificationView;
                return mNotification;
            default:
                return super.getNotification(context, msg);
        }
    }
}
