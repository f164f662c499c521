/*
 * Turns a feed-list JSON response into Article objects by walking the top-level "feeds" array and
 * reading one shared "now" timestamp. For each entry it copies the scalar fields and builds nested
 * lists of comments (Attachment), images, likes (Article.Media), tags and vote options
 * (Article.FileInfo), plus an optional author block. It then gets relative publish and forward
 * times by passing each timestamp with "now" to AppUtils.getTimeAgo. When asked, it also sets a
 * follow state from the new-user list and the search mode.
 */
package cn.veltalia.guqu.feed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.veltalia.guqu.model.Article;
import cn.veltalia.guqu.model.Attachment;

public class FeedParser {
	
	/**
	 * Returns an empty list when "feeds" is missing or null. Server keys land in the Article fields
	 * of the same names.
	 */
	public static List<Article> parseFeeds(JSONObject jsonObject, boolean isCaulateVersion, List<Integer> newUserList, int searchMode) throws JSONException {
		List<Article> feeds = new ArrayList<Article>();
		// isNull is true both for an absent key and for an explicit JSON null, so either case
		// returns the empty list instead of throwing.
		JSONArray entryArray = jsonObject.isNull("feeds") ? null : jsonObject.getJSONArray("feeds");
		if(entryArray == null)
		  	return feeds;
		
		String now;
		
		// "now" is read once and copied into every Article, so all relative times in one response
		// use the same reference instant.
		now = jsonObject.isNull("now") ? "" : jsonObject.getString("now");
		    
		if(entryArray!=null){
		  	for(int j=0;j<entryArray.length();j++){
		  		// Each element must be a JSON object. Any other value makes the cast throw
		  		// ClassCastException.
		  		JSONObject entryJson = (JSONObject)entryArray.opt(j);
		  		Article feed = new Article();
		  		
		  		// Counts go through getString and then parseInt, so 12 or "12" gives 12. A
		  		// non-integer such as "1.5" throws NumberFormatException and aborts the whole
		  		// parse.
		  		feed.commentNum = Integer.parseInt((entryJson).isNull("commentNum") ? "0" : entryJson.getString("commentNum"));
		  		
		  		// getJSONArray throws JSONException when the key is missing, null or not an array.
		  		// This means comments, images, likes, tags and voteList must all be present, even
		  		// when empty.
		  		JSONArray commentsArray = entryJson.getJSONArray("comments");
		  		List<Attachment> attachments = new ArrayList<Attachment>();
		  		for(int i=0;i<commentsArray.length();i++) {
		  			JSONObject commentsJson = (JSONObject) commentsArray.opt(i);
		  			Attachment attachment = new Attachment();
		  			attachment.commentId = commentsJson.isNull("commentId") ? "" : commentsJson.getString("commentId");
		  			attachment.commentTime = commentsJson.isNull("commentTime") ? "" : commentsJson.getString("commentTime");
		  			attachment.commentToId = commentsJson.isNull("commentToId") ? "" : commentsJson.getString("commentToId");
		  			attachment.commentToName = commentsJson.isNull("commentToName") ? "" : commentsJson.getString("commentToName");
		  			attachment.content = commentsJson.isNull("content") ? "" : commentsJson.getString("content");
		  			attachment.my = commentsJson.isNull("my") ? "" : commentsJson.getString("my");
		  			attachment.userId = commentsJson.isNull("userId") ? "" : commentsJson.getString("userId");
		  			attachment.userName = commentsJson.isNull("userName") ? "" : commentsJson.getString("userName");
		  			attachments.add(attachment);
		  		}
		  			
		  		feed.content = entryJson.isNull("content") ? "" : entryJson.getString("content");
	  			feed.feedId = entryJson.isNull("feedId") ? "" : entryJson.getString("feedId");
	  			feed.feedType = entryJson.isNull("feedType") ? "" : entryJson.getString("feedType");
	  			feed.forward = entryJson.isNull("forward") ? "" : entryJson.getString("forward");
	  			feed.forwardFeedId = entryJson.isNull("forwardFeedId") ? "" : entryJson.getString("forwardFeedId");
	  			feed.forwardTime = entryJson.isNull("forwardTime") ? "" : entryJson.getString("forwardTime");
	  			feed.forwardUserId = entryJson.isNull("forwardUserId") ? "" : entryJson.getString("forwardUserId");
	  			feed.forwardUserName = entryJson.isNull("forwardUserName") ? "" : entryJson.getString("forwardUserName");
	  			
	  			
	  			JSONArray imagesArray = entryJson.getJSONArray("images");
		  		List<String> images = new ArrayList<String>();
		  		for(int i=0;i<imagesArray.length();i++) {
		  			String image = imagesArray.getString(i);
		  			images.add(image);
		  		}
		  		feed.likeNum = Integer.parseInt((entryJson).isNull("likeNum") ? "0" : entryJson.getString("likeNum"));
		  		
		  		JSONArray likesArray = entryJson.getJSONArray("likes");
		  		List<Article.Media> likes = new ArrayList<Article.Media>();
		  		for(int i=0;i<likesArray.length();i++) {
		  			JSONObject likeJson = (JSONObject) likesArray.opt(i);
		  			Article.Media media = new Article.Media();

		  			media.head = likeJson.isNull("head") ? "" : likeJson.getString("head");
		  			media.userId = likeJson.isNull("userId") ? "" : likeJson.getString("userId");
		  			media.real = likeJson.isNull("real") ? "" : likeJson.getString("real");
		  			media.star = likeJson.isNull("star") ? "" : likeJson.getString("star");
		  			likes.add(media);
		  		}
		  		
		  		feed.loc = entryJson.isNull("loc") ? "" : entryJson.getString("loc");
	  			feed.locCode = entryJson.isNull("locCode") ? "" : entryJson.getString("locCode");
	  			feed.my = entryJson.isNull("my") ? "" : entryJson.getString("my");
	  			feed.myLike = entryJson.isNull("myLike") ? "" : entryJson.getString("myLike");
	  			feed.myVote = entryJson.isNull("myVote") ? "" : entryJson.getString("myVote");
	  			feed.myCollection = entryJson.isNull("myCollection") ? "" : entryJson.getString("myCollection");
	  			feed.publishTime = entryJson.isNull("publishTime") ? "" : entryJson.getString("publishTime");
	  			
	  					  			
	  			JSONArray tagsArray = entryJson.getJSONArray("tags");
		  		List<String> tags = new ArrayList<String>();
		  		for(int i=0;i<tagsArray.length();i++) {
		  			String tag = tagsArray.getString(i);
		  			tags.add(tag);
		  		}
		  		
		  		
		  		// The user object is optional. When it is absent the author fields keep Article's
		  		// defaults and userId holds no author id.
		  		JSONObject userJson = entryJson.isNull("user") ? null : entryJson.getJSONObject("user");
		  		if(userJson != null) {
		  			feed.userHead = userJson.isNull("head") ? "" : userJson.getString("head");
		  			feed.userIntro = userJson.isNull("intro") ? "" : userJson.getString("intro");
		  			feed.userName = userJson.isNull("name") ? "" : userJson.getString("name");
		  			feed.userStar = userJson.isNull("star") ? "" : userJson.getString("star");
		  			feed.userReal = userJson.isNull("real") ? "" : userJson.getString("real");
		  			feed.userId = userJson.isNull("userId") ? "" : userJson.getString("userId");
		  		}
		  		
		  		
		  		feed.voteTotal = Integer.parseInt((entryJson).isNull("voteTotal") ? "0" : entryJson.getString("voteTotal"));
		  		
		  		feed.now = now;
		  		
		  		JSONArray voteListArray = entryJson.getJSONArray("voteList");
		  		List<Article.FileInfo> votes = new ArrayList<Article.FileInfo>();
		  		for(int i=0;i<voteListArray.length();i++) {
		  			JSONObject voteJson = (JSONObject) voteListArray.opt(i);
		  			Article.FileInfo vote = new Article.FileInfo();
		  			vote.vote = voteJson.isNull("vote") ? "" : voteJson.getString("vote");
		  			// The same integer-only rule as the feed counts applies here.
		  			vote.voteNum = Integer.parseInt((voteJson).isNull("voteNum") ? "0" : voteJson.getString("voteNum"));
		  			vote.votePercent = voteJson.isNull("votePercent") ? "" : voteJson.getString("votePercent");
		  			// The percentage is scaled by 100. "12.5%" gives 12.5, so 1250 is stored in
		  			// progress.
		  			vote.progress = vote.votePercent.trim().equals("") ? 0 : (int)(Float.valueOf(vote.votePercent.replace("%", "")) * 100);
		  			votes.add(vote);
		  		}
		  		
				feed.comments = attachments;
		  		
		  		feed.likes = likes;
		  		feed.voteList = votes;
		  		feed.tags = tags;
		  		feed.images = images;
		  		
		  		String dateString = feed.publishTime;
		  		// publishTime may be "" at this point. It goes to getTimeAgo unchanged, unlike
		  		// forwardTime, which is checked first.
		  		feed.setPublishTimeAgo(AppUtils.getTimeAgo(dateString, now));
		  		// A blank or whitespace-only forward time gives an empty label, and getTimeAgo is
		  		// not called.
		  		if(!feed.forwardTime.trim().equals("")){
			  		feed.setForwardTimeAgo(AppUtils.getTimeAgo(feed.forwardTime, now));
			  	}else {
			  		feed.setForwardTimeAgo("");
			  	}
		  		
		  		// With no new-user list, searchMode 0 gives version 0 and any other mode gives 1.
		  		// Otherwise the version is 1 only when the author id in userId is in newUserList; a
		  		// feed without an author id gives 0.
		  		if(isCaulateVersion){
		  			if(newUserList==null || newUserList.size() == 0){
		  				if(searchMode==0){
		  					feed.setFollowState(0);
		  				}else {
		  					feed.setFollowState(1);
		  				}
		  			}else if(!feed.userId.equals("") && newUserList.contains(Integer.parseInt(feed.userId))){
		  				feed.setFollowState(1);
		  			}else {
		  				feed.setFollowState(0);
		  			}
		  		}
		  		
		  		// Articles keep the order of the "feeds" array.
		  		feeds.add(feed);
		  	}
		}

		return feeds;
	}
}
