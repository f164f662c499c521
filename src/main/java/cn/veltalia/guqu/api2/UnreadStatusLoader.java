package cn.veltalia.guqu.api2;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import cn.veltalia.guqu.api.BaseHttpRequest;
import cn.veltalia.guqu.feed.AppUtil;

public class UnreadStatusLoader extends BaseHttpRequest {

	public interface UnreadStatusCallback {
		void onResult(String errorCode, int unreadMessages, int unreadInteractions, boolean timedOut);
	}

	private UnreadStatusCallback listener = null;

	private String errorCode = "";
	private int unreadMessages = 0;
	private int unreadInteractions = 0;

	public UnreadStatusLoader() {
	}

	public void requestStatus(String userId, UnreadStatusCallback callback, Context context) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		listener = callback;

		String url = "http://apiv2.app-backend.example/appapi/hasMessage";

		request(url, params, HttpMethod.GET, AppUtil.isNetworkAvailableOrNotify(context, false));
	}

	@Override
	public void onResponse(String res, boolean timedOut) {
		if (res != null && !"".equals(res) && !timedOut) {
			handleErrorCode(res);
		}

		listener.onResult(this.errorCode, this.unreadMessages, this.unreadInteractions, timedOut);
	}

	private void handleErrorCode(String jStr) {
		try {
			JSONObject jResult = new JSONObject(jStr);
			this.errorCode = jResult.isNull("errorCode")?"":jResult.getString("errorCode");
			this.unreadMessages = Integer.parseInt(jResult.isNull("unReadMessage")?"0":jResult.getString("unReadMessage"));
			this.unreadInteractions = Integer.parseInt(jResult.isNull("unReadInteraction")?"0":jResult.getString("unReadInteraction"));
		} catch (JSONException e) {
			System.out.println("Jsons parse error 21!");
			return ;
		}
	}
}
