package cn.veltalia.guqu.feed;

import android.content.Context;

import java.util.List;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.activity.MainActivity;
import cn.veltalia.guqu.activity.MsgV2Activity;
import cn.veltalia.guqu.api2.UnreadStatusLoader;
import cn.veltalia.guqu.api2.UnreadSummaryLoader;
import cn.veltalia.guqu.db.DatabaseManager;
import cn.veltalia.guqu.model.Progress;

/**
 * 未读消息计数：消息中心各分类的数字和主页消息小红点。
 */
public class DataLoader {

	/** 本地数据库中未读的系统通知 */
	public static int unreadNoticeCount = 0;
	/** 未读评论 (msgType 0) */
	public static int unreadCommentCount = 0;
	/** 未读赞 (msgType 1) */
	public static int unreadLikeCount = 0;
	/** 未读投票 (msgType 2) */
	public static int unreadVoteCount = 0;

	/** 旧版消息页：未读消息 */
	public static int unreadMessages = 0;
	/** 旧版消息页：未读互动 */
	public static int unreadInteractions = 0;

	public static void refresh(Context context) {
		loadAll(context, true);
	}

	/**
	 * 重新读取各类未读数，完成后刷新主页小红点，notifyMsgPage为true时也刷新消息中心。
	 */
	public static void loadAll(Context context, final boolean notifyMsgPage) {
		unreadNoticeCount = DatabaseManager.getInstance().getUnreadCount();
		if (!BaseApplication.isLoggedIn()) {
			unreadCommentCount = 0;
			unreadLikeCount = 0;
			unreadVoteCount = 0;
			updateBadges(notifyMsgPage);
			return;
		}
		new UnreadSummaryLoader().requestSummary(BaseApplication.getCurrentUser().getUserId(),
				new UnreadSummaryLoader.UnreadSummaryCallback() {

					@Override
					public void onResult(String errorCode, String message, List<Progress> items,
							boolean timedOut) {
						if (errorCode.equals("0")) {
							unreadCommentCount = 0;
							unreadLikeCount = 0;
							unreadVoteCount = 0;
							for (Progress item : items) {
								if (item.msgType == 0) {
									unreadCommentCount = item.count;
								} else if (item.msgType == 1) {
									unreadLikeCount = item.count;
								} else if (item.msgType == 2) {
									unreadVoteCount = item.count;
								}
							}
						}
						updateBadges(notifyMsgPage);
					}
				}, context);
	}

	/**
	 * 旧版消息页的未读状态。
	 */
	public static void loadData(Context context) {
		if (!BaseApplication.isLoggedIn()) {
			return;
		}
		new UnreadStatusLoader().requestStatus(BaseApplication.getCurrentUser().getUserId(),
				new UnreadStatusLoader.UnreadStatusCallback() {

					@Override
					public void onResult(String errorCode, int unreadMessages,
							int unreadInteractions, boolean timedOut) {
						if (errorCode.equals("0")) {
							unreadMessages = unreadMessages;
							unreadInteractions = unreadInteractions;
						}
						updateBadges(false);
					}
				}, context);
	}

	private static void updateBadges(boolean notifyMsgPage) {
		if (notifyMsgPage) {
			MsgV2Activity.messageHandler.sendEmptyMessage(300);
		}
		try {
			MainActivity.updateMsgBadge();
		} catch (Exception e) {
			// 主页还没有创建
			AppUtil.logDebug("updateMsgBadge: " + e.getMessage());
		}
	}
}
