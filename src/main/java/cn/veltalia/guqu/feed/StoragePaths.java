/*
 * Chooses a storage root and creates named subdirectories under it. The root is external storage
 * when it is mounted, otherwise java.io.tmpdir.
 */
package cn.veltalia.guqu.feed;

import android.os.Environment;

import java.io.File;

public class StoragePaths {
	public static final String APP_DIR_NAME = "/guqu/GuQu";

	/**
	 * name is appended without a separator, so it must start with "/". The result of mkdirs is
	 * ignored, so the path is returned even when creation fails.
	 */
	public static String getOrCreateDir(String name) {
		File file = new File(getStorageRoot() + name);
		file.mkdirs();
		return file.getAbsolutePath();
	}

	/**
	 * Uses the app's private temporary directory when external storage is not mounted.
	 */
	public static String getStorageRoot() {
		return isSdCardMounted() ? android.os.Environment
				.getExternalStorageDirectory().getAbsolutePath() : new File(
				System.getProperty("java.io.tmpdir")).getAbsolutePath();
	}

	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * Gives "<root>/guqu/GuQu" and creates it if needed.
	 */
	public static String getAppDir() {
		// 自定义存储卡路径
		return getOrCreateDir(APP_DIR_NAME);
	}
}
