/*
 * Click handler for the four category rows of the message overview. Each row opens
 * MsgV2CategoryActivity with a "category" extra for notices, comments, likes or votes. Clicks on
 * any other view start nothing.
 */
package cn.veltalia.guqu.activity;

import android.content.Intent;
import android.view.View;

import cn.veltalia.guqu.R;

class MsgV2CategoryClickListener implements View.OnClickListener {
    final MsgV2Activity activity;

    MsgV2CategoryClickListener(MsgV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each case creates its own Intent inside a block, so the name it can be reused. The
            // break follows the block.
            case R.id.rlNoticeMsg: {
                Intent it = new Intent(activity.context,
                        MsgV2CategoryActivity.class);
                // The notice type is the value ClearCategoryListener compares with to clear the
                // local database instead of calling the server.
                it.putExtra("category", MsgV2CategoryActivity.noticeType);
                activity.startActivity(it);
            }
            break;

            case R.id.rlCommentMsg: {
                Intent it = new Intent(activity.context,
                        MsgV2CategoryActivity.class);
                it.putExtra("category", MsgV2CategoryActivity.commentType);
                activity.startActivity(it);
            }
            break;
            case R.id.rlLikeMsg: {
                Intent it = new Intent(activity.context,
                        MsgV2CategoryActivity.class);
                it.putExtra("category", MsgV2CategoryActivity.likeType);
                activity.startActivity(it);
            }
            break;
            case R.id.rlVoteMsg: {
                Intent it = new Intent(activity.context,
                        MsgV2CategoryActivity.class);
                it.putExtra("category", MsgV2CategoryActivity.voteType);
                activity.startActivity(it);
            }
            break;
        }
    }

}
