package cn.veltalia.guqu.activity;

import android.widget.AbsListView;

/**
 * Requests the next star page when the scroll state changes while the second-to-last row is the
 * last visible one and loading is false.
 */
class StarUserListScrollListener implements AbsListView.OnScrollListener {

	final UserListOfStarActivity activity;

	StarUserListScrollListener(UserListOfStarActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// With 12 rows, last visible position 10 matches; position 11, the final row, does not.
		if(view.getLastVisiblePosition()==(view.getCount()-2)&&!activity.loading){
			activity.loadStars(false,true, activity.page+1);
		}	
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

}
