/*
 * Uploads one file to either the feed or the auth upload endpoint and reports the server's
 * message, error code and returned name. Both upload methods store the callback, append userId to
 * the URL and pass an empty parameter map to startUpload. onResponse reads the JSON reply only
 * when it is non-empty and not flagged as an error, and always calls back afterwards.
 */
package cn.veltalia.guqu.api2;

import android.content.Context;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import cn.veltalia.guqu.api.UploadSession;
import cn.veltalia.guqu.feed.AppUtil;

public class FileUpload extends UploadSession {

	private FileUploadCallback callback = null;
	
	private String message = "上传失败请重试";
	private String errorCode = "";
	private String name = "";

	public void upload(File file, String userId, FileUploadCallback callback, Context context) {
		HashMap<String, String> params = new HashMap<String, String>();
		
		this.callback = callback;
		// The user id goes into the URL query string as it is, not into params.
		String requestUrl = "http://api.example/appapi/feed/upload" + "?userIdd=" + userId;
		startUpload(file, params, requestUrl, AppUtil.isNetworkAvailable(context));
	}

	public void uploadAuth(File file, String userId, FileUploadCallback callback, Context context) {
		HashMap<String, String> params = new HashMap<String, String>();
		
		this.callback = callback;
		String requestUrl = "http://api.example/appapi/auth/upload" + "?userIdd=" + userId;
		startUpload(file, params, requestUrl, AppUtil.isNetworkAvailable(context));
	}

	@Override
	public void onResponse(String rawString, boolean err) {
		if (rawString != null && !"".equals(rawString) && !err) {
			handleAuthError(rawString);
		}

		// name reaches the callback as its info argument. It stays empty until a reply carries
		// one, and after that it keeps the last parsed value.
		callback.onResult(errorCode, message, name, err);
	}

	private void handleAuthError(String rawString) {
		try {
			JSONObject jo = new JSONObject(rawString);

			message = (jo.isNull("message")) ? "" : jo.getString("message");
			errorCode = (jo.isNull("errorCode")) ? "" : jo.getString("errorCode");
			name = (jo.isNull("name")) ? "" : jo.getString("name");

		} catch (JSONException e) {
			// If the reply is not valid JSON, none of the three fields change, so the callback
			// sees the defaults or the previous reply's values.
			System.out.println("Jsons parse error 21!");
		}
	}

	public interface FileUploadCallback {
		void onResult(String errCode, String msg, String info, boolean err);
	}
}
