/*
 * Loads the school detail HTML into the detail WebView after AppUtil.scaleRichTextImages rewrites
 * it, with no base URL or history URL, as UTF-8 text/html.
 */
package cn.veltalia.guqu.activity;

import cn.veltalia.guqu.feed.AppUtil;

class SchoolDetailLoadRunnable implements Runnable {
    private final String html;
    final SchoolDetailResultListener callback;

    SchoolDetailLoadRunnable(SchoolDetailResultListener callback, String html) {
        this.callback = callback;
        this.html = html;
    }

    @Override
    public void run() {
        // The WebView is reached through the callback's activity when run executes, not when the
        // task is posted.
        this.callback.activity.detailWebView.loadDataWithBaseURL(
                null,
                AppUtil.scaleRichTextImages(html),
                "text/html", "utf-8", null);
    }
}
