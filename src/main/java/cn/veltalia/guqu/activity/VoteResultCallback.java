/*
 * Shows a toast with the outcome of a vote request: a fixed success text on status "0", the server
 * message otherwise. The local counts already changed by VoteClickListener are not reverted.
 */
package cn.veltalia.guqu.activity;

import cn.veltalia.guqu.api2.VoteRequest.VoteCallback;
import cn.veltalia.guqu.feed.AppUtil;

class VoteResultCallback implements VoteCallback {
    final VoteClickListener listener;

    VoteResultCallback(VoteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(String status, String msg, boolean hasNext) {
        if (status.equals("0")) {
            AppUtil.showToast(listener.activity.activity, "投票成功");
        } else {
            AppUtil.showToast(listener.activity.activity, msg);
        }
    }
}
