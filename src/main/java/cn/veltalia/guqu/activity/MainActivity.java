/*
 * Hosts the app's bottom navigation and swaps one embedded child activity at a time into the body
 * layout, keyed by a fixed id per tab. onCreate wires the five buttons, builds the exit dialog,
 * shows the feed tab, requests upgrade information and posts a one-shot check for the
 * friend-recommendation screen. A download-complete receiver stays registered from onCreate to
 * onDestroy while downloadApk queues installer downloads. Static sContext and msgBadge let other
 * screens reach this activity, for example MsgActivity calls updateMsgBadge. Each onResume first
 * consumes a pending launch type from AppConfig to jump to messages or the person center.
 */
package cn.veltalia.guqu.activity;

import android.annotation.SuppressLint;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.R;
import cn.veltalia.guqu.api2.UpgradeApi;
import cn.veltalia.guqu.model.AppConfig;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.feed.DataLoader;
import cn.veltalia.guqu.feed.PushTagSetter;

import java.io.File;

public class MainActivity extends ActivityGroup implements View.OnClickListener {
	protected Context context;

	private LinearLayout bodyLayout = null;

	private LinearLayout naviMain = null;
	private LinearLayout naviDiscover = null;
	private ImageButton naviPublish = null;
	private RelativeLayout naviMsg = null;
	private LinearLayout naviPersonCenter = null;

	private AlertDialog exitDialog = null;

	/**
	 * Created with the field, registered in onCreate and unregistered in onDestroy, so the two
	 * calls must stay paired or unregistering fails.
	 */
	private BroadcastReceiver downloadReceiver = new DownloadCompleteReceiver(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_main);

		registerReceiver(this.downloadReceiver, new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE));

		// getContext returns this static value, so it is null until the first onCreate has run.
		sContext = this;
		bodyLayout = (LinearLayout) findViewById(R.id.Body);

		naviMain = (LinearLayout) findViewById(R.id.navi_main);
		naviDiscover = (LinearLayout) findViewById(R.id.navi_discover);
		naviPublish = (ImageButton) findViewById(R.id.navi_publish);
		naviMsg = (RelativeLayout) findViewById(R.id.navi_msg);
		naviPersonCenter = (LinearLayout) findViewById(R.id.navi_personcenter);

		naviMain.setOnClickListener(this);
		naviDiscover.setOnClickListener(this);
		naviPublish.setOnClickListener(this);
		naviMsg.setOnClickListener(this);
		naviPersonCenter.setOnClickListener(this);

		// Static so updateMsgBadge can be called without an instance; that call only works after
		// this assignment.
		msgBadge = (TextView) findViewById(R.id.msgNum);

		// The dialog is built once here; onKeyDown only shows it.
		buildExitDialog();

		PushTagSetter.setPushTags(sContext);

		showFeed();

		naviMain.setSelected(true);
		
		requestInitialData();

		// The posted runnable runs after onCreate returns, on this thread's message queue, with a
		// 10 ms delay.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				openRecommendIfNeeded();
			}
		}, 10L);
	}

	/**
	 * One-shot flag: when loadrecommend is true it is cleared with a synchronous commit before the
	 * screen starts, so the recommendation screen opens once for each time the flag is set.
	 */
	final void openRecommendIfNeeded() {
		SharedPreferences sp = getSharedPreferences("pocket.ini",
				MODE_PRIVATE);
		boolean loadrecommend = sp.getBoolean("loadrecommend", false);
		if (loadrecommend) {
			sp.edit().putBoolean("loadrecommend", false).commit();
			Intent intent = new Intent(this,
					RecommendFrendsActivity.class);
			startActivity(intent);
		}
	}

	private void requestInitialData() {
		// The response is handled by MainInfoCallback, which gets this activity.
		new UpgradeApi()
				.requestUpgrade("0", new MainInfoCallback(this), this);
	}

	final void downloadApk(String url) {
		downloadApk(context, url);
	}

	/** 下载新版本安装包（主页与设置页共用） */
	@SuppressLint("NewApi")
	static void downloadApk(Context context, String url) {
		// Shared by this screen and the settings screen; it downloads over mobile or Wi-Fi, not
		// while roaming, with a visible notification.
		try {
			AppUtil.showToast(context, "开始下载……");
			DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			Uri apkUri = Uri.parse(url);
			DownloadManager.Request apkRequest = new DownloadManager.Request(
					apkUri);
			apkRequest
					.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
							| DownloadManager.Request.NETWORK_WIFI);
			apkRequest.setAllowedOverRoaming(false);
			apkRequest.setShowRunningNotification(true);
			apkRequest.setVisibleInDownloadsUi(true);

			String apkDir = "/VeltaLia/Download_APK/";
			// If the folder can neither be found nor created, nothing is queued and no toast
			// follows.
			if (ensureExternalDir(apkDir)) {
				AppUtil.logDebug("目录存在");
				File localApk = new File(Environment
						.getExternalStoragePublicDirectory("/VeltaLia/Download_APK")
						+ "/"
						+ BaseApplication.APP_TITLE + ".apk");
				// Deletes any earlier installer with the same name so the new download lands at
				// the fixed path APP_TITLE + ".apk".
				if (localApk.exists()) {
					AppUtil.logDebug(BaseApplication.APP_TITLE + ".apk存在");
					localApk.delete();
				}
				apkRequest.setDestinationInExternalPublicDir(apkDir,
						BaseApplication.APP_TITLE + ".apk");
				apkRequest.setTitle(BaseApplication.APP_TITLE);
				dm.enqueue(apkRequest);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			AppUtil.showToast(context, "下载失败，请查看下载管理器是否开启");
		}
	}

	/**
	 * Returns true when the public directory already exists as a directory or mkdirs creates it; a
	 * plain file at that path makes mkdirs return false.
	 */
	private static boolean ensureExternalDir(String relativePath) {
		File dir = Environment.getExternalStoragePublicDirectory(relativePath);
		boolean isExist = false;
		if (dir.exists() && dir.isDirectory()) {
			isExist = true;
		} else {
			isExist = dir.mkdirs();
		}
		return isExist;
	}

	@Override
	protected void onResume() {
		// Runs before the rest of resume so a pending jump replaces the current tab, then
		// DataLoader refreshes.
		handleLaunchType();
		super.onResume();
		DataLoader.refresh(context);
	}

	private static TextView msgBadge;

	/**
	 * Shows the badge when the four unread counters sum above zero, e.g. 0 + 2 + 0 + 0 = 2 shows
	 * it; INVISIBLE keeps the badge's layout space when hidden.
	 */
	public static void updateMsgBadge() {
		boolean hasMessages = (DataLoader.unreadNoticeCount + DataLoader.unreadCommentCount
				+ DataLoader.unreadLikeCount + DataLoader.unreadVoteCount) > 0;
		if (hasMessages) {
			msgBadge.setVisibility(View.VISIBLE);
		} else {
			msgBadge.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Stores the new intent so the next onResume's handleLaunchType reads its extras, not the
		// old ones.
		setIntent(intent);
	}

	@Override
	protected void onDestroy() {
		this.unregisterReceiver(downloadReceiver);
		super.onDestroy();
	}

	public static Context getContext() {
		return sContext;
	}

	private static Context sContext;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		AppUtil.logDebug("main-onActivityResult");
		super.onActivityResult(requestCode, resultCode, intent);

	}

	@Override
	public void onClick(View button) {
		switch (button.getId()) {
		case R.id.navi_main:
			showFeed();
			break;
		case R.id.navi_discover:
			showDiscover();
			break;
		// Publishing needs a login and is refused with a toast while
		// FeedPublishActivity.isEditMode is set.
		case R.id.navi_publish:
			if (AppUtil.checkLogin(sContext)) {
				if (FeedPublishActivity.isEditMode) {
					AppUtil.showToast(context, "发布中，请稍等……");
					break;
				}
				startActivity(new Intent(context, FeedPublishActivity.class));
			}
			break;
		case R.id.navi_msg:
			showMsg();
			break;
		case R.id.navi_personcenter:
			showPersonCenter();
			break;
		default:
			break;
		}
	}

	/**
	 * Without a login only this button is deselected; otherwise the other buttons are cleared and
	 * the person center replaces the body.
	 */
	private void showPersonCenter() {
		if (!AppUtil.checkLogin(sContext)) {
			naviPersonCenter.setSelected(false);
		} else {
			naviMain.setSelected(false);
			naviDiscover.setSelected(false);
			naviMsg.setSelected(false);
			naviPersonCenter.setSelected(true);

			// Each tab clears the body and adds the window view of its child, started under its
			// own id ("Directory1", "Directory2", "Directory4", "Directory5").
			bodyLayout.removeAllViews();
			bodyLayout.addView(getLocalActivityManager()
					.startActivity(
							"Directory1",
							new Intent(MainActivity.this,
									PersonCenterActivity.class)).getDecorView());
		}
	}

	private void showMsg() {
		if (AppUtil.checkLogin(sContext)) {
			naviMain.setSelected(false);
			naviDiscover.setSelected(false);
			naviMsg.setSelected(true);
			naviPersonCenter.setSelected(false);

			bodyLayout.removeAllViews();
			bodyLayout.addView(getLocalActivityManager()
					.startActivity("Directory2",
							new Intent(this, MsgV2Activity.class))
					.getDecorView());
		}
	}

	private void showDiscover() {
		naviMain.setSelected(false);
		naviDiscover.setSelected(true);
		naviMsg.setSelected(false);
		naviPersonCenter.setSelected(false);

		bodyLayout.removeAllViews();
		bodyLayout.addView(getLocalActivityManager()
				.startActivity("Directory4",
						new Intent(this, DiscoverActivityForMRT.class)).getDecorView());
	}

	private void showFeed() {
		naviMain.setSelected(true);
		naviDiscover.setSelected(false);
		naviMsg.setSelected(false);
		naviPersonCenter.setSelected(false);

		bodyLayout.removeAllViews();
		bodyLayout.addView(getLocalActivityManager()
				.startActivity("Directory5",
						new Intent(MainActivity.this, FeedActivity.class))
				.getDecorView());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		AppUtil.logDebug("BACKPRESS");
		// Back is always consumed and only shows the exit dialog; other keys go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitDialog.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Confirming is handled by MainExitListener; the cancel button only dismisses.
	 */
	private void buildExitDialog() {

		exitDialog = new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("确定退出？")
				.setPositiveButton("确定", new MainExitListener(this))
				.setNegativeButton("取消", null).create();
	}

	/**
	 * A full-screen, focusable popup shown at the bottom of parent; the empty BitmapDrawable
	 * background lets touches outside close it. Each listener receives this popup so it can
	 * dismiss it.
	 */
	public class PublishPopup extends PopupWindow {
		final MainActivity mainActivity = MainActivity.this;

		public PublishPopup(final Context context, View parent) {

			View view = View.inflate(MainActivity.this.context,
					R.layout.popup_publish, null);

			this.setWidth(LayoutParams.MATCH_PARENT);
			this.setHeight(LayoutParams.MATCH_PARENT);
			this.setBackgroundDrawable(new BitmapDrawable());
			this.setFocusable(true);
			this.setOutsideTouchable(true);
			this.setContentView(view);
			this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			this.update();

			View ivCenterAdd = view.findViewById(R.id.ivCenterAdd);
			ivCenterAdd.setOnClickListener(new CloseDialogListener(this));

			View rlPublish = view.findViewById(R.id.rlPublic);
			rlPublish.setOnClickListener(new CloseDialogListener2(this));

			View ivPublishWord = view.findViewById(R.id.ivPublishWord);
			ivPublishWord
					.setOnClickListener(new PublishType1Listener(this, context));

			View ivPublishPic = view.findViewById(R.id.ivPublishPic);
			ivPublishPic
					.setOnClickListener(new PublishType2Listener(this, context));

			View ivPublishVote = view.findViewById(R.id.ivPublishVote);
			ivPublishVote
					.setOnClickListener(new PublishType3Listener(this, context));
		}

	}

	private void placeholder() {
	}

	/**
	 * Reads isNotification and writes false back into the intent so later resumes do not see it
	 * again; the flag is only logged. launchType 1, 2 or 4 opens messages and 3 opens the person
	 * center; then launchType becomes -1 and title is cleared so the jump happens once.
	 */
	private void handleLaunchType() {
		Intent mIntent = getIntent();
		boolean isNotification = mIntent.getBooleanExtra("isNotification",
				false);
		mIntent.putExtra("isNotification", false);
		AppUtil.logDebug("isNotification:" + isNotification + "; mLaunchType:"
				+ AppConfig.getInstance().launchType);
		try {
			switch (AppConfig.getInstance().launchType) {
			case 1:
				showMsg();
				break;
			case 2:
				showMsg();
				break;
			case 3:
				showPersonCenter();
				break;
			case 4:
				showMsg();
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			AppUtil.logDebug("个推跳转出错");
		}
		AppConfig.getInstance().launchType = -1;
		AppConfig.getInstance().title = "";
	}
}
