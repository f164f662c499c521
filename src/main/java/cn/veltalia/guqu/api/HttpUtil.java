/*
 * Sends one signed HTTP request synchronously, as silentLogin in BaseHttpRequest uses it, and
 * returns the body text. fetch builds a GET or POST with buildRequest, executes it on the calling
 * thread with 10-second timeouts and the optional system proxy, and returns the body of a 200
 * response or "" otherwise. Timeouts retry by recursion under a static counter that all callers
 * share, guarded by the synchronized shouldRetry and resetRetryCount. The headers match
 * BaseHttpRequest's device and signature set, but no UID, repeat or Cookie header is sent.
 */
package cn.veltalia.guqu.api;

import android.net.Proxy;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.AppConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class HttpUtil {
	/**
	 * Static, so every thread calling fetch draws on the same retry budget; it is changed only in
	 * the synchronized helpers.
	 */
	private static int retryCount = 0;

	/**
	 * The fetched body is discarded.
	 */
	public void request(String url, Map<String, String> params,
			BaseHttpRequest.HttpMethod method, boolean noProxy) {
		fetch(url, params, method, noProxy);
	}

	/**
	 * Blocks until a response arrives or the retries run out. A non-200 status, a protocol or IO
	 * error, or spent retries all yield "".
	 */
	public static String fetch(String url, Map<String, String> params,
			BaseHttpRequest.HttpMethod method, boolean noProxy) {
		BufferedReader reader = null;
		String responseBody = "";
		final DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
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
			// Reset as soon as any response arrives, whatever its status, so the next timeout
			// chain starts from zero.
			resetRetryCount();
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
				responseBody = builder.toString();
				System.out.println("json === "+responseBody);
			}
		} catch (ConnectTimeoutException e) {
			/**重试**/
			if (shouldRetry()) {
				// The body from the nested call becomes this call's result; once shouldRetry
				// returns false, "" is returned.
				responseBody = fetch(url, params, method, noProxy);
			}
		} catch (SocketTimeoutException e) {
			/**重试**/
			if (shouldRetry()) {
				responseBody = fetch(url, params, method, noProxy);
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
			httpClient.getConnectionManager().shutdown();
		}
		return responseBody;
	}

	/**
	 * Returns true while the counter is 0, 1 or 2 and increments it, so one chain makes at most
	 * three retries; on the fourth timeout it resets to 0 and returns false. Concurrent callers
	 * consume the same count.
	 */
	private static synchronized boolean shouldRetry() {
		if (retryCount++ < 3) {
			return true;
		}
		retryCount = 0;
		return false;
	}

	private static synchronized void resetRetryCount() {
		retryCount = 0;
	}

	/**
	 * Builds the same form-encoded POST or query-string GET as BaseHttpRequest.buildRequest,
	 * signed the same way.
	 */
	@SuppressWarnings("deprecation")
	private static HttpUriRequest buildRequest(String url,
			Map<String, String> params, BaseHttpRequest.HttpMethod method) {
		AppUtil.log("apushid = " + AppConfig.pushClientId);
		if (method.equals(BaseHttpRequest.HttpMethod.POST)) {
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
				byte[] bt = null;
				String signb = "model=" + BaseApplication.deviceInfo + "aPush="
						+ AppConfig.pushClientId + "SIGN_SECRETts=" + ts;
				bt = signb.getBytes();
				String sign = AppUtil.md5(bt);
				sign = sign.substring(sign.length() - 8);
				httpPost.setHeader("model", BaseApplication.deviceInfo);
				httpPost.setHeader("aPush", AppConfig.pushClientId);
				httpPost.setHeader("sign", sign);
				httpPost.setHeader("ts", ts + "");
				httpPost.setHeader("version", "GUQU_A.1.1.0");
				httpPost.setHeader("IMSI", BaseApplication.subscriberId);
				httpPost.setHeader("IMEI", BaseApplication.deviceId);
				httpPost.setHeader("PNO", BaseApplication.CHANNEL_ID);
				AppUtil.log("sign:" + sign);
				return httpPost;
			} catch (UnsupportedEncodingException ex) {
				throw new RuntimeException(ex.getMessage(), ex);
			}
		} else {
			// Query building: "a/b" with {x: "1 2"} yields "a/b?&x=1+2", then "a/b?x=1+2" after
			// the replace; a parameter whose encoding throws is left out.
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
			AppUtil.log("url =    " + URLDecoder.decode(url));
			long ts = System.currentTimeMillis();

			byte[] bt = null;

			String signb = "model=" + BaseApplication.deviceInfo + "aPush="
					+ AppConfig.pushClientId + "SIGN_SECRETts=" + ts;

			bt = signb.getBytes();

			String sign = AppUtil.md5(bt);

			// Keeps only the last 8 characters of the MD5 result as the signature.
			sign = sign.substring(sign.length() - 8);

			httpGet.setHeader("model", BaseApplication.deviceInfo);
			httpGet.setHeader("aPush", AppConfig.pushClientId);
			httpGet.setHeader("sign", sign);
			httpGet.setHeader("ts", ts + "");
			httpGet.setHeader("version", "GUQU_A.1.1.0");
			httpGet.setHeader("IMSI", BaseApplication.subscriberId);
			httpGet.setHeader("IMEI", BaseApplication.deviceId);
			httpGet.setHeader("PNO", BaseApplication.CHANNEL_ID);
			httpGet.setHeader("token", BaseApplication.CHANNEL_ID);

			AppUtil.log("sign:" + sign);

			return httpGet;

		}
	}

}
