/*
 * Merges a page of articles into HomeActivity's feedList once FeedListRequest returns. It first
 * clears feedLoading and ends the pull-to-refresh animation, so HomeScrollListener can start
 * another load. A refresh prepends or replaces items. A load-more appends them, or toasts and
 * returns early when nothing came back. The adapter is then given the list.
 */
package cn.veltalia.guqu.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

import cn.veltalia.guqu.api2.FeedListRequest;
import cn.veltalia.guqu.model.Article;
import cn.veltalia.guqu.feed.AppUtil;

class FeedLoadCallback2 implements FeedListRequest.FeedListCallback {
	 final HomeActivity activity;
	 private final boolean isRefresh;
	 private final PullToRefreshBase refreshView;

	@Override
	public void onResult( String statusCode, String message,	List<Article> items, boolean useCache) {
		activity.feedLoading = false;
		
		if (refreshView != null) {
			refreshView.onRefreshComplete();
		}
		
		if(statusCode.equals("0")){
			if(isRefresh){
				// Example: a refresh with 3 items puts them before the current entries, while 10
				// or more replace the whole list.
				if(items.size() < 10){
					activity.feedList.addAll(0, items);
				}else{
					activity.feedList.clear();
					activity.feedList.addAll(items);
				}
				
			}else{

				if(items.size() == 0 ){
					AppUtil.showToast(activity.activity,"没有更多动态了");
					return;
				}
				activity.feedList.addAll(items);

			}
		}
		activity.feedAdapter.setData(activity.feedList);
		
		
	}
	FeedLoadCallback2(HomeActivity homeactivity, PullToRefreshBase pulltorefreshbase, boolean flag) {
		activity = homeactivity;
		refreshView = pulltorefreshbase;
		isRefresh = flag;
	}
}
