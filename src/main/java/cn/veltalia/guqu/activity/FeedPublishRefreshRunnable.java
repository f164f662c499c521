package cn.veltalia.guqu.activity;

/**
 * Runnable that only opens the image picker of FeedPublishActivity.
 */
class FeedPublishRefreshRunnable
    implements Runnable {

    final FeedPublishActivity activity;

    FeedPublishRefreshRunnable(FeedPublishActivity feedPublishActivity)
    {
        super();
        activity = feedPublishActivity;
    }

    @Override
    public void run()
    {
        activity.openImagePicker();
    }
}
