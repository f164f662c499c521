/*
 * Fills the news detail screen from the info detail result, dismissing the loading indicator
 * first. On code "0" it stores the item and sets the title, the formatted publish time and the
 * publisher. It then switches the WebView to single-column layout, blanks it, and loads the real
 * content 500 ms later through NewsContentRunnable. Other codes show a load-failure toast.
 */
package cn.veltalia.guqu.activity;

import android.os.Handler;
import android.webkit.WebSettings;

import cn.veltalia.guqu.api2.InfoDetailRequest;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.InfoItem;

import java.text.SimpleDateFormat;

class NewsDetailCallback implements InfoDetailRequest.InfoDetailCallback {
    final NewsDetailActivity activity;

    NewsDetailCallback(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String errorCode, String msg, InfoItem newsItem, boolean result) {
        AppUtil.dismissLoading();
        if (errorCode.equals("0")) {
            // NewsContentRunnable reads this field when it runs, so it is set before the delayed
            // post below.
            this.activity.news = newsItem;
            this.activity.titleText.setText(newsItem.title);
            new SimpleDateFormat("yyyy-MM-dd hh:mm");
            this.activity.timeText.setText(AppUtil.formatDate(newsItem.publishTime));

			this.activity.associationText.setText(this.activity.news.publisher);

            this.activity.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            this.activity.webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            new Handler().postDelayed(new NewsContentRunnable(this), 500);
            return;
        }
        AppUtil.showToast(this.activity.activity, "数据加载失败");
    }
}
