/*
 * Shows one category of messages (comments, likes, votes or notices) in a pull-to-refresh list,
 * picked by the "category" intent extra. The activity is its own refresh listener. Pulling down
 * requests items keyed by the first loaded message id, and pulling up requests items keyed by the
 * last one. Both go through loadMessages, which hands the result to a CategoryLoadCallback. The
 * shared messages list feeds the adapter; for notices it is first filled from the local database
 * and requests are keyed by a stored notice id instead.
 */
package cn.veltalia.guqu.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.R;
import cn.veltalia.guqu.adapter.MessageCommentAdapter;
import cn.veltalia.guqu.api2.MessageTypeListLoader;
import cn.veltalia.guqu.db.DatabaseManager;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.Notice;
import cn.veltalia.guqu.widget.MyTextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MsgV2CategoryActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView listView;
	MessageCommentAdapter adapter;
	/**
	 * Loaded items in display order; getFirstMessageId and getLastMessageId read its two ends to
	 * build paging requests, so its order must match what the list shows.
	 */
	List<Notice> messages = new ArrayList<Notice>();
	LinearLayout noDataLayout;
	int category;
	Context context;

	/**
	 * Category codes matched against the "category" extra; there is no code 3, so such a value
	 * reaches the default branch of showEmptyTips.
	 */
	public static final int commentType = 0;
	public static final int likeType = 1;
	public static final int voteType = 2;
	public static final int noticeType = 4;
	
	public static final String commentLabel = "评论";
	public static final String likeLabel = "点赞";
	public static final String voteLabel = "投票";
	public static final String noticeLabel = "通知";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout(R.layout.activity_msg_category, true, false);
		context = this;
		
		// An intent without the extra shows the comment category.
		category = getIntent().getIntExtra("category", commentType);

		initViews();
	}

	private void initViews() {
		rightButton.setText("清空");
		rightButton.setVisibility(View.VISIBLE);
		// 清空
		rightButton.setOnClickListener(clearListener);
		
		adapter = new MessageCommentAdapter(context, category);
		
		listView = (PullToRefreshListView) findViewById(R.id.lvMsgCategory);
		noDataLayout = (LinearLayout) findViewById(R.id.llNoMsgCategoryTips);
		listView.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
		
		// 通知消息只能下拉
		if (category == noticeType) {
			// Notice lists refresh only from the top, so pull-up paging is off for them; every
			// other category allows both directions.
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			listView.setMode(PullToRefreshBase.Mode.BOTH);
		}

		listView.setOnRefreshListener(this);
		
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(null);
		
		// The first proxy is the header (start) loading view and the second the footer (end) one;
		// both get the app typeface.
		listView.getLoadingLayoutProxy(true, false).setTextTypeface(BaseApplication.typeface);
		listView.getLoadingLayoutProxy(false, true).setTextTypeface(BaseApplication.typeface);

		showEmptyTips();

		if (noticeType == category) {
			// 如果是通知消息，需要加上数据库里的
			List<Notice> noticeList = DatabaseManager.getInstance().getNotices();
			// Stored notices are inserted at index 0 and given to the adapter before the request
			// is made, so they show while the network answer is pending.
			messages.addAll(0, noticeList); // 先加数据库的
			adapter.setComments(messages); // 先显示数据库的
			// Notice requests are keyed by the notice id stored for the current user rather than
			// by a message id, and run without the loading animation.
			loadMessages(false, false, listView, AppUtil.getNoticeId(context, BaseApplication.getCurrentUser().getUserId()), false);
		} else {
			// Other categories start from id "0" with the animation flag on; "0" is also what
			// getFirstMessageId returns for an empty list.
			loadMessages(true, false, listView, "0", false);
		}
	}

	/**
	 * The empty-state text is the fixed prefix plus the category label; for an unknown category
	 * the view is hidden and the label stays empty, so only the prefix is set.
	 */
	private void showEmptyTips() {
		String text = "";
		MyTextView tipsView = (MyTextView) findViewById(R.id.llNoMsgCategoryTipsContent);
		
		switch (category) {
		case commentType: 
			text = commentLabel;
			break;
		case likeType: 
			text = likeLabel;
			break;
		case voteType: 
			text = voteLabel;
			break;
		case noticeType: 
			text = noticeLabel;
			break;
		default:
			tipsView.setVisibility(View.GONE);
			break;
		}
		
		tipsView.setText("暂无" + text);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * bAnim, showToast and append are passed on to CategoryLoadCallback, and append also goes to
	 * the request; pull-down passes append false, while pull-up passes true together with the last
	 * id.
	 */
	private void loadMessages(boolean bAnim, final boolean showToast,
			final PullToRefreshBase<ListView> listView, String msgId, final boolean append) {
		new MessageTypeListLoader().requestMessagesByType(BaseApplication.getCurrentUser().getUserId(), msgId, append, category,
				new CategoryLoadCallback(this, listView, bAnim, showToast, append), this);
	}
	
	/**
	 * With an empty list this returns "0", so a first pull-down sends the same id as the initial
	 * load.
	 */
	public String getFirstMessageId() {
		return messages.size() > 0 ? messages.get(0).msgId : "0";
	}
	
	public String getLastMessageId() {
		return messages.size() > 0 ? messages.get(messages.size() - 1).msgId : "0";
	}
   
	@Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// For notices, pull-down ignores the list contents and re-requests by the stored notice
		// id.
		if (category == noticeType) {
			loadMessages(false, false, listView, AppUtil.getNoticeId(context, BaseApplication.getCurrentUser().getUserId()), false);
		} else {
			loadMessages(false, false, listView, getFirstMessageId(), false);
		}
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Keyed by the last loaded id, with results appended and the toast flag on.
		loadMessages(false, true, listView, getLastMessageId(), true);
	}

	/**
	 * A field initializer runs before onCreate, so this listener already exists when initViews
	 * attaches it to the right button.
	 */
	private View.OnClickListener clearListener = new ClearCategoryListener(this);

}
