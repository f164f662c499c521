/*
 * Loads one user's profile, either by id or by a scanned QR string, and passes it to a callback as
 * a UserInfo along with the relation text, relation code, message and error code. Both request
 * methods store the callback and send a GET, and their replies go through the same parser, which
 * reads the profile from a "ta" object. The UserInfo and relation fields are reused and only
 * overwritten when a reply contains that object.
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

public class UserProfileApi extends BaseHttpRequest{

	/**
	 * The callback gets these defaults until a reply with a ta object sets the relation and code.
	 */
	private String mRelation = "关注	";
	private String mRelationCode = "0";
	
	private UserProfileCallback mCallback = null;
	private String mErrorCode = "";
	private String mMessage = "数据请求失败，请重试";
	
	/**
	 * One UserInfo is reused and updated field by field through its setters, so fields absent from
	 * a new reply become empty strings, not old values.
	 */
	private UserInfo mUserInfo = new UserInfo();

	
	
	//获取用户详情
	public void requestUserInfo(String uId, String taId, UserProfileCallback callback, Context context){
		mCallback = callback;
		
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("userId", uId);
		maps.put("taId", taId);
		
		boolean isNetAvaliable = AppUtil.isNetworkAvailable(context);
		
		request("http://apiv2.app.example/appapi/user", maps, BaseHttpRequest.HttpMethod.GET, isNetAvaliable);
	}

	/**
	 * The scan reply is parsed by the same handler, so it must carry the profile under "ta" to
	 * update the user info.
	 */
	public void requestScanQr(String uId, String qrString, UserProfileCallback callback, Context context){
		mCallback = callback;
		
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("userId", uId);
		maps.put("qrString", qrString);
		
		boolean isNetAvaliable = AppUtil.isNetworkAvailable(context);
		
		request("http://apiv2.app.example/appapi/user/scanQr", maps, BaseHttpRequest.HttpMethod.GET, isNetAvaliable);
	}
	
	public interface UserProfileCallback{
		/**
		 * No hasError flag is passed; callers can only tell the outcome from the error code and
		 * message.
		 */
		void onUserInfo(String errorCode, String message, UserInfo userInfo, String relation, String relationCode);
	}

	@Override
	public void onResponse(String response, boolean hasError) {
		if (response != null && !"".equals(response) && !hasError){
			handleErrorCode(response);
		}
		
		mCallback.onUserInfo(mErrorCode, mMessage, mUserInfo, mRelation, mRelationCode);
	}

	private void handleErrorCode(String response) {
		try {
			JSONObject json= new JSONObject(response);
			
			mMessage = json.isNull("message") ? "" : json.getString("message");
			mErrorCode = json.isNull("errorCode") ? "" : json.getString("errorCode");
			
			// A missing or null ta object leaves the user info and relation exactly as they were.
			JSONObject jUserInfo = json.isNull("ta") ? null : json.getJSONObject("ta");
			
			if(jUserInfo != null){
				
				mUserInfo.setUserId(jUserInfo.isNull("userId") ? "" : jUserInfo.getString("userId"));
				// Several reply keys map to differently named setters: addrCode to city code,
				// image to head cover, isReal to real-named, nick to nickname, prov to province,
				// tagStr to tag follow and name to real name.
				mUserInfo.setCityCode(jUserInfo.isNull("addrCode") ? "" : jUserInfo.getString("addrCode"));
				mUserInfo.setCity(jUserInfo.isNull("city") ? "" : jUserInfo.getString("city"));
				mUserInfo.setHeadCover(jUserInfo.isNull("image") ? "" : jUserInfo.getString("image"));
				mUserInfo.setIntro(jUserInfo.isNull("intro") ? "" : jUserInfo.getString("intro"));
				mUserInfo.setIsStar(jUserInfo.isNull("isStar") ? "" : jUserInfo.getString("isStar"));
				mUserInfo.setIsRealNamed(jUserInfo.isNull("isReal") ? "" : jUserInfo.getString("isReal"));
				mUserInfo.setNickname(jUserInfo.isNull("nick") ? "" : jUserInfo.getString("nick"));
				mUserInfo.setProvince(jUserInfo.isNull("prov") ? "" : jUserInfo.getString("prov"));
				mUserInfo.setSex(jUserInfo.isNull("sex") ? "" : jUserInfo.getString("sex"));
				mUserInfo.setTagFollow(jUserInfo.isNull("tagStr") ? "" : jUserInfo.getString("tagStr"));
				mUserInfo.setRealName(jUserInfo.isNull("name") ? "" : jUserInfo.getString("name"));
				mUserInfo.setFansNum(jUserInfo.isNull("fansNum") ? "" : jUserInfo.getString("fansNum"));
				mUserInfo.setFollowNum(jUserInfo.isNull("followNum") ? "" : jUserInfo.getString("followNum"));
				// A missing relation becomes "关注" and a missing relationCode becomes "0", matching
				// the defaults the callback gets before any reply.
				mRelation = jUserInfo.isNull("relation") ? "关注" : jUserInfo.getString("relation");
				mRelationCode = jUserInfo.isNull("relationCode") ? "0" : jUserInfo.getString("relationCode");
				mUserInfo.setBirthday(jUserInfo.isNull("birthday") ? "" : jUserInfo.getString("birthday"));
				
			}
		} catch (JSONException ex) {
			// No fields are reset here, so the callback receives whatever was set before the
			// exception.
			System.out.println("Jsons parse error 29!");
		}
		
	}
	
	
}
