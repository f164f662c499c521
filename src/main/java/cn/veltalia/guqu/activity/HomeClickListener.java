/*
 * Routes clicks on HomeActivity. The two radio buttons select pages 0 and 1 of the viewPager. The
 * recommend and search icons start UserListOfStarActivity and SuperSearchActivity. Views with any
 * other id reach the default branch and are ignored.
 */
package cn.veltalia.guqu.activity;

import android.content.Intent;
import android.view.View;

import cn.veltalia.guqu.R;

class HomeClickListener implements View.OnClickListener {
    final HomeActivity activity;

    HomeClickListener(HomeActivity homeActivity)
    {
        super();
        activity = homeActivity;
    }

    @Override
    public void onClick(View view)
    {
        switch(view.getId())
        {
        default:
            break;

        case R.id.rb0:
            activity.viewPager.setCurrentItem(0);
            return;

        case R.id.rb1:
            activity.viewPager.setCurrentItem(1);
            return;

        case R.id.ivMRRecommend:
            // Both launches use the activity field as the Intent context. The switch returns right
            // after each action, so no case falls through.
            Intent starIntent = new Intent(activity.activity, UserListOfStarActivity.class);
            activity.startActivity(starIntent);
            return;

        case R.id.ivSearch:
            Intent intent = new Intent(activity.activity, SuperSearchActivity.class);
            activity.startActivity(intent);
            return;
        }
    }
}
