/*
 * Shows a full-screen report popup over an activity. Tapping one of the five reason views sends a
 * report for the given post through ReportFeedRequest, while tapping the backdrop only closes the
 * popup. ReportResultListener receives the result, hides the loading indicator and shows a toast
 * on this popup's activity.
 */
package cn.veltalia.guqu.report;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.R;
import cn.veltalia.guqu.api2.ReportFeedRequest;
import cn.veltalia.guqu.feed.AppUtil;

/**
 * 举报弹出窗：选一个原因即上报该动态，点空白处关闭。
 */
public class ReportPopupWindow extends PopupWindow implements View.OnClickListener {

	/**
	 * Package-private so that ReportResultListener can show its toast on this activity.
	 */
	Activity activity;
	String feedId = "";
	private String feedType = "";

	public ReportPopupWindow(Activity activity, String feedId, String feedType) {
		super(activity);
		this.activity = activity;
		this.feedId = feedId;
		this.feedType = feedType;

		View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_report, null);
		contentView.findViewById(R.id.llPopupReport).setOnClickListener(this);
		contentView.findViewById(R.id.tvReport1).setOnClickListener(this);
		contentView.findViewById(R.id.tvReport2).setOnClickListener(this);
		contentView.findViewById(R.id.tvReport3).setOnClickListener(this);
		contentView.findViewById(R.id.tvReport4).setOnClickListener(this);
		contentView.findViewById(R.id.tvReport5).setOnClickListener(this);
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		// A non-null background lets the focusable popup close on an outside touch or the back key
		// on older platform versions.
		setBackgroundDrawable(new BitmapDrawable());
		setTouchable(true);
	}

	/**
	 * Dismisses before anything else, so every tap closes the popup, and a tap on the backdrop
	 * ends there without sending a request.
	 */
	@Override
	public void onClick(View v) {
		dismiss();
		if (v.getId() == R.id.llPopupReport)
			return;
		// 原因编号在布局的 tag 里，原因文字作为上报内容
		AppUtil.showLoading(activity);
		// Each reason view must carry a tag in the layout and be a TextView, or the toString call
		// or the cast fails.
		new ReportFeedRequest().reportFeed(BaseApplication.getCurrentUser().getUserId(), feedId,
				feedType, v.getTag().toString(), ((TextView) v).getText().toString(),
				new ReportResultListener(this), activity);
	}
}
