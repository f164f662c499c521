/*
 * Shows the user's saved items in a pull-to-refresh list that works from both ends. onCreate sends
 * the page 1 request first, then builds the list and adapter. Pulling down resets page to 1 and
 * asks for a replacing load. Pulling up asks for an appending load of the current page unless one
 * is already running. loadData sets the loading flag; nothing in this class clears it or changes
 * page after a load, and the callback object gets the activity itself.
 */
package cn.veltalia.guqu.activity;

import android.os.Bundle;
import android.widget.ListView;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.R;
import cn.veltalia.guqu.adapter.CollectionAdapter;
import cn.veltalia.guqu.api2.CollectionListRequest;
import cn.veltalia.guqu.model.CollectionItem;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends BaseActivity implements OnRefreshListener2<ListView> {

	PullToRefreshListView listView;
	CollectionAdapter adapter;
	/**
	 * Declared here; this class never adds to it or reads it.
	 */
	List<CollectionItem> dataList=new ArrayList<CollectionItem>();
	int page=1;
	/**
	 * Guards pull-up against overlapping requests; set to true by each loadData call.
	 */
	boolean loading=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout(R.layout.listview_pulltorefresh_advisory,true,false);
		titleView.setText("我的收藏");
		
		// This request goes out before listView and adapter are assigned below.
		loadData(true,false,page);
		listView=(PullToRefreshListView)findViewById(R.id.pullLV);
		adapter=new CollectionAdapter(this,listView);
		listView.setAdapter(adapter);
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(this);
		listView.getLoadingLayoutProxy(true, false).setTextTypeface(BaseApplication.typeface);
		listView.getLoadingLayoutProxy(false, true).setTextTypeface(BaseApplication.typeface);
		listView.setOnScrollListener(new CollectionScrollListener(this));
	}
	/**
	 * replace and pushing tell the callback how to merge results: pull-down passes true,false and
	 * pull-up false,true. The page parameter shadows the field.
	 */
	void loadData(boolean replace,boolean pushing,int page) {
		loading=true;
		CollectionListRequest request=new CollectionListRequest();
		request.loadCollections(BaseApplication.getInstance()
				.getUserId(),page, 
				new CollectionLoadCallback(this, replace, pushing), 
				this);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Refresh always starts again from the first page.
		page=1;
		loadData(true,false,page);
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-up during a running load is dropped, and onRefreshComplete puts the footer back
		// out of its refreshing state.
		if(loading){
			refreshView.onRefreshComplete();
			return;
		}
		loadData(false,true,page);
	}

}
