/*
 * Shows two tabs in a ViewPager, messages at index 0 and interactions at index 1, each page a
 * pull-to-refresh list with its own adapter. Tab clicks only move the pager, and onPageSelected
 * then calls switchTab, which moves the indicator, fades the mark-all button and loads a first
 * page when that tab's list is empty. Pulling down reloads from the start; pulling up or the
 * load-more scroll listeners fetch the next page using the last item's id as cursor. loadingMsg
 * and loadingNotice stop new next-page requests while one is in flight. refreshBadges shows dots
 * from DataLoader counters and updates MainActivity's badge as well.
 */
package cn.veltalia.guqu.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.R;
import cn.veltalia.guqu.adapter.InteractionAdapter;
import cn.veltalia.guqu.adapter.MessageAdapter;
import cn.veltalia.guqu.adapter.ViewListAdapter;
import cn.veltalia.guqu.api2.InteractionListApi;
import cn.veltalia.guqu.api2.MessageListLoader;
import cn.veltalia.guqu.model.Interaction;
import cn.veltalia.guqu.model.MessageItem;
import cn.veltalia.guqu.feed.Animations;
import cn.veltalia.guqu.feed.DataLoader;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MsgActivity extends BaseActivity implements
		OnRefreshListener2<ListView> {
	public static boolean visible = false;
	private RelativeLayout tabMsg;
	private RelativeLayout tabNotice;

	/**
	 * The indicator views sit under each tab; the badge views are the red dots that refreshBadges
	 * shows or hides.
	 */
	private View indicatorMsg, indicatorNotice, badgeNoticeNum;
	View badgeMsgNum;

	ImageView markAllButton;
	private LayoutInflater inflater6;
	private List<View> pageViews = new ArrayList<View>();
	ViewPager pager;

	int currentTab = 0;
	View emptyTipsMsg, emptyTipsNotice;

	/**
	 * loadNextPage takes the last element's id from these lists as its paging cursor, and
	 * switchTab only loads when the list is empty.
	 */
	List<MessageItem> msgItems = new ArrayList<MessageItem>();
	MessageAdapter msgAdapter;
	List<Interaction> noticeItems = new ArrayList<Interaction>();
	InteractionAdapter noticeAdapter;

	/**
	 * Set to true when a request goes out; while true, loadNextPage returns without sending
	 * another.
	 */
	boolean loadingMsg = false, loadingNotice = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout(R.layout.activity_msg, false, false);

		inflater6 = LayoutInflater.from(this);
		msgAdapter = new MessageAdapter(activity);
		noticeAdapter = new InteractionAdapter(activity);

		pager = (ViewPager) findViewById(R.id.vpMsg);

		initViews();
		initPager();
		selectPage(0);

		// First load: messages tab, reset, no list view to finish, empty cursor.
		loadMessages(true, false, 0, null, "");
	}

	@SuppressLint("NewApi")
	private void initViews() {
		tabMsg = (RelativeLayout) findViewById(R.id.rb0);
		tabMsg.setOnClickListener(tabClickListener);

		tabNotice = (RelativeLayout) findViewById(R.id.rb1);
		tabNotice.setOnClickListener(tabClickListener);

		indicatorMsg = findViewById(R.id.ivrb0);
		indicatorNotice = findViewById(R.id.ivrb1);

		badgeMsgNum = findViewById(R.id.tvrb0Num);
		badgeNoticeNum = findViewById(R.id.tvrb1Num);

		indicatorMsg.setVisibility(View.VISIBLE);
		indicatorNotice.setVisibility(View.INVISIBLE);

		// Both pages come from the same layout; the add order puts messages at index 0 and notices
		// at 1 to match currentTab.
		View aPage = inflater6.inflate(R.layout.include_msgpage, null);
		emptyTipsMsg = aPage.findViewById(R.id.ivNoMsgTips);
		PullToRefreshListView ptrlv = (PullToRefreshListView) aPage
				.findViewById(R.id.pullLV);
		ptrlv.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);

		// BOTH enables pulling down and up, and this activity handles both directions.
		ptrlv.setMode(Mode.BOTH);
		ptrlv.setOnRefreshListener(this);
		ptrlv.setAdapter(msgAdapter);
		ptrlv.setOnItemClickListener(null);
		ptrlv.getLoadingLayoutProxy(true, false).setTextTypeface(
				BaseApplication.typeface);
		ptrlv.getLoadingLayoutProxy(false, true)
				.setTextTypeface(BaseApplication.typeface);

		// Each page gets its own load-more scroll listener holding the activity and its list.
		ptrlv.setOnScrollListener(new MsgLoadMoreScrollListener(this, ptrlv));

		pageViews.add(aPage);

		aPage = inflater6.inflate(R.layout.include_msgpage, null);
		emptyTipsNotice = aPage.findViewById(R.id.ivNoMsgTips);
		ptrlv = (PullToRefreshListView) aPage.findViewById(R.id.pullLV);
		ptrlv.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);

		ptrlv.setMode(Mode.BOTH);
		ptrlv.setOnRefreshListener(this);
		ptrlv.setAdapter(noticeAdapter);
		ptrlv.setOnItemClickListener(null);
		ptrlv.getLoadingLayoutProxy(true, false).setTextTypeface(
				BaseApplication.typeface);
		ptrlv.getLoadingLayoutProxy(false, true)
				.setTextTypeface(BaseApplication.typeface);

		ptrlv.setOnScrollListener(new MsgLoadMoreScrollListener2(this, ptrlv));

		pageViews.add(aPage);

		ViewListAdapter vla = new ViewListAdapter(pageViews);
		pager.setAdapter(vla);
		vla.notifyDataSetChanged();

		markAllButton = (ImageView) findViewById(R.id.ivMarkAll);
		markAllButton.setOnClickListener(tabClickListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshBadges();
	}

	/**
	 * Any nonzero count shows the dot, including negative values.
	 */
	final void refreshBadges() {
		// 小红点
		if (DataLoader.unreadMessages != 0) {
			badgeMsgNum.setVisibility(View.VISIBLE);
		} else {
			badgeMsgNum.setVisibility(View.INVISIBLE);
		}
		if (DataLoader.unreadInteractions != 0) {
			badgeNoticeNum.setVisibility(View.VISIBLE);
		} else {
			badgeNoticeNum.setVisibility(View.INVISIBLE);
		}

		MainActivity.updateMsgBadge();
	}

	/**
	 * tab 0 loads messages and 1 loads interactions; any other value sends nothing and sets no
	 * flag. An empty lastId asks from the start; listView may be null when no pull is in progress.
	 */
	final void loadMessages(boolean reset, boolean scrollToIndex, int tab,
			PullToRefreshBase<ListView> listView, String lastId) {
		switch (tab) {
		case 0:
			loadingMsg = true;
			MessageListLoader mll = new MessageListLoader();
			mll.requestMessages(BaseApplication.getCurrentUser().getUserId(),
					lastId, "true",
					new MsgMessageListCallback(this, listView, reset, scrollToIndex),
					this);
			break;
		case 1:
			loadingNotice = true;
			InteractionListApi mia = new InteractionListApi();
			mia.loadInteractions(BaseApplication.getCurrentUser().getUserId(),
					lastId, "true",
					new MsgNoticeListCallback(this, listView, reset, scrollToIndex),
					this);
			break;
		}
	}

	private void selectPage(int index) {
	}

	private void initPager() {
		ViewListAdapter viewListAdapter = new ViewListAdapter(pageViews);
		pager.setAdapter(viewListAdapter);
		pager.setOnPageChangeListener(pageChangeListener);
	}

	/**
	 * Tabs only change the pager page, so the indicator and loading work happen once, in switchTab
	 * via onPageSelected; mark-all opens a popup anchored on the pager.
	 */
	private View.OnClickListener tabClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.rb0:
				pager.setCurrentItem(0);
				break;
			case R.id.rb1:
				pager.setCurrentItem(1);
				break;
			case R.id.ivMarkAll:
				new MarkAllPopup(activity, pager);
				break;
			default:
				break;
			}
		}
	};

	private class PageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		public void onPageScrollStateChanged(int state) {
		};

		public void onPageSelected(int position) {
			switchTab(position);
		}
	}

	private PageChangeListener pageChangeListener = new PageChangeListener();

	/**
	 * Example: moving to tab 1 with noticeItems empty fades out the mark-all button, makes it
	 * unclickable at once, hides it after 300 ms, then loads notices with reset; with items
	 * already present it returns before loading.
	 */
	void switchTab(int tab) {
		currentTab = tab;
		switch (currentTab) {
		case 0:
			indicatorMsg.setVisibility(View.VISIBLE);
			indicatorNotice.setVisibility(View.INVISIBLE);
			markAllButton
					.startAnimation(Animations.fadeIn(800));
			markAllButton.setClickable(true);
			markAllButton.setVisibility(View.VISIBLE);
			if (msgItems.size() != 0) {
				return;
			}
			break;
		case 1:
			indicatorMsg.setVisibility(View.INVISIBLE);
			indicatorNotice.setVisibility(View.VISIBLE);
			markAllButton.startAnimation(Animations.fadeOut());
			markAllButton.setClickable(false);
			new Handler().postDelayed(new Runnable() {
				public void run() {
					markAllButton.setVisibility(View.INVISIBLE);
				}
			}, 300L);
			if (noticeItems.size() != 0) {
				return;
			}
			break;
		}

		loadMessages(true, false, tab, null, "");
	}

	/**
	 * A full-screen, focusable popup shown at the bottom of parent; the empty BitmapDrawable
	 * background lets touches outside close it. The dismiss area, mark-all action and cancel
	 * button each get this popup.
	 */
	public class MarkAllPopup extends PopupWindow {
		final MsgActivity msgActivity = MsgActivity.this;

		public MarkAllPopup(final Context context, View parent) {
			View view = View
					.inflate(context, R.layout.popup_msg_markall, null);
			view.startAnimation(AnimationUtils.loadAnimation(context,
					R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(context,
					R.anim.push_bottom_in_2));
			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.MATCH_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			View ivCenterAdd = view.findViewById(R.id.llDismiss);
			ivCenterAdd.setOnClickListener(new CloseMsgDialogListener(this));

			View rlPublic = view.findViewById(R.id.tvMarkAll);
			rlPublic.setOnClickListener(new MarkAllReadListener(this));

			View tvCancel = view.findViewById(R.id.tvCancel);
			tvCancel.setOnClickListener(new CloseMsgDialogListener2(this));
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull down always reloads the current tab from its start.
		loadMessages(true, false, currentTab, refreshView, "");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadNextPage(refreshView, true);
	}

	/**
	 * Example: with 20 messages the cursor is item 19's messageId; with an empty list it stays ""
	 * and the request still goes out with reset false.
	 */
	void loadNextPage(PullToRefreshBase<ListView> refreshView,
			boolean scrollToIndex) {
		String downId = "";
		switch (currentTab) {
		case 0:
			if (loadingMsg) {
				return;
			}
			if (msgItems.size() != 0) {
				downId = msgItems.get(msgItems.size() - 1).messageId;
			}
			break;
		case 1:
			if (loadingNotice) {
				return;
			}
			if (noticeItems.size() != 0) {
				downId = noticeItems.get(noticeItems.size() - 1).interactionId;
			}
			break;
		}

		loadMessages(false, scrollToIndex, currentTab, refreshView, downId);
	}

	/**
	 * The tab string is passed under the extra key "msgID".
	 */
	public static void start(Context context, String tab) {
		Intent intent = new Intent(context, MsgActivity.class);
		intent.putExtra("msgID", tab);
		context.startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, and a new confirmation dialog is built each time; confirming runs
		// MsgExitListener.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			AlertDialog exitDialog = new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("确定退出？")
					.setPositiveButton("确定", new MsgExitListener(this))
					.setNegativeButton("取消", null).create();
			exitDialog.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
