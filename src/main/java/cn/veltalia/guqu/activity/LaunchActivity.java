/*
 * Launch screen that sets no content view and posts OpenHomeRunnable to run 10 ms after onCreate.
 */
package cn.veltalia.guqu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * 
 * @Description:启动页面
 * @ClassName: LaunchActivity
 * 
 */
public class LaunchActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		new Handler().postDelayed(new OpenHomeRunnable(this),10);
	}
}
