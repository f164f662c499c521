/*
 * Dialog button listener that calls collectVotes on FeedPublishVoteAddActivity. It ignores which
 * dialog and button fired it.
 */
package cn.veltalia.guqu.activity;

import android.content.DialogInterface;

class VoteAddConfirmClickListener
    implements android.content.DialogInterface.OnClickListener {

    final FeedPublishVoteAddActivity activity;

    VoteAddConfirmClickListener(FeedPublishVoteAddActivity voteAddActivity)
    {
        super();
        activity = voteAddActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i)
    {
        activity.collectVotes();
    }
}
