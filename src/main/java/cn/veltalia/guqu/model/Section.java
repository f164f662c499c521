/*
 * Holds one vote option's index, count, percent and title as strings, along with its voters.
 */
package cn.veltalia.guqu.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个投票选项及投了它的用户
 */
public class Section {
	public String voteIndex = "";
	public String voteNum = "";
	public String votePercent = "";
	public String voteTitle = "";
	public List<UserItem> users = new ArrayList<UserItem>();
}
