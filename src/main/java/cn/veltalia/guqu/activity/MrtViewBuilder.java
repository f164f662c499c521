/*
 * Builds the tag group views of DiscoverActivityForMRT on the main thread after the load
 * listener's delay. For each MrtTag it inflates an item_mrt block with the group name and one
 * item_mrt_mingren row per member, showing avatar, name and star mark, then appends the block to
 * contentLayout.
 */
package cn.veltalia.guqu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.veltalia.guqu.R;
import cn.veltalia.guqu.model.MrtTag;
import cn.veltalia.guqu.widget.MyTextView;

import com.loopj.android.myimage.SmartCircleImageView;

import java.util.List;

class MrtViewBuilder implements Runnable {
	final DiscoverMrtLoadListener parent;
	private final List tags;

	MrtViewBuilder(DiscoverMrtLoadListener parent, List tags) {
		this.parent = parent;
		this.tags = tags;
	}

	@Override
	public void run() {
		for (int i = 0; i < tags.size(); i++) {
			// Inflating with a null parent means the root's layout params are not applied; the
			// block is attached later by addView.
			View v = parent.activity.inflater3.inflate(R.layout.item_mrt, null);
			MyTextView mrtTagName = (MyTextView) v.findViewById(R.id.tvTagName);
			mrtTagName.setText(((MrtTag) tags.get(i)).tagName);
			LinearLayout llMRTList = (LinearLayout) v
					.findViewById(R.id.llMRTList);
			LinearLayout llMRTMore = (LinearLayout) v
					.findViewById(R.id.llMRTMore);
			ImageView iv = (ImageView) v.findViewById(R.id.ivNoDateBg);
			// The more-button carries the group's position i as its tag, since clickListener3 is
			// shared by every group.
			llMRTMore.setTag(i);
			// A group with no members gets the default image, the all label hidden and no click
			// listener on the more-button.
			if (((MrtTag) tags.get(i)).members.size() == 0) {
				llMRTMore.findViewById(R.id.tvAll).setVisibility(View.GONE);
				iv.setImageResource(R.drawable.default_mrt);
			} else {
				llMRTMore.setOnClickListener(parent.activity.clickListener3);
			}
			for (int j = 0; j < ((MrtTag) tags.get(i)).members.size(); j++) {
				MrtTag.MrtMember m = ((MrtTag) tags.get(i)).members.get(j);
				View mrtMem = parent.activity.inflater3.inflate(
						R.layout.item_mrt_mingren, null);
				SmartCircleImageView ivHeader = (SmartCircleImageView) mrtMem
						.findViewById(R.id.ivHeader);
				ivHeader.setImageUrl(m.head);
				MyTextView tvName = (MyTextView) mrtMem.findViewById(R.id.tvName);
				tvName.setText(m.name);
				// star is compared as the text "true"; a null value would throw here.
				if (m.star.equals("true")) {
					mrtMem.findViewById(R.id.ivIsStar).setVisibility(
							View.VISIBLE);
				} else {
					mrtMem.findViewById(R.id.ivIsStar).setVisibility(
							View.GONE);
				}
				// This userId tag is what MrtItemClickListener sends to UserInfoActivity.
				mrtMem.setTag(m.userId);
				mrtMem.setOnClickListener(new MrtItemClickListener(this));
				llMRTList.addView(mrtMem);
			}
			// Blocks are appended, not swapped, so every run adds to what contentLayout already
			// holds.
			parent.activity.contentLayout.addView(v);
		}
	}
}
