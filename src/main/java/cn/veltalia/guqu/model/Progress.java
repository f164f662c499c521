/*
 * Holds the unread-message count for one message type, by name and by number.
 */
package cn.veltalia.guqu.model;

/**
 * 未读消息数
 */
public class Progress {
	public String msgTypeName = "";
	public int msgType;
	public int count;
}
