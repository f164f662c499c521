/*
 * Runs one asynchronous API request per instance and hands the body to the subclass's onResponse
 * on the main thread. request or startRequest stores the URL, params, method and proxy flag in
 * fields and starts a RequestTask, whose background step calls doRequest; doRequest builds a
 * signed request with buildRequest, executes it and leaves the body and timeout flag in fields. On
 * the main thread, handleErrorCode reads the JSON errorCode and either lets the body through or
 * consumes it. For code 920 it logs in again through HttpUtil.fetch in silentLogin, then replays
 * the stored request. sessionId is static and shared by every instance; the other fields describe
 * the current request, so starting a second request on the same instance overwrites them.
 */
package cn.veltalia.guqu.api;

import android.net.Proxy;
import android.os.AsyncTask;
import android.os.StrictMode;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.AppConfig;
import cn.veltalia.guqu.model.UserInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseHttpRequest extends ApiUrls {

	/**
	 * Holds the JSESSIONID cookie value taken from the last 200 response in doRequest;
	 * buildRequest sends it as a Cookie header from every instance.
	 */
	public static String sessionId = null;
	private HttpMethod method;
	private Map<String, String> params;
	private String url;
	private boolean noProxy;

	private String responseBody = null;
	private boolean timedOut = false;
	/**
	 * Counts timeout retries across the recursive doRequest calls; reset to 0 once the limit is
	 * passed.
	 */
	private int retryCount = 0;
	/**
	 * Set to a new UUID for each RequestTask and sent as the "repeat" header, so every timeout
	 * retry of one request carries the same value.
	 */
	private String requestId = "";
	/**
	 * Limits silent login to one attempt per request chain; set before the relogin and cleared
	 * only when a body reaches onResponse.
	 */
	private boolean reloginAttempted = false;

	public enum HttpMethod {
		GET, POST
	}

	public void request(String url, Map<String, String> params,
			HttpMethod method, boolean noProxy) {
		this.startRequest(url, params, method, noProxy);
	}

	/**
	 * Returns true only when a relogin and replay have been scheduled, which tells the caller to
	 * withhold this body. An empty body returns false, and so does any exception such as a
	 * non-JSON body, so the body is still delivered.
	 */
	private boolean handleErrorCode(String jString) {
		try {
			if (!jString.equals("")) {
				JSONObject object = new JSONObject(jString);
				String errorCode = "";
				if (!object.isNull("errorCode")) {
					errorCode = object.getString("errorCode");
				}
				if (errorCode.equals("910") || errorCode.equals("911")) {
					BaseApplication.handleLoginInvalid();
				} else if (errorCode.equals("920")) {

					final UserInfo item = BaseApplication.getCurrentUser();
					// Relogin needs auto-login "1" and a user id that is neither "0" nor empty,
					// and it is skipped for the login URL itself and after one attempt; any other
					// 920 falls through to handleLoginInvalid.
					if (item.getAutoLogin().equals("1") && !item.getUserId().equals("0")
							&& !item.getUserId().equals("")
							&& !this.url.equals("http://apiv2.service.example/appapi/user/login")
							&& !reloginAttempted) {
						reloginAttempted = true;
						new AsyncTask<Void, Void, Void>() {
							@Override
							protected Void doInBackground(Void... args) {
								silentLogin(noProxy, item);
								return null;
							}

							@Override
							protected void onPostExecute(Void result) {
								// Runs on the main thread after silentLogin and replays from the
								// stored fields; the new RequestTask gets a new requestId, and
								// reloginAttempted stays true, so a second 920 goes to
								// handleLoginInvalid.
								startRequest(url, params, method, noProxy);
							}
						}.execute();
						return true;
					} else {
						BaseApplication.handleLoginInvalid();
					}
				}
			}
		} catch (Exception e) {
			AppUtil.log("手动登录出错");
		}
		return false;
	}

	/**
	 * Posts the stored account and password synchronously through HttpUtil.fetch and rebuilds a
	 * UserInfo from the "user" object, with each absent field set to "". The token is stored
	 * whenever a user object is present, but the current user is replaced only when errorCode is
	 * "0". A JSON parse error is printed and leaves the current user unchanged.
	 */
	private void silentLogin(boolean noProxy, UserInfo item) {
		AppUtil.log("执行了静默登录——————————————————++++++++++++++++=============");
		Map<String, String> params = new HashMap<String, String>();
		params.put("account", item.getLoginName());
		params.put("pass", item.getPwd());

		// Lifts StrictMode thread checks on the calling thread so the blocking network call in
		// fetch is not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		String url = "http://apiv2.service.example/appapi/user/login";
		String json = HttpUtil.fetch(url, params, HttpMethod.POST, noProxy);
		AppUtil.log(json);
		try {
			UserInfo userInfo = new UserInfo();
			String errorCode = "";
			String msg = "";
			JSONObject root = new JSONObject(json);
			if (!root.isNull("message")) {
				msg = root.getString("message");
			}
			if (!root.isNull("errorCode")) {
				errorCode = root.getString("errorCode");
			}
			JSONObject userObj = null;
			if (!root.isNull("user")) {
				userObj = root.getJSONObject("user");
			}

			if (userObj != null) {
				String token = "";
				if (!root.isNull("token")) {
					token = root.getString("token");
				}
				BaseApplication.token = token;

				String userId = "";
				if (!userObj.isNull("userId")) {
					userId = userObj.getString("userId");
				}
				userInfo.setUserId(userId);
				String loginName = "";
				if (!userObj.isNull("account")) {
					loginName = userObj.getString("account");
				}
				userInfo.setLoginName(loginName);
				String cityCode = "";
				if (!userObj.isNull("addrCode")) {
					cityCode = userObj.getString("addrCode");
				}
				userInfo.setCityCode(cityCode);
				String city = "";
				if (!userObj.isNull("city")) {
					city = userObj.getString("city");
				}
				userInfo.setCity(city);
				String headCover = "";
				if (!userObj.isNull("image")) {
					headCover = userObj.getString("image");
				}
				userInfo.setHeadCover(headCover);
				String intro = "";
				if (!userObj.isNull("intro")) {
					intro = userObj.getString("intro");
				}
				userInfo.setIntro(intro);
				String isStar = "";
				if (!userObj.isNull("isStar")) {
					isStar = userObj.getString("isStar");
				}
				userInfo.setIsStar(isStar);
				String isRealNamed = "";
				if (!userObj.isNull("isReal")) {
					isRealNamed = userObj.getString("isReal");
				}
				userInfo.setIsRealNamed(isRealNamed);
				String tel = "";
				if (!userObj.isNull("mobile")) {
					tel = userObj.getString("mobile");
				}
				userInfo.setTel(tel);
				String nickname = "";
				if (!userObj.isNull("nick")) {
					nickname = userObj.getString("nick");
				}
				userInfo.setNickname(nickname);
				String province = "";
				if (!userObj.isNull("prov")) {
					province = userObj.getString("prov");
				}
				userInfo.setProvince(province);
				String sex = "";
				if (!userObj.isNull("sex")) {
					sex = userObj.getString("sex");
				}
				userInfo.setSex(sex);
				String status = "";
				if (!userObj.isNull("status")) {
					status = userObj.getString("status");
				}
				userInfo.setStatus(status);
				String tagFollow = "";
				if (!userObj.isNull("tagFollow")) {
					tagFollow = userObj.getString("tagFollow");
				}
				userInfo.setTagFollow(tagFollow);
				String realName = "";
				if (!userObj.isNull("name")) {
					realName = userObj.getString("name");
				}
				userInfo.setRealName(realName);
				String cid = "";
				if (!userObj.isNull("cid")) {
					cid = userObj.getString("cid");
				}
				userInfo.setGetuiId(cid);
				String imageQR = "";
				if (!userObj.isNull("imageQR")) {
					imageQR = userObj.getString("imageQR");
				}
				userInfo.setQrCodes(imageQR);
				String fansnum = "";
				if (!userObj.isNull("fansNum")) {
					fansnum = userObj.getString("fansNum");
				}
				userInfo.setFansNum(fansnum);
				String followNum = "";
				if (!userObj.isNull("followNum")) {
					followNum = userObj.getString("followNum");
				}
				userInfo.setFollowNum(followNum);
				String birthday = "";
				if (!userObj.isNull("birthday")) {
					birthday = userObj.getString("birthday");
				}
				userInfo.setBirthday(birthday);
				// Only here does the stored user change; the old password is kept and auto-login
				// switched on so later 920 responses can log in again.
				if (errorCode.equals("0")) {
					BaseApplication.timestamp = System.currentTimeMillis();
					userInfo.setLoginState("1");
					userInfo.setAutoLogin("1");
					userInfo.setPwd(item.getPwd());
					BaseApplication.setCurrentUser(userInfo);
				}

			}

		} catch (JSONException e) {
			System.out.println("Jsons parse error 119!");
		}
	}

	/**
	 * These fields are read by RequestTask and by the relogin replay, so they must be set before
	 * the task starts.
	 */
	public void startRequest(String url, Map<String, String> params,
			HttpMethod method, boolean noProxy) {
		this.url = url;
		this.params = params;
		this.method = method;
		this.noProxy = noProxy;
		new RequestTask().execute();
	}

	private class RequestTask extends AsyncTask<String, String, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {

			requestId = UUID.randomUUID().toString();
			doRequest(url, BaseHttpRequest.this.params, method, noProxy);

			// The result is unused; onPostExecute reads the outcome from the instance fields.
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			// responseBody is "" after a non-200 status or a failure, which handleErrorCode
			// returns false for, so onResponse then receives "" along with timedOut.
			boolean handle = handleErrorCode(BaseHttpRequest.this.responseBody);
			if (!handle) {
				// Cleared here so a later 920 on this instance may trigger a relogin again.
				reloginAttempted = false;
				onResponse(responseBody, timedOut);
			}
		}

	}

	public abstract void onResponse(String response, boolean timedOut);

	/**
	 * Resets the body and timeout flag, then executes with 10-second socket and connect timeouts,
	 * going through the system default proxy when one exists and noProxy is false. Only a 200
	 * status fills responseBody; any other status leaves it "". Timeouts retry by recursion, and
	 * other IO errors are only logged.
	 */
	public void doRequest(String url, Map<String, String> params,
			HttpMethod method, boolean noProxy) {

		this.timedOut = false;
		this.responseBody = "";

		BufferedReader reader = null;
		DefaultHttpClient httpClient = null;

		try {
			httpClient = new DefaultHttpClient();
			/**设置超时时间10s**/
			httpClient.getParams().setIntParameter("http.socket.timeout", 10000);
			httpClient.getParams().setIntParameter(
					"http.connection.timeout", 10000);
			if (Proxy.getDefaultHost() != null && !noProxy) {
				HttpHost proxy = new HttpHost(Proxy.getDefaultHost(),
						Proxy.getDefaultPort());
				httpClient.getParams().setParameter(
						ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
			HttpResponse response = httpClient.execute(buildRequest(url,
					params, method));
			AppUtil.log("response.getStatusLine().getStatusCode():" + response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

				reader = new BufferedReader(new InputStreamReader(response
						.getEntity().getContent()));

				StringBuilder builder = new StringBuilder();
				String line = reader.readLine();
				while (line != null) {
					builder.append(line);
					line = reader.readLine();
				}
				this.responseBody = builder.toString();
				AppUtil.log("数据请求返回：—————— " + responseBody);
				// The first cookie named JSESSIONID replaces the shared static sessionId.
				java.util.List<Cookie> cookies = httpClient
						.getCookieStore().getCookies();
				for (int i = 0; i < cookies.size(); i++) {
					if ("JSESSIONID".equals(cookies.get(i).getName())) {
						sessionId = (cookies.get(i).getValue());
						AppUtil.log("JSESSIONID updated");
						break;
					}
				}
			}
		} catch (ConnectTimeoutException e) {
			this.timedOut = true;
			/**重试**/
			if (this.retryCount++ < 3) {
				doRequest(url, params, method, noProxy);
			} else {
				this.retryCount = 0;
			}
		} catch (SocketTimeoutException e) {
			this.timedOut = true;
			/**重试**/
			if (this.retryCount++ < 3) {
				doRequest(url, params, method, noProxy);
			} else {
				this.retryCount = 0;
			}
		} catch (ClientProtocolException e) {
			AppUtil.log("HttpConnectionUtil："+ e.getMessage());
		} catch (IOException e) {
			AppUtil.log("HttpConnectionUtil："+ e.getMessage());
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ex) {
				}
			}
			// Each attempt creates its own client, so its connections are shut down here whatever
			// the outcome.
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
	}

	
	
	/**
	 * POST sends params as a UTF-8 form body; GET appends them to the query. Both carry the same
	 * header set, including the shared session cookie when present.
	 */
	@SuppressWarnings("deprecation")
	private HttpUriRequest buildRequest(String url,
			Map<String, String> params, HttpMethod method) {
		AppUtil.log("apushid = " + AppConfig.pushClientId);
		if (method.equals(HttpMethod.POST)) {

			AppUtil.log("url=" + url + "?" + params);

			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			if (params != null) {
				for (String key : params.keySet()) {
					pairs.add(new BasicNameValuePair(key, params.get(key)));
				}
			}
			try {

				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(pairs,
						"utf-8");

				HttpPost httpPost = new HttpPost(url);
				AppUtil.log(url);
				httpPost.setEntity(entity);

				long ts = System.currentTimeMillis();

				// The signature string joins the device model, the push client id, a fixed text
				// and the timestamp, and the "ts" header sends that same timestamp.
				String signb = "model=" + BaseApplication.deviceInfo + "aPush="
						+ AppConfig.pushClientId + "SIGN_SECRETts=" + ts;
				byte[] bt = null;
				bt = signb.getBytes();
				String sign = AppUtil.md5(bt);
				// Keeps only the last 8 characters of the MD5 result.
				sign = sign.substring(sign.length() - 8);

				httpPost.setHeader("model", BaseApplication.deviceInfo);
				httpPost.setHeader("aPush", AppConfig.pushClientId);
				httpPost.setHeader("sign", sign);
				httpPost.setHeader("ts", ts + "");
				httpPost.setHeader("version", "GUQU_A.1.1.0");
				httpPost.setHeader("IMSI", BaseApplication.subscriberId);
				httpPost.setHeader("IMEI", BaseApplication.deviceId);
				httpPost.setHeader("PNO", BaseApplication.CHANNEL_ID);
				httpPost.setHeader("UID", BaseApplication.getCurrentUser().getUserId());
				httpPost.setHeader("token", BaseApplication.token);
				httpPost.setHeader("repeat", this.requestId);
				if (sessionId != null) {
					httpPost.setHeader("Cookie", "JSESSIONID=" + sessionId);
				}
				AppUtil.log("sign:" + sign);
				return httpPost;
			} catch (UnsupportedEncodingException ex) {
				throw new RuntimeException(ex.getMessage(), ex);
			}
		} else {
			// Builds the query: "a/b" with {x: "1 2"} becomes "a/b?&x=1+2", then "a/b?x=1+2" after
			// the replace below; a URL that already has "?k=v" gets "&x=1+2" appended. A parameter
			// whose encoding throws is silently left out.
			if (url.indexOf("?") < 0) {
				url += "?";
			}
			if (params != null) {
				for (String key : params.keySet()) {
					try {
						url += ("&" + key + "="
								+ URLEncoder.encode(params.get(key), "utf-8"));
					} catch (Exception ex) {
					}
				}
				url = url.replace("?&", "?");
			}

			HttpGet httpGet = new HttpGet(url);
			// The decoded URL is used only for the log line; the request keeps the encoded form.
			AppUtil.log("url =    " + URLDecoder.decode(url));
			long ts = System.currentTimeMillis();
			String signb = "model=" + BaseApplication.deviceInfo + "aPush="
					+ AppConfig.pushClientId + "SIGN_SECRETts=" + ts;
			byte[] bt = null;
			bt = signb.getBytes();
			String sign = AppUtil.md5(bt);
			sign = sign.substring(sign.length() - 8);
			httpGet.setHeader("model", BaseApplication.deviceInfo);
			httpGet.setHeader("aPush", AppConfig.pushClientId);
			httpGet.setHeader("sign", sign);
			httpGet.setHeader("ts", ts + "");
			httpGet.setHeader("version", "GUQU_A.1.1.0");
			httpGet.setHeader("IMSI", BaseApplication.subscriberId);
			httpGet.setHeader("IMEI", BaseApplication.deviceId);
			httpGet.setHeader("PNO", BaseApplication.CHANNEL_ID);
			httpGet.setHeader("UID", BaseApplication.getCurrentUser().getUserId());
			httpGet.setHeader("token", BaseApplication.token);
			httpGet.setHeader("repeat", this.requestId);
			if (sessionId != null) {
				httpGet.setHeader("Cookie", "JSESSIONID=" + sessionId);
			}
			AppUtil.log("sign:" + sign);
			return httpGet;

		}
	}

}
