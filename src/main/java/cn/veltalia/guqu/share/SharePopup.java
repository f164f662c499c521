/*
 * A full-screen share sheet for one feed: a PopupWindow that handles its own clicks. The
 * constructor stores the feed and caller data, and setupView inflates one of two layouts chosen by
 * feedType. Each tap then leads to dismissal, forward, collect, sharing to one platform, a delete
 * confirmation or a report. The replies go to listener classes in this package, which read
 * activity, feedId and listener directly, so those fields are package-private.
 */
package cn.veltalia.guqu.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.R;
import cn.veltalia.guqu.api2.CollectApi;
import cn.veltalia.guqu.api2.ForwardFeedRequest;
import cn.veltalia.guqu.feed.Animations;
import cn.veltalia.guqu.feed.AppUtils;
import cn.veltalia.guqu.report.ReportPopupWindow;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 分享弹出窗
 */
public class SharePopup extends PopupWindow implements View.OnClickListener {

	private UMSocialService shareService;
	String feedId = "";
	Activity activity;
	private String feedType = "";
	/**
	 * The value is compared as the text "true". Any other value, including "TRUE", is treated as
	 * another user's feed.
	 */
	private String isOwnFeed = "false";
	OnFeedDeleteListener listener;

	public SharePopup(Activity activity, UMSocialService shareService, String feedId, String feedType, String isOwnFeed, OnFeedDeleteListener listener) {
		super(activity);
		this.activity = activity;
		this.shareService = shareService;
		this.feedId = feedId;
		this.feedType = feedType;
		this.isOwnFeed = isOwnFeed;
		this.listener = listener;
		// setupView must run after the fields are set, because it reads feedType and isOwnFeed.
		setupView(activity);
		
	}

	private void setupView(Context context) {
		View contentView = null;
		// feedType "1" gets the layout with forward and either report or delete. Every other type
		// gets the layout with Sina sharing, collect and report, but no forward and no delete.
		if(feedType.equals("1")){
			contentView = LayoutInflater.from(context).inflate(
					R.layout.popup_custom_board_feed, null);
			contentView.findViewById(R.id.llForward).setOnClickListener(this);
			contentView.findViewById(R.id.wechat).setOnClickListener(this);
			contentView.findViewById(R.id.wechat_circle)
					.setOnClickListener(this);
			contentView.findViewById(R.id.qq).setOnClickListener(this);
			contentView.findViewById(R.id.qzone).setOnClickListener(this);
			contentView.findViewById(R.id.rlDismiss).setOnClickListener(this);
			contentView.findViewById(R.id.tvCancel).setOnClickListener(this);
			contentView.findViewById(R.id.tvCollect).setOnClickListener(this);
			
				// Only the owner sees delete, and everyone else sees report instead, so the two
				// never appear together.
				if(isOwnFeed.equals("true")){
					contentView.findViewById(R.id.tvReport).setVisibility(View.GONE);
					contentView.findViewById(R.id.tvDelete).setOnClickListener(this);
					contentView.findViewById(R.id.tvDelete).setVisibility(View.VISIBLE);
				} else {
					contentView.findViewById(R.id.tvReport).setVisibility(View.VISIBLE);
					contentView.findViewById(R.id.tvReport).setOnClickListener(this);
					contentView.findViewById(R.id.tvDelete).setVisibility(View.GONE);
				}
			
		} else {
			contentView = LayoutInflater.from(context).inflate(
					R.layout.popup_custom_board, null);
			contentView.findViewById(R.id.wechat).setOnClickListener(this);
			contentView.findViewById(R.id.wechat_circle)
					.setOnClickListener(this);
			contentView.findViewById(R.id.qq).setOnClickListener(this);
			contentView.findViewById(R.id.qzone).setOnClickListener(this);
			contentView.findViewById(R.id.sina).setOnClickListener(this);
			contentView.findViewById(R.id.rlDismiss).setOnClickListener(this);
			contentView.findViewById(R.id.tvCancel).setOnClickListener(this);
			contentView.findViewById(R.id.llCollect).setOnClickListener(this);
			contentView.findViewById(R.id.llReport).setOnClickListener(this);
		}
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		// A non-null background lets the focusable PopupWindow close on the back key.
		setBackgroundDrawable(new BitmapDrawable());
		setTouchable(true);
		// Both layouts must contain llShare and llPopupCustomBordFeed, or startAnimation is called
		// on null. llShare slides up over 250 ms while llPopupCustomBordFeed fades in from 30%
		// opacity over 500 ms.
		contentView.findViewById(R.id.llShare).startAnimation(
				Animations.slideInFromBottom(250));
		contentView.findViewById(R.id.llPopupCustomBordFeed).startAnimation(
				Animations.fadeIn(500));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlDismiss:
		case R.id.tvCancel:
			dismiss();
			break;
		case R.id.llForward:
			// Forwarding one's own feed is refused with a toast, and the popup stays open. In the
			// other case ForwardResultListener closes the popup on success.
			if(isOwnFeed.equals("true")){
				AppUtils.showToast(activity, "您无需转发自己的动态");
			}else {
				// The sender name falls back to the user name when the nickname is the empty
				// string, so getNickname must not return null.
				new ForwardFeedRequest().forwardFeed(BaseApplication.getCurrentUser().getUserId(), feedId, BaseApplication.getCurrentUser().getNickname().equals("") ? BaseApplication.getCurrentUser().getLoginName() : BaseApplication.getCurrentUser().getNickname(), new ForwardResultListener(this), activity);
			}
			break;
			
		case R.id.llCollect:
		case R.id.tvCollect:
			// The popup closes before the request is sent. CollectResultListener hides the loading
			// indicator when the reply arrives.
			dismiss();
			AppUtils.showLoading(activity);
			new CollectApi().requestCollect(BaseApplication.getCurrentUser().getUserId(), feedId, feedType, new CollectResultListener(this), activity);
			break;
		case R.id.wechat:
			share(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.qq:
			share(SHARE_MEDIA.QQ);
			break;
		case R.id.sina:
			share(SHARE_MEDIA.SINA);
			break;
		case R.id.wechat_circle:
			share(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.qzone:
			share(SHARE_MEDIA.QZONE);
			break;
		case R.id.tvDelete:
			// Deletion needs confirmation. Cancel only closes the dialog, while confirm goes
			// through DeleteClickListener and then DeleteResultListener, which reports feedId to
			// listener.
			new AlertDialog.Builder(activity).setTitle("提示").setMessage("确定删除此条动态？").setPositiveButton("确定", new DeleteClickListener(this)).setNegativeButton("取消", null).create().show();
			break;
		case R.id.llReport:
		case R.id.tvReport:
			// Reporting needs a logged-in user. The report window opens at the bottom of the
			// activity's decor view, and this popup closes 200 ms later through DismissRunnable,
			// so the two overlap briefly.
			if(AppUtils.checkLogin(activity)) {
				Handler handler = new Handler();
		        Runnable resetPopup = new DismissRunnable(this);
				handler.postDelayed(resetPopup, 200);
				ReportPopupWindow reportPopupWindow = new ReportPopupWindow(activity, feedId, feedType);
				reportPopupWindow.showAtLocation(
						activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
			}
			break;
		}
		
	}

	/**
	 * The ShareListener built here closes this popup whenever its onComplete runs, whatever the
	 * result.
	 */
	private void share(SHARE_MEDIA platform) {
		shareService.a(activity, platform,
				new ShareListener(this));
	}


}
