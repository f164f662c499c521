/*
 * Asks the server to send a verification code to a mobile number by GET and returns errorCode,
 * message and the "verifyStr" value to a callback. getInstance builds a new object on every call
 * and stores it in the static instance; verifyMobile stores the callback and starts the request,
 * and onResponse parses usable replies before calling back.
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
 * 发送验证码到手机
 * 
 */
public class VerifyMobileRequest extends BaseHttpRequest {
	public static VerifyMobileRequest instance = null;
	private VerifyMobileCallback callback = null;
	private String message = "失败";
	private String errorCode = "";
	/**
	 * Filled from the reply's "verifyStr" key and handed to the callback as its third argument;
	 * stays "" until a reply with that key is parsed.
	 */
	private String verifyCode = "";

	public static VerifyMobileRequest getInstance() {
		instance = new VerifyMobileRequest();
		return instance;
	}

	/**
	 * 发送验证码到手机
	 */
	public void verifyMobile(String mobile, VerifyMobileCallback callback_,Context context) {
		Map<String,String> map = new HashMap<String, String>();
		map.put("mobile", mobile);
		callback = callback_;
		this.request("http://www.clubapp.example/myschool/service/user/noteverify",map, 
				HttpMethod.GET, AppUtil.isNetworkAvailable(context));
	}
	@Override
	public void onResponse(String result, boolean isError) {
		if (result != null && !"".equals(result) && !isError) {
			handleErrorCode(result);
		}
		callback.onResult(errorCode,message,verifyCode,isError);
	}
	private void handleErrorCode(String result) {
		try {
			
			JSONObject json = new JSONObject(result);
			message = json.isNull("message") ? "" : json.getString("message");
			errorCode = json.isNull("errorCode") ? "" :json.getString("errorCode");
			verifyCode = json.isNull("verifyStr") ? "" :json.getString("verifyStr");
		} catch (JSONException e1) {
			System.out.println("Jsons parse error !");
		}
	}
	public static interface VerifyMobileCallback {
		public void onResult(String errorCode,String message,String verifyStr,boolean needRetry);
	}
}
