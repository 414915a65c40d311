/*
 * Bundles a NoWifiDownloadListener with a book name and content text. The two strings start empty.
 */
package com.obvatro.earlybirdieltslistening.bean;

import com.obvatro.earlybirdieltslistening.callback.NoWifiDownloadListener;

public class NoWifiBean {
    /**
     * Stays null until setNoWifiDownloadListener is called, so callers must check it before
     * invoking onNoWifiStatus.
     */
    private NoWifiDownloadListener noWifiDownloadListener;
    private String bookFirstName = "";
    private String content = "";

    public NoWifiDownloadListener getNoWifiDownloadListener() {
        return noWifiDownloadListener;
    }

    public void setNoWifiDownloadListener(
            NoWifiDownloadListener noWifiDownloadListener) {
        this.noWifiDownloadListener = noWifiDownloadListener;
    }

    public String getBookFirstName() {
        return bookFirstName;
    }

    public void setBookFirstName(String bookFirstName) {
        this.bookFirstName = bookFirstName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


}
