/*
 * Builds the vote-result views of FeedVoteUserListActivity. For each Section it inflates an
 * item_vote_users row showing the option title, vote count and percentage. It fills two rows with
 * voter avatars and appends the row to voteLayout. Each avatar shows the head image, name and an
 * optional badge, and carries the voter's userId as its tag for the activity's shared click
 * listener. VoteUserLoadCallback posts this runnable.
 */
package cn.veltalia.guqu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.veltalia.guqu.R;
import cn.veltalia.guqu.model.Section;
import cn.veltalia.guqu.model.UserItem;
import cn.veltalia.guqu.widget.MyTextView;

import com.loopj.android.myimage.SmartCircleImageView;

import java.util.List;

class VoteUserListRenderer implements Runnable {
    final VoteUserLoadCallback callback;
    /**
     * A raw list whose elements are each cast to Section. Any other element type throws
     * ClassCastException.
     */
    private final List sections;

    VoteUserListRenderer(VoteUserLoadCallback callback, List list)
    {
        super();
        this.callback = callback;
        sections = list;
    }

    @Override
    public void run()
    {
        for(int i = 0; i < sections.size(); i++)
        {
            Section section = (Section)sections.get(i);
            View itemView = callback.activity.inflater.inflate(R.layout.item_vote_users, null);
            MyTextView infoText = (MyTextView)itemView.findViewById(R.id.tvVoteInfo);
            // The option label is built as title, then vote count in parentheses, then the
            // percentage. For example, title A, voteNum 3 and votePercent 25% give "A(3)25%".
            StringBuilder builder = (new StringBuilder(String.valueOf(section.voteTitle))).append("(").append(section.voteNum).append(")");
            LinearLayout firstRow;
            LinearLayout secondRow;
            infoText.setText(builder.append(section.votePercent).toString());
            firstRow = (LinearLayout)itemView.findViewById(R.id.llVoteUsers1);
            secondRow = (LinearLayout)itemView.findViewById(R.id.llVoteUsers2);
            // At most ten users per option, five in each row
            for(int j = 0; j < section.users.size(); j++)
                if(j < 10)
                {
                    // With 7 users, 5 land in firstRow and 2 in secondRow. A twelfth or later user
                    // is looped over but never inflated.
                    UserItem user = section.users.get(j);
                    View userView = callback.activity.inflater.inflate(R.layout.item_mrt_mingren, null);
                    ((SmartCircleImageView)userView.findViewById(R.id.ivHeader)).setImageUrl(user.head);
                    ((MyTextView)userView.findViewById(R.id.tvName)).setText(user.name);
                    // The star check comes first, so a user with both star and real set to "true"
                    // shows icon_star. Visibility 0 is VISIBLE and 8 is GONE, so plain users take
                    // no badge space.
                    if(user.star.equals("true"))
                    {
                        userView.findViewById(R.id.ivIsStar).setVisibility(0);
                        ((ImageView)userView.findViewById(R.id.ivIsStar)).setImageDrawable(callback.activity.activity.getResources().getDrawable(R.drawable.icon_star));
                    } else
                    if(user.real.equals("true"))
                    {
                        userView.findViewById(R.id.ivIsStar).setVisibility(0);
                        ((ImageView)userView.findViewById(R.id.ivIsStar)).setImageDrawable(callback.activity.activity.getResources().getDrawable(R.drawable.icon_realname));
                    } else
                    {
                        userView.findViewById(R.id.ivIsStar).setVisibility(8);
                    }
                    // The userId tag lets the single shared listener tell which voter was tapped.
                    userView.setTag(user.userId);
                    userView.setOnClickListener(callback.activity.itemClickListener);
                    if(j < 5)
                        firstRow.addView(userView);
                    else
                        secondRow.addView(userView);
                }

            // Option rows are appended to voteLayout in the order of the sections list.
            callback.activity.voteLayout.addView(itemView);
        }

    }
}
