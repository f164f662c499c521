/*
 * Submits identity verification by POSTing userId, ID number, real name, mobile and authpics, then
 * passes the server's errorCode and message to a callback. submitAuth stores the callback before
 * the request starts; onResponse parses usable replies and calls back in every case.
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
 * 提交实名认证
 * 
 */
public class SubmitAuthRequest extends BaseHttpRequest {
	private SubmitAuthCallback callback = null;
	/**
	 * Preset failure text kept when the reply is empty, errored or unparseable.
	 */
	private String message = "提交失败";
	private String errorCode = "";
	/**
	 * 提交实名认证
	 * @param userId 
	 * @param idNumber 身份证号
	 * @param realName 真实姓名
	 * @param mobile 手机号
	 * @param authpics 认证图片
	 */
	public void submitAuth(String userId,String idNumber,String realName,String mobile,String authpics,SubmitAuthCallback linster,Context context) {
		Map<String,String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("idNumber", idNumber);
		map.put("realName", realName);
		map.put("mobile", mobile);
		map.put("authpics",authpics);
        callback = linster;
        this.request("http://api.newsapp.example/appapi/auth",map, HttpMethod.POST, AppUtil.isNetworkAvailable(context));
	}
	@Override
	public void onResponse(String result, boolean isError) {
		if (result != null && !"".equals(result) && !isError) {
			handleErrorCode(result);
		}
		callback.onResult(errorCode,message,isError);
	}
	/**
	 * 解析返回的JSON
	 * 
	 * @param result
	 */
	private void handleErrorCode(String result) {
		try {
			// A reply that is not valid JSON leaves errorCode and message at their earlier values;
			// the exception is only printed, and the callback's needRetry reflects isError alone.
			JSONObject json = new JSONObject(result);
			message = json.isNull("message") ? "" : json.getString("message");
			errorCode = json.isNull("errorCode") ? "" : json.getString("errorCode");
		} catch (JSONException e1) {
			System.out.println("Jsons parse error 22!");
		}
	}
	public static interface SubmitAuthCallback {
		public void onResult(String errorCode,String message,boolean needRetry);
	}
}
