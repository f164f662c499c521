/*
 * Base screen that the shown activities extend. onCreate keeps references to itself, the
 * application and a layout inflater, then initializes the push SDK and stores its client id in a
 * static of AppConfig. initLayout builds the whole view tree by hand: an inflated title bar on top
 * and the given content layout below it, with the back and right buttons bound to one shared click
 * listener. backButton, titleView and rightButton stay unassigned until initLayout runs, so
 * subclasses call it before using them. onResume and onPause report the screen to the analytics
 * agent. The emoji callbacks and onBackAction are empty hooks.
 */
package cn.veltalia.guqu.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.R;
import cn.veltalia.guqu.model.AppConfig;
import cn.veltalia.guqu.widget.MyTextView;

import com.igexin.sdk.PushManager;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends FragmentActivity implements EmojiconGridFragment.OnEmojiconClickedListener,
		EmojiconsFragment.OnEmojiconBackspaceClickedListener {

	/**
	 * Same object as activityRef, typed as Context for helpers that need one.
	 */
	public Context activity;
	protected Activity activityRef;
	protected LayoutInflater inflater;
	protected BaseApplication app;

	// Header bar start
	private View titleBarView;
	protected ImageView backButton;
	 protected MyTextView titleView;
	protected MyTextView rightButton;
	private RelativeLayout rootLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = this;
		activityRef = this;
		app = (BaseApplication) getApplication();
		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		PushManager.getInstance().initialize(getApplicationContext());
		// Runs on every activity creation, so the static always holds the id returned by the
		// latest fetch.
		AppConfig.pushClientId = PushManager.getInstance().getClientid(getApplicationContext());
	}

	@Override
	public void onEmojiconClicked(Emojicon emojicon) {

	}

	/**
	 * Each call creates a fresh root, so calling it again discards the previous tree and rebinds
	 * the title bar fields to the new views.
	 */
	public void initLayout(int contentLayoutId, boolean showTabBar,
			boolean isFullScreen) {
		rootLayout = new RelativeLayout(this);

		LayoutInflater mInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// =======add titleBar============
		titleBarView = mInflater.inflate(R.layout.include_titlebar, null);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rootLayout.addView(titleBarView, layoutParams);

		backButton = (ImageView) titleBarView.findViewById(R.id.ivBack);
		backButton.setOnClickListener(clickListener);
		rightButton = (MyTextView) titleBarView.findViewById(R.id.ivRight);
		rightButton.setOnClickListener(clickListener);
		titleView = (MyTextView) titleBarView.findViewById(R.id.tvTitle);
		// With GONE the bar is still added and its buttons are still wired; it only takes no
		// space.
		if (showTabBar)
			titleBarView.setVisibility(View.VISIBLE);
		else
			titleBarView.setVisibility(View.GONE);
		// ===========add mainLayout=========
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		View contentLayout = mInflater.inflate(contentLayoutId, null);
		// The content is anchored to the view whose id is titlebar, not to titleBarView by
		// reference.
		layoutParams.addRule(RelativeLayout.BELOW, R.id.titlebar);
		rootLayout.addView(contentLayout, layoutParams);
		// The hand-built root replaces any earlier content view.
		setContentView(rootLayout);
	}

	/**
	 * Same as initLayout, with the same three arguments passed through.
	 */
	public void setContentLayout(int contentLayoutId, boolean showTabBar, boolean isFullScreen) {
		initLayout(contentLayoutId, showTabBar, isFullScreen);
	}

	/**
	 * One listener instance serves both title bar buttons; it is given this activity so it can
	 * call back into it.
	 */
	private View.OnClickListener clickListener = new BaseActivityClickListener(this);

	/**
	 * Empty here; subclasses override it to act on back, as ContactsListActivity does.
	 */
	protected void onBackAction() {
	}

	// 返回自己的父activity页面。
	protected void goBack() {
		// Only closes this screen, returning to whatever is below it on the task stack.
		finish();
	}

	@Override
	public void onEmojiconBackspaceClicked(View v) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so the analytics session covers the time this screen is in the
		// foreground.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
