/*
 * Builds the tag sections of the discover screen from a list of MrtTag. For each tag it inflates a
 * section with the tag name, a "more" button and a row of member views, then appends the section
 * to the activity's content layout. Member views show the head image, the name and a star mark,
 * and use a ProfileOpenClickListener. The "more" button shares the activity's clickListener2
 * across sections and carries its section's list index as its tag.
 */
package cn.veltalia.guqu.activity;

import android.view.View;
import android.widget.LinearLayout;

import cn.veltalia.guqu.R;
import cn.veltalia.guqu.model.MrtTag;
import cn.veltalia.guqu.widget.MyTextView;

import com.loopj.android.myimage.SmartCircleImageView;

import java.util.List;

class MrtTagRunnable implements Runnable {
    final DiscoverListCallback outer;
    private final List tags;

    MrtTagRunnable(DiscoverListCallback discoverListCallback, List mrtData) {
        this.outer = discoverListCallback;
        this.tags = mrtData;
    }

    @Override
    public void run() {
        for (int i = 0; i < this.tags.size(); i++) {
            // Inflating with a null parent drops item_mrt's root layout params; the view gets
            // default params when it is added to the content layout.
            View mrtView = this.outer.activity.inflater2.inflate(R.layout.item_mrt, null);
            ((MyTextView) mrtView.findViewById(R.id.tvTagName)).setText(((MrtTag) this.tags.get(i)).tagName);
            LinearLayout mrtListLayout = (LinearLayout) mrtView.findViewById(R.id.llMRTList);
            LinearLayout mrtMoreLayout = (LinearLayout) mrtView.findViewById(R.id.llMRTMore);
            // The index i is stored, not the tag object; for example, the third section gets tag
            // 2.
            mrtMoreLayout.setTag(i);
            mrtMoreLayout.setOnClickListener(this.outer.activity.clickListener2);
            for (int k = 0; k < ((MrtTag) this.tags.get(i)).members.size(); k++) {
                MrtTag.MrtMember member = ((MrtTag) this.tags.get(i)).members.get(k);
                View memberView = this.outer.activity.inflater2.inflate(R.layout.item_mrt_mingren, null);
                ((SmartCircleImageView) memberView.findViewById(R.id.ivHeader)).setImageUrl(member.head);
                ((MyTextView) memberView.findViewById(R.id.tvName)).setText(member.name);
                // star is matched against the exact string "true". Any other value hides the
                // star.
                if (member.star.equals("true")) {
                    memberView.findViewById(R.id.ivIsStar).setVisibility(View.VISIBLE);
                } else {
                    memberView.findViewById(R.id.ivIsStar).setVisibility(View.GONE);
                }
                memberView.setTag(member.userId);
                memberView.setOnClickListener(new ProfileOpenClickListener(this));
                mrtListLayout.addView(memberView);
            }
            this.outer.activity.contentLayout.addView(mrtView);
        }
    }
}
