/*
 * Fills the three hot sections of the discover page from one SuperHotRequest reply. It hides the
 * loading dialog; on code "0" it clears hotUserLayout, hotFeedLayout and hotTagLayout and inflates
 * one row per user, feed and tag. Each row carries, as its view tag, the value its click listener
 * reads: a user id, a feed id or the Flag itself. Any other code shows msg as a toast and leaves
 * the sections unchanged.
 */
package cn.veltalia.guqu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.veltalia.guqu.R;
import cn.veltalia.guqu.api2.SuperHotRequest;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.Article;
import cn.veltalia.guqu.model.Flag;
import cn.veltalia.guqu.model.UserItem;

import com.loopj.android.myimage.SmartCircleImageView;
import com.loopj.android.myimage.SmartImageView;

import java.util.List;

class DiscoverDataCallback implements SuperHotRequest.SuperHotCallback {

	final DiscoverActivity activity;

	DiscoverDataCallback(DiscoverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String code, String msg, List<UserItem> listUser,
			List<Article> listFeed, List<Flag> listTag, boolean lastPage) {
		// Dismissed before the code check, so the dialog closes on failure as well.
		AppUtil.dismissLoading();

		if (code.equals("0")) {
			// Clearing first makes each reply replace the sections instead of adding to them.
			activity.hotUserLayout.removeAllViews();
			activity.hotFeedLayout.removeAllViews();
			activity.hotTagLayout.removeAllViews();

			// The more-users link is shown and clickable only when at least 10 users arrive; with
			// 9 users it is hidden.
			if (listUser.size() < 10) {
				activity.hotUserMoreView.setClickable(false);
				activity.hotUserMoreView.findViewById(R.id.tvMoreUsers).setVisibility(View.GONE);
			} else {
				activity.hotUserMoreView.setClickable(true);
				activity.hotUserMoreView.findViewById(R.id.tvMoreUsers).setVisibility(View.VISIBLE);
			}
			for (int i = 0; i < listUser.size(); i++) {
				// Inflated with no parent; the row joins hotUserLayout only at addView below.
				View view = activity.inflater2.inflate(R.layout.item_mrt_mingren,
						null);
				UserItem userItem = listUser.get(i);
				((SmartCircleImageView) view.findViewById(R.id.ivHeader))
						.setImageUrl(userItem.head);
				((TextView) view.findViewById(R.id.tvName))
						.setText(userItem.name);
				// star takes priority over real: a user with both set to "true" shows only the
				// star icon, and with neither the badge view is hidden.
				if (userItem.star.equals("true")) {
					((ImageView) view.findViewById(R.id.ivIsStar))
							.setImageDrawable(activity.activity.getResources()
									.getDrawable(R.drawable.icon_star));
				} else if (userItem.real.equals("true")) {
					((ImageView) view.findViewById(R.id.ivIsStar))
							.setImageDrawable(activity.activity.getResources()
									.getDrawable(R.drawable.icon_realname));
				} else {
					((ImageView) view.findViewById(R.id.ivIsStar))
							.setVisibility(View.GONE);
				}

				// HotUserClickListener reads this userId back and ignores a null or empty tag.
				view.setTag(userItem.userId);
				view.setOnClickListener(new HotUserClickListener(this));
				activity.hotUserLayout.addView(view);
			}
			// Same visibility rule as for users, with a threshold of 3 feeds.
			if (listFeed.size() < 3) {
				activity.hotFeedsMoreView.setClickable(false);
				activity.hotFeedsMoreView.findViewById(R.id.tvMoreFeeds).setVisibility(View.GONE);
			} else {
				activity.hotFeedsMoreView.setClickable(true);
				activity.hotFeedsMoreView.findViewById(R.id.tvMoreFeeds).setVisibility(View.VISIBLE);
			}
			for (int i = 0; i < listFeed.size(); i++) {
				RelativeLayout view = (RelativeLayout) activity.inflater2.inflate(
						R.layout.item_samecity_hotfeed, null);
				SmartImageView smartImageView = (SmartImageView) view
						.findViewById(R.id.ivFeedPic);
				// Each card is two thirds of screenWidth wide with a 3:2 ratio; at 1080 px that is
				// 720 by 480.
				android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
						2 * activity.screenWidth / 3, 4 * activity.screenWidth / 9);
				view.setLayoutParams(params);
				// Only the first images entry becomes the picture; with no entry the image is
				// left unset.
				if (listFeed.get(i).images.size() > 0) {
					smartImageView.setImageUrl(listFeed.get(i).images.get(0));
				}
				((SmartCircleImageView) view.findViewById(R.id.ivHeader))
						.setImageUrl(listFeed.get(i).userHead);
				((SmartCircleImageView) view.findViewById(R.id.ivHeader))
						.setTag(listFeed.get(i).userId);
				((SmartCircleImageView) view.findViewById(R.id.ivHeader))
						.setOnClickListener(new HotFeedUserClickListener(this));
				((TextView) view.findViewById(R.id.tvContent))
						.setText(listFeed.get(i).content);
				// The avatar above carries userId as a user id. The card tag is forwardFeedId when forward
				// is "true" and forwardFeedId is not "-1", otherwise feedId.
				view.setTag(listFeed.get(i).forward.equals("true")
						&& !listFeed.get(i).forwardFeedId.equals("-1") ? listFeed
						.get(i).forwardFeedId : listFeed.get(i).feedId);
				// HotFeedClickListener passes this tag's text to FeedDeatilActivity.start.
				view.setOnClickListener(new HotFeedClickListener(this));
				activity.hotFeedLayout.addView(view);
			}
			// Tags have no more-link; every returned Flag becomes a card.
			for (int i = 0; i < listTag.size(); i++) {
				RelativeLayout view = (RelativeLayout) activity.inflater2.inflate(
						R.layout.item_samecity_hottag, null);
				((SmartImageView) view.findViewById(R.id.ivTagPic))
						.setImageUrl(listTag.get(i).tagUrl);
				((TextView) view.findViewById(R.id.tvTagName))
						.setText(listTag.get(i).tagName);
				// The whole Flag is stored, so HotTagClickListener can read both tagId and
				// tagName.
				view.setTag(listTag.get(i));
				view.setOnClickListener(new HotTagClickListener(this));
				activity.hotTagLayout.addView(view);
			}
		} else {
			// The clearing above is skipped on this path, so the previous rows stay visible.
			AppUtil.showToast(activity.activity, msg);
		}
	}

}
