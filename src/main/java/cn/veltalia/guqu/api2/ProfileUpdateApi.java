/*
 * Sends a profile edit as a GET request and reports the reply's errorCode, message and echoed user
 * fields. updateProfile converts the birthday with AppUtil.toUsDate before adding it to the
 * parameters. onResponse parses only a non-empty body from a request that did not fail, and always
 * calls onProfileUpdated. Only seven UserInfo fields are filled from the reply, so the others on
 * the returned user stay as they were on this instance.
 */
package cn.veltalia.guqu.api2;

import android.content.Context;

import cn.veltalia.guqu.api.BaseHttpRequest;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileUpdateApi extends BaseHttpRequest{
	private ProfileUpdateCallback callback = null;
	private String errorCode = "";
	private String message = "修改失败";
	private UserInfo user = new UserInfo();
	@Override
	public void onResponse(String result, boolean failed) {
		if (result != null && !"".equals(result)) {
			if (!failed) {
				handleErrorCode(result);
			}

		}

		callback.onProfileUpdated(errorCode, message, user, failed);

	}

	public void updateProfile(String userId, String name, String gender,
			String bDate, String area, String prov, String city, String bio,
			ProfileUpdateCallback listener,Context context) {

		callback = listener;
		// The converted string, not bDate itself, is what the request sends under 'birthday'.
		String usBirthday = AppUtil.toUsDate(bDate);
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("nick", name);
		params.put("sex", gender);
		params.put("birthday", usBirthday);
		// The area argument is sent as 'addrCode', the same key the reply's city code is read
		// from.
		params.put("addrCode", area);
		params.put("prov", prov);
		params.put("city", city);
		params.put("intro", bio);
		request("http://apiv2.app-backend.example/appapi/user/change", params,
				HttpMethod.GET,AppUtil.isNetworkAvailable(context));
	}

	// ~Private methods

	private void handleErrorCode(String errorCode) {

		try {
			JSONObject jsonData = new JSONObject(errorCode);
			// get common data for all tasks
			this.errorCode = jsonData.isNull("errorCode") ? "" : jsonData
					.getString("errorCode");
			this.message = jsonData.isNull("message") ? "" : jsonData
					.getString("message");
			// Without a user object, only errorCode and message change.
			JSONObject aUser = jsonData.isNull("user")?null:jsonData.getJSONObject("user");
			if (aUser!=null){
				user.setCityCode(aUser.isNull("addrCode")?"":aUser.getString("addrCode"));
				user.setCity(aUser.isNull("city")?"":aUser.getString("city"));
				user.setIntro(aUser.isNull("intro")?"":aUser.getString("intro"));
				user.setNickname(aUser.isNull("nick")?"":aUser.getString("nick"));
				user.setProvince(aUser.isNull("prov")?"":aUser.getString("prov"));
				user.setSex(aUser.isNull("sex")?"":aUser.getString("sex"));
				user.setBirthday(aUser.isNull("birthday")?"":aUser.getString("birthday"));				
			}
		} catch (JSONException e) {
			System.out.println("Jsons parse error 20!");
		}

	}


	public interface ProfileUpdateCallback{		
		public void onProfileUpdated(String errorCode, String message, UserInfo user, boolean failed);
	}
}
