package cn.veltalia.guqu.api2;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import cn.veltalia.guqu.api.BaseHttpRequest;
import cn.veltalia.guqu.feed.AppUtil;

public class MessageCountLoader extends BaseHttpRequest {
	
	public interface MessageCountCallback {
		void onResult(String resultCode, String message, int count, boolean timedOut);
	}

	private MessageCountCallback listener = null;
	private int count = 0;

	private String message = "加载失败";
	private String resultCode = "";

	public MessageCountLoader() {
	}

	/**
	 * 未读消息总数
	 */
	public void requestUnreadCount(String userLoginName, String userId,
                                   MessageCountCallback callback, Context context) {
		Map<String, String> params = new HashMap<>();
		params.put("userLoginName", userLoginName);
		params.put("userId", userId);
		listener = callback;

		String url = "http://www.campus-service.example/myschool/queryMessageHasRead/countall";

		request(url, params, HttpMethod.GET, AppUtil.isNetworkAvailable(context));
	}

	@Override
	public void onResponse(String res, boolean timedOut) {
		if (res != null && !"".equals(res) && !timedOut) {
			handleErrorCode(res);
		}

		listener.onResult(resultCode, message, count, timedOut);
	}

	private void handleErrorCode(String jStr) {
		try {
			this.count = 0;
			JSONObject jResult = new JSONObject(jStr);
			this.message = jResult.getString("message");
			this.resultCode = jResult.getString("resultCode");
			String countStr = jResult.getString("count");
			// "type:number" pairs separated by commas; type 4 is not counted
			String[] counts = countStr.split(",");
			for (String countItem:counts){
				int key = Integer.valueOf(countItem.split(":")[0]);
				if (key != 4)
					this.count += Integer.valueOf(countItem.split(":")[1]);
			}

			AppUtil.logDebug("msgCount:"+count);
		} catch (JSONException e) {
			System.out.println("Jsons parse error !");
			return ;
		}
	}
}
