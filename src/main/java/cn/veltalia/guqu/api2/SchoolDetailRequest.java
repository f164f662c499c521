/*
 * Loads a school's description by schoolId via GET and passes resultCode, message and descInfo to
 * a callback. loadSchoolDetail stores the callback and starts the request; onResponse parses
 * usable replies, then calls the callback in every case.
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
 * 学校详情
 * 
 */
public class SchoolDetailRequest extends BaseHttpRequest {
	/**
	 * Starts empty so the callback receives "" when no reply has been parsed.
	 */
	private String descInfo = "";	               // String	学校描述
	private String message = "加载失败";	              	// String	运行状态描述
	private String resultCode = "";	                    //String	运行状态标志
	private SchoolDetailCallback callback = null;
	/**
	 * 学校详情
	 * @param context
	 */
	public void loadSchoolDetail(String schoolId, SchoolDetailCallback listener, Context context) {
		Map<String,String> map = new HashMap<String, String>();
		map.put("schoolId", schoolId);
        callback = listener;
        this.request("http://www.clubapp.example/myschool/service/schoolDetail/query",map, HttpMethod.GET, AppUtil.isNetworkAvailable(context));
	}
	@Override
	public void onResponse(String result, boolean isError) {
		if (result != null && !"".equals(result) && !isError) {
			handleErrorCode(result);
		}
		callback.onResult(resultCode,message,descInfo,isError);
	}
	/**
	 * 解析返回的JSON
	 * 
	 * @param result
	 */
	private void handleErrorCode(String result) {
		try {
			JSONObject json = new JSONObject(result);
			// getString throws JSONException for a missing or null key, so these three reads
			// succeed or stop in order: a missing "resultCode" leaves resultCode and descInfo
			// unchanged while message is already updated.
			message = json.getString("message");
			resultCode = json.getString("resultCode");
			descInfo= json.getString("descInfo");
		} catch (JSONException e1) {
			System.out.println("Jsons parse error !");
		}
	}
	public static interface SchoolDetailCallback {
		public void onResult(String resultCode,String message,String descInfo,boolean needRetry);
	}
}
