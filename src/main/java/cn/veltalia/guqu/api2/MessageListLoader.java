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
import cn.veltalia.guqu.model.MessageItem;
import cn.veltalia.guqu.model.UserItem;

public class MessageListLoader extends BaseHttpRequest {

	public interface MessageListCallback {
		void onResult(String errorCode, String message,
						List<MessageItem> messages,
						boolean timedOut);
	}

	private MessageListCallback listener = null;
	private List<MessageItem> messages = new ArrayList<MessageItem>();

	private String message = "加载失败";
	private String errorCode = "";

	public MessageListLoader() {
	}

	public void requestMessages(String userId, String messageId, String loadOld,
					   MessageListCallback callback, Context context) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("messageId", messageId);
		params.put("loadOld", loadOld);
		listener = callback;

		String url = "http://apiv2.app-backend.example/appapi/messageList";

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

			JSONArray list = jResult.getJSONArray("messages");
			for (int i = 0; i < list.length(); ++i) {
				JSONObject item = (JSONObject) list.opt(i);
				MessageItem msg = new MessageItem();
				msg.commentId = item.isNull("commentId") ? "" : item.getString("commentId");
				msg.content = item.isNull("content") ? "" : item.getString("content");
				msg.feedCover = item.isNull("feedCover") ? "" : item.getString("feedCover");
				msg.feedId = item.isNull("feedId") ? "" : item.getString("feedId");
				msg.happenTime = item.isNull("happenTime") ? "" : item.getString("happenTime");
				msg.isRead = item.isNull("isRead") ? "" : item.getString("isRead");
				msg.messageId = item.isNull("messageId") ? "" : item.getString("messageId");
				msg.messageType = item.isNull("messageType") ? "" : item.getString("messageType");

				msg.ownerId = item.isNull("ownerId") ? "" : item.getString("ownerId");
				JSONObject owner = item.getJSONObject("fromUser");
				UserItem user = new UserItem();
				user.head = owner.isNull("head")?"":owner.getString("head");
				user.intro = owner.isNull("intro")?"":owner.getString("intro");
				user.name = owner.isNull("name")?"":owner.getString("name");
				user.real = owner.isNull("real")?"":owner.getString("real");
				user.star = owner.isNull("star")?"":owner.getString("star");
				user.userId = owner.isNull("userId")?"":owner.getString("userId");
				msg.fromUser = user;

				if (msg.messageType.equals("1")) {
					JSONObject targetOwner = item.getJSONObject("toUser");
					UserItem target = new UserItem();
					target.head = targetOwner.isNull("head")?"":targetOwner.getString("head");
					target.intro = targetOwner.isNull("intro")?"":targetOwner.getString("intro");
					target.name = targetOwner.isNull("name")?"":targetOwner.getString("name");
					target.real = targetOwner.isNull("real")?"":targetOwner.getString("real");
					target.star = targetOwner.isNull("star")?"":targetOwner.getString("star");
					target.userId = targetOwner.isNull("userId")?"":targetOwner.getString("userId");
					msg.toUser = target;
				}

				msg.now = time;
				msg.setTimeAgo(AppUtil.getTimeAgo(msg.happenTime, msg.now));
				this.messages.add(msg);
			}
		} catch (JSONException e) {
			System.out.println("Jsons parse error !");
			this.messages.clear();
			this.errorCode = "";
			this.message = "加载失败";
			return ;
		}
	}
}
