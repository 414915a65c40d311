// Stand-in for xUtils' HttpUtils: file download only.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class HttpUtils {
    /**
     * autoRename is ignored here; xUtils can rename the file from the response.
     */
    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
            RequestCallBack<File> callBack) {
        HttpHandler<File> handler = new HttpHandler<File>(url, new File(target), autoResume, callBack);
        new Thread(handler, "download").start();
        return handler;
    }
}
