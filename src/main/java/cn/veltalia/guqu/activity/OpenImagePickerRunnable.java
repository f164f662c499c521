/*
 * Runnable that calls FeedPublishActivity.openImagePicker, so the picker can be opened from a
 * posted or delayed task.
 */
package cn.veltalia.guqu.activity;

class OpenImagePickerRunnable
    implements Runnable {

    final FeedPublishActivity activity;

    OpenImagePickerRunnable(FeedPublishActivity feedPublishActivity)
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
