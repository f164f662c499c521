/*
 * Runs the settings screen, whose rows open other screens, check for updates, clear the cache or
 * ask to log out. Version checks go through UpgradeApi with VersionCheckCallback, built with false
 * in onCreate and true on tap. downloadApp passes an update URL to MainActivity.downloadApk.
 * Logout is confirmed in a dialog and handled by LogoutDialogClickListener.
 */
package cn.veltalia.guqu.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.veltalia.guqu.R;
import cn.veltalia.guqu.api.ApiUrls;
import cn.veltalia.guqu.api2.UpgradeApi;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.feed.CacheFiles;

import java.io.File;

/**
 * 设置页面：修改密码、意见反馈、帮助、版本检测、清除缓存、退出登录
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	/** 手动登录或退出登录后，启动页不再自动登录 */
	public static boolean skipAutoLogin = false;

	private TextView cacheSizeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout(R.layout.activity_setting, true, false);
		titleView.setText("设置");

		findViewById(R.id.rlModifyPW).setOnClickListener(this);
		findViewById(R.id.rlMyAdvise).setOnClickListener(this);
		findViewById(R.id.rlHelp).setOnClickListener(this);
		findViewById(R.id.rlNewVersion).setOnClickListener(this);
		findViewById(R.id.rlClear).setOnClickListener(this);
		findViewById(R.id.rlLoginOut).setOnClickListener(this);
		cacheSizeView = (TextView) findViewById(R.id.tvTotalCacheSize);
		showCacheSize();

		// 打开时静默检查版本，只更新版本显示
		new UpgradeApi().requestUpgrade("0", new VersionCheckCallback(this, false), this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlModifyPW:
			startActivity(new Intent(activity, ModifyPWActivity.class));
			break;
		case R.id.rlMyAdvise:
			startActivity(new Intent(activity, MyAdviseActivity.class));
			break;
		case R.id.rlHelp:
			Intent help = new Intent(activity, WebViewActivity.class);
			help.putExtra("title", "帮助");
			help.putExtra("pageurl", ApiUrls.HELP_URL);
			startActivity(help);
			break;
		case R.id.rlNewVersion:
			AppUtil.showLoading(activityRef);
			// The true flag marks this tapped check, shown with a loading indicator, apart from
			// the one in onCreate.
			new UpgradeApi().requestUpgrade("0", new VersionCheckCallback(this, true), this);
			break;
		case R.id.rlClear:
			// The size is recomputed right after clearing so the label shows what remains in
			// datacache.
			CacheFiles.clearCache(activity);
			showCacheSize();
			AppUtil.showToast(activity, "缓存已清除");
			break;
		case R.id.rlLoginOut:
			// The negative button has no listener, so it only closes the dialog.
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("确定退出登录？")
					.setPositiveButton("确定", new LogoutDialogClickListener(this))
					.setNegativeButton("取消", null).create().show();
			break;
		default:
			break;
		}
	}

	/** 显示缓存目录大小 */
	private void showCacheSize() {
		long size = 0;
		// Only the entries directly in datacache are summed and nested folders are not walked; a
		// missing directory gives null and shows "0KB".
		File[] files = new File(getFilesDir() + "/datacache").listFiles();
		if (files != null) {
			for (File file : files) {
				size += file.length();
			}
		}
		// Below 1 MiB the size shows as whole KB rounded down (2047 bytes shows "1KB"); 1536000
		// bytes shows "1.5MB".
		cacheSizeView.setText(size < 1024 * 1024 ? (size / 1024) + "KB" : String.format("%.1fMB", size / 1048576.0));
	}

	final void downloadApp(String url) {
		MainActivity.downloadApk(this, url);
	}
}
