/*
 * Uploads one file as a multipart POST on a background AsyncTask and hands the server's reply to
 * the subclass through onResponse. startUpload stores the file, URL, params and cache flag in
 * fields and starts UploadTask. Its background step makes a fresh repeat token and calls doUpload,
 * which fills responseBody and timedOut. Its main-thread step first passes the body to
 * handleAuthError. On error code 920, when the stored user allows it, a silent login runs and the
 * whole upload restarts instead of reporting. Connect and read timeouts inside doUpload are
 * retried by recursion.
 */
package cn.veltalia.guqu.api;

import android.os.AsyncTask;
import android.os.StrictMode;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.feed.AppUtils;
import cn.veltalia.guqu.model.AppConfig;
import cn.veltalia.guqu.model.UserInfo;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class UploadSession extends ApiUrls{

	private static final String UPLOAD_FIELD_NAME = "uploadFile";
	/**
	 * Used for both the connect and the read timeout of each attempt.
	 */
	private static final int TIMEOUT_MS = 100000000; // timeout of  100000s 
	private static final String CHARSET = "utf-8"; // 设置编码
	/**
	 * FLAG_YES and FLAG_NO are compared against the stored user's autoLogin and userId in
	 * handleAuthError.
	 */
	public static final String FLAG_YES = "1";
	public static final String FLAG_NO = "0";
	/**
	 * Read again by the relogin path in handleAuthError to restart the same upload.
	 */
	public File file;
	private String url;
	private boolean useCache;
	private Map<String, String> params;
	/**
	 * Reset to "" at the start of every doUpload and filled only on HTTP 200, so "" means no
	 * usable reply.
	 */
	private String responseBody = null;
	/**
	 * Each recursive retry resets this to false, so the value reaching onResponse belongs to the
	 * last attempt.
	 */
	private boolean timedOut = false;
	/**
	 * Counts timeout retries across recursive doUpload calls; it returns to 0 only once the
	 * retries run out.
	 */
	private int retryCount = 0;
	/**
	 * Sent as the "repeat" header; timeout retries within one UploadTask run share it, while a
	 * restart after silent login gets a new one.
	 */
	private String repeatToken = "";
	/**
	 * Set when a silent login is scheduled and cleared only when a response is reported, so a
	 * second 920 right after a relogin goes to onLoginExpired instead of looping.
	 */
	private boolean reloginAttempted = false;
    public static String currentUrl = null;

    /**
	 * stores the request and starts the upload task
	 * 
	 * @param file
	 *            to upload
	 * @param params
	 * 			  additional params
	 * @param url
	 *            server url
	 * @param useCache
	 *            whether use cache
	 */
	public void startUpload(File file, Map<String, String> params,
			String url, boolean useCache) {
		this.file = file;
		this.url = url;
		this.useCache = useCache;
		this.params = params;
		// The fields must be set before execute because UploadTask reads them from this instance
		// on its background thread.
		new UploadTask().execute();
	}
	
	/**
	 * callback
	 * 
	 * @param responseBody request response
	 * @param timedOut whether is time out
	 */
	public abstract void onResponse(String responseBody, boolean timedOut);
	
	/**
	 * doing the upload task
	 */
	public void doUpload(File file,String url,Map<String, String> params, boolean useCache){
		// Clears the previous attempt's result so neither a retry nor a restart reports stale
		// data.
		timedOut = false;
		responseBody="";
		try {
		    // random boundary 
			String BOUNDARY =  UUID.randomUUID().toString();
			
			// A missing file sends nothing, leaving responseBody "" and timedOut false for
			// onResponse.
			if(file.exists()){
				AppUtils.log( "RequestURL:" + url);

				URL realUrl = new URL(url); 
				HttpURLConnection conn = (HttpURLConnection) realUrl.openConnection();
				// The inner try makes sure the connection is disconnected even when writing or
				// reading throws, before the outer catches choose whether to retry.
				try {
				conn.setReadTimeout(TIMEOUT_MS);//milliseconds 
				conn.setConnectTimeout(TIMEOUT_MS); // milliseconds 
				conn.setDoInput(true); // allow input
				conn.setDoOutput(true); // allow output
				conn.setUseCaches(false); // not use cache
				conn.setRequestMethod("POST"); // request method is POST
				conn.setRequestProperty("Charset", CHARSET);

				String tc = System.currentTimeMillis()+"";
				// The signed text joins device model, push client id, a fixed constant and the
				// timestamp; the same tc, model and push id also go out as headers.
				String sign = "model=" + BaseApplication.deviceInfo + "aPush="+ AppConfig.pushClientId+ "YOUR_SIGN_SECRET" + "ts=" + tc ;
				sign = AppUtils.signDigest(sign.getBytes());
				// Keeps only the last eight characters of the digest; for example, a 32-character
				// digest is cut from index 24.
				sign = sign.substring(sign.length() - 8);
				
				conn.setRequestProperty("model", BaseApplication.deviceInfo);
				conn.setRequestProperty("aPush",AppConfig.pushClientId);
				conn.setRequestProperty("sign",sign);
				conn.setRequestProperty("ts", tc);
				conn.setRequestProperty("version", "GUQU_A.1.1.0");
				conn.setRequestProperty("IMSI", BaseApplication.subscriberId);
				
				conn.setRequestProperty("IMEI", BaseApplication.deviceId);
				conn.setRequestProperty("PNO", BaseApplication.CHANNEL_ID);
				conn.setRequestProperty("UID",BaseApplication.getCurrentUser().getUserId());
				conn.setRequestProperty("token",BaseApplication.token);					

				conn.setRequestProperty("repeat", repeatToken);
				conn.setRequestProperty("connection", "keep-alive");
				// The boundary placed here must match the markers written into the body below.
				conn.setRequestProperty("Content-Type", "multipart/form-data" + ";boundary=" + BOUNDARY);

				if (file != null) {
					OutputStream outputSteam = conn.getOutputStream();
					DataOutputStream dos = new DataOutputStream(outputSteam);

					StringBuffer sb = new StringBuffer();
					sb.append("--");
					sb.append(BOUNDARY);
					sb.append("\r\n");
					AppUtils.log("上传图片uploadFile："+1);

                    // The single part is named "feedpic" and carries the file's own name.
                    sb.append("Content-Disposition: form-data; name=\"feedpic\"; "
                            + "filename=\"" + file.getName() + "\"" + "\r\n");
					AppUtils.log("file.getName():"+file.getName());
					// The image subtype comes from the text after the last dot: "pic.png" gives
					// png, "a.b.jpg" gives jpg, which is mapped to jpeg, and "pic" with no dot
					// keeps the default jpeg.
					String[] fileNameAry= file.getName().split("\\.");

                    String format = "jpeg";
					if( fileNameAry.length >1 ) {
						format = fileNameAry[fileNameAry.length-1];
						if("jpg".equals(format)){
							format = "jpeg";
						}
					}
					sb.append("Content-Type:  image/"+format+"\r\n\r\n");
					AppUtils.log("上传图片uploadFile sb："+sb.toString());
					// The part header is encoded with the platform default charset by getBytes().
					dos.write(sb.toString().getBytes());
					InputStream is = new FileInputStream(file);
					try {
					AppUtils.log("上传图片uploadFile is："+is.toString());
					// Copies the file in 1 KB chunks; the inner finally closes the file stream
					// even if a write fails.
					byte[] bytes = new byte[1024];
					int len = 0;
					while ((len = is.read(bytes)) != -1) {
						dos.write(bytes, 0, len);
					}
					} finally {
						is.close();
					}

					// CRLF ends the file part, then the closing marker "--BOUNDARY--" ends the
					// body.
					dos.write(("\r\n").getBytes());
					sb = null;

					// 请求结束标志
					sb = new StringBuffer();
					sb.append("--");
					sb.append(BOUNDARY);
					sb.append("--");
					sb.append("\r\n");
					dos.write(sb.toString().getBytes());

					dos.flush();
					// Must follow flush so the whole body is written before the call sends the
					// request and blocks for the status.
					int res = conn.getResponseCode(); // 获取响应码 必须执行
					dos.close();

					// Only status 200 reads a body; any other status leaves responseBody "" with
					// timedOut false.
					if (res == 200) {
						InputStream input = conn.getInputStream();

						BufferedReader reader = new BufferedReader(new InputStreamReader(input));
						String line = "";
						String datas = "";


						// Lines are joined without separators, so line breaks in the reply are
						// dropped.
						while ((line = reader.readLine()) != null) {
							datas += line;
						}
						reader.close();
						responseBody = datas;
						AppUtils.log("返回："+ datas);
						AppUtils.log("response code:" + res);
					}
				}
				} finally {
					conn.disconnect();
				}
			}

		} catch (ConnectTimeoutException e) {
			timedOut = true;
            // The test uses the old value: counts 0, 1 and 2 retry, giving up to three retries or
            // four attempts; at 3 the count resets and timedOut stays true. The retry uses the
            // stored this.url.
            if(retryCount++<3){
            	doUpload(file, this.url, params, useCache);
            }else{
            	retryCount = 0;
            }
		} catch (SocketTimeoutException e) {
			timedOut = true;
            // Read timeouts follow the same three-retry rule as connect timeouts.
            if(retryCount++<3){
            	doUpload(file, this.url, params, useCache);
            }else{
            	retryCount = 0;
            }
		} catch (ClientProtocolException e) {
			// Other failures are only logged: there is no retry, and responseBody stays "".
			AppUtils.log("HttpConnectionUtil" + e.getMessage());
		} catch (IOException e) {
			AppUtils.log("HttpConnectionUtil" + e.getMessage());
		}
	}
	
	/**
	 * Returns true only when a silent login and restart have been scheduled, which makes
	 * onPostExecute skip onResponse; 910/911, other codes, an empty body and parse errors all
	 * return false.
	 */
	private boolean handleAuthError(String responseBody){
        try {
        	// An empty body from a failed or non-200 upload skips every check.
        	if(!responseBody.equals("")){
			 	String errorCode = "";
	            JSONObject jsons = new JSONObject(responseBody);
	            errorCode = jsons.isNull("errorCode") ? "" : jsons
	                    .getString("errorCode");
	            // Codes 910 and 911 end the session through onLoginExpired but still return false,
	            // so the caller is also notified.
	            if (errorCode.equals("910") || errorCode.equals("911")) {
	                // handle authError
	            	BaseApplication.onLoginExpired();
			    } else if (errorCode.equals("920")) {
			        // A silent login needs autoLogin "1", a user id other than "0" or "", a URL
			        // other than the login endpoint, and no earlier relogin in this cycle;
			        // otherwise onLoginExpired is called.
			        final UserInfo userInfo = BaseApplication.getCurrentUser();
	                // handle authError
	                if (userInfo.getAutoLogin().equals(FLAG_YES) 
	                		&& !userInfo.getUserId().equals(FLAG_NO)
	                		&& !userInfo.getUserId().equals("")
	                		&& !this.url.equals("http://apiv2.service.example/appapi/user/login")
	                		&& !reloginAttempted) {
	                    // Set before the task starts so a 920 from the restarted upload falls
	                    // through to onLoginExpired.
	                    reloginAttempted = true;
	                    // execute the silentLogin
	                    new AsyncTask<Void, Void, Void>() {
	                        @Override
	                        protected Void doInBackground(Void... args) {
	                            silentLogin(useCache, userInfo);
	                            return null;
	                        }

	                        @Override
	                        protected void onPostExecute(Void result) {
	                            // Restarts on the main thread whether or not the login succeeded;
	                            // startUpload launches a new UploadTask with a new repeat token.
	                            startUpload(file, params, url, useCache);
	                        }
	                    }.execute();
	                    return true;
	                    
	                } else {
	                    BaseApplication.onLoginExpired();
	                }
			    }
        	}
        } catch (Exception e) {
            // Any exception, such as a body that is not JSON, is logged and the method returns
            // false, so the response is still reported.
            AppUtils.log("手动登录出错");
        }
        return false;
	}
	
	/**
	 * Posts the stored login name and password to the login endpoint synchronously and, when the
	 * reply holds a "user" object, rebuilds the current user from it.
	 */
	private void silentLogin(boolean useCache,UserInfo currUser){
		AppUtils.log("执行了静默登录——————————————————++++++++++++++++=============");
        final Map<String, String> params = new HashMap<String, String>();
        // 准备请求参数
        params.put("account", currUser.getLoginName());
        params.put("pass", currUser.getPwd());
        UserInfo user = null;
        // Lifts StrictMode thread checks on the calling thread before the blocking fetch.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

            String json = HttpUtil.fetch("http://apiv2.service.example/appapi/user/login", params, BaseHttpRequest.HttpMethod.POST, useCache); // 在这里进行请求网络
            try {
                user = new UserInfo(); // 创建用户的重要信息
                String errorCode = "";
                String message = "";
                JSONObject jsons = new JSONObject(json);
                message = jsons.isNull("message") ? "" : jsons
                        .getString("message");
                errorCode = jsons.isNull("errorCode") ? "" : jsons
                        .getString("errorCode");
                JSONObject addr = jsons.isNull("user") ? null : jsons
                        .getJSONObject("user");
                if (addr != null) {
                    // The token is replaced whenever a user object is present, even if errorCode
                    // is not "0".
                    BaseApplication.token = jsons.isNull("token")?"":jsons.getString("token");
                    user.setUserId(addr.isNull("userId") ? "" : addr
                            .getString("userId"));
                    user.setLoginName(addr.isNull("account") ? "" : addr
                            .getString("account"));
                    user.setCityCode(addr.isNull("addrCode") ? "" : addr
                            .getString("addrCode"));
                    user.setCity(addr.isNull("city") ? "" : addr
                            .getString("city"));
                    user.setHeadCover(addr.isNull("image") ? "" : addr
                            .getString("image"));
                    user.setIntro(addr.isNull("intro") ? "" : addr
                            .getString("intro"));
                    user.setIsStar(addr.isNull("isStar") ? "" : addr
                            .getString("isStar"));
                    user.setIsRealNamed(addr.isNull("isReal") ? "" : addr
                            .getString("isReal"));
                    user.setTel(addr.isNull("mobile") ? "" : addr
                            .getString("mobile"));
                    user.setNickname(addr.isNull("nick") ? "" : addr
                            .getString("nick"));
                    user.setProvince(addr.isNull("prov") ? "" : addr
                            .getString("prov"));
                    user.setSex(addr.isNull("sex") ? "" : addr
                            .getString("sex"));
                    user.setStatus(addr.isNull("status") ? "" : addr
                            .getString("status"));
                    user.setTagFollow(addr.isNull("tagFollow")?"":addr.getString("tagFollow"));
                    user.setRealName(addr.isNull("name") ? "" : addr
                    		.getString("name"));
                    user.setGetuiId(addr.isNull("cid") ? "" : addr
                            .getString("cid"));
                    user.setQrCodes(addr.isNull("imageQR") ? "" : addr
                            .getString("imageQR"));
                    user.setFansNum(addr.isNull("fansNum") ? "" : addr
                            .getString("fansNum"));
                    user.setFollowNum(addr.isNull("followNum") ? "" : addr
                            .getString("followNum"));
                    user.setBirthday(addr.isNull("birthday") ? "" : addr
                            .getString("birthday"));
                    // Only errorCode "0" installs the new user, stamps the login time and marks
                    // login and auto-login; the password is copied over from currUser.
                    if(errorCode.equals("0")){
                    	BaseApplication.timestamp = System.currentTimeMillis();
                    	user.setLoginState("1"); // 设置登录状态
                    	user.setAutoLogin("1");
                    	user.setPwd(currUser.getPwd());
                    	BaseApplication.setCurrentUser(user);
                    }
                }
            } catch (JSONException e) {
                // On a parse error the current user is left as it was, and the upload still
                // restarts from onPostExecute.
                System.out.println("Jsons parse error 119!");
            }
    }
	
	/**
	 * internal asyntask for uploading file
	 * 
	 */
	private class UploadTask extends AsyncTask<String, Void, Boolean>{

		@Override
		protected Boolean doInBackground(String... params) {
			// A new token for each run means a restart after relogin is sent as a distinct
			// request, while timeout retries reuse this one.
			repeatToken = UUID.randomUUID().toString();
			doUpload(file, url, UploadSession.this.params, useCache);
			// The Boolean result is always null and onPostExecute does not read it.
			return  null;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// reloginAttempted is cleared only when a response is actually reported, allowing one
			// relogin per report.
			if(!handleAuthError(responseBody)) {
				reloginAttempted = false;
				onResponse(responseBody, timedOut);
			}
		}
		
	}
	
}
