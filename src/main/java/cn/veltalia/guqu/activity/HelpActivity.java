/*
 * Help screen that shows the app name as its title and hides the right-hand title-bar button.
 */
package cn.veltalia.guqu.activity;

import android.os.Bundle;
import android.view.View;

import cn.veltalia.guqu.R;

/**
 * @ClassName: HelpActivity
 * @Description: 帮助页面
 * 
 */
public class HelpActivity extends BaseActivity{
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_help, true, true);
        titleView.setText(R.string.app_name);
        rightButton.setVisibility(View.GONE);
    }
}
