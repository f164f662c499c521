package cn.veltalia.guqu.api2;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import cn.veltalia.guqu.api.BaseHttpRequest;
import cn.veltalia.guqu.feed.AppUtil;

public class MessageDeleter extends BaseHttpRequest {

    public interface DeleteCallback {
        void onResult(String errorCode, String message, boolean timedOut);
    }

    private DeleteCallback listener = null;

    private String message = "删除失败";
    private String errorCode = "";

    public MessageDeleter() {
    }

    public void deleteMessage(String userId, String msgId,
                              DeleteCallback callback, Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("msgId", msgId);
        listener = callback;

        request("http://apiv2.app-backend.example/appapi/msg/delete", params, BaseHttpRequest.HttpMethod.GET, AppUtil.isNetworkAvailable(context));
    }

    @Override
    public void onResponse(String res, boolean timedOut) {
        if (res != null && !"".equals(res) && !timedOut) {
            handleErrorCode(res);
        }

        listener.onResult(errorCode, message, timedOut);
    }

    private void handleErrorCode(String jStr) {
        try {
            JSONObject jResult = new JSONObject(jStr);
            this.message = jResult.isNull("message") ? "" : jResult.getString("message");
            this.errorCode = jResult.isNull("errorCode") ? "" : jResult.getString("errorCode");
        } catch (JSONException e) {
            System.out.println("Jsons parse error 17!");
            return;
        }
    }
}
