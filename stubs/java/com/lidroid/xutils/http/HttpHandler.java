// Stand-in for xUtils' HttpHandler: one download over HttpURLConnection, resumable with a Range header.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler<T> implements Runnable {
    public enum State { WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String url;
    private final File file;
    private final boolean resume;
    private final RequestCallBack<T> callBack;
    private volatile State state = State.WAITING;

    public HttpHandler(String url, File file, boolean resume, RequestCallBack<T> callBack) {
        this.url = url;
        this.file = file;
        this.resume = resume;
        this.callBack = callBack;
    }

    public State getState() {
        return state;
    }

    public boolean isCancelled() {
        return state == State.CANCELLED;
    }

    public boolean isPaused() {
        return isCancelled();
    }

    /**
     * Only sets the state: the read loop stops at its next check and callbacks not yet run are
     * dropped, so no onFailure or onSuccess follows. Unlike xUtils, which aborts the request and
     * calls onCancelled, a blocked connect or read runs on.
     */
    public void cancel() {
        state = State.CANCELLED;
    }

    private void post(final State next, final Runnable r) {
        main.post(new Runnable() {
            public void run() {
                if (isCancelled()) return;
                state = next;
                r.run();
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void run() {
        post(State.STARTED, new Runnable() {
            public void run() {
                callBack.onStart();
            }
        });
        HttpURLConnection conn = null;
        try {
            long done = resume && file.exists() ? file.length() : 0;
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (done > 0) conn.setRequestProperty("Range", "bytes=" + done + "-");
            int code = conn.getResponseCode();
            // a resume of a file already whole: nothing left to fetch
            boolean whole = code == 416 && done > 0;
            if (code >= 300 && !whole) throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
            if (code != 206 && !whole) done = 0;
            final long total = whole ? done : done + conn.getContentLengthLong();
            InputStream in = whole ? new java.io.ByteArrayInputStream(new byte[0]) : conn.getInputStream();
            OutputStream out = new FileOutputStream(file, done > 0);
            try {
                byte[] buf = new byte[8192];
                long shown = 0;
                int n;
                while (!isCancelled() && (n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    if (System.nanoTime() - shown > 200000000L || done == total) {
                        shown = System.nanoTime();
                        final long current = done;
                        post(State.LOADING, new Runnable() {
                            public void run() {
                                callBack.onLoading(total, current, false);
                            }
                        });
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            post(State.SUCCESS, new Runnable() {
                public void run() {
                    callBack.onSuccess(new ResponseInfo<T>((T) file));
                }
            });
        } catch (final IOException e) {
            post(State.FAILURE, new Runnable() {
                public void run() {
                    callBack.onFailure(new HttpException(e), e.getMessage());
                }
            });
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
