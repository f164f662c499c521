/*
 * Handles a vote-list response for FeedVoteUserListActivity. On code "0" with at least one
 * section, it stores the list in voteUsers and schedules VoteUserListRenderer 100 ms later on a
 * new Handler. Otherwise it shows the response message as a toast.
 */
package cn.veltalia.guqu.activity;

import android.os.Handler;

import cn.veltalia.guqu.api2.VoteListRequest;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.Section;

import java.util.List;

class VoteUserLoadCallback
    implements VoteListRequest.VoteListCallback {

    final FeedVoteUserListActivity activity;

    VoteUserLoadCallback(FeedVoteUserListActivity voteUserListActivity)
    {
        super();
        activity = voteUserListActivity;
    }

    @Override
    public void onResult(String code, String message, List<Section> list, boolean flag)
    {
        AppUtil.dismissLoading();
        if(code.equals("0") && list.size() > 0) {
            // clear empties the previously held list object, and then voteUsers is pointed at the
            // new one.
            activity.voteUsers.clear();
            activity.voteUsers = list;
            (new Handler()).postDelayed(new VoteUserListRenderer(this, list), 100L);
        } else
        {
            // A "0" code with an empty list also lands here, showing whatever message came with
            // it.
            AppUtil.showToast(activity.activity, message);
        }
    }
}
