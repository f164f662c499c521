/*
 * Reacts to a click on a Discover list item. Only while the activity reports looping does it show
 * a short toast with the item's own position field; otherwise the click does nothing.
 */
package cn.veltalia.guqu.activity;

import android.view.View;
import android.widget.Toast;

import cn.veltalia.guqu.model.NewsItem;

class DiscoverItemClickListener implements DiscoverActivity.ItemClickListener {
  final DiscoverActivity activity; 
  
    @Override
    public void onItemClick(NewsItem data, int position, View value) {
        if (activity.isLoop()) {
            position--;
            Toast.makeText(activity, "position-->" + data.position, Toast.LENGTH_SHORT).show();
        }
    }
    DiscoverItemClickListener(DiscoverActivity discoveractivity) {
        activity = discoveractivity;
    }
}
