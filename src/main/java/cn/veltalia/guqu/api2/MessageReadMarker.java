package cn.veltalia.guqu.api2;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import cn.veltalia.guqu.api.BaseHttpRequest;
import cn.veltalia.guqu.feed.AppUtil;

/**
 * 标记消息已读
 *
 */
public class MessageReadMarker extends BaseHttpRequest {

	public interface MessageReadCallback {
		void onResult(String errorCode, String message, boolean timedOut);
	}

	private MessageReadCallback listener;

	private String message = "失败";
	private String errorCode = "";

	public MessageReadMarker() {
	}

	public void markRead(int type,
						 String id,
						 MessageReadCallback callback, Context context) {
		listener = callback;

		Map<String, String> params = new HashMap<>();
		String url = null;

		switch (type) {
			case 0:
				//onlyId - messageId
				params.put("messageId", id);
				url = "http://apiv2.app-backend.example/appapi/messageRead";
				break;
			case 1:
				//onlyId - userId
				params.put("userId", id);
				url = "http://apiv2.app-backend.example/appapi/messageReadAll";
				break;
			case 2:
				//onlyId - interactionId
				params.put("interactionId", id);
				url = "http://apiv2.app-backend.example/appapi/interactionRead";
				break;
			default:
				params.put("messageId", id);
				url = "http://apiv2.app-backend.example/appapi/messageRead";
				break;
		}

		request(url, params, HttpMethod.GET, AppUtil.isNetworkAvailableOrNotify(context, false));
	}

	@Override
	public void onResponse(String res, boolean timedOut) {
		if (res != null && !"".equals(res) && !timedOut) {
			handleErrorCode(res);
		}

		listener.onResult(errorCode, message, timedOut);
	}

	private void handleErrorCode(String jStr) {
		AppUtil.logDebug("MsgHasRead:"+jStr);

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
