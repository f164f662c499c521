/*
 * Registers a new account by POSTing profile fields, then copies the returned user record into a
 * UserInfo and, on success, records the session token and a timestamp in BaseApplication. register
 * stores the callback and sends all ten form values; onResponse parses non-empty, non-error
 * replies through handleErrorCode and then passes errorCode, message and the UserInfo to the
 * callback. The static BaseApplication fields are the only state shared beyond this object.
 */
package cn.veltalia.guqu.api2;

import android.content.Context;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.api.BaseHttpRequest;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 * 
 */
public class RegisterRequest extends BaseHttpRequest {
	private RegisterCallback callback = null;
	private String errorCode = "";
	private String message = "注册失败";
	/**
	 * Filled in place by handleErrorCode; the same instance goes to the callback whether or not a
	 * "user" object arrived.
	 */
	private UserInfo user = new UserInfo();

	/**
	 * 注册
	 * 
	 * @param account
	 *            用户名
	 * @param pass
	 *            用户登录密码
	 * @param nick
	 *            用户昵称
	 * @param sex
	 *            用户性别
	 * @param addrCode
	 *            用户所在城市编码
	 * @param prov
	 *            用户所在省份
	 * @param city
	 *            用户所在城市名称
	 * @param intro
	 *            用户自我介绍
	 * @param image
	 *            用户头像
	 * @param tagStr
	 *            感兴趣的标签
	 */
	public void register(String account, String pass, String nick, String sex, String addrCode, String prov, String city, String intro, String image,String tagStr, RegisterCallback listener, Context context) {
		callback = listener;
		Map<String,String> map = new HashMap<String, String>();
		map.put("account", account);
		map.put("pass", pass);
		map.put("nick", nick);
		map.put("sex", sex);
		map.put("addrCode", addrCode);
		map.put("prov", prov);
		map.put("city",city);
		map.put("intro", intro);
		map.put("image",image);
		map.put("tagStr", tagStr);
        this.request("http://api.newsapp.example/appapi/user/register",map, HttpMethod.POST, AppUtil.isNetworkAvailable(context));
	}
	@Override
	public void onResponse(String result, boolean isError) {
		if (result != null && !"".equals(result) && !isError) {
			handleErrorCode(result);
		}
		callback.onResult(errorCode,message,user,isError);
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
			errorCode = json.isNull("errorCode") ? "" : json.getString("errorCode");
			
				JSONObject arrjson;
				
				// A missing or null "user" leaves arrjson null, which skips both the token and all
				// user fields below.
				arrjson = json.isNull("user") ? null :json.getJSONObject("user");
			
			if (arrjson != null) {
				// The token is read from the top-level reply, not from the "user" object, and only
				// when "user" is present; a null token key stores "".
				BaseApplication.token = json.isNull("token") ? "" : json.getString("token");//令牌赋给extra
				// Server keys map to differently named setters, e.g. "addrCode" to setCityCode,
				// "cid" to setGetuiId and "imageQR" to setQrCodes; every value is read as a
				// string, with "" for null or missing keys.
				user.setUserId(arrjson.isNull("userId") ? "" : arrjson.getString("userId"));
				user.setLoginName(arrjson.isNull("account") ? "" : arrjson.getString("account"));
				user.setCityCode(arrjson.isNull("addrCode") ? "" : arrjson.getString("addrCode"));
				user.setCity(arrjson.isNull("city") ? "" : arrjson.getString("city"));
				user.setHeadCover(arrjson.isNull("image") ? "" : arrjson.getString("image"));
				user.setIntro(arrjson.isNull("intro") ? "" : arrjson.getString("intro"));
				user.setIsStar( arrjson.isNull("isStar") ? "" : arrjson.getString("isStar"));
				user.setIsRealNamed(arrjson.isNull("isReal") ? "" : arrjson.getString("isReal"));
				user.setTel( arrjson.isNull("mobile") ? "" : arrjson.getString("mobile"));
				user.setNickname( arrjson.isNull("nick") ? "" : arrjson.getString("nick"));
				user.setProvince( arrjson.isNull("prov") ? "" : arrjson.getString("prov"));
				user.setSex( arrjson.isNull("sex") ? "" : arrjson.getString("sex"));
				user.setStatus( arrjson.isNull("status") ? "" : arrjson.getString("status"));
				user.setTagFollow( arrjson.isNull("tagFollow") ? "" : arrjson.getString("tagFollow"));
				user.setRealName( arrjson.isNull("name") ? "" : arrjson.getString("name"));
				user.setGetuiId( arrjson.isNull("cid") ? "" : arrjson.getString("cid"));
				user.setQrCodes( arrjson.isNull("imageQR") ? "" : arrjson.getString("imageQR"));
				user.setFansNum( arrjson.isNull("fansNum") ? "" : arrjson.getString("fansNum"));
				user.setFollowNum( arrjson.isNull("followNum") ? "" : arrjson.getString("followNum"));
				user.setBirthday( arrjson.isNull("birthday") ? "" : arrjson.getString("birthday"));
				// The timestamp is set only when errorCode is exactly "0" and a "user" object
				// exists; errorCode is non-null here because the parse above assigns "" or a
				// string.
				if(errorCode.equals("0")){
					BaseApplication.timestamp = System.currentTimeMillis();
				}
			}

		} catch (JSONException e1) {
			System.out.println("Jsons parse error 17!");
			e1.printStackTrace();
		}
	}
	public static interface RegisterCallback {
		public void onResult(String errorCode,String message,UserInfo user,boolean needRetry);
	}
}
