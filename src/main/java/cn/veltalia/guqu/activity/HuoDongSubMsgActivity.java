/*
 * Screen to view or edit the remark attached to the activity given by the "huodongid" extra.
 * onCreate wires the length counter, chooses editable or read-only mode from "canedit" (true when
 * absent), and then loadDetail queries the existing remark for TextFillCallback. onBackAction
 * validates the text and id and sends them through ActivityRemarkAdd with DismissCallback. Lengths
 * count ASCII characters as half.
 */
package cn.veltalia.guqu.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.veltalia.guqu.R;
import cn.veltalia.guqu.api2.ActivityRemarkAdd;
import cn.veltalia.guqu.api2.ActivityRemarkQuery;
import cn.veltalia.guqu.db.DatabaseManager;
import cn.veltalia.guqu.feed.AppUtil;

public class HuoDongSubMsgActivity extends BaseActivity {

    /**
     * The limit is shown as the counter's denominator, for example "12/30".
     */
    private static final int MAX_LENGTH = 30;

    EditText contentInput;

    private TextView countText;

    /**
     * 内容输入框监听
     */
    TextWatcher contentWatcher = new MaxLengthTextWatcher(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        initLayout(R.layout.activity_huodongsubmsg, true, true);

        titleView.setText("活动附言");

        rightButton.setText("发送");

		contentInput = (EditText)findViewById(R.id.subContent);
        countText = (TextView)findViewById(R.id.tvAdviseCount);
        countText.setText("0/" + MAX_LENGTH);

        contentInput.addTextChangedListener(contentWatcher);

		if(getIntent().getBooleanExtra("canedit", true))
		{
            rightButton.setVisibility(View.VISIBLE);
            contentInput.setEnabled(true);
            findViewById(R.id.tvTips).setVisibility(View.GONE);

			// In editable mode only, the keyboard is opened 600 ms after creation.
			new Handler().postDelayed(new ShowKeyboardRunnable(this), 600);  
		}
		else{
            rightButton.setVisibility(View.GONE);
            contentInput.setEnabled(false);
            findViewById(R.id.tvTips).setVisibility(View.VISIBLE);
        }

        loadDetail();
	}

    private void loadDetail() {
        AppUtil.showLoading(activityRef);
        new ActivityRemarkQuery().queryRemark(DatabaseManager.getInstance().getUser().getUserId(),
                getIntent().getStringExtra("huodongid"), new TextFillCallback(this), activity);
    }

    @Override
	protected void onBackAction() {
		super.onBackAction();
		String msg = contentInput.getText().toString().trim();

		if(msg.equals(""))
		{
            AppUtil.showToast(activity, "请输入您要添加的附言内容");
			return;
		}

        // A missing or empty activity id shows a toast and sends nothing.
        if(getIntent().getStringExtra("huodongid") == null ||
                getIntent().getStringExtra("huodongid").toString().equals(""))
        {
            AppUtil.showToast(activity, "数据异常，请返回重新提交");
            return;
        }

        AppUtil.showLoading(activityRef);
        new ActivityRemarkAdd().addRemark(DatabaseManager.getInstance().getUser().getUserId(),
                getIntent().getStringExtra("huodongid"), msg, new DismissCallback(this), activity);
	}

    // ASCII字符按半个字计算
    long countLength(CharSequence s) {
        // Codes 1 to 126 add 0.5 and every other char adds 1; "ab中" gives 0.5+0.5+1 = 2, and "abc"
        // gives 1.5, which Math.round turns into 2.
        double len = 0;
        for (int i = 0; i < s.length(); i++) {
            int tmp = (int) s.charAt(i);
            if (tmp > 0 && tmp < 127) {
                len += 0.5;
            } else {
                len++;
            }
        }

        return Math.round(len);
    }

    final void updateCount() {
        countText.setText(String.valueOf(currentLength()) + "/" + MAX_LENGTH);
    }

    private long currentLength() {
        return countLength(contentInput.getText().toString());
    }
}
