/*
 * Hosts one embedded WebView on top of the activity's content, driven by calls that may come from
 * any thread and are each posted to the UI thread through activity.runOnUiThread. openWebView
 * builds the view, adds a ProgressBar inside it and starts loading; resizeWebView,
 * setWebViewVisibility and closeWebView then act on that same feWebView field, and do nothing
 * while it is null. The nested FEWebViewClient reports progress through the static webViewStatus
 * and webViewErrorString fields and hides the spinner through a delayed Runnable on
 * feWebViewHandler. The call order needed is open first, then resize, show or hide, and finally
 * close.
 */
package com.mivimex.FE360;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class WebViewManager {

    /**
     * Supplies the UI thread, the context for new views and the target for PDF intents; every view
     * change in this class goes through it.
     */
    private AndroidFEActivity activity;
    private WebView feWebView;
    
    private ProgressBar feWebViewSpinner;
    /**
     * Message id used with removeMessages and sendEmptyMessageDelayed on feWebViewHandler in
     * onPageStarted.
     */
    public final int WEBVIEW_SPINNER_HIDE_MSG = 999;
    /**
     * Created in the constructor with the no-argument Handler constructor, so it posts to the
     * Looper of the thread that built this manager; spinnerHideTask touches a view, so that thread
     * needs to be the UI thread.
     */
    private Handler feWebViewHandler;
    private Runnable spinnerHideTask;
    
    /**
     * Static, so it is shared by every instance and readable without one; -1 is set on close and
     * also covers the state before any open.
     */
    public static int webViewStatus = -1; //0: loading, 1: complete, 2: error(e.g. no connection)
    /**
     * Only ever set to one message, for host lookup or connect failures, and never cleared, so it
     * keeps the last error after a later successful load.
     */
    public static String webViewErrorString = "";

    public WebViewManager(AndroidFEActivity instance)
    {
        activity = instance;
        
        //task that hides the spinner; scheduled on page start and page finish
        feWebViewHandler = new Handler();
        spinnerHideTask = new Runnable() {
            public void run() {
                feWebViewSpinner.setVisibility(View.GONE);
            }
        };
    }

    /**
     * Each call makes a new WebView and points feWebView at it, so later resize, visibility and
     * close calls act only on the most recently opened view.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void openWebView(final String url) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                feWebView = new WebView(activity);
                
                feWebView.getSettings().setJavaScriptEnabled(true);
                feWebView.getSettings().setUseWideViewPort(true);
                feWebView.getSettings().setLoadWithOverviewMode(true);
                feWebView.setWebViewClient(new FEWebViewClient());

                // A fixed 1000 by 1000 pixel size is used until resizeWebView gives the real
                // bounds.
                activity.addContentView(feWebView, new FrameLayout.LayoutParams(1000, 1000));
                feWebView.loadUrl(url);
                
                // Set after loadUrl on the UI thread; a failing load can later move it to 2, and a
                // finished load to 1.
                webViewStatus = 0;
                
                // The spinner is a child of the WebView, so it moves with it and is laid out with
                // AbsoluteLayout params in resizeWebView.
                feWebViewSpinner = new ProgressBar(activity);
                feWebView.addView(feWebViewSpinner);
            }
        });
    }

    public void closeWebView() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (feWebView != null) {
                    // The parent is whatever content container addContentView put the view into;
                    // removing it there detaches the WebView and its child spinner together.
                    ViewGroup vg = (ViewGroup) feWebView.getParent();
                    vg.removeView(feWebView);
                    feWebView.destroy();
                    feWebView = null;
                    
                    // Resetting to -1 lets a caller that polls webViewStatus tell a closed view
                    // from a loading one.
                    webViewStatus = -1;
                }
            }
        });
    }

    /**
     * x and y become left and top margins in FrameLayout params, so the position is measured from
     * the content frame's top-left corner, in pixels.
     */
    public void resizeWebView(final int x, final int y, final int width, final int height) {
        activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                if (feWebView != null)
                {
                    FrameLayout.LayoutParams webViewLayoutParams = new FrameLayout.LayoutParams(width, height);
                    webViewLayoutParams.leftMargin = x;
                    webViewLayoutParams.topMargin = y;
                    feWebView.setLayoutParams(webViewLayoutParams);
                    
                    if (feWebViewSpinner != null)
                    {
                        //spinner centered in the webview, sized from its larger side
                        int spinnerWidth = Math.max(width, height) / 6; 
                        // Worked example: for width 1200 and height 600, spinnerWidth is 1200 / 6
                        // = 200 and spinnerHeight is (int)(200 / 1.5) = 133.
                        int spinnerHeight = (int) (spinnerWidth / 1.5);
                        // Continuing the example, the spinner sits at ((1200 - 200) / 2, (600 -
                        // 133) / 2) = (500, 233) inside the WebView, which centres it.
                        AbsoluteLayout.LayoutParams spinnerLayoutParams = new AbsoluteLayout.LayoutParams(spinnerWidth, spinnerHeight, (width-spinnerWidth) / 2, (height-spinnerHeight) / 2);
                        feWebViewSpinner.setLayoutParams(spinnerLayoutParams);
                    }
                }
            }
        });
    }

    /**
     * visibility is passed straight to View.setVisibility, so it should be one of View.VISIBLE,
     * INVISIBLE or GONE.
     */
    public void setWebViewVisibility(final int visibility) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (feWebView != null)
                    feWebView.setVisibility(visibility);
            }
        });
    }
    /**
     * Runs its callbacks on the UI thread and reads and writes the outer manager's spinner,
     * handler and static status fields.
     */
    private class FEWebViewClient extends WebViewClient {
        
        //link clicked in webview; PDFs are handed to an external viewer
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // This is a substring test on the whole URL, so it also matches ".pdf" in a path
            // segment or query string; returning true stops the WebView from loading the URL
            // itself.
            if (url.contains(".pdf")) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    activity.startActivity(i);
                } catch (ActivityNotFoundException e) {
                    Log.e("shouldOverrideUrlLoading", "No app to view " + url);
                }
                return true;
            } else {
                view.loadUrl(url);
                return true;
            }
        }

        //webview page load start
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // A 10 second fallback hides the spinner even if onPageFinished never arrives;
            // onPageFinished shortens this to 1.5 seconds.
            final long spinnerHideInterval = 10000;
            scheduleSpinnerHide(spinnerHideInterval);

            feWebViewSpinner.setVisibility(View.VISIBLE);
            feWebViewHandler.removeMessages(WEBVIEW_SPINNER_HIDE_MSG);  //remove the earlier hide spinner msg that might still be in queue

            feWebViewHandler.sendEmptyMessageDelayed(WEBVIEW_SPINNER_HIDE_MSG, spinnerHideInterval);
        }

        //webview page finish load
        @Override
        public void onPageFinished(WebView view, String url) {
            // Requiring status below 2 keeps an error reported by onReceivedError from being
            // overwritten with "complete" when the failed page still finishes.
            if (feWebView != null && webViewStatus < 2)
            {
                scheduleSpinnerHide(1500);

                webViewStatus = 1;
            }
        }

        //webview received an error (e.g. no connection)
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (feWebView != null)
            {
                // Only host lookup and connect failures count as errors here; other error codes
                // leave the status unchanged, so the page can still be marked complete.
                if( errorCode == WebViewClient.ERROR_HOST_LOOKUP 
                        || errorCode == WebViewClient.ERROR_CONNECT)
                {
                    webViewStatus = 2;
                    webViewErrorString = "Check network connection.";
                    
                    // The view is hidden but kept attached, so it can still be resized, shown
                    // again or closed.
                    feWebView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Removing pending copies first leaves at most one queued hide, so the latest schedule
         * always replaces the earlier one.
         */
        private void scheduleSpinnerHide(final long millis) {
            feWebViewHandler.removeCallbacks(spinnerHideTask); //clears any other pending spinnerHideTask, and reset the timer for it
            // postDelayed returns false when the handler's Looper is exiting; the task is then not
            // run and only a log line is written.
            if(!feWebViewHandler.postDelayed(spinnerHideTask, millis)) {
                Log.e("scheduleSpinnerHide", "Failed to post spinnerHideTask");
            }
        }        
    }
    
    

}
