/*
 * Feedback screen with a text box and a live counter out of 200, which AdviseTextWatcher refreshes
 * through updateCountText. The back action also submits. After the base handling it trims the text
 * and rejects empty input with a toast. Otherwise it shows loading, hides the keyboard and sends
 * the text through FeedbackRequest, with a FeedbackCallback.
 */
package cn.veltalia.guqu.activity;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.R;
import cn.veltalia.guqu.api2.FeedbackRequest;
import cn.veltalia.guqu.db.DatabaseManager;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.widget.MyTextView;

public class MyAdviseActivity extends BaseActivity {

	private static final int MAX_LENGTH = 200;

	EditText adviseEdit;
	MyTextView countText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout(R.layout.activity_advise, true, true);

		titleView.setText("意见反馈");
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("发送");
		
		adviseEdit = (EditText) findViewById(R.id.subContent);
		adviseEdit.setTypeface(BaseApplication.typeface);
		countText = (MyTextView) findViewById(R.id.tvAdviseCount);

		countText.setText("0/" + MAX_LENGTH);
		adviseEdit.addTextChangedListener(textWatcher);
	}
	
	@Override
	protected void onBackAction() {
		super.onBackAction();
		String content = adviseEdit.getText().toString().trim();
		// Whitespace-only input counts as empty because of the trim.
		if (content.equals("")) {
			AppUtil.showToast(activity, "请输入您要反馈的意见内容");
			return;
		}

		FeedbackRequest feedbackRequest = new FeedbackRequest();
		AppUtil.showLoading(activityRef);
		AppUtil.hideKeyboard(activity, adviseEdit);
		feedbackRequest.submitFeedback(DatabaseManager.getInstance().getUser()
				.getUserId(), content, new FeedbackCallback(this), activity);
	}
	
	private TextWatcher textWatcher = new AdviseTextWatcher(this);
	
	/**
	 * Measures the whole untrimmed text.
	 */
	private long getInputLength() {
		return countChars(adviseEdit.getText().toString());
	}
	
	/*
	 * 计算内容的字数,一个汉字=两个英文字母,一个中文标点=两个英文标点
	 */
	long countChars(CharSequence cs) {
		// Character codes 1 to 126 add 0.5 and every other code adds 1; the sum is rounded half
		// up. For example "ab中" gives 0.5+0.5+1 = 2, and "abc" gives 1.5, which rounds to 2.
		double len = 0;
		for (int i = 0; i < cs.length(); i++) {
			int tmp = (int) cs.charAt(i);
			if (tmp > 0 && tmp < 127) {
				len += 0.5;
			} else {
				len += 1;
			}
		}
		return Math.round(len);
	}
	
	void updateCountText() {
		// For example "2/200".
		String count = String.valueOf(getInputLength()) + "/" + MAX_LENGTH;
		countText.setText(count);
	}


}
