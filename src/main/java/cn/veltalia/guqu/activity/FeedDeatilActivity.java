/*
 * Shows one feed item in detail: a list header with the author, text, up to five images, up to
 * four vote options and liker avatars, above a pull-to-refresh comment list with a comment box and
 * an emoji popup. The static feedId and needsReload pair links start() to onResume: start() flags
 * a reload when the id changes, and onResume runs loadFeed once per flag. onCreate builds the
 * header through initHeader before anything is bound. bindFeed reads feedList.get(0) and fills the
 * header through bindImages, bindVotes and bindLikes. Clicks on like, collect, share, send and the
 * emoji buttons change the header state and start requests whose results go to callback objects
 * that hold this activity.
 */
package cn.veltalia.guqu.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.R;
import cn.veltalia.guqu.adapter.CommentAdapter;
import cn.veltalia.guqu.api2.CancelLikeRequest;
import cn.veltalia.guqu.api2.CollectApi;
import cn.veltalia.guqu.api2.CommentListRequest;
import cn.veltalia.guqu.api2.CommentPostRequest;
import cn.veltalia.guqu.api2.FeedDetailRequest;
import cn.veltalia.guqu.api2.LikeRequest;
import cn.veltalia.guqu.feed.AppUtils;
import cn.veltalia.guqu.feed.Animations;
import cn.veltalia.guqu.model.AppConfig;
import cn.veltalia.guqu.model.Article;
import cn.veltalia.guqu.model.Attachment;
import cn.veltalia.guqu.share.ShareHelper;
import cn.veltalia.guqu.share.SharePopup;
import cn.veltalia.guqu.widget.MyCoverImageView;
import cn.veltalia.guqu.widget.MyTextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.myimage.SmartCircleImageView;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.rockerhieu.emojicon.l;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

public class FeedDeatilActivity extends BaseActivity implements View.OnClickListener,
		OnRefreshListener2<ListView> {

	/**
	 * Shared by every instance. start() compares against it, and onCreate and onResume overwrite
	 * it from the "feedid" intent extra.
	 */
	public static String feedId = "";
	/**
	 * A one-shot flag. start() sets it when the id changes and onCreate sets it at the end.
	 * onResume clears it before calling loadFeed, so a later resume without a new start() does not
	 * fetch again.
	 */
	private static boolean needsReload = false;
	public static boolean detailChanged = false;
	public static String likedFlag = "";
	public static int likeCount;
	public static int commentCount;

	private int blueColor;
	private int mainDarkColor;

	FeedHeaderViews headerViews;
	private ImageView emotionButton;

	PullToRefreshListView commentListView;
	CommentAdapter commentAdapter;
	View headerView;
	EmojiconEditText commentInput;
	/**
	 * bindFeed replaces this value with 34dp converted to pixels by AppUtils.dp2px.
	 */
	public int avatarSize = 120;

	/**
	 * bindFeed and onBackAction read only element 0. The collect branch of onClick walks the whole
	 * list.
	 */
	List<Article> feedList;
	/**
	 * Starts null. In this class it is assigned from feedList.get(0) in onBackAction. The share
	 * branch of onClick reads its images, userHead, feedId, content and my.
	 */
	Article currentFeed = null;
	/**
	 * Its last element's commentId is the paging cursor in onPullUpToRefresh. An empty list sends
	 * "" instead.
	 */
	List<Attachment> commentList = new ArrayList<Attachment>();
	/**
	 * Set to true by loadFeed and loadComments. While it is true, a pull-up does not start another
	 * comment page.
	 */
	boolean isLoading = false;
	/**
	 * Sent as the reply target with every posted comment. resetCommentIfEmpty sets it back to "".
	 */
	String replyToId;
	/**
	 * Passed to ShareHelper.shareAll and to each SharePopup, so both the share button and the back
	 * action use the same service instance.
	 */
	UMSocialService shareService = UMServiceFactory.getUMSocialService("myshare");
	SharePopup shareDialog;

	/**
	 * One listener serves all five image views. Each view's tag holds the comma-joined list of
	 * every image URL, which bindImages stores.
	 */
	OnClickListener imageClickListener = new FeedImageClickListener(this);

	/**
	 * Attached to each unvoted option button. bindVotes puts the option's 1-based index under
	 * tag_voteitemindex and the Article under tag_vote on that button.
	 */
	OnClickListener voteClickListener = new VoteClickListener(this);

	/**
	 * Receives the what=100 messages that postDelayedUpdate schedules.
	 */
	Handler handler = new VoteProgressHandler(this);

	OnClickListener moreClickListener = new UserInfoClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout(R.layout.activity_feeddetail, true, true);

		// The title takes focus at startup so the comment box does not hold initial focus when the
		// screen opens.
		titleView.setText("详情");
				titleView.setFocusable(true);
				titleView.setFocusableInTouchMode(true);
				titleView.requestFocus();
				titleView.requestFocusFromTouch();
		blueColor = getResources().getColor(R.color.gq_blue);
		mainDarkColor = getResources().getColor(R.color.gq_main_D);
		rightButton.setText("");
		rightButton.setVisibility(View.VISIBLE);
		Drawable img = getResources().getDrawable(R.drawable.more);
		// setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
		// to its minimum size first.
		img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
		rightButton.setCompoundDrawables(img, null, null, null);

		feedId = getIntent().getStringExtra("feedid");

		emotionButton = (ImageView) findViewById(R.id.ivEmotion);
		emotionButton.setOnClickListener(this);
		// 找到评论输入框
		commentInput = (EmojiconEditText) findViewById(R.id.etComment);
		commentInput.setTypeface(BaseApplication.typeface);
		findViewById(R.id.send).setOnClickListener(this);

		// 评论列表
		commentListView = (PullToRefreshListView) findViewById(R.id.lvFeedComments);
		// BOTH enables both gestures: pulling down reloads the feed through onPullDownToRefresh,
		// and pulling up fetches the next comment page through onPullUpToRefresh.
		commentListView.setMode(Mode.BOTH);
		commentListView.setOnRefreshListener(this);
		// add adapter
		commentAdapter = new CommentAdapter(this);
		commentListView.setAdapter(commentAdapter);
		// The (true, false) proxy is the pull-down loading layout and the (false, true) proxy
		// further down is the pull-up one. Both get the app typeface.
		commentListView.getLoadingLayoutProxy(true, false)
				.setTextTypeface(BaseApplication.typeface);
		commentListView.getLoadingLayoutProxy(false, true)
				.setTextTypeface(BaseApplication.typeface);

		// 绑定表头
		initHeader();

		commentListView.setOnItemClickListener(new CommentItemClickListener(
				this));

		commentListView.setOnScrollListener(new CommentScrollListener(this));
		// Setting the flag here makes the first onResume load the feed even when the screen was
		// opened without start().
		needsReload = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Another detail screen may have replaced the shared id while this one was in the background.
		feedId = getIntent().getStringExtra("feedid");
		if (needsReload) {
			needsReload = false;
			loadFeed();
		}
	}

	// 条目详情页面启动器
	public static void start(Context context, String feedId) {
		// feedId must be non-null, or equals throws. Opening the id that is already shown leaves
		// needsReload untouched, so onResume does not fetch again unless something else set the
		// flag.
		if (!feedId.equals(FeedDeatilActivity.feedId)) {
			needsReload = true;
			FeedDeatilActivity.feedId = feedId;
		}
		Intent intent = new Intent(context, FeedDeatilActivity.class);
		intent.putExtra("feedid", feedId);
		context.startActivity(intent);
	}

	private void initHeader() {
		// The header is inflated with no parent, so it gets AbsListView layout params explicitly,
		// the type a ListView row needs.
		headerView = inflater.inflate(R.layout.layout_feeddetail_header, null);
		headerView.setVisibility(View.GONE);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		headerView.setLayoutParams(params);

		headerViews = new FeedHeaderViews();
		headerViews.isStarIcon = (ImageView) headerView
				.findViewById(R.id.ivIsStar);
		headerViews.headerAvatar = (SmartCircleImageView) headerView
				.findViewById(R.id.ivHeader);
		headerViews.userNameText = (MyTextView) headerView
				.findViewById(R.id.tvUserName);
		headerViews.timeText = (MyTextView) headerView
				.findViewById(R.id.tvTime);
		headerViews.introText = (MyTextView) headerView
				.findViewById(R.id.tvIntro);
		headerViews.locationText = (MyTextView) headerView
				.findViewById(R.id.tvLoc);
		headerViews.contentText = (EmojiconTextView) headerView
				.findViewById(R.id.tvContent);
		headerViews.contentText.setTypeface(BaseApplication.typeface);
		headerViews.voteCountText = (MyTextView) headerView
				.findViewById(R.id.tvVoteCount);
		// 绑定feed的照片
		headerViews.contentImagesLayout = (LinearLayout) headerView
				.findViewById(R.id.llContentImages);
		headerViews.feedImage1 = (MyCoverImageView) headerView
				.findViewById(R.id.ivFeedImage1);
		headerViews.feedImage2 = (MyCoverImageView) headerView
				.findViewById(R.id.ivFeedImage2);
		headerViews.feedImage3 = (MyCoverImageView) headerView
				.findViewById(R.id.ivFeedImage3);
		headerViews.feedImage4 = (MyCoverImageView) headerView
				.findViewById(R.id.ivFeedImage4);
		headerViews.feedImage5 = (MyCoverImageView) headerView
				.findViewById(R.id.ivFeedImage5);

		headerViews.votesLayout = (LinearLayout) headerView
				.findViewById(R.id.llVotes);
		headerViews.vote1Layout = (RelativeLayout) headerView
				.findViewById(R.id.rlVote1);
		headerViews.vote2Layout = (RelativeLayout) headerView
				.findViewById(R.id.rlVote2);
		headerViews.vote3Layout = (RelativeLayout) headerView
				.findViewById(R.id.rlVote3);
		headerViews.vote4Layout = (RelativeLayout) headerView
				.findViewById(R.id.rlVote4);

		// 喜欢
		headerViews.likesHeadersLayout = (LinearLayout) headerView
				.findViewById(R.id.llLikesHeaders);
		headerViews.likesHeadersLeavingsLayout = (LinearLayout) headerView
				.findViewById(R.id.llLikesHeadersleavings);
		headerViews.likeIcon = (ImageView) headerView.findViewById(R.id.ivLike);
		headerViews.collectText = (MyTextView) headerView.findViewById(R.id.tvCollect);
		
		headerViews.collectLayout = headerView.findViewById(R.id.rlCollect);
		headerViews.moreLayout = headerView.findViewById(R.id.rlMore);
		headerViews.moreLikesText = (MyTextView) headerView
				.findViewById(R.id.tvMoreLikes);

		headerViews.tag1Text = (MyTextView) headerView
				.findViewById(R.id.tvTag1);
		headerViews.tag2Text = (MyTextView) headerView
				.findViewById(R.id.tvTag2);

		// A TextView runs marquee scrolling only while it is selected, so the two tag labels are
		// put in that state once here.
		headerViews.tag1Text.setSelected(true);
		headerViews.tag2Text.setSelected(true);

		// 绑定事件
		headerViews.likeIcon.setOnClickListener(this);
		headerViews.collectLayout.setOnClickListener(this);
		headerViews.moreLayout.setOnClickListener(this);
		headerViews.moreLikesText.setOnClickListener(this);
		headerViews.feedImage1.setOnClickListener(imageClickListener);
		headerViews.feedImage2.setOnClickListener(imageClickListener);
		headerViews.feedImage3.setOnClickListener(imageClickListener);
		headerViews.feedImage4.setOnClickListener(imageClickListener);
		headerViews.feedImage5.setOnClickListener(imageClickListener);
		// The header becomes the list's first row, so positions that the list reports count it.
		commentListView.getRefreshableView().addHeaderView(headerView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// Only the translucent-status bit is set or cleared. All other window flags keep their
		// values.
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	// 加载feed
	private void loadFeed() {
		// The request needs a logged-in user, because getCurrentUser().getUserId() is called
		// without a null check. The result goes to FeedLoadCallback together with this activity.
		AppUtils.showLoading(this, true);
		isLoading = true;

		new FeedDetailRequest().loadFeedDetail(BaseApplication
				.getCurrentUser().getUserId(), feedId, new FeedLoadCallback(
				FeedDeatilActivity.this), activity);
	}

	final void bindFeed() {
		avatarSize = AppUtils.dp2px(activity, 34);// 设置头像尺寸单位dp

		// feedList must hold at least one article. Unlike the bind helpers, this method has no try
		// block, so an empty list or a null flag string throws here.
		Article feed = feedList.get(0);
		//是否明星，或是否实名认证
		if (feed.userStar.equals("true")) {
			headerViews.isStarIcon.setVisibility(View.VISIBLE);
			headerViews.isStarIcon.setImageDrawable(activity.getResources()
					.getDrawable(R.drawable.icon_star));
		} else if(feed.userReal.equals("true")){
			headerViews.isStarIcon.setVisibility(View.VISIBLE);
			headerViews.isStarIcon.setImageDrawable(activity.getResources()
					.getDrawable(R.drawable.icon_realname));
		}else{
			headerViews.isStarIcon.setVisibility(View.GONE);
		}

		// 绑定头像显示
		headerViews.headerAvatar.a(
				feed.userHead + AppConfig.imageSuffix,R.drawable.icon_headerdefault);
		// The tag carries the author's userId for UserProfileClickListener.
		headerViews.headerAvatar.setTag(feed.userId);
		headerViews.headerAvatar.setOnClickListener(new UserProfileClickListener(
				FeedDeatilActivity.this));
		// 绑定用户名
		headerViews.userNameText.setText(feed.userName);
		// 绑定时间
		headerViews.timeText.setText(feed.getPublishTimeAgo());
		// 绑定个性签名
		headerViews.introText.setText(feed.userIntro);
		// 绑定Loc距离位置
		headerViews.locationText.setText(feed.loc);
		// 绑定内容
		headerViews.contentText.setText(feed.content);

		// 内容为空时隐藏
		headerViews.contentText
				.setVisibility(feed.content.trim().length() == 0 ? View.GONE
						: View.VISIBLE);

		headerViews.tag1Text.setVisibility(View.GONE);
		headerViews.tag2Text.setVisibility(View.GONE);
		// Only the first two tags are shown. Any further ones are ignored.
		for (int i = 0; i < feed.tags.size(); i++) {
			if (i == 0) {
				headerViews.tag1Text.setVisibility(View.VISIBLE);
				headerViews.tag1Text.setText(feed.tags.get(i));
			} else if (i == 1) {
				headerViews.tag2Text.setVisibility(View.VISIBLE);
				headerViews.tag2Text.setText(feed.tags.get(i));
			}
		}
		// 绑定参与投票人数
		if (feed.voteTotal <= 0) {
			headerViews.voteCountText.setVisibility(View.GONE);
		} else {
			headerViews.voteCountText.setVisibility(View.VISIBLE);
			headerViews.voteCountText.setText(feed.voteTotal + "人参与投票");
		}

		// 绑定是否喜欢
		if (feed.myLike.equals("true")) {
			headerViews.likeIcon.setSelected(true);
		} else {
			headerViews.likeIcon.setSelected(false);
		}
		// 绑定是否收藏
		if(feed.myCollection.equals("true")){
			headerViews.collectText.setSelected(true);
			headerViews.collectText.setText("已收藏");
		}else{
			headerViews.collectText.setSelected(false);
			headerViews.collectText.setText("收藏");
		}
		// 绑定feed的照片
		bindImages(headerViews, feed);

		// 绑定投票
		bindVotes(headerViews, feed);

		// 绑定喜欢人头像列表
		bindLikes(headerViews, feed);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// On ACTION_DOWN the keyboard is hidden when the focused comment box loses a touch outside
		// its bar. Dispatch then goes through super. Other actions repeat Activity's default order
		// directly: the window first, then onTouchEvent.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (isTouchOutsideComment(getCurrentFocus(), ev))
				AppUtils.hideKeyboard(activity, commentInput);
			return super.dispatchTouchEvent(ev);
		}
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	public boolean isTouchOutsideComment(View v, MotionEvent event) {
		// The check applies only while an EmojiconEditText has focus. Otherwise it returns false
		// and the keyboard is left alone.
		if ((v != null) && (v instanceof EmojiconEditText)) {
			View llFeedComment = findViewById(R.id.llFeedComment);
			int[] l = new int[2];
			llFeedComment.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top
					+ llFeedComment.getHeight(), right = left
					+ llFeedComment.getWidth();
			// The touch coordinates are compared with the bar's position in the window. The
			// inequalities are strict, so a touch exactly on an edge counts as outside.
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				return false;
			}
			return true;
		}
		return false;
	}

	// 加载评论列表
	final void loadComments(boolean showLoading, boolean showEmptyAlert,
			boolean bottom, String lastId) {
		isLoading = true;

		new CommentListRequest().loadComments(feedId, BaseApplication
				.getCurrentUser().getUserId(), lastId, new CommentListResultCallback(
				FeedDeatilActivity.this, showLoading, showEmptyAlert, bottom),
				FeedDeatilActivity.this);
	}

	private void bindImages(FeedHeaderViews headerViews, Article feed) {

		try {
			// Any exception in this block, such as a null images list, falls to the catch, which
			// hides the whole image strip.
			if (feed.images.size() == 0) {
				headerViews.contentImagesLayout.setVisibility(View.GONE);
			} else {
				headerViews.contentImagesLayout.setVisibility(View.VISIBLE);
				LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				// The margins are raw pixels, not dp.
				p.setMargins(30, 0, 30, 0);
				headerViews.contentImagesLayout.setLayoutParams(p);
				
				// 绑定事件和照片
				String images = "";
				// Each URL gets a leading comma, and the first character is then cut off. For
				// example, [A, B] becomes ",A,B" and then "A,B".
				for (String url : feed.images) {
					images = images + ",";
					images = images + url;
				}
				images = images.substring(1);
				headerViews.feedImage1.setTag(images);
				headerViews.feedImage2.setTag(images);
				headerViews.feedImage3.setTag(images);
				headerViews.feedImage4.setTag(images);
				headerViews.feedImage5.setTag(images);

				// 先全部开放
				headerViews.contentImagesLayout.setVisibility(View.VISIBLE);

				// 有的就让照片佔位置
				List<String> tagList = new ArrayList<String>(feed.images);
				// The list is padded to five slots, with "" marking an empty one. Four images get
				// a blank inserted at index 2, so [A,B,C,D] becomes [A,B,"",C,D]: feedImage3 hides
				// and C and D go to feedImage4 and feedImage5. Other counts get blanks at the end,
				// so three images become [A,B,C,"",""]. Five or more images add nothing, and the
				// switch binds only indexes 0 to 4.
				int remaningView = 5 - feed.images.size();
				if (remaningView == 1) {
					tagList.add(2, "");
				} else {
					for (int i = 0; i < remaningView; i++) {
						tagList.add("");
					}
				}

				// The width is a third of the screen minus 78 px, using integer math. For example,
				// a 1080 px screen gives 1002/3 = 334 px squares.
				int w = (BaseApplication.screenWidth - 78) * 1 / 3;
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
						w, w);
				param.setMargins(3, 3, 3, 3);

				for (int i = 0; i < tagList.size(); i++) {
					String url = tagList.get(i);
					switch (i) {
					case 0:
						if (url.equals("")) {
							headerViews.feedImage1.setVisibility(View.GONE);
						} else {
							headerViews.feedImage1.setVisibility(View.VISIBLE);
							// Index 1 is blank only when there is exactly one image. That image
							// keeps its aspect ratio within 3/5 of the screen width and 2/5 of it
							// in height, for example 648 by 432 px on a 1080 px screen. The
							// requested URL embeds the same two numbers.
							if (tagList.get(1).equals("")) {
								LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT);
								p1.setMargins(18, 0, 0, 0);
								headerViews.feedImage1.setLayoutParams(p1);
								headerViews.feedImage1.setAdjustViewBounds(true);
								headerViews.feedImage1
										.setMaxHeight(BaseApplication.screenWidth * 2 / 5);
								headerViews.feedImage1
										.setMaxWidth(BaseApplication.screenWidth * 3 / 5);
								headerViews.feedImage1
										.setScaleType(ScaleType.CENTER_INSIDE);
								headerViews.feedImage1.a(
										url
												+ "@0e_"
												+ BaseApplication.screenWidth
												* 3 / 5 + "w_"
												+ BaseApplication.screenWidth
												* 2 / 5 + "h_1c_0i_1o_1x.jpg",R.drawable.default_feed);
							} else {
								headerViews.feedImage1
										.setScaleType(ScaleType.CENTER_CROP);
								headerViews.feedImage1.setLayoutParams(param);
								headerViews.feedImage1.a(
										url + "@0e_" + w + "w_" + w
												+ "h_1c_0i_1o_1x.jpg",R.drawable.default_feed);
							}
						}
						break;
					case 1:
						if (url.equals("")) {
							headerViews.feedImage2.setVisibility(View.GONE);
						} else {
							headerViews.feedImage2.setVisibility(View.VISIBLE);
							headerViews.feedImage2.setLayoutParams(param);
							headerViews.feedImage2.a(
									url + "@0e_" + w + "w_" + w
											+ "h_1c_0i_1o_1x.jpg",R.drawable.default_feed);
						}
						break;
					case 2:
						// A blank third slot means the four-image layout, or fewer than three
						// images. feedImage4 and feedImage5 then carry 2 and 3, which is where
						// their images sit in the joined list. When the third slot is filled,
						// those tags are cleared.
						if (url.equals("")) {
							headerViews.feedImage3.setVisibility(View.GONE);
							headerViews.feedImage4
									.setTag(R.id.tag_image, 2);
							headerViews.feedImage5
									.setTag(R.id.tag_image, 3);
						} else {
							headerViews.feedImage4.setTag(R.id.tag_image, null);
							headerViews.feedImage5.setTag(R.id.tag_image, null);
							headerViews.feedImage3.setVisibility(View.VISIBLE);
							headerViews.feedImage3.setLayoutParams(param);
							headerViews.feedImage3.a(
									url + "@0e_" + w + "w_" + w
											+ "h_1c_0i_1o_1x.jpg",R.drawable.default_feed);
						}
						break;
					case 3:
						if (url.equals("")) {
							headerViews.feedImage4.setVisibility(View.GONE);
						} else {
							headerViews.feedImage4.setVisibility(View.VISIBLE);
							headerViews.feedImage4.setLayoutParams(param);
							headerViews.feedImage4.a(
									url + "@0e_" + w + "w_" + w
											+ "h_1c_0i_1o_1x.jpg",R.drawable.default_feed);
						}
						break;
					case 4:
						if (url.equals("")) {
							headerViews.feedImage5.setVisibility(View.GONE);
						} else {
							headerViews.feedImage5.setVisibility(View.VISIBLE);
							headerViews.feedImage5.setLayoutParams(param);
							headerViews.feedImage5.a(
									url + "@0e_" + w + "w_" + w
											+ "h_1c_0i_1o_1x.jpg",R.drawable.default_feed);
						}
						break;
					}
				}

			}
		} catch (Exception e) {
			// An exception here also hides the strip, for any image count.
			headerViews.contentImagesLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Only a feedType value of "3" shows the vote block. Any exception, such as a null name or flag,
	 * hides the whole block.
	 */
	private void bindVotes(FeedHeaderViews headerViews, Article feed) {
		try {
			// 绑定投票内容到界面
			if (feed.feedType.equals("3")) {
				headerViews.votesLayout.setVisibility(View.VISIBLE);
				// feed.voteList is padded in place up to four entries. A second bind of the same
				// feed adds nothing more, and a list longer than four binds only its first four. A
				// padded entry hides its row only if its vote field equals "".
				int remainViewCount = 4 - feed.voteList.size();
				for (int i = 0; i < remainViewCount; i++) {
					Article.FileInfo file = new Article.FileInfo();
					feed.voteList.add(file);
				}
				for (int i = 0; i < feed.voteList.size(); i++) {
					Article.FileInfo fileItem = feed.voteList.get(i);
					switch (i) {
					case 0:
						// This first row sets the pattern for all four. Each visible option stores
						// its 1-based index and the feed on its button. If myVote is "true", it
						// shows the progress and percent and makes the button INVISIBLE, which
						// keeps its space. Otherwise it zeroes the progress, hides the percent and
						// makes the button visible and clickable.
						if (fileItem.vote.equals("")) {
							headerViews.vote1Layout.setVisibility(View.GONE);
						} else {
							headerViews.vote1Layout
									.setVisibility(View.VISIBLE);
							headerViews.vote1Layout.findViewById(R.id.ivVote1)
									.setTag(R.id.tag_voteitemindex, 1);
							headerViews.vote1Layout.findViewById(R.id.ivVote1)
									.setTag(R.id.tag_vote, feed);
							((MyTextView) headerViews.vote1Layout
									.findViewById(R.id.tvVoteName1))
									.setText(fileItem.vote);
							((MyTextView) headerViews.vote1Layout
									.findViewById(R.id.tvVotePercent1))
									.setText(fileItem.votePercent);
							
							// 绑定是否已经投票，若已经投票，那么显示结果，若未投票，那么显示投票按钮。
							if (feed.myVote.equals("true")) {
								((ProgressBar) headerViews.vote1Layout
										.findViewById(R.id.pbVote1))
										.setProgress(fileItem.progress);
								((MyTextView) headerViews.vote1Layout
										.findViewById(R.id.tvVotePercent1))
										.setVisibility(View.VISIBLE);
								headerViews.vote1Layout.findViewById(
										R.id.ivVote1)
										.setVisibility(View.INVISIBLE);
							} else {
								((ProgressBar) headerViews.vote1Layout
										.findViewById(R.id.pbVote1))
										.setProgress(0);
								headerViews.vote1Layout.findViewById(
										R.id.tvVotePercent1).setVisibility(
										View.INVISIBLE);
								headerViews.vote1Layout.findViewById(
										R.id.ivVote1)
										.setVisibility(View.VISIBLE);
								headerViews.vote1Layout.findViewById(
										R.id.ivVote1)
										.setOnClickListener(voteClickListener);
							}
						}

						break;
					case 1:
						// Same steps as the first row, with index 2 and the second set of view
						// ids.
						if (fileItem.vote.equals("")) {
							headerViews.vote2Layout.setVisibility(View.GONE);
						} else {
							headerViews.vote2Layout
									.setVisibility(View.VISIBLE);
							headerViews.vote2Layout.findViewById(R.id.ivVote2)
									.setTag(R.id.tag_voteitemindex, 2);
							headerViews.vote2Layout.findViewById(R.id.ivVote2)
									.setTag(R.id.tag_vote, feed);
							((MyTextView) headerViews.vote2Layout
									.findViewById(R.id.tvVoteName2))
									.setText(fileItem.vote);
							((MyTextView) headerViews.vote2Layout
									.findViewById(R.id.tvVotePercent2))
									.setText(fileItem.votePercent);
							
							// 绑定是否已经投票，若已经投票，那么显示结果，若未投票，那么显示投票按钮。
							if (feed.myVote.equals("true")) {
								((ProgressBar) headerViews.vote2Layout
										.findViewById(R.id.pbVote2))
										.setProgress(fileItem.progress);
								headerViews.vote2Layout.findViewById(
										R.id.tvVotePercent2).setVisibility(
										View.VISIBLE);
								headerViews.vote2Layout.findViewById(
										R.id.ivVote2)
										.setVisibility(View.INVISIBLE);

							} else {
								((ProgressBar) headerViews.vote2Layout
										.findViewById(R.id.pbVote2))
										.setProgress(0);
								((MyTextView) headerViews.vote2Layout
										.findViewById(R.id.tvVotePercent2))
										.setVisibility(View.INVISIBLE);
								headerViews.vote2Layout.findViewById(
										R.id.ivVote2)
										.setVisibility(View.VISIBLE);
								headerViews.vote2Layout.findViewById(
										R.id.ivVote2).setOnClickListener(
										voteClickListener);
							}
						}
						break;
					case 2:
						// Same steps as the first row, with index 3 and the third set of view ids.
						if (fileItem.vote.equals("")) {
							headerViews.vote3Layout.setVisibility(View.GONE);
						} else {
							headerViews.vote3Layout
									.setVisibility(View.VISIBLE);
							headerViews.vote3Layout.findViewById(R.id.ivVote3)
									.setTag(R.id.tag_voteitemindex, 3);
							headerViews.vote3Layout.findViewById(R.id.ivVote3)
									.setTag(R.id.tag_vote, feed);
							((MyTextView) headerViews.vote3Layout
									.findViewById(R.id.tvVoteName3))
									.setText(fileItem.vote);
							((MyTextView) headerViews.vote3Layout
									.findViewById(R.id.tvVotePercent3))
									.setText(fileItem.votePercent);
							// 绑定是否已经投票，若已经投票，那么显示结果，若未投票，那么显示投票按钮。
							if (feed.myVote.equals("true")) {
								((ProgressBar) headerViews.vote3Layout
										.findViewById(R.id.pbVote3))
										.setProgress(fileItem.progress);
								headerViews.vote3Layout.findViewById(
										R.id.tvVotePercent3).setVisibility(
										View.VISIBLE);
								headerViews.vote3Layout.findViewById(
										R.id.ivVote3)
										.setVisibility(View.INVISIBLE);
							} else {
								((ProgressBar) headerViews.vote3Layout
										.findViewById(R.id.pbVote3))
										.setProgress(0);
								((MyTextView) headerViews.vote3Layout
										.findViewById(R.id.tvVotePercent3))
										.setVisibility(View.INVISIBLE);
								headerViews.vote3Layout.findViewById(
										R.id.ivVote3)
										.setVisibility(View.VISIBLE);
								headerViews.vote3Layout.findViewById(
										R.id.ivVote3).setOnClickListener(
										voteClickListener);
							}
						}
						break;
					case 3:
						// Same steps as the first row, with index 4 and the fourth set of view
						// ids.
						if (fileItem.vote.equals("")) {
							headerViews.vote4Layout.setVisibility(View.GONE);
						} else {
							headerViews.vote4Layout
									.setVisibility(View.VISIBLE);
							headerViews.vote4Layout.findViewById(R.id.ivVote4)
									.setTag(R.id.tag_voteitemindex, 4);
							headerViews.vote4Layout.findViewById(R.id.ivVote4)
									.setTag(R.id.tag_vote, feed);
							((MyTextView) headerViews.vote4Layout
									.findViewById(R.id.tvVoteName4))
									.setText(fileItem.vote);
							((MyTextView) headerViews.vote4Layout
									.findViewById(R.id.tvVotePercent4))
									.setText(fileItem.votePercent);
							// 绑定是否已经投票，若已经投票，那么显示结果，若未投票，那么显示投票按钮。
							if (feed.myVote.equals("true")) {
								((ProgressBar) headerViews.vote4Layout
										.findViewById(R.id.pbVote4))
										.setProgress(fileItem.progress);
								headerViews.vote4Layout.findViewById(
										R.id.tvVotePercent4).setVisibility(
										View.VISIBLE);
								headerViews.vote4Layout.findViewById(
										R.id.ivVote4)
										.setVisibility(View.INVISIBLE);
							} else {
								((ProgressBar) headerViews.vote4Layout
										.findViewById(R.id.pbVote4))
										.setProgress(0);
								((MyTextView) headerViews.vote4Layout
										.findViewById(R.id.tvVotePercent4))
										.setVisibility(View.INVISIBLE);
								headerViews.vote4Layout.findViewById(
										R.id.ivVote4)
										.setVisibility(View.VISIBLE);
								headerViews.vote4Layout.findViewById(
										R.id.ivVote4).setOnClickListener(
										voteClickListener);
							}
						}
						break;
					}

				}
			} else {
				headerViews.votesLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			// Any failure, such as a null vote name or myVote flag, hides every option at once.
			AppUtils.logDebug("投票数据加载有误");
			headerViews.votesLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Tag 200 cancels any pending what=100 message. Tag 100 posts one with the position in arg1
	 * after 10 ms. Any other tag does nothing.
	 */
	public void postDelayedUpdate(int tag, int position) {
		if (tag == 200) {
			handler.removeMessages(100);
		} else if (tag == 100) {
			Message m = new Message();
			m.what = 100;
			m.arg1 = position;
			handler.sendMessageDelayed(m, 10);
		}
	}

	private void bindLikes(FeedHeaderViews vHeader, Article feed) {

		try {
			// The count is capped for display. For example, 150 shows "99+" and 42 shows "42".
			if (feed.likeNum > 99) {
				vHeader.moreLikesText.setText("99+");
			} else {
				vHeader.moreLikesText.setText("" + feed.likeNum);
			}
			vHeader.moreLikesText.setEnabled(true);

			// Old avatars are cleared first so a reload does not stack a second set.
			vHeader.likesHeadersLayout.removeAllViews();
			// The Handler is bound to the calling thread's looper. Posting to it runs
			// AvatarRowFiller on a later pass of that loop, after bindFeed has returned.
			Handler avatarHandler = new Handler();
			avatarHandler.post(new AvatarRowFiller(FeedDeatilActivity.this,
					vHeader, feed));
		} catch (Exception e) {
			// On failure the count reads "0" and its click is disabled, so the liker list cannot
			// be opened.
			vHeader.moreLikesText.setText("0");
			vHeader.moreLikesText.setEnabled(false);
		}
	}

	/**
	 * Holds references to the header's child views. initHeader fills it once, and the bind methods
	 * read from it.
	 */
	class FeedHeaderViews {
		ImageView isStarIcon;
		SmartCircleImageView headerAvatar;
		MyTextView userNameText;
		MyTextView timeText;
		MyTextView introText;
		MyTextView locationText;
		EmojiconTextView contentText;
		MyTextView voteCountText;// 参与投票人数

		LinearLayout contentImagesLayout;
		MyCoverImageView feedImage1;
		MyCoverImageView feedImage2;
		MyCoverImageView feedImage3;
		MyCoverImageView feedImage4;
		MyCoverImageView feedImage5;

		LinearLayout votesLayout;
		RelativeLayout vote1Layout;
		RelativeLayout vote2Layout;
		RelativeLayout vote3Layout;
		RelativeLayout vote4Layout;

		LinearLayout likesHeadersLayout;
		LinearLayout likesHeadersLeavingsLayout;
		View collectLayout;
		View moreLayout;
		ImageView likeIcon;
		MyTextView collectText;
		MyTextView moreLikesText;
		MyTextView tag1Text;
		MyTextView tag2Text;
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivEmotion:
			AppUtils.hideKeyboard(activity, commentInput);
			// The popup's constructor shows it, so creating it is enough.
			new EmotionPopup(activity, emotionButton);
			break;
		case R.id.send:
			if (AppUtils.checkLogin(activity)) {
				// Whitespace-only input is refused. The text that is sent is the raw, untrimmed
				// input.
				if (commentInput.getText().toString().trim().equals("")) {
					AppUtils.showToast(activity, "请输入评论内容");
				} else {
					// The rapid-click guard drops repeated taps before another post is made.
					if (!AppUtils.isRapidClick()) {
						AppUtils.hideKeyboard(activity, commentInput);
						sendComment(commentInput.getText().toString(), false);
					}
				}
			}
			break;
		case R.id.rlCollect:
			//收藏
			try {
				if (AppUtils.checkLogin(activity)) {
					if (AppUtils.isRapidClick()) {
						return;
					}
					// The collected state is set before the request returns, and there is no path
					// that removes it. A second tap only shows "已收藏". Exceptions in this branch
					// are swallowed.
					if(!headerViews.collectText.isSelected()){
						for (Article feed : feedList) {
							// The state is updated before the request. Only the first article
							// whose feedId equals feedId is marked.
							if (feed.feedId.equals(feedId)) {
								feed.myCollection = "true";
								headerViews.collectText.setSelected(true);
								headerViews.collectText.setText("已收藏");
								break;
							}
						}
						new CollectApi().requestCollect(BaseApplication.getCurrentUser().getUserId(),
								feedId, "1", new CollectResultCallback(FeedDeatilActivity.this), activityRef);
					}else{
						AppUtils.showToast(activityRef, "已收藏");
					}
				}
			} catch (Exception e) {
			}
			break;
		case R.id.rlMore:
			// Nothing happens while feedId is "". The shared picture is the first image, otherwise
			// the author's head URL if it is non-empty, otherwise null.
			if (!feedId.equals("")) {
				AppUtils.hideKeyboard(activity, commentInput);

				// 分享到第三方平台
				ShareHelper shareHelper = new ShareHelper();

				String picURL = null;
				if (currentFeed.images.size() != 0) {
					picURL = currentFeed.images.get(0);
				} else {
					if (!currentFeed.userHead.equals("")) {
						picURL = currentFeed.userHead;
					}
				}
				shareHelper.shareAll(this.activityRef, this.activityRef,
						shareService, "雅藏 - 高端古玩交流平台 - 玩真货，上雅藏", "http://apiv2.example/share/feed/"
								+ currentFeed.feedId, currentFeed.content,
						new UMImage(activity, picURL));
				// The popup receives ActivityFinishCallback here. The back path uses
				// ActivityExitCallback instead.
				shareDialog = new SharePopup(this.activityRef, shareService,
						currentFeed.feedId, "1", currentFeed.my,
						new ActivityFinishCallback(this));
				shareDialog.showAtLocation(this.activityRef.getWindow()
						.getDecorView(), Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.ivLike:
			try {
				if (AppUtils.checkLogin(activity)) {
					if (AppUtils.isRapidClick()) {
						return;
					}
					// The icon flips before the request. Selected means liked, so a tap on a
					// selected icon cancels the like and a tap on an unselected one likes the
					// feed.
					if (headerViews.likeIcon.isSelected()) {
						headerViews.likeIcon.setSelected(false);
						// 喜欢按钮处理
						new CancelLikeRequest().cancelLike(
								BaseApplication.getCurrentUser().getUserId(), feedId,
								new UnlikeCallback(FeedDeatilActivity.this),activity);
					} else {
						headerViews.likeIcon.setSelected(true);
						// 喜欢按钮处理
						new LikeRequest().likeFeed(BaseApplication
								.getCurrentUser().getUserId(), feedId, new LikeResultCallback(
								FeedDeatilActivity.this),activity);
					}
				}
			} catch (Exception e) {
			}
			break;
		case R.id.tvMoreLikes:
			Intent intent = new Intent(this, UserListOfLikesActivity.class);
			// The extra key here is "feedId", not the "feedid" key that start() uses.
			intent.putExtra("feedId", feedId);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	// 发送评论
	private void sendComment(String content, boolean savePosition) {
		// replyToId is read at send time. The emoji buttons pass true for savePosition and the
		// send button passes false, and CommentCallback receives that value.
		AppUtils.showLoading(activityRef);

		new CommentPostRequest().postComment(BaseApplication.getCurrentUser()
				.getUserId(), replyToId, feedId, content, new CommentCallback(
				FeedDeatilActivity.this, savePosition), this);
	}

	// 上下拉刷新监听器
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadFeed();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The last loaded comment's id is the cursor for the next page.
		if (!isLoading) {
			// The first page is requested with "" as the cursor. The three flags are passed to
			// CommentListResultCallback.
			loadComments(false, true, false,
					commentList.size() == 0 ? "" : commentList.get(commentList.size() - 1).commentId);
		}
	}

	/**
	 * 返回按钮
	 */
	@Override
	protected void onBackAction() {
		// The base back action runs first. The share panel shows only when a feed has been loaded,
		// and a null or empty feedList ends the method here.
		super.onBackAction();

		// 在这里显示分享面板
		if (feedList == null || feedList.size() == 0)
			return;
		currentFeed = feedList.get(0);
		// 分享到第三方平台
		ShareHelper shareHelper = new ShareHelper();
		// This path shares only the first image or null, with no fallback to userHead. Its link
		// uses the static feedId.
		String picURL = currentFeed.images.size() == 0 ? null
				: currentFeed.images.get(0);
		shareHelper.shareAll(activity, FeedDeatilActivity.this, shareService,
				"雅藏 - 高端古玩交流平台 - 玩真货，上雅藏", "http://apiv2.example/share/feed/" + feedId,
				currentFeed.content, new UMImage(activity, picURL));

		shareDialog = new SharePopup(activityRef, shareService,
				currentFeed.feedId, "1", currentFeed.my,
				new ActivityExitCallback(this));
		shareDialog.showAtLocation(this.activityRef.getWindow().getDecorView(),
				Gravity.BOTTOM, 0, 0);
	}

	// 输入框为空时，清除回复对象并恢复提示
	final void resetCommentIfEmpty() {
		// Whitespace-only text counts as empty. The box is cleared, the reply target is dropped
		// and the default hint comes back.
		if (commentInput.getText().toString().trim().length() == 0) {
			replyToId = "";
			commentInput.setText("");
			commentInput.setHint("评论");
		}
	}

	/**
	 * 表情窗口
	 * 
	 */
	public class EmotionPopup extends PopupWindow implements OnClickListener {

		public EmotionPopup(Context context, View parent) {
			View popupView = View.inflate(context, R.layout.popup_emotion, null);
			LinearLayout emotionBg = (LinearLayout) popupView
					.findViewById(R.id.llEmotion);
			LinearLayout popup_content = (LinearLayout) popupView
					.findViewById(R.id.llEmotionPopup);
			emotionBg.startAnimation(Animations.fadeIn(500));
			popup_content.startAnimation(Animations.slideInFromBottom(150));
			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.MATCH_PARENT);
			// A non-null background lets a PopupWindow be dismissed by outside touches and the
			// back key on older Android versions.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(popupView);
			// The popup shows itself at the bottom of the parent as soon as it is constructed.
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			popupView.findViewById(R.id.llDismiss).setOnClickListener(this);
			popupView.findViewById(R.id.ivEmotion1).setOnClickListener(this);
			popupView.findViewById(R.id.ivEmotion2).setOnClickListener(this);
			popupView.findViewById(R.id.ivEmotion3).setOnClickListener(this);
			popupView.findViewById(R.id.ivEmotion4).setOnClickListener(this);

			popupView.findViewById(R.id.ivEmotion5).setOnClickListener(this);
			popupView.findViewById(R.id.ivEmotion6).setOnClickListener(this);
			popupView.findViewById(R.id.ivEmotion7).setOnClickListener(this);
			popupView.findViewById(R.id.ivEmotion8).setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.llDismiss:
				dismiss();
				break;
			case R.id.ivEmotion1:
				// Each of the eight buttons sends its matching l field as a comment with
				// savePosition true and then closes the popup.
				sendComment(l.a, true);
				dismiss();
				break;
			case R.id.ivEmotion2:
				sendComment(l.b, true);
				dismiss();
				break;
			case R.id.ivEmotion3:
				sendComment(l.c, true);
				dismiss();
				break;
			case R.id.ivEmotion4:
				sendComment(l.d, true);
				dismiss();
				break;
			case R.id.ivEmotion5:
				sendComment(l.e, true);
				dismiss();
				break;
			case R.id.ivEmotion6:
				sendComment(l.f, true);
				dismiss();
				break;
			case R.id.ivEmotion7:
				sendComment(l.g, true);
				dismiss();
				break;
			case R.id.ivEmotion8:
				sendComment(l.h, true);
				dismiss();
				break;
			}
		}
	}

	/**
	 * 删除评论
	 * 
	 */
	public class CommentDeletePopup extends PopupWindow {
		/**
		 * Gives the listeners built below a direct handle to the enclosing activity.
		 */
		final FeedDeatilActivity outer = FeedDeatilActivity.this;

		public CommentDeletePopup(Context context, View parent, final String id,
				final String feedId) {
			View popupView = View.inflate(context,
					R.layout.popup_msg_markall, null);
			LinearLayout popupBg = (LinearLayout) popupView
					.findViewById(R.id.llMsgMarkAll);
			LinearLayout popup_content = (LinearLayout) popupView
					.findViewById(R.id.llMsgMarkAllPopup);
			popupBg.startAnimation(Animations.fadeIn(500));
			popup_content.startAnimation(Animations.slideInFromBottom(150));
			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.MATCH_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(popupView);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
			// The constructor's feedId parameter hides the static field.
			// DeleteCommentClickListener receives the comment id and this passed-in feed id.
			popupView.findViewById(R.id.llDismiss).setOnClickListener(
					new DialogDismissListener(this));
			// 标记当前
			((MyTextView) popupView.findViewById(R.id.tvMarkAll))
					.setText("删除");
			popupView.findViewById(R.id.tvMarkAll).setOnClickListener(
					new DeleteCommentClickListener(this, id, feedId));
			popupView.findViewById(R.id.tvCancel).setOnClickListener(
					new DialogCloseListener(this));
		}
	}
}
