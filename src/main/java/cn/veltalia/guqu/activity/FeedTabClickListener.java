/*
 * Handles FeedActivity's header buttons: the two tab radio buttons move the pager to page 0 or 1,
 * which FeedPageChangeListener then handles, and two others open UserListOfStarActivity or
 * SuperSearchActivity. Other ids do nothing.
 */
package cn.veltalia.guqu.activity;

import android.content.Intent;
import android.view.View;

import cn.veltalia.guqu.R;

class FeedTabClickListener implements View.OnClickListener{
	final FeedActivity activity;

	FeedTabClickListener(FeedActivity activity) {
		this.activity = activity;
	} 

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb0:
			activity.activityPager.setCurrentItem(0);
			break;
		case R.id.rb1:
			activity.activityPager.setCurrentItem(1);
			break;
		case R.id.ivMRRecommend:
			Intent sintent = new Intent(activity.activity,
					UserListOfStarActivity.class);
			activity.startActivity(sintent);
			break;
		case R.id.ivSearch:
			Intent intent = new Intent(activity.activity, SuperSearchActivity.class);
			activity.startActivity(intent);
			break;
		}
	} 
}
