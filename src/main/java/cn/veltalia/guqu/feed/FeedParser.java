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
	 * Returns an empty list when "feeds" is missing or null. Server keys land in Article fields
	 * with unrelated names, e.g. feedId in link, feedType in cover, publishTime in lastModified.
	 * Readers must follow this mapping.
	 */
	public static List<Article> parseFeeds(JSONObject jsonObject, boolean isCaulateVersion, List<Integer> newUserList, int searchMode) throws JSONException {
		List<Article> feeds = new ArrayList<Article>();
		JSONArray entryArray = jsonObject.isNull("feeds") ? null : jsonObject.getJSONArray("feeds");
		if(entryArray == null)
		  	return feeds;
		
		String keywords;
		
		// The server's "now" value. It is the reference time for every relative time below and is
		// also stored in editor.
		keywords = jsonObject.isNull("now") ? "" : jsonObject.getString("now");
		    
		if(entryArray!=null){
		  	for(int j=0;j<entryArray.length();j++){
		  		// Every entry must be a JSON object, or the cast throws.
		  		JSONObject entryJson = (JSONObject)entryArray.opt(j);
		  		Article feed = new Article();
		  		
		  		// Counts are read as strings and then parsed. Missing or null gives 0. Non-numeric
		  		// text throws NumberFormatException, which is not a JSONException.
		  		feed.commentNum = Integer.parseInt((entryJson).isNull("commentNum") ? "0" : entryJson.getString("commentNum"));
		  		
		  		// comments, images, likes, tags and voteList are required. getJSONArray throws
		  		// when any of them is missing, which fails the whole page.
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
		  		
		  		JSONArray reviewsArray = entryJson.getJSONArray("likes");
		  		List<Article.Media> medias = new ArrayList<Article.Media>();
		  		for(int i=0;i<reviewsArray.length();i++) {
		  			JSONObject reviewsJson = (JSONObject) reviewsArray.opt(i);
		  			Article.Media media = new Article.Media();

		  			// Like keys map as head to type, userId to url, real to caption, star to
		  			// thumbnail.
		  			media.head = reviewsJson.isNull("head") ? "" : reviewsJson.getString("head");
		  			media.userId = reviewsJson.isNull("userId") ? "" : reviewsJson.getString("userId");
		  			media.real = reviewsJson.isNull("real") ? "" : reviewsJson.getString("real");
		  			media.star = reviewsJson.isNull("star") ? "" : reviewsJson.getString("star");
		  			medias.add(media);
		  		}
		  		
		  		feed.loc = entryJson.isNull("loc") ? "" : entryJson.getString("loc");
	  			feed.locCode = entryJson.isNull("locCode") ? "" : entryJson.getString("locCode");
	  			feed.my = entryJson.isNull("my") ? "" : entryJson.getString("my");
	  			feed.myLike = entryJson.isNull("myLike") ? "" : entryJson.getString("myLike");
	  			feed.myVote = entryJson.isNull("myVote") ? "" : entryJson.getString("myVote");
	  			feed.myCollection = entryJson.isNull("myCollection") ? "" : entryJson.getString("myCollection");
	  			feed.publishTime = entryJson.isNull("publishTime") ? "" : entryJson.getString("publishTime");
	  			
	  					  			
	  			JSONArray followsArray = entryJson.getJSONArray("tags");
		  		List<String> follows = new ArrayList<String>();
		  		for(int i=0;i<followsArray.length();i++) {
		  			String follow = followsArray.getString(i);
		  			follows.add(follow);
		  		}
		  		
		  		
		  		// The user object is optional. When it is absent the author fields keep Article's
		  		// defaults and userId holds no author id.
		  		JSONObject feedMetaJson = entryJson.isNull("user") ? null : entryJson.getJSONObject("user");
		  		if(feedMetaJson != null) {
		  			feed.userHead = feedMetaJson.isNull("head") ? "" : feedMetaJson.getString("head");
		  			feed.userIntro = feedMetaJson.isNull("intro") ? "" : feedMetaJson.getString("intro");
		  			feed.userName = feedMetaJson.isNull("name") ? "" : feedMetaJson.getString("name");
		  			feed.userStar = feedMetaJson.isNull("star") ? "" : feedMetaJson.getString("star");
		  			feed.userReal = feedMetaJson.isNull("real") ? "" : feedMetaJson.getString("real");
		  			feed.userId = feedMetaJson.isNull("userId") ? "" : feedMetaJson.getString("userId");
		  		}
		  		
		  		
		  		feed.voteTotal = Integer.parseInt((entryJson).isNull("voteTotal") ? "0" : entryJson.getString("voteTotal"));
		  		
		  		feed.now = keywords;
		  		
		  		JSONArray attachsArray = entryJson.getJSONArray("voteList");
		  		List<Article.FileInfo> attachs = new ArrayList<Article.FileInfo>();
		  		for(int i=0;i<attachsArray.length();i++) {
		  			JSONObject attachsJson = (JSONObject) attachsArray.opt(i);
		  			Article.FileInfo meta = new Article.FileInfo();
		  			meta.vote = attachsJson.isNull("vote") ? "" : attachsJson.getString("vote");
		  			meta.voteNum = Integer.parseInt((attachsJson).isNull("voteNum") ? "0" : attachsJson.getString("voteNum"));
		  			meta.votePercent = attachsJson.isNull("votePercent") ? "" : attachsJson.getString("votePercent");
		  			// The percentage is scaled by 100. "12.5%" gives 12.5, so 1250 is stored in
		  			// progress.
		  			meta.progress = meta.votePercent.trim().equals("") ? 0 : (int)(Float.valueOf(meta.votePercent.replace("%", "")) * 100);
		  			attachs.add(meta);
		  		}
		  		
				feed.comments = attachments;
		  		
		  		feed.likes = medias;
		  		feed.voteList = attachs;
		  		feed.tags = follows;
		  		feed.images = images;
		  		
		  		String dateString = feed.publishTime;
		  		// guid is the relative form of publishTime. slug is the relative form of
		  		// forwardTime, or empty when forwardTime is blank.
		  		feed.setPublishTimeAgo(AppUtils.getTimeAgo(dateString, keywords));
		  		if(!feed.forwardTime.trim().equals("")){
			  		feed.setForwardTimeAgo(AppUtils.getTimeAgo(feed.forwardTime, keywords));
			  	}else {
			  		feed.setForwardTimeAgo("");
			  	}
		  		
		  		// With no new-user list, searchMode 0 gives version 0 and any other mode gives 1.
		  		// Otherwise the version is 1 only when the author id in userId is in newUserList.
		  		// userId must then parse as an int.
		  		if(isCaulateVersion){
		  			if(newUserList==null || newUserList.size() == 0){
		  				if(searchMode==0){
		  					feed.setFollowState(0);
		  				}else {
		  					feed.setFollowState(1);
		  				}
		  			}else if(newUserList.contains(Integer.parseInt(feed.userId))){
		  				feed.setFollowState(1);
		  			}else {
		  				feed.setFollowState(0);
		  			}
		  		}
		  		
		  		feeds.add(feed);
		  	}
		}

		return feeds;
	}
}
