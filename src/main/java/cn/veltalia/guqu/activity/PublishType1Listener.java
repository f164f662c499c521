/*
 * Click handler for the first publish option. While FeedPublishActivity is in edit mode it only
 * shows a wait toast. Otherwise it starts FeedPublishActivity with feedtype 1. Both paths dismiss
 * the popup.
 */
package cn.veltalia.guqu.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.veltalia.guqu.feed.AppUtil;

class PublishType1Listener implements View.OnClickListener {
    private final Context mainActivityContext;
    final MainActivity.PublishPopup dialog;

    PublishType1Listener(MainActivity.PublishPopup dialog, Context mainActivityContext) {
        this.dialog = dialog;
        this.mainActivityContext = mainActivityContext;
    }

    public void onClick(View v) {
        // isEditMode is a static flag, so while any publish is in progress none of the three
        // options can start another.
        if (FeedPublishActivity.isEditMode) {
            AppUtil.showToast(dialog.mainActivity.context, "发布中，请稍等……");
            dialog.dismiss();
        } else {
            Intent addFeedIntent = new Intent(mainActivityContext, FeedPublishActivity.class);
            addFeedIntent.putExtra("feedtype", 1);
            dialog.mainActivity.startActivity(addFeedIntent);
            dialog.dismiss();
        }
    }
}
