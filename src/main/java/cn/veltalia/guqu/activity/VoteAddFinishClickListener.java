/*
 * Dialog button listener that finishes FeedPublishVoteAddActivity, ignoring which button was
 * pressed.
 */
package cn.veltalia.guqu.activity;

import android.content.DialogInterface;

class VoteAddFinishClickListener
    implements android.content.DialogInterface.OnClickListener {

    final FeedPublishVoteAddActivity activity;

    VoteAddFinishClickListener(FeedPublishVoteAddActivity voteAddActivity)
    {
        super();
        activity = voteAddActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i)
    {
        activity.finish();
    }
}
