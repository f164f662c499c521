/*
 * Holds one notification, whether comment, like, vote or system notice, as strings filled through
 * setters. toContentValues turns it into a row for the notice table. That row also records the
 * signed-in user's id, so a current user must exist when the row is built.
 */
package cn.veltalia.guqu.model;

import android.content.ContentValues;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.db.DbContract;

/**
 * 消息（评论、赞、投票、系统通知）
 */
public class Notice {
	public String msgId = "";
	public String feedId = "";
	public String feedUserId = "";
	public String cover = "";
	public String fromId = "";
	public String fromName = "";
	public String fromHead = "";
	public String isReal = "";
	public String isStar = "";
	public String toId = "";
	public String toName = "";
	public String content = "";
	public String msgType = "";
	public String happenTime = "";
	public String isRead = "";
	/**
	 * now and timeAgo are not put into the row, so they are not kept when the notice is saved.
	 */
	public String now = "";
	public String timeAgo = "";

	/**
	 * getMsgId is the only getter; the other fields are public and are read directly.
	 */
	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setFeedId(String feedId) {
		this.feedId = feedId;
	}

	public void setFeedUserId(String feedUserId) {
		this.feedUserId = feedUserId;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setFromId(String fromId) {
		this.fromId = fromId;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public void setFromHead(String fromHead) {
		this.fromHead = fromHead;
	}

	public void setIsReal(String isReal) {
		this.isReal = isReal;
	}

	public void setIsStar(String isStar) {
		this.isStar = isStar;
	}

	public void setToId(String toId) {
		this.toId = toId;
	}

	public void setToName(String toName) {
		this.toName = toName;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public void setHappenTime(String happenTime) {
		this.happenTime = happenTime;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	/**
	 * 通知表的一行，userId 为当前用户，NoticeDao 的查询都按它过滤。
	 */
	public ContentValues toContentValues() {
		// The setters pass null through unchanged, so a field set to null writes a null value for
		// its column, while an untouched field writes an empty string.
		ContentValues values = new ContentValues();
		values.put(DbContract.NoticeColumns.MSG_ID, msgId);
		values.put(DbContract.NoticeColumns.FEED_ID, feedId);
		values.put(DbContract.NoticeColumns.FEED_USER_ID, feedUserId);
		values.put(DbContract.NoticeColumns.COVER, cover);
		values.put(DbContract.NoticeColumns.FROM_ID, fromId);
		values.put(DbContract.NoticeColumns.FROM_NAME, fromName);
		values.put(DbContract.NoticeColumns.FROM_HEAD, fromHead);
		values.put(DbContract.NoticeColumns.IS_REAL, isReal);
		values.put(DbContract.NoticeColumns.IS_STAR, isStar);
		values.put(DbContract.NoticeColumns.TO_ID, toId);
		values.put(DbContract.NoticeColumns.TO_NAME, toName);
		values.put(DbContract.NoticeColumns.CONTENT, content);
		values.put(DbContract.NoticeColumns.MSG_TYPE, msgType);
		values.put(DbContract.NoticeColumns.HAPPEN_TIME, happenTime);
		values.put(DbContract.NoticeColumns.IS_READ, isRead);
		// Needs a signed-in user: a null from getCurrentUser would throw NullPointerException
		// here.
		values.put(DbContract.NoticeColumns.USER_ID, BaseApplication.getCurrentUser().getUserId());
		return values;
	}
}
