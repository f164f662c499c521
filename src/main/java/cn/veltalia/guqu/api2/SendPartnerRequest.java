/*
 * Publishes a post by POSTing user, school, content, phone, type, image and swhbwh values, then
 * reports resultCode and message through a callback. sendPartner stores the callback before
 * starting the request; onResponse parses usable replies with handleErrorCode and then calls back.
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
 * 发布信息用
 * 
 */
public class SendPartnerRequest extends BaseHttpRequest {
	private SendPartnerCallback callback = null;
	private String resultCode = "";
	private String message = "发布失败";

	/**
	 * 发布信息
	 */
	public void sendPartner(String userId,String schoolId,String content,String telphone,boolean ispublicTel,String typeId,String imgSrc,String imgSrcMin,String swhbwh, Context context, SendPartnerCallback listener) {
		Map<String,String> map = new HashMap<String, String>();
		map.put("userId", userId);
		// instituteId is sent as an empty string whatever the arguments are.
		map.put("instituteId", "");
		map.put("schoolId",schoolId);
		map.put("content",content);
		map.put("telphone",telphone);
		// The boolean becomes the text "yes" or "no", e.g. true gives "yes".
		map.put("isStartTel",ispublicTel?"yes":"no");
		map.put("typeId", typeId);
		map.put("imgSrc",imgSrc);
		// imgSrcMin is sent under the key "imgSrc_min", with an underscore.
		map.put("imgSrc_min",imgSrcMin);
		map.put("swhbwh",swhbwh);
        callback = listener;
        this.request("http://www.clubapp.example/myschool/service/partner/send_partner",map, HttpMethod.POST, AppUtil.isNetworkAvailable(context));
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
			resultCode = json.isNull("resultCode") ? "" :json.getString("resultCode");
		} catch (JSONException e1) {
			System.out.println("Jsons parse error !");
			e1.printStackTrace();
		}
	}
	@Override
	public void onResponse(String result, boolean isError) {
		if (result != null && !"".equals(result) && !isError) {
			handleErrorCode(result);
		}
		callback.onResult(resultCode,message,isError);
	}


	public static interface SendPartnerCallback {
		public void onResult(String resultCode,String message,boolean needRetry);
	}
}
