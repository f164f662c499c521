/*
 * Personal centre screen for the user returned by BaseApplication.getCurrentUser(). onCreate binds
 * the views and click targets, and onResume refills name, avatar, badge and counts, so edits made
 * in other screens show on return. A "new fans" marker compares the fan count stored through
 * AppUtil with the user's current count. The stored count is updated when the fans list is opened,
 * which hides the marker on the next resume. Back asks for confirmation before finishing, and each
 * row opens its own screen.
 */
package cn.veltalia.guqu.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.R;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.imageshow.ImageShowActivity;
import cn.veltalia.guqu.model.UserInfo;
import cn.veltalia.guqu.widget.MyTextView;

import com.loopj.android.myimage.SmartCircleImageView;
import com.zbar.lib.CaptureActivity;

/**
 * 个人中心
 * 
 */
public class PersonCenterActivity extends BaseActivity implements
		OnClickListener {

	private MyTextView nameView;
	private SmartCircleImageView headerImage;
	private MyTextView followsCountView;
	private MyTextView followOthersCountView;
	private ImageView starIcon;
	private View newFansView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personcenter);
		nameView = (MyTextView) findViewById(R.id.tvMyName);
		headerImage = (SmartCircleImageView) findViewById(R.id.ivHeader);
		followsCountView = (MyTextView) findViewById(R.id.tvFollowsCount);
		followOthersCountView = (MyTextView) findViewById(R.id.tvFollowOthersCount);
		starIcon = (ImageView)findViewById(R.id.ivIsStar);
		newFansView = findViewById(R.id.tvNewFans);
		
		findViewById(R.id.llFollowOthers).setOnClickListener(this);
		findViewById(R.id.llFollows).setOnClickListener(this);
		findViewById(R.id.rlModify).setOnClickListener(this);
		findViewById(R.id.llMyFeeds).setOnClickListener(this);
		findViewById(R.id.llMyCollects).setOnClickListener(this);
		findViewById(R.id.llTwoWeids).setOnClickListener(this);
		findViewById(R.id.llScans).setOnClickListener(this);
		findViewById(R.id.llFindFriends).setOnClickListener(this);
		findViewById(R.id.llRealName).setOnClickListener(this);
		findViewById(R.id.ivSetting).setOnClickListener(this);
		headerImage.setOnClickListener(this);
	}
	@Override
	protected void onResume(){
		super.onResume();
		UserInfo user = BaseApplication.getCurrentUser();
		// Shows the real name when it is set and falls back to the nickname when it is "".
		nameView.setText(user.getRealName().equals("")?user.getNickname():user.getRealName());
		// An empty head-cover URL clears the image instead of loading a URL.
		if("".equals(user.getHeadCover()))
			headerImage.setImageDrawable(null);
		else
			headerImage.setImageUrl(user.getHeadCover());
		
		// The star badge takes precedence: a user with both isStar "1" and isRealNamed "1" shows
		// only the star icon, and a user with neither has the icon hidden.
		if(user.getIsStar().equals("1")){
			starIcon.setVisibility(View.VISIBLE);
			starIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_star));
		}
		else if(user.getIsRealNamed().equals("1")){
			starIcon.setVisibility(View.VISIBLE);
			starIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_realname));
			
		}
		else{
			starIcon.setVisibility(View.GONE);
		}
		
		AppUtil.logDebug("onResume user.getHeadCover() :" + user.getHeadCover());
		// An empty fan count is treated as 0. Example: stored count 5 and current "7" shows the
		// marker; opening the fans list stores 7, so the next resume sets it invisible.
		if(AppUtil.getFansCount(activity)<Integer.parseInt((user.getFansNum().equals(""))?"0":user.getFansNum())){
			newFansView.setVisibility(View.VISIBLE);
		}
		else{
			newFansView.setVisibility(View.INVISIBLE);
		}
		followsCountView.setText(user.getFansNum());
		followOthersCountView.setText(user.getFollowNum());
		// The real-name entry is offered only to users who have neither a star nor a real-name
		// badge.
		if(user.getIsStar().equals("1") || user.getIsRealNamed().equals("1")){
			findViewById(R.id.llRealName).setVisibility(View.GONE);
		}
		else{
			findViewById(R.id.llRealName).setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		AppUtil.logDebug("TOOLBACKPRESS");
		// Back always shows the confirm dialog and consumes the key by returning true; only "确定"
		// finishes the screen, and other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("确定退出？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							}).setNegativeButton("取消", null).create().show();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivHeader:
			String headerUrl = BaseApplication.getCurrentUser().getHeadCover();
			// The avatar opens full-screen only when a head-cover URL exists and the view already
			// holds a drawable.
			if(!headerUrl.equals(""))
			if((BitmapDrawable) headerImage.getDrawable()!=null){
				
				Intent i = new Intent(activityRef,ImageShowActivity.class);
				i.putExtra("showimage", headerUrl);
				activityRef.startActivity(i);
				
				
			}
			break;
		case R.id.ivSetting:

			startActivity(new Intent(activity, SettingActivity.class));
			break;
		case R.id.rlModify:
			startActivity(new Intent(activity, PersonModifyActivity.class));
			break;
		case R.id.llFollowOthers:
			Intent i = new Intent(activity, UserListOfFollowsActivity.class);
			i.putExtra("taUserId", BaseApplication.getCurrentUser().getUserId());
			startActivity(i);
			break;
		case R.id.llFollows:
			Intent i2 = new Intent(activity, UserListOfFansActivity.class);
			i2.putExtra("taUserId", BaseApplication.getCurrentUser().getUserId());
			startActivity(i2);
			// Records the current fan count as seen, so the new-fans marker is hidden the next
			// time onResume runs.
			AppUtil.setFansCount(activity,Integer.parseInt((BaseApplication.getCurrentUser().getFansNum().equals(""))?"0":BaseApplication.getCurrentUser().getFansNum()));
			break;
		case R.id.llMyFeeds:
			Intent i3 = new Intent(activity, FeedListActivity.class);
			// Opens the feed list filtered to the current user's id, with "我" passed as the
			// display name.
			i3.putExtra("mTaUserId", BaseApplication.getCurrentUser().getUserId());
			i3.putExtra("taNmae", "我");
			startActivity(i3);
			break;
		
		case R.id.llMyCollects:

			startActivity(new Intent(activity, CollectionActivity.class));
			break;
		case R.id.llTwoWeids:
			startActivity(new Intent(activity, MyQRCodesActivity.class));
			break;
		case R.id.llScans:
			startActivity(new Intent(activity, CaptureActivity.class));
			break;
		case R.id.llFindFriends:
			startActivity(new Intent(activity, PersonInviteFriendsActivity.class));
			break;
		case R.id.llRealName:
			startActivity(new Intent(activity, RealNameActivity.class));
			break;
		default:
			break;
		}
	}

}
