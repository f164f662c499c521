/*
 * Handles the school detail response: it hides the loading indicator; on code "1" it sets
 * single-column layout, blanks the WebView and posts SchoolDetailLoadRunnable to load the data 500
 * ms later; any other code shows a failure toast.
 */
package cn.veltalia.guqu.activity;

import android.os.Handler;
import android.webkit.WebSettings;

import cn.veltalia.guqu.api2.SchoolDetailRequest;
import cn.veltalia.guqu.feed.AppUtil;

class SchoolDetailResultListener implements SchoolDetailRequest.SchoolDetailCallback {
    final SchoolDeatilActivity activity;

    SchoolDetailResultListener(SchoolDeatilActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String code, String msg, String data, boolean status) {
        AppUtil.dismissLoading();
        // Success here is "1", unlike the "0" checked by the other callbacks in this package.
        if (code.equals("1")) {
            activity.detailWebView.getSettings().setLayoutAlgorithm(
                    WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            // Loading empty content first clears whatever page was shown before the real HTML is
            // loaded.
            activity.detailWebView.loadDataWithBaseURL(null, "",
                    "text/html", "utf-8", null);
            new Handler().postDelayed(
                    new SchoolDetailLoadRunnable(this, data),
                    500);
        } else {
            AppUtil.showToast(activity.activity, "数据获取失败");
        }

    }
}
