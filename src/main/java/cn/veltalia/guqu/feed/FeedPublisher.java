/*
 * Runs a feed publish through static state. publish stores every field and both image lists, then
 * calls submit. submit sends the feed request at once when there are no image paths, and otherwise
 * starts uploading from index 0. A second publish before the first finishes overwrites the shared
 * fields. setCallback must be called first, because submit calls the callback without a null
 * check, reporting onResult(false, "", "") before any request starts.
 */
package cn.veltalia.guqu.feed;

import android.content.Context;
import android.graphics.Bitmap;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.activity.FeedPublishActivity;
import cn.lanbetec.album.AlbumManager;
import cn.veltalia.guqu.api2.FileUpload;
import cn.veltalia.guqu.api2.PublishFeedRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FeedPublisher {
	
	
	static PublishCallback callback;
	/**
	 * uploadIndex is reset to 0 by submit, and uploadedUrls is cleared there too, so calling
	 * submit again starts a fresh upload run.
	 */
	static int uploadIndex;
	static String feedType="", content="", tagNames="", newTagNames="", tagIds="", vote1="", vote2="", 
			vote3="", vote4="", atIds = "", loc = "", locCode ="";
	
	/**
	 * preview holds the first bitmap of the current publish. submit sets it when there are images,
	 * and publish and reset clear it.
	 */
	public static Bitmap preview = null;
	static List<String> imagePaths = new ArrayList<String>();
	static List<String> uploadedUrls = new ArrayList<String>();
	static List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	
	public interface PublishCallback {
		public void onResult(boolean success, String feedId, String errorMessage);
	}
	
	public static void publish(String mFeedType, String mContent, String mTagNames, String mNewTagNames, String mTagIds,
			String mVote1, String mVote2, String mVote3, String mVote4, String mAtIds, 
			String mLoc, String mLocCode,
			List<String> mImagePaths, List<Bitmap> mBitmaps, Context context) {
		preview = null;
		feedType = mFeedType;
		content = mContent;
		tagNames = mTagNames;
		newTagNames = mNewTagNames;
		tagIds = mTagIds;
		vote1 = mVote1;
		vote2 = mVote2;
		vote3 = mVote3;
		vote4 = mVote4;
		atIds = mAtIds;
		loc = mLoc;
		locCode = mLocCode;

		// The caller's lists are kept by reference, so changing them before the uploads finish
		// changes what is uploaded.
		imagePaths = mImagePaths;
		bitmaps = mBitmaps;
		
		FeedPublisher.submit(context);
	}
	
	public static void reset() {
		
		preview = null;
		AlbumManager.clear();
		
	}
	
	public static void submit(Context context) {
		uploadIndex = 0;
		uploadedUrls.clear();
		// With no images the feed request is sent at once, with "" passed as the argument after
		// tagIds.
		if(imagePaths == null || imagePaths.size() == 0) {
			FeedPublishActivity.isEditMode = true;
			callback.onResult(false, "", "");
			new PublishFeedRequest().publishFeed(BaseApplication.getCurrentUser().getUserId(), 
					feedType, 
					content, 
					tagNames, 
					newTagNames, 
					tagIds, 
					"", 
					vote1, 
					vote2, 
					vote3, 
					vote4, 
					atIds, 
					loc,
					locCode,
					new PublishFinishListener(), 
					context);
		} else {
				// bitmaps must not be null on this path. An empty list just leaves preview null.
				if(bitmaps.size() > 0) {
				preview = bitmaps.get(0);
			}
			callback.onResult(false, "", "");
			uploadImage(0, context);
		}
	}
	
	/**
	 * i must be a valid index into imagePaths.
	 */
	static void uploadImage(int i, Context context) {
		FeedPublishActivity.isEditMode = true;
		File file = new File(imagePaths.get(i));
		new FileUpload().upload(file, BaseApplication.getCurrentUser().getUserId(), new ImageUploadListener(context), context);
	}
	
	public static void setCallback(PublishCallback mCallback) {
		callback = mCallback;
	}
}
