package cn.veltalia.guqu.api2;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.veltalia.guqu.api.BaseHttpRequest;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.Progress;

/**
 * 消息统计
 *
 */
public class UnreadSummaryLoader extends BaseHttpRequest {

	public interface UnreadSummaryCallback {
		void onResult(String errorCode, String message,
					  List<Progress> items,
					  boolean timedOut);
	}

	private UnreadSummaryCallback listener = null;
	private List<Progress> items = new ArrayList<Progress>();

	private String message = "加载失败";
	private String errorCode = "";
	
	public UnreadSummaryLoader() {
	}

	public void requestSummary(String userId, UnreadSummaryCallback callback, Context context) {
		Map<String, String> params = new HashMap<>();
		params.put("userId", userId);
		listener = callback;

		String url = "http://apiv2.app-backend.example/appapi/msg/unread";

		request(url, params, HttpMethod.GET, AppUtil.isNetworkAvailable(context));
	}

	@Override
	public void onResponse(String res, boolean timedOut) {
		if (res != null && !"".equals(res) && !timedOut) {
			handleErrorCode(res);
		}

		listener.onResult(this.errorCode, this.message, this.items, timedOut);
	}

	private void handleErrorCode(String jStr) {
		try {
			this.items.clear();
			JSONObject jResult = new JSONObject(jStr);
			this.message = jResult.isNull("message")?"":jResult.getString("message");
			this.errorCode = jResult.isNull("errorCode")?"":jResult.getString("errorCode");

			JSONArray unreadArray = jResult.getJSONArray("unread");
			for (int i = 0; i < unreadArray.length(); i++) {
				JSONObject item = (JSONObject) unreadArray.opt(i);
				Progress progress = new Progress();
				progress.msgTypeName = item.isNull("msgTypeName")? "":item.getString("msgTypeName");
				progress.msgType = item.isNull("msgType")? 0:item.getInt("msgType");
				progress.count = item.isNull("num")? 0:item.getInt("num");

				this.items.add(progress);
			}
		} catch (JSONException e) {
			System.out.println("Jsons parse error !");
			return ;
		}
	}
}
