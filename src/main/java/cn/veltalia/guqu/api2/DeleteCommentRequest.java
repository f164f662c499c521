/*
 * Sends a comment-deletion request with user, partner and comment ids as GET parameters, then
 * reports the server's resultCode and message through a callback. deleteComment stores the
 * callback before calling request, and onResponse later parses the reply with handleErrorCode and
 * hands the stored values on.
 */
package cn.veltalia.guqu.api2;

import android.content.Context;

import cn.veltalia.guqu.api.BaseHttpRequest;
import cn.veltalia.guqu.feed.AppUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除我发出的评论用
 * 
 */
public class DeleteCommentRequest extends BaseHttpRequest {

	private DeleteCommentCallback callback = null;
	/**
	 * Stays at this preset failure text when the reply is empty, errored or unparseable, since
	 * only a successful parse overwrites it.
	 */
	private String message = "请求失败";
	private String resultCode = "";

	public void deleteComment(String userId, String partnerId, String commentId, DeleteCommentCallback linster, Context context) {
		Map<String,String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("partnerId", partnerId);
		map.put("commentId",commentId);
        callback = linster;
        this.request("http://www.clubapp.example/myschool/service/partner_comment/delete_partner_comment",map, HttpMethod.GET, AppUtil.isNetworkAvailable(context));
	}
	@Override
	public void onResponse(String result, boolean isError) {
		// Parsing is skipped for null, empty or errored replies, but the callback still runs with
		// the current field values and isError as needRetry.
		if (result != null && !"".equals(result) && !isError) {
			handleErrorCode(result);
		}
		callback.onResult(resultCode,message,isError);
	}
	/**
	 * 解析返回的JSON
	 * 
	 * @param result
	 */
	private void handleErrorCode(String result) {
		try {
			JSONObject json = new JSONObject(result);
			message = json.isNull("message") ? "" : json.getString("message");
			resultCode = json.isNull("resultCode") ? "" : json.getString("resultCode");
			
		} catch (JSONException e1) {
			System.out.println("Jsons parse error !");
			e1.printStackTrace();
		}
	}
	public static interface DeleteCommentCallback {
		public void onResult(String resultCode,String resultMsg,boolean needRetry);
	}
}
