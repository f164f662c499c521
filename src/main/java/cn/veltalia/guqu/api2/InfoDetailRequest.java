/*
 * Fetches one news item by infoId via GET and fills a reused InfoItem from the reply's "info"
 * object. loadInfo stores the callback and starts the request; onResponse parses non-empty,
 * non-error replies and then passes errorCode, message and the InfoItem to the callback.
 */
package cn.veltalia.guqu.api2;

import android.content.Context;

import cn.veltalia.guqu.api.BaseHttpRequest;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.InfoItem;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯正文
 * 
 */
public class InfoDetailRequest extends BaseHttpRequest {
	private InfoDetailCallback callback = null;
	/**
	 * One InfoItem lives for the whole request object, so a parse writes into it in place and the
	 * callback receives this same instance each time.
	 */
	private InfoItem info = new InfoItem();
	private String message = "加载失败";
	private String errorCode = "";
	/**
	 * 资讯正文
	 * @param context
	 * @param infoId 资讯id
	 */
	public void loadInfo(String infoId, InfoDetailCallback linster,Context context) {
		Map<String,String> map = new HashMap<String, String>();
		map.put("infoId", infoId);
        callback = linster;
        this.request("http://api.newsapp.example/appapi/sinfo",map, HttpMethod.GET, AppUtil.isNetworkAvailable(context));
	}
	@Override
	public void onResponse(String result, boolean isError) {
		if (result != null && !"".equals(result) && !isError) {
			handleErrorCode(result);
		}
		callback.onResult(errorCode,message,info,isError);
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
			
			// When "info" is absent or null, the InfoItem keeps whatever it held before; each of
			// its six fields becomes "" when its key is null or missing.
			if (!json.isNull("info")) {
				JSONObject arrjson = json.getJSONObject("info");

				info.content = arrjson.isNull("content") ? "" : arrjson.getString("content");
				info.publishTime = arrjson.isNull("publishTime") ? "" : arrjson.getString("publishTime");
				info.title = arrjson.isNull("title") ? "" : arrjson.getString("title");
				info.cover = arrjson.isNull("cover") ? "" : arrjson.getString("cover");
				info.infoId = arrjson.isNull("infoId") ? "" : arrjson.getString("infoId");
				info.publisher = arrjson.isNull("publisher") ? "" : arrjson.getString("publisher");
			}

		} catch (JSONException e1) {
			System.out.println("Jsons parse error !");
			e1.printStackTrace();
		}
	}
	public static interface InfoDetailCallback {
		public void onResult(String resultCode,String message, InfoItem info,
				boolean needRetry);
	}
}
