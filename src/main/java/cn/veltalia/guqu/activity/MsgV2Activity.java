package cn.veltalia.guqu.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.veltalia.guqu.R;
import cn.veltalia.guqu.feed.DataLoader;

public class MsgV2Activity extends BaseActivity {

	public static Handler messageHandler = new MsgV2Handler();

	private RelativeLayout noticeMsgLayout;
	private RelativeLayout commentMsgLayout;
	private RelativeLayout likeMsgLayout;
	private RelativeLayout voteMsgLayout;
	Context context;
	
	private static TextView noticeNumView;
	private static TextView commentNumView;
	private static TextView likeNumView;
	private static TextView voteNumView;

	private View.OnClickListener clickListener4 = new MsgV2CategoryClickListener(this);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout(R.layout.activity_msg_v2, true, false);

		initViews();
	}

	private void initViews() {
		context = this;
		backButton.setVisibility(View.INVISIBLE);
		titleView.setText("消息");
		
		noticeMsgLayout = (RelativeLayout) findViewById(R.id.rlNoticeMsg);
		noticeMsgLayout.setOnClickListener(clickListener4);
		commentMsgLayout = (RelativeLayout) findViewById(R.id.rlCommentMsg);
		commentMsgLayout.setOnClickListener(clickListener4);
		likeMsgLayout = (RelativeLayout) findViewById(R.id.rlLikeMsg);
		likeMsgLayout.setOnClickListener(clickListener4);
		voteMsgLayout = (RelativeLayout) findViewById(R.id.rlVoteMsg);
		voteMsgLayout.setOnClickListener(clickListener4);
		
		noticeNumView = (TextView) findViewById(R.id.tvNoticeMsgNum);
		commentNumView = (TextView) findViewById(R.id.tvCommentMsgNum);
		likeNumView = (TextView) findViewById(R.id.tvLikeMsgNum);
		voteNumView = (TextView) findViewById(R.id.tvVoteMsgNum);
	}

	@Override
	protected void onResume() {
		super.onResume();

		DataLoader.loadAll(context, true);
	}

	static void updateBadges() {
		if (noticeNumView != null) {
			noticeNumView.setVisibility(View.GONE);
			commentNumView.setVisibility(View.GONE);
			likeNumView.setVisibility(View.GONE);
			voteNumView.setVisibility(View.GONE);
	
			if (DataLoader.unreadNoticeCount > 0) {
				noticeNumView.setText(String.valueOf(DataLoader.unreadNoticeCount));
				noticeNumView.setVisibility(View.VISIBLE);
			}
	
			if (DataLoader.unreadCommentCount > 0) {
				commentNumView.setText(String.valueOf(DataLoader.unreadCommentCount));
				commentNumView.setVisibility(View.VISIBLE);
			}
	
			if (DataLoader.unreadLikeCount > 0) {
				likeNumView.setText(String.valueOf(DataLoader.unreadLikeCount));
				likeNumView.setVisibility(View.VISIBLE);
			}
	
			if (DataLoader.unreadVoteCount > 0) {
				voteNumView.setText(String.valueOf(DataLoader.unreadVoteCount));
				voteNumView.setVisibility(View.VISIBLE);
			}
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.e("DEV", "BACKPRESS");
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 创建并显示退出对话框
			new AlertDialog.Builder(this).setTitle("提示").setMessage("确定退出？")
					.setPositiveButton("确定", new MsgV2ExitListener(this))
					.setNegativeButton("取消", null).create()
					.show();
			return true;
		} else {

			return super.onKeyDown(keyCode, event);
		}

	}

}
