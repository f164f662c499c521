package cn.veltalia.guqu.api2;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import cn.veltalia.guqu.api.BaseHttpRequest;

/**
 * 标记消息已读
 *
 */
public class MessageReadTask extends BaseHttpRequest {

	public interface MessageReadTaskCallback {
		void onResult(String errorCode, String message, boolean timedOut);
	}

	private MessageReadTaskCallback listener;

	private String message = "失败";
	private String errorCode = "";

	public MessageReadTask() {
	}

	public void markRead(int type, String userId,
						 String id,
                         MessageReadTaskCallback callback, Context context) {
		listener = callback;

		String url = "http://apiv2.app-backend.example/appapi/msg/read";
		Map<String, String> params = new HashMap<>();
		params.put("userId", userId);

		switch (type) {
			case 0:
				//onlyId - msgId
				params.put("msgId", id);
				url = "http://apiv2.app-backend.example/appapi/msg/read";
				break;
			case 1:
				//onlyId - msgType
				params.put("msgType", id);
				url = "http://apiv2.app-backend.example/appapi/msg/readAll";
				break;
			default:
				break;
		}

		request(url, params, HttpMethod.GET, cn.veltalia.guqu.feed.AppUtil.isNetworkAvailableOrNotify(context, false));
	}

	@Override
	public void onResponse(String res, boolean timedOut) {
		if (res != null && !"".equals(res) && !timedOut) {
			handleErrorCode(res);
		}

		listener.onResult(errorCode, message, timedOut);
	}

	private void handleErrorCode(String jStr) {
		Log.e("DEV", "MsgHasRead:" + jStr);

		try {
			JSONObject jResult = new JSONObject(jStr);
			this.message = jResult.isNull("message")?"":jResult.getString("message");
			this.errorCode = jResult.isNull("errorCode")?"":jResult.getString("errorCode");
		} catch (JSONException e) {
			System.out.println("Jsons parse error !");
			return ;
		}
	}
}
