/*
 * Loads the activity's "orgintro" intent extra into its WebView as utf-8 HTML, with
 * OrgIntroActivity.imageScaleScript placed in front of the intro markup.
 */
package cn.veltalia.guqu.activity;

class OrgIntroRunnable implements Runnable {
    final OrgIntroActivity activity;

    OrgIntroRunnable(OrgIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.webView.loadDataWithBaseURL(null,
				String.valueOf(OrgIntroActivity.imageScaleScript) + this.activity.getIntent().getExtras().getString("orgintro"), "text/html",
                "utf-8", null);
    }
}
