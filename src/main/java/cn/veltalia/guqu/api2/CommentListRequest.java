/*
 * Loads the comments of a feed over GET and converts each JSON entry into an Attachment.
 * loadComments stores the callback and sends feedId, userId and commentId. onResponse parses
 * non-empty, non-timed-out replies through handleErrorCode, which refills the shared comments list
 * and sets errorCode and message, and then always calls the callback with those fields. Each
 * comment's age text is derived from its commentTime and the reply's "now".
 */
package cn.veltalia.guqu.api2;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.veltalia.guqu.api.BaseHttpRequest;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.Attachment;

public class CommentListRequest extends BaseHttpRequest {

	private CommentListCallback callback;

	/**
	 * One list is reused for the life of the object: it is cleared at each parse and handed to the
	 * callback directly, not copied.
	 */
	private List<Attachment> comments;
	private String errorCode;
	private String message;

	public CommentListRequest() {
		this.callback = null;
		comments = new ArrayList<Attachment>();
		errorCode = "";
		message = "数据请求失败，请重试";
	}

	public void loadComments(String feedId, String userId, String commentId,
			CommentListCallback callback, Context context) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("feedId", feedId);
		params.put("userId", userId);
		params.put("commentId", commentId);
		this.callback = callback;
		request("http://apiv2.service.example/appapi/comment/list", params, HttpMethod.GET, AppUtil.isNetworkAvailable(context));
	}

	@Override
	public void onResponse(String content, boolean isTimeout) {
		// When parsing is skipped, the callback receives the default message and the list as it
		// stood, which is empty for a fresh object.
		if (content != null && !"".equals(content) && !isTimeout) {
			handleErrorCode(content);
		}
		callback.onResult(errorCode, message, comments, isTimeout);
	}

	private void handleErrorCode(String content) {
		try {
			// Clearing first means a reply that fails to parse produces an empty or partial list
			// instead of the previous one.
			comments.clear();
			JSONObject json = new JSONObject(content);
			message = json.isNull("message") ? "" : json.getString("message");
			errorCode = json.isNull("errorCode") ? "" : json
					.getString("errorCode");
			String now = json.isNull("now") ? "" : json.getString("now");
			// Unlike the optional fields above, "comments" is required. getJSONArray throws when
			// it is missing or null, which lands in the catch with errorCode and message already
			// set and the list empty.
			JSONArray jsonComment = json.getJSONArray("comments");
			if (jsonComment != null) {
				for (int i = 0; i < jsonComment.length(); i++) {
					JSONObject jsonObj = (JSONObject) jsonComment.opt(i);
					Attachment comment = new Attachment();
					// Every field follows the same rule: absent or JSON null becomes "", and
					// anything else is read as a string.
					comment.commentId = jsonObj.isNull("commentId") ? ""
							: jsonObj.getString("commentId");
					comment.commentTime = jsonObj.isNull("commentTime") ? ""
							: jsonObj.getString("commentTime");
					comment.commentToId = jsonObj.isNull("commentToId") ? ""
							: jsonObj.getString("commentToId");
					comment.commentToName = jsonObj.isNull("commentToName") ? ""
							: jsonObj.getString("commentToName");
					comment.content = jsonObj.isNull("content") ? "" : jsonObj
							.getString("content");
					comment.real = jsonObj.isNull("real") ? "" : jsonObj
							.getString("real");
					comment.star = jsonObj.isNull("star") ? "" : jsonObj
							.getString("star");
					comment.my = jsonObj.isNull("my") ? "" : jsonObj
							.getString("my");
					comment.userId = jsonObj.isNull("userId") ? "" : jsonObj
							.getString("userId");
					comment.userName = jsonObj.isNull("userName") ? ""
							: jsonObj.getString("userName");
					comment.head = jsonObj.isNull("head") ? "" : jsonObj
							.getString("head");
					// Age is computed against the server's "now", which is "" if the reply lacks
					// it.
					comment.setTimeAgo(AppUtil.getTimeAgo(comment.commentTime,
							now));
					comments.add(comment);
				}
			}
		} catch (JSONException e) {
			System.out.println("Jsons parse error !--------FeedComment");
			e.printStackTrace();
		}
	}

	public static interface CommentListCallback {
		void onResult(String errorCode, String message,
				List<Attachment> comments, boolean isTimeout);
	}

}
