/*
 * Holds one feed post as parsed from the server, with its comment, liker, vote-option, tag and
 * image lists, each starting empty rather than null. The nested Media and FileInfo types describe
 * likers and vote options. Equality and hashing use feedId alone, so two objects for the same post
 * match in lists and sets even when their other fields differ.
 */
package cn.veltalia.guqu.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态（字段与服务器键的对应见 FeedParser）
 */
public class Article {
	public String content = "";
	public String feedId = "";
	public String feedType = "";
	public String forward = "";
	public String forwardFeedId = "";
	public String forwardTime = "";
	public String forwardUserId = "";
	public String forwardUserName = "";
	public int likeNum;
	public int commentNum;
	public String loc = "";
	public String locCode = "";
	public String my = "";
	public String myLike = "";
	public String myVote = "";
	public String myCollection = "";
	public String publishTime = "";
	public String userHead = "";
	public String userIntro = "";
	public String userName = "";
	public String userStar = "";
	public String userReal = "";
	public String userId = "";
	public int voteTotal;
	public String now = "";
	/**
	 * Comment entries use the Attachment type; likers use the nested Media type and vote options
	 * the nested FileInfo type.
	 */
	public List<Attachment> comments = new ArrayList<Attachment>();
	public List<Media> likes = new ArrayList<Media>();
	public List<FileInfo> voteList = new ArrayList<FileInfo>();
	public List<String> tags = new ArrayList<String>();
	public List<String> images = new ArrayList<String>();

	private String publishTimeAgo = "";
	private String forwardTimeAgo = "";
	private int followState;

	public String getPublishTimeAgo() {
		return publishTimeAgo;
	}

	public void setPublishTimeAgo(String publishTimeAgo) {
		this.publishTimeAgo = publishTimeAgo;
	}

	public String getForwardTimeAgo() {
		return forwardTimeAgo;
	}

	public void setForwardTimeAgo(String forwardTimeAgo) {
		this.forwardTimeAgo = forwardTimeAgo;
	}

	public int getFollowState() {
		return followState;
	}

	public void setFollowState(int followState) {
		this.followState = followState;
	}

	/** 同一条动态：link（动态ID）相同 */
	@Override
	public boolean equals(Object o) {
		// Requires this post's feedId to be non-null. Two posts whose feedId are both still the
		// empty default count as equal.
		if (o instanceof Article) {
			return feedId.equals(((Article) o).feedId);
		}
		return false;
	}

	/**
	 * Hashes feedId so that posts equal under equals land in the same HashMap or HashSet bucket.
	 */
	@Override
	public int hashCode() {
		return feedId.hashCode();
	}

	/** 点赞的人 */
	public static class Media {
		public String head = "";
		public String userId = "";
		public String real = "";
		public String star = "";
	}

	/** 投票选项 */
	public static class FileInfo {
		public String vote = "";
		/**
		 * voteNum and progress are ints, while votePercent is kept as text next to them.
		 */
		public int voteNum;
		public String votePercent = "";
		public int progress;
	}
}
