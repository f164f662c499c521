/*
 * Loads the next page of MRTActivity's users once scrolling stops with the final row visible and
 * no load running. It asks for pageNumber + 1, so page 2 leads to page 3.
 */
package cn.veltalia.guqu.activity;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class MRTScrollListener implements OnScrollListener {
	final MRTActivity activity; 
	

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
		
		if(arg1 == OnScrollListener.SCROLL_STATE_IDLE){
			if(arg0.getLastVisiblePosition() == arg0.getCount() - 1 && !activity.loading){
				activity.loadUsers(false,true, activity.pageNumber + 1 );
			}
		}
		
		
	}
	
	
		@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

	}
		MRTScrollListener(MRTActivity mrtactivity) {
			activity = mrtactivity;
		}
}
