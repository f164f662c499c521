/*
 * Loads another user's profile as the requesting user sees it, plus the relation between the two.
 * fetch() sends userId and taId as GET parameters. onResponse parses a non-empty reply that did
 * not time out and always calls back with the message, the error code, the profile and both
 * relation values. The timeout flag is not passed on, and the profile is only written field by
 * field, so a failure leaves defaults or data from an earlier reply.
 */
package cn.veltalia.guqu.api2;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import cn.veltalia.guqu.api.BaseHttpRequest;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.UserInfo;

public class UserInfoQuery extends BaseHttpRequest {
	private String relation = "关注\t";
	private String relationCode = "0";
	private UserInfoCallback callback = null;
	private String errorCode = "";
	private String message = "数据请求失败，请重试";
	/**
	 * One UserInfo is reused across replies. Its setters run only when the reply has a ta object.
	 */
	private UserInfo profile = new UserInfo();
	
	
	public void fetch(String userId, String taId, UserInfoCallback callback, Context context) {
		this.callback = callback;
		Map<String, String> params = new HashMap<String, String>();

		params.put("userId", userId);
		params.put("taId", taId);
		request("http://api.example/appapi/user", params, HttpMethod.GET, AppUtil.isNetworkAvailable(context));
		
	}
	
	@Override
	public void onResponse(String rawString, boolean timedOut) {
		if (rawString != null && !"".equals(rawString) && !timedOut) {
			handleErrorCode(rawString);
		}

		callback.onResult(errorCode, message, profile, relation, relationCode);
	}
	
	private void handleErrorCode(String rawString) {
		try {
			JSONObject jo = new JSONObject(rawString);
			message = (jo.isNull("message")) ? "" : jo.getString("message");
			errorCode = (jo.isNull("errorCode")) ? "" : jo.getString("errorCode");
			// The profile lives under ta; without it, only message and errorCode change.
			JSONObject ta = (jo.isNull("ta")) ? null : jo.getJSONObject("ta");
			if (ta != null) {
				profile.setUserId((ta.isNull("userId")) ? "" : ta.getString("userId"));
				// In several places the reply keys differ from the setter names: addrCode sets the
				// city code, image the head cover, nick the nickname, prov the province and name
				// the real name.
				profile.setCityCode((ta.isNull("addrCode")) ? "" : ta.getString("addrCode"));
				profile.setCity((ta.isNull("city")) ? "" : ta.getString("city"));
				profile.setHeadCover((ta.isNull("image")) ? "" : ta.getString("image"));
				profile.setIntro((ta.isNull("intro")) ? "" : ta.getString("intro"));
				profile.setIsStar((ta.isNull("isStar")) ? "" : ta.getString("isStar"));
				profile.setNickname((ta.isNull("nick")) ? "" : ta.getString("nick"));
				profile.setProvince((ta.isNull("prov")) ? "" : ta.getString("prov"));
				profile.setSex((ta.isNull("sex")) ? "" : ta.getString("sex"));
				profile.setTagFollow((ta.isNull("tagFollow")) ? "" : ta.getString("tagFollow"));
				profile.setRealName((ta.isNull("name")) ? "" : ta.getString("name"));
				profile.setFansNum((ta.isNull("fansNum")) ? "" : ta.getString("fansNum"));
				profile.setFollowNum((ta.isNull("followNum")) ? "" : ta.getString("followNum"));
				// When they are absent, the two relation values fall back to their own defaults
				// instead of the empty strings used for the profile fields.
				relation = (ta.isNull("relation")) ? "关注" : ta.getString("relation");
				relationCode = (ta.isNull("relationCode")) ? "0" : ta.getString("relationCode");
				profile.setBirthday((ta.isNull("birthday")) ? "" : ta.getString("birthday"));
			}
		} catch (JSONException e) {
			// If the reply is not valid JSON, nothing changes, and the callback gets the defaults
			// or the earlier values.
			System.out.println("Jsons parse error 29!");
		}
	}

	public interface UserInfoCallback {
		void onResult(String errCode, String msg, UserInfo profile, String relation, String relationCode);
	}
}
