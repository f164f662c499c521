/*
 * Loads the news content, passed through AppUtil.scaleRichTextImages, into the detail WebView as
 * utf-8 HTML. NewsDetailCallback posts it 500 ms after blanking the page.
 */
package cn.veltalia.guqu.activity;

import cn.veltalia.guqu.feed.AppUtil;

class NewsContentRunnable implements Runnable {
    final NewsDetailCallback callback;

    NewsContentRunnable(NewsDetailCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.activity.webView.loadDataWithBaseURL(null, AppUtil
				.scaleRichTextImages(this.callback.activity.news.content), "text/html", "utf-8", null);
    }
}
