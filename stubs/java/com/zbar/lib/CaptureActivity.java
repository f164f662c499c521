// Stand-in for the zbar QR scanner: no camera; shows the scanned text given in the intent extra "result" and returns it.
package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String text = getIntent().getStringExtra("result");
		TextView result = new TextView(this);
		result.setPadding(30, 30, 30, 30);
		if (text == null) {
			result.setText("未扫描到二维码");
			setResult(RESULT_CANCELED);
		} else {
			result.setText(text);
			setResult(RESULT_OK, new Intent().putExtra("result", text));
		}
		setContentView(result);
	}
}
