/*
 * Posts a user's tags string to the server and reports the reply's errorCode and message along
 * with the failed flag. changeTags stores the callback before sending. onResponse parses only a
 * non-empty body from a request that did not fail, then always calls onTagsChanged.
 */
package cn.veltalia.guqu.api2;

import android.content.Context;

import cn.veltalia.guqu.api.BaseHttpRequest;
import cn.veltalia.guqu.feed.AppUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TagChangeApi extends BaseHttpRequest {

	public interface TagChangeCallback{
		public void onTagsChanged(String errorCode, String message, boolean failed);
	}
	
	private String errorCode = "";
	private String message = "修改失败";
	private TagChangeCallback callback = null;
	@Override
	public void onResponse(String result, boolean failed) {
		if (result != null && !"".equals(result)) {
			if (!failed) {
				handleErrorCode(result);
			}

		}
		callback.onTagsChanged(errorCode, message, failed);
	}

	public void changeTags(String userId, String tags,TagChangeCallback listener, Context context){
		this.callback = listener;
		Map<String,String> params = new HashMap<String,String>();
		params.put("userId", userId);
		params.put("tags", tags);
		request("http://apiv2.app-backend.example/appapi/tag/change", params, HttpMethod.POST,AppUtil.isNetworkAvailable(context));
	}
	
	private void handleErrorCode(String result) {
		// A parse error is caught without output. Fields read before it keep their new values, and
		// the callback still fires.
		try {
			JSONObject json = new JSONObject(result);
			// get common data for all tasks
			errorCode = json.isNull("errorCode") ? "" : json.getString("errorCode");
			message = json.isNull("message") ? "" : json.getString("message");
		} catch (JSONException e) {
		}
	}
}
