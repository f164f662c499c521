// Stand-in for Mob SMSSDK: issues a random code per phone, logs it (tag "SMSSDK") instead of texting it, accepts only that code.
package cn.smssdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SMSSDK {

	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
	public static final int RESULT_COMPLETE = -1;
	private static final int RESULT_ERROR = 0;

	private static final List<EventHandler> handlers = new ArrayList<EventHandler>();
	private static final Map<String, String> codes = new HashMap<String, String>();

	/**
	 * The keys are ignored and nothing is set up.
	 */
	public static void initSDK(Context context, String appKey, String appSecret) {
	}

	public static synchronized void registerEventHandler(EventHandler handler) {
		handlers.add(handler);
	}

	public static synchronized void unregisterAllEventHandler() {
		handlers.clear();
	}

	public static synchronized void getVerificationCode(String country, String phone) {
		String code = String.format("%04d", new Random().nextInt(10000));
		codes.put(country + phone, code);
		Log.i("SMSSDK", "verification code for +" + country + " " + phone + ": " + code);
		answer(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, true);
	}

	public static synchronized void submitVerificationCode(String country, String phone, String code) {
		if (code != null && code.equals(codes.get(country + phone))) {
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("country", country);
			data.put("phone", phone);
			answer(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
		} else {
			answer(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("wrong verification code"));
		}
	}

	/**
	 * Handlers run later on the main thread here; Mob's SDK calls afterEvent on a worker thread of
	 * its own.
	 */
	private static void answer(final int event, final int result, final Object data) {
		final List<EventHandler> targets = new ArrayList<EventHandler>(handlers);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (EventHandler handler : targets) {
					handler.afterEvent(event, result, data);
				}
			}
		});
	}
}
