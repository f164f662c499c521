/*
 * Handles the grouped tag list for the selection screen: on success it stores the groups and
 * displays them, otherwise it toasts a failure and closes the screen.
 */
package cn.veltalia.guqu.activity;

import android.os.Handler;

import cn.veltalia.guqu.api2.TagListQuery;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.Category;

import java.util.List;

class TagSelectLoadCallback implements TagListQuery.TagListCallback {
    final TagSelectActivity activity;

    TagSelectLoadCallback(TagSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String errnum, List<Category> datas, boolean hasMore) {
        AppUtil.dismissLoading();

        if (errnum.equals("0")) {
            activity.tagGroups = datas;
            activity.showTagGroups();
        } else {
            AppUtil.showToast(activity.activity, "加载失败，请重试");
            // The 600 ms delay leaves the failure toast on screen before the activity finishes.
            new Handler().postDelayed(new TagSelectDelayedFinish(this), 600);
        }
    }
}
