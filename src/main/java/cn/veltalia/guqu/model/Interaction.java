/*
 * Holds one interaction notice on a post; counts and flags are kept as strings, and the users
 * involved go in a list that starts empty.
 */
package cn.veltalia.guqu.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 互动（赞、投票）
 */
public class Interaction {
	public String feedCover = "";
	public String feedId = "";
	public String interactionCount = "";
	public String interactionId = "";
	public String interactionType = "";
	public String isRead = "";
	public String ownerId = "";
	public List<UserItem> users = new ArrayList<UserItem>();
}
