/*
 * Shows one scrollable page inside a CycleBaseViewPager and requests tag groups from
 * TagGroupListApi to go with it. onCreate inflates that page through initPages, then initPager
 * installs a second adapter over the same pageViews list and attaches the page-change listener.
 * The tag-group request is made from onResume and only while items is empty. Pressing back opens a
 * confirmation dialog instead of leaving directly.
 */
package cn.veltalia.guqu.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.veltalia.cycleviewpager.CycleBaseViewPager;
import cn.veltalia.guqu.R;
import cn.veltalia.guqu.adapter.ViewListAdapter;
import cn.veltalia.guqu.api2.TagGroupListApi;
import cn.veltalia.guqu.model.MrtTag;

import java.util.ArrayList;
import java.util.List;

public class DiscoverActivityForMRT extends BaseActivity {
	/**
	 * Set in initPages from the inflated page's llContent view, so it stays null until initPages
	 * has run.
	 */
	LinearLayout contentLayout;
	CycleBaseViewPager viewPager;
	LayoutInflater inflater3;
	
	/**
	 * After initPages this holds exactly one view. Both adapters wrap this same list.
	 */
	private List<View> pageViews = new ArrayList<View>();
	List<MrtTag> items = new ArrayList<MrtTag>();
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discover_mrt);
		
		inflater3 = LayoutInflater.from(this);
		viewPager = (CycleBaseViewPager)findViewById(R.id.vpAdvisory);
		
		// Order matters: initPages fills pageViews and sets an adapter, then initPager replaces
		// that adapter with a new one over the same filled list.
		initPages();
		initPager();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// With an empty list, each resume sends the request again. Once items holds entries,
		// coming back to the screen does not reload.
		if(items.size()==0)
			loadItems();
		
	}
	
	private void initPages(){
		// Clearing first keeps the list at one page if initPages is ever called again.
		pageViews.clear();

		View advisoryPageView = inflater3.inflate(R.layout.page_scrollview,null);
		contentLayout = (LinearLayout) advisoryPageView.findViewById(R.id.llContent);
		
		pageViews.add(advisoryPageView);
		
		ViewListAdapter pagerAdapter = new ViewListAdapter(pageViews);
		
		viewPager.setAdapter(pagerAdapter);
		pagerAdapter.notifyDataSetChanged();
	}
	

	//加载数据
	private void loadItems() {
		new TagGroupListApi().loadTagGroups(new DiscoverMrtLoadListener(this), this);
		
	}
	
	/**
	 * Built in the field initializer, so it already holds this activity before onCreate runs.
	 */
	View.OnClickListener clickListener3 = new DiscoverMrtClickListener(this);

	
	/**
	 * 初始化pager、绑定listener
	 */
	private void initPager(){
		//设置viewPager适配器
		ViewListAdapter pagerAdapter = 
				new ViewListAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);
	}
	
	private ViewPager.OnPageChangeListener pageChangeListener = 
			new DiscoverMrtPageChangeListener(this);
	

	/**
	 * 重写返回函数
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		boolean flag = true;
		
	    // Returning true consumes the back key, so the default back action never runs. Only the
	    // dialog's positive button listener acts on confirmation.
	    if ((keyCode == KeyEvent.KEYCODE_BACK)){
	        new AlertDialog.Builder(this)
	        .setTitle("提示")
	        .setMessage("确定退出？")
	        .setPositiveButton("确定", new DiscoverExitDialogListener(this))
	        .setNegativeButton("取消", null)
	        .create()
	        .show();
	        
	        flag = true;
	    }else{
	       flag = super.onKeyDown(keyCode, event);
	    }
	    return flag;
	    
	}
}
