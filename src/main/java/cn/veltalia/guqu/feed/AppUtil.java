package cn.veltalia.guqu.feed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Toast;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.DebugFlags;
import cn.veltalia.guqu.activity.LoginActivity;
import cn.veltalia.guqu.activity.RegisterPhoneActivity;

/**
 * 公共工具方法（提示、加载框、键盘、日期、网络、本地设置）。
 */
public class AppUtil {

	private static final String TAG = "guqu";

	private static final String PREFS_NAME = "pocket.ini";

	/** 服务器时间、生日等可能出现的日期格式，长的在前 */
	private static final String[] DATE_PATTERNS = { "yyyy-MM-dd HH:mm:ss",
			"yyyy-MM-dd HH:mm", "yyyy-MM-dd", "MM/dd/yyyy" };

	private static ProgressDialog loadingDialog;

	public static long lastClickTime = 0;

	public static boolean isTopVisiable = true;

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void log(String msg) {
		if (DebugFlags.DEBUG) {
			Log.i(TAG, "" + msg);
		}
	}

	public static void logDebug(String msg) {
		if (DebugFlags.DEBUG) {
			Log.d(TAG, "" + msg);
		}
	}

	public static void showLoading(Context context) {
		showLoading(context, false);
	}

	public static void showLoading(Context context, boolean cancelable) {
		dismissLoading();
		// 子页面（ActivityGroup内）不能直接弹窗，用其父页面
		if (context instanceof Activity && ((Activity) context).getParent() != null) {
			context = ((Activity) context).getParent();
		}
		try {
			loadingDialog = new ProgressDialog(context);
			loadingDialog.setMessage("加载中...");
			loadingDialog.setCancelable(cancelable);
			loadingDialog.show();
		} catch (Exception e) {
			loadingDialog = null;
			logDebug("showLoading: " + e.getMessage());
		}
	}

	public static void dismissLoading() {
		try {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		} catch (Exception e) {
			logDebug("dismissLoading: " + e.getMessage());
		}
		loadingDialog = null;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isNetworkAvailableOrNotify(Context context, boolean notify) {
		boolean available = isNetworkAvailable(context);
		if (!available && notify) {
			showToast(context, "网络不可用，请检查网络设置");
		}
		return available;
	}

	public static boolean shouldUseCache(Context context) {
		return isNetworkAvailable(context);
	}

	/**
	 * 未登录时打开登录页面。
	 */
	public static boolean checkLogin(Context context) {
		if (BaseApplication.isLoggedIn()) {
			return true;
		}
		LoginActivity.startLoginActivity(context);
		return false;
	}

	public static boolean isRapidClick() {
		long now = System.currentTimeMillis();
		if (now - lastClickTime < 1000) {
			return true;
		}
		lastClickTime = now;
		return false;
	}

	public static void hideKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void showKeyboard(Context context, View view) {
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void closeSoftInput(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view != null) {
			hideKeyboard(activity, view);
		}
	}

	public static int dp2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static String md5(byte[] data) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(data);
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	public static String signDigest(byte[] data) {
		return md5(data);
	}

	public static boolean isMobileNumber(String phone) {
		return phone != null && phone.matches("^1[3-9]\\d{9}$");
	}

	public static boolean isTopVisiable(AbsListView listView) {
		if (listView.getChildCount() == 0) {
			return true;
		}
		return listView.getFirstVisiblePosition() == 0
				&& listView.getChildAt(0).getTop() >= listView.getPaddingTop();
	}

	// ---------- 本地设置 ----------

	/** 今天已发送短信验证码的次数，不是今天记录的算0 */
	public static int getSmsSendTimesToday(Context context) {
		SharedPreferences sp = context.getSharedPreferences(RegisterPhoneActivity.SMS_PREFS_NAME, 0);
		if (!getCurrentDate().equals(sp.getString("date", ""))) {
			return 0;
		}
		return sp.getInt("times", 0);
	}

	public static String getLastDate(Context context) {
		return context.getSharedPreferences(RegisterPhoneActivity.SMS_PREFS_NAME, 0).getString("date", "");
	}

	/** 用户选择学校的学校ID */
	public static String getSchoolId(Context context) {
		return context.getSharedPreferences(PREFS_NAME, 0).getString("schoolid", "");
	}

	public static int getFansCount(Context context) {
		return context.getSharedPreferences(PREFS_NAME, 0).getInt("fansnum", 0);
	}

	public static void setFansCount(Context context, int count) {
		context.getSharedPreferences(PREFS_NAME, 0).edit().putInt("fansnum", count).commit();
	}

	public static String getNoticeId(Context context, String userId) {
		return context.getSharedPreferences(PREFS_NAME, 0).getString("noticeid_" + userId, "0");
	}

	public static void setNoticeId(Context context, String noticeId, String userId) {
		context.getSharedPreferences(PREFS_NAME, 0).edit().putString("noticeid_" + userId, noticeId).commit();
	}

	// ---------- 日期 ----------

	private static Date parseAny(String time) {
		if (time == null) {
			return null;
		}
		time = time.trim();
		if (time.matches("\\d{12,}")) {
			return new Date(Long.parseLong(time));
		}
		for (String pattern : DATE_PATTERNS) {
			try {
				SimpleDateFormat format = new SimpleDateFormat(pattern);
				format.setLenient(false);
				return format.parse(time);
			} catch (Exception e) {
			}
		}
		return null;
	}

	public static String getCurrentDate() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** 日期显示为 yyyy-MM-dd */
	public static String formatDate(String time) {
		Date date = parseAny(time);
		return date == null ? (time == null ? "" : time) : new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	public static Date parseDate(String time) {
		Date date = parseAny(time);
		return date == null ? new Date() : date;
	}

	/** yyyy-MM-dd 转为 MM/dd/yyyy */
	public static String toUsDate(String time) {
		Date date = parseAny(time);
		return date == null ? (time == null ? "" : time) : new SimpleDateFormat("MM/dd/yyyy").format(date);
	}

	public static String toMonthDayTime(String time) {
		Date date = parseAny(time);
		return date == null ? (time == null ? "" : time) : new SimpleDateFormat("MM-dd HH:mm").format(date);
	}

	/**
	 * 相对时间，如“3分钟前”。now为服务器当前时间，为空时用本机时间。
	 */
	public static String getTimeAgo(String time, String now) {
		Date date = parseAny(time);
		if (date == null) {
			return time == null ? "" : time;
		}
		Date current = parseAny(now);
		long seconds = ((current == null ? new Date() : current).getTime() - date.getTime()) / 1000;
		if (seconds < 60) {
			return "刚刚";
		} else if (seconds < 3600) {
			return seconds / 60 + "分钟前";
		} else if (seconds < 86400) {
			return seconds / 3600 + "小时前";
		} else if (seconds < 86400 * 30) {
			return seconds / 86400 + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	// ---------- 图片与网页 ----------

	/** 网页中的图片不超过屏幕宽度 */
	public static String scaleRichTextImages(String html) {
		return "<style>img{max-width:100%;height:auto;}</style>" + (html == null ? "" : html);
	}

	/**
	 * 圆角图片：圆角半径为短边除以ratio，ratio为2时是圆形。
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap, float ratio) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect src = new Rect((bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2,
				(bitmap.getWidth() + size) / 2, (bitmap.getHeight() + size) / 2);
		Rect dst = new Rect(0, 0, size, size);
		float radius = size / ratio;
		canvas.drawRoundRect(new RectF(dst), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}
}
