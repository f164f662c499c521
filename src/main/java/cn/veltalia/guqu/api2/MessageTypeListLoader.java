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
import cn.veltalia.guqu.model.Notice;

public class MessageTypeListLoader extends BaseHttpRequest {

	public interface MessageTypeListCallback {
		void onResult(String errorCode, String message,
					  List<Notice> messages,
					  boolean timedOut);
	}

	private MessageTypeListCallback listener = null;
	private List<Notice> messages = new ArrayList<Notice>();

	private String message = "加载失败";
	private String errorCode = "";

	public MessageTypeListLoader() {
	}

	/**
	 * @param loadOld true 加载旧数据 fals 加载新数据
	 */
	public void requestMessagesByType(String userId, String msgId, boolean loadOld,
									  int msgType,
									  MessageTypeListCallback callback, Context context) {
		Map<String, String> params = new HashMap<>();

		String url;

		params.put("userId", userId);
		listener = callback;

		if (msgType == 4) {
			params.put("infoId", msgId);
			url = "http://apiv2.app-backend.example/appapi/msg/infos";
		} else 	{
			params.put("msgType", String.valueOf(msgType));
			params.put("msgId", msgId);
			url = loadOld?"http://apiv2.app-backend.example/appapi/msg/oList":"http://apiv2.app-backend.example/appapi/msg/list";
		}

		request(url, params, HttpMethod.GET, AppUtil.isNetworkAvailable(context));
	}

	@Override
	public void onResponse(String res, boolean timedOut) {
		if (res != null && !"".equals(res) && !timedOut) {
			handleErrorCode(res);
		}

		listener.onResult(this.errorCode, this.message, this.messages, timedOut);
	}

	private void handleErrorCode(String jStr) {
		try {
			this.messages.clear();
			JSONObject jResult = new JSONObject(jStr);
			this.message = jResult.isNull("message")?"":jResult.getString("message");
			this.errorCode = jResult.isNull("errorCode")?"":jResult.getString("errorCode");
			String time = jResult.isNull("now")?"":jResult.getString("now");

			JSONArray list = jResult.getJSONArray("msgs");
			for (int i = 0; i < list.length(); ++i) {
				JSONObject item = (JSONObject) list.opt(i);
				Notice msg = new Notice();
				msg.content = item.isNull("content")?"":item.getString("content");
				msg.cover = item.isNull("cover")?"":item.getString("cover");
				msg.feedId = item.isNull("feedId")?"":item.getString("feedId");
				msg.happenTime = item.isNull("happenTime")?"":item.getString("happenTime");
				msg.isRead = item.isNull("isRead")?"":item.getString("isRead");
				msg.msgId = item.isNull("msgId")?"":item.getString("msgId");
				msg.msgType = item.isNull("messageType")?"":item.getString("messageType");
				msg.isRead = item.isNull("isRead")?"":item.getString("isRead");
				msg.isStar = item.isNull("isStar")?"":item.getString("isStar");
				msg.isReal = item.isNull("isReal")?"":item.getString("isReal");

				msg.fromId = item.isNull("fromId")?"":item.getString("fromId");
				msg.fromHead = item.isNull("fromHead")?"":item.getString("fromHead");
				msg.fromName = item.isNull("fromName")?"":item.getString("fromName");
				msg.toId = item.isNull("toId")?"":item.getString("toId");
				msg.toName = item.isNull("toName")?"":item.getString("toName");
				msg.feedUserId = item.isNull("feedUserId")?"":item.getString("feedUserId");

				//用来记录当前的时间
				msg.now = time;
				msg.timeAgo = AppUtil.getTimeAgo(msg.happenTime, msg.now);

				this.messages.add(msg);
			}
		} catch (JSONException e) {
			System.out.println("Jsons parse error !");
			return ;
		}
	}
}
