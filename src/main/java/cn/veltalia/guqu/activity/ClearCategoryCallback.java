/*
 * Handles the server reply to a category delete-all request. Code "0" shows a success toast,
 * empties the shared messages list, shows the empty-state layout and gives the adapter the emptied
 * list. Any other code shows the server message.
 */
package cn.veltalia.guqu.activity;

import android.view.View;

import cn.veltalia.guqu.api2.MessageDeleteAllTask;
import cn.veltalia.guqu.feed.AppUtil;

class ClearCategoryCallback implements MessageDeleteAllTask.DeleteAllCallback {
    final ClearCategoryListener clearCategoryListener;

    ClearCategoryCallback(ClearCategoryListener clearCategoryListener) {
        this.clearCategoryListener = clearCategoryListener;
    }

    @Override
    public void onResult(String resCode, String msg, boolean hasMore) {
        if (resCode.equals("0")) {
            AppUtil.showToast(clearCategoryListener.activity.context, "删除成功");
            // Passing the list to its own removeAll empties it in place, so the adapter gets back
            // the same list object.
            clearCategoryListener.activity.messages.removeAll(clearCategoryListener.activity.messages);

            clearCategoryListener.activity.noDataLayout.setVisibility(View.VISIBLE);
            clearCategoryListener.activity.adapter.setData(clearCategoryListener.activity.messages);
        } else {
            AppUtil.showToast(clearCategoryListener.activity.context, msg);
        }
    }
}
