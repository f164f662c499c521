/*
 * Click routing for the MRT discover screen: rb0–rb2 switch viewPager to pages 0–2, llMRTMore
 * opens the user list for one tag from items, and llChangeCity opens the province picker for a
 * result.
 */
package cn.veltalia.guqu.activity;

import android.content.Intent;
import android.view.View;

import cn.veltalia.guqu.R;
import cn.veltalia.guqu.model.MrtTag;

class DiscoverMrtClickListener implements View.OnClickListener {

	final DiscoverActivityForMRT activity;

	DiscoverMrtClickListener(DiscoverActivityForMRT activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb0:
			activity.viewPager.setCurrentItem(0);
			break;
		case R.id.rb1:
			activity.viewPager.setCurrentItem(1);
			break;
		case R.id.rb2:
			activity.viewPager.setCurrentItem(2);
			break;
		case R.id.llMRTMore:
			Intent intent2 = new Intent(activity.activity,
					UserListOfMRTActivity.class);
			// The view tag is an index into items written as text, e.g. "2" picks items.get(2); a
			// non-numeric tag throws NumberFormatException.
			MrtTag item = activity.items.get(Integer
					.parseInt(v.getTag().toString()));
			intent2.putExtra("tagId", item.tagId);
			intent2.putExtra("tagName", item.tagName);
			activity.startActivity(intent2);
			break;
		case R.id.llChangeCity:
			Intent intent = new Intent(activity.activity,
					ProvinceListActivity.class);
			// Uses the same request code for the province picker as DiscoverClickListener.
			activity.startActivityForResult(intent, ProvinceListActivity.REQUEST_CODE_PROVINCE);
			break;
		default:
			break;
		}
	}

}
