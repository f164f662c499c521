/*
 * Click handler for the clear icon on a message category screen. Nothing happens when the list is
 * empty. The notice category is cleared in the local database and the list is emptied at once. Any
 * other category sends a server delete-all, and ClearCategoryCallback updates the list once the
 * reply arrives.
 */
package cn.veltalia.guqu.activity;

import android.view.View;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.R;
import cn.veltalia.guqu.api2.MessageDeleteAllTask;
import cn.veltalia.guqu.db.DatabaseManager;

class ClearCategoryListener implements View.OnClickListener {
    final MsgV2CategoryActivity activity;

    ClearCategoryListener(MsgV2CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivRight:
                if (activity.messages.size() > 0) {
                    // category 4 holds local notices only
                    if (MsgV2CategoryActivity.noticeType == activity.category) {
                        DatabaseManager.getInstance().clearNotices();
                        activity.messages.removeAll(activity.messages);

                        activity.noDataLayout.setVisibility(View.VISIBLE);
                        activity.adapter.setData(activity.messages);
                    } else {
                        // The request carries the current user's id and this category. The screen
                        // only changes if the callback later gets code "0".
                        new MessageDeleteAllTask().deleteAll(BaseApplication.getCurrentUser().getUserId(),activity.category,
                                new ClearCategoryCallback(this), activity.context);
                    }
                }
                break;

            default:
                break;
        }
    }
}
