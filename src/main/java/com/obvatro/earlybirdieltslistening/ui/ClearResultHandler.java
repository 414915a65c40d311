/*
 * Handler that turns a message whose what is 1 into a toast on PersonCenterActivity; messages with
 * any other what value are ignored.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.os.Handler;
import android.os.Message;

/**
 * @Description: 清除结果处理器
 */
class ClearResultHandler extends Handler {
    final PersonCenterActivity activity;

    ClearResultHandler(PersonCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.activity.showToast("清除完毕~");
                break;
        }
    }
}
