/*
 * Opens UserInfoActivity for a tapped voter view, passing the view's tag string as the "userid"
 * extra. Views with a null or empty tag are ignored. VoteUserListRenderer stores each voter's
 * userId in that tag.
 */
package cn.veltalia.guqu.activity;

import android.content.Intent;
import android.view.View;

class VoteUserClickListener implements View.OnClickListener {
    final FeedVoteUserListActivity activity;

    VoteUserClickListener(FeedVoteUserListActivity voteUserListActivity)
    {
        super();
        activity = voteUserListActivity;
    }

    @Override
    public void onClick(View view)
    {
        // The view's tag holds the user id
        if(view.getTag() != null && !view.getTag().toString().equals(""))
        {
            Intent intent = new Intent(activity.activity, UserInfoActivity.class);
            intent.putExtra("userid", view.getTag().toString());
            activity.activity.startActivity(intent);
        }
    }
}
