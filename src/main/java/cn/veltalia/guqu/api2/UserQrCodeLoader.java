package cn.veltalia.guqu.api2;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import cn.veltalia.guqu.api.BaseHttpRequest;
import cn.veltalia.guqu.feed.AppUtil;

public class UserQrCodeLoader extends BaseHttpRequest {

    public interface QrCodeCallback {
        void onResult(String errorCode, String message,
                      String qrCode, boolean timedOut);
    }

    private QrCodeCallback listener = null;

    private String message = "失败";
    private String errorCode = "";

    private String qrCode = "";

    public UserQrCodeLoader() {
    }

    public void requestQrCode(String userId,
                                        QrCodeCallback callback, Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        listener = callback;

        String url = "http://apiv2.app-backend.example/appapi/user/qrcode";

        request(url, params, HttpMethod.GET, AppUtil.isNetworkAvailable(context));
    }

    @Override
    public void onResponse(String res, boolean timedOut) {
        if (res != null && !"".equals(res) && !timedOut) {
            handleErrorCode(res);
        }

        listener.onResult(errorCode, message, qrCode, timedOut);
    }

    private void handleErrorCode(String jStr) {
        try {
            JSONObject jResult = new JSONObject(jStr);
            this.message = jResult.isNull("message") ? "" : jResult.getString("message");
            this.errorCode = jResult.isNull("errorCode") ? "" : jResult.getString("errorCode");
            this.qrCode = jResult.isNull("qrcode") ? "" : jResult.getString("qrcode");
        } catch (JSONException e) {
            System.out.println("Jsons parse error 13!");
            return;
        }
    }
}
