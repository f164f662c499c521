/*
 * Plain Activity that only shows the test_border layout, without any BaseActivity setup.
 */
package cn.veltalia.guqu.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.veltalia.guqu.R;

public class TestActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_border);
	}
}
