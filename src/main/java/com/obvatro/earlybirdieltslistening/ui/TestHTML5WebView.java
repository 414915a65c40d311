/*
 * An activity whose whole content is a WebViewContainer layout. It loads a fixed URL on first
 * start, restores the web view from saved state on recreation, and stops loading in onStop.
 */
package com.obvatro.earlybirdieltslistening.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.obvatro.earlybirdieltslistening.widght.WebViewContainer;

public class TestHTML5WebView extends Activity {
	WebViewContainer webView;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        Log.d("lrm", "testh5");
        webView = new WebViewContainer(this);
        // A non-null bundle means the activity is being recreated, so the saved page state is used
        // instead of a fresh load.
        if (icicle != null) {
            //Restore the state of the webview
            webView.restoreState(icicle);
        } else {
            //Load a web page
            webView.loadUrl("http://test.example/api.php?m=api&c=Advert&a=urlto&aid=3&devtype=android&appid=2");
        }
        setContentView(webView.getLayout());
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        //Save the state of the webview
        super.onSaveInstanceState(outState);
        // The web view state goes into the same bundle that onCreate later receives, which lets
        // restoreState bring the page back.
        webView.saveState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        webView.stopLoading();
    }
}
