/*
 * Callback receiving an int status code and a string id.
 */
package com.obvatro.earlybirdieltslistening.callback;

public interface NoWifiDownloadListener {
    public void onNoWifiStatus(int status, String id);
}
