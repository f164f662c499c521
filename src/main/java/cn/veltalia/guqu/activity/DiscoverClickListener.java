/*
 * Routes clicks on the discover screen. The rb0–rb2 radio buttons switch advisoryPager to pages
 * 0–2. The "more" and change-city rows open other activities, with extras taken from the
 * activity's tagGroups, cityCode and cityName.
 */
package cn.veltalia.guqu.activity;

import android.content.Intent;
import android.view.View;

import cn.veltalia.guqu.R;
import cn.veltalia.guqu.model.MrtTag;

class DiscoverClickListener implements View.OnClickListener {

	final DiscoverActivity activity;

	DiscoverClickListener(DiscoverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb0:
			activity.advisoryPager.setCurrentItem(0);
			break;
		case R.id.rb1:
			activity.advisoryPager.setCurrentItem(1);
			break;
		
		case R.id.rb2:
			activity.advisoryPager.setCurrentItem(2);
			break;
	
		case R.id.llMRTMore:
			// The view tag must be an index into tagGroups written as text, e.g. "1" picks
			// tagGroups.get(1).
			Intent intent2 = new Intent(activity.activity, UserListOfMRTActivity.class);
			// The tag holds an index into tagGroups as text; a non-numeric tag throws
			// NumberFormatException.
			MrtTag item = activity.tagGroups
					.get(Integer.parseInt(v.getTag().toString()));
			intent2.putExtra("tagId",item.tagId);
			intent2.putExtra("tagName",item.tagName);
			activity.startActivity(intent2);
			break;
		case R.id.llChangeCity:
			// The activity's onActivityResult is matched by this request code when the picker
			// returns.
			Intent intent = new Intent(activity.activity, ProvinceListActivity.class);
			// The province picker's result comes back with its request code.
			activity.startActivityForResult(intent, ProvinceListActivity.REQUEST_CODE_PROVINCE);
			break;
		case R.id.llHotUserMore:
			Intent intent1 = new Intent(activity.activity, UserListActivity.class);
			// The hot-user list gets only the city code, while the hot-feed list below also gets
			// cityName.
			intent1.putExtra("addrCode", activity.cityCode);
			activity.startActivity(intent1);
			break;
			
		case R.id.llHotFeedsMore:
			Intent intent3 = new Intent(activity.activity, FeedListOfDiscoverActivity.class);
			intent3.putExtra("addrCode", activity.cityCode);
			intent3.putExtra("addrName", activity.cityName);
			activity.startActivity(intent3);
			break;
		// Clicks on any other view id are ignored.
		default:
			break;
		}
	}

}
