/*
 * Shows one user's profile, chosen by the "userid" extra. onCreate looks up the views, registers
 * click handlers and calls loadUser, which sends the current user's id and the target id to
 * UserProfileApi with a UserInfoLoadCallback. bindUser fills every field from a UserInfo, a follow
 * label and a follow status. onResume can rebind right away from the static values left by
 * startWithUser. Tag names come from AllTagsQuery, whose UserInfoTagCallback carries the id list,
 * and showTagNames matches those ids against TagListActivity.allTags. After a successful profile
 * edit, onActivityResult rebinds from the current user.
 */
package cn.veltalia.guqu.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.R;
import cn.veltalia.guqu.api2.AllTagsQuery;
import cn.veltalia.guqu.api2.UserProfileApi;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.Flag;
import cn.veltalia.guqu.model.UserInfo;
import cn.veltalia.guqu.widget.MyTextView;

import com.loopj.android.myimage.SmartCircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Profile screen for one user id. The static start methods hand data over in static fields before
 * the activity exists; each screen keeps its own profile state.
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * The profile on this screen; an earlier profile screen keeps its own.
	 */
	String userId="";
	/**
	 * The feeds click reads this object's names, so a user must be bound before that click is
	 * handled.
	 */
	UserInfo pendingUser;
	/**
	 * These statics are shared by every instance and overwritten on each startWithUser call;
	 * startUserId ties them to one profile id.
	 */
	static UserInfo startUser;
	static String startStatus, startLabel, startUserId;
	SmartCircleImageView headerImage;
	private ImageView starIcon;
	private MyTextView tagView;
	MyTextView followButton;
	String followStatus;
	String followLabel;

	/**
	 * Set by both start methods and cleared only in onResume, and only when the screen's id
	 * matches startUserId.
	 */
	private static boolean needsRefresh=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout(R.layout.activity_userinfo,true,true);
		userId=getIntent().getStringExtra("userid");
		// Returning before any view lookup means the later methods can rely on userId being
		// non-null.
		if(userId==null || userId.equals("")){
			finish();
			return;
		}
		followButton=(MyTextView)findViewById(R.id.tvFollow);
		headerImage = (SmartCircleImageView) findViewById(R.id.ivHeader);
		tagView = (MyTextView) findViewById(R.id.tvTag);
		starIcon = (ImageView)findViewById(R.id.ivIsStar);
		
		findViewById(R.id.llFollow).setOnClickListener(this);
		findViewById(R.id.llFans).setOnClickListener(this);
		
		findViewById(R.id.llFeeds).setOnClickListener(this);
			
		loadUser(userId);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AppUtil.logDebug("User onResume()" + getIntent().getStringExtra("userid"));
		// For example, after startWithUser(true, ctx, "42", ...) the screen with userid "42" binds
		// startUser on resume without waiting for the network reply.
		if(needsRefresh && userId.equals(startUserId)){
			needsRefresh=false;
			pendingUser=startUser; followLabel=startLabel; followStatus=startStatus;
			bindUser(pendingUser, followLabel, followStatus);
		}
	}

	private void loadUser(String userId) {
		AppUtil.showLoading(this);
		new UserProfileApi().requestUserInfo(BaseApplication.getCurrentUser().getUserId(),
			userId,new UserInfoLoadCallback(this),this);
	}
	
	/**
	 * The id list travels inside the callback object, since the tag query itself takes no ids.
	 */
	final void requestTagNames(String idList){
		new AllTagsQuery().all(this, new UserInfoTagCallback(this, idList));
	}

	final void showTagNames(String tagIds){
		String tagNames="";
		List<String> idList=new ArrayList<String>();
		// For "3,7" the list is ["3","7"]. Names are appended in the order of allTags, each with a
		// leading space, and ids not found there are skipped.
		String[] tagIdArray=tagIds.split(",");
		for(int i=0;i<tagIdArray.length;i++){
			idList.add(tagIdArray[i]);
		}	
		for (Flag tag:TagListActivity.allTags) {
			if(idList.contains(tag.tagId))
				tagNames+=" "+tag.tagName;
		}
		tagView.setText(tagNames);
	}
	
	/**
	 * Assigns followStatus. The real name wins over the nickname unless it is empty.
	 */
	void bindUser(UserInfo user,String followLabel,String followStatus){
		this.followStatus=followStatus;
		this.titleView.setText(user.getRealName().equals("")?user.getNickname():user.getRealName());
		if("".equals(user.getHeadCover())){
			headerImage.setImageDrawable(null);
		}else{
			headerImage.setImageUrl(user.getHeadCover());
		}
		// The star badge takes precedence over the real-name badge; when neither applies the icon
		// is hidden entirely.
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
			
		MyTextView followNumText=(MyTextView)findViewById(R.id.tvFollowNum);
		followNumText.setText(user.getFollowNum());
		MyTextView fansNumText=(MyTextView)findViewById(R.id.tvFansNum);
		fansNumText.setText(user.getFansNum());
		
		MyTextView sexText=(MyTextView)findViewById(R.id.tvSex);
		// "1" shows male; any other value shows female.
		sexText.setText(user.getSex().equals("1")?"男":"女");
		MyTextView birthdayText=(MyTextView)findViewById(R.id.tvBirthday);
		birthdayText.setText(AppUtil.formatDate(user.getBirthday()));
		MyTextView addressText=(MyTextView)findViewById(R.id.tvAddress);
		addressText.setText(user.getProvince()+" "+user.getCity());
		MyTextView introText=(MyTextView)findViewById(R.id.tvIntro);
		introText.setText(user.getIntro());

		// "-1" marks the current user's own profile
		this.followButton.setText(followStatus.equals("-1")?"编辑资料":followLabel);		
		if (!user.getHeadCover().equals("")) {
			headerImage.setOnClickListener(new UserInfoAvatarClick(this,user));	
		}
		// Each bind installs a fresh follow handler, replacing the previous one.
		findViewById(R.id.rlFollow).setOnClickListener(new UserInfoFollowClick(this));
	}
	
	@TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

	@Override
	public void onClick(View v) {
		Intent intent;
		// Every branch checks for a non-empty userId; the feeds branch builds its name with the
		// same real-name-first rule as the title.
		switch (v.getId()) {
			case R.id.llFeeds:
				if(!userId.equals("")){
					intent=new Intent(activity,FeedListActivity.class);
					intent.putExtra("mTaUserId", userId);
					intent.putExtra("taNmae", pendingUser.getRealName().equals("")?pendingUser.getNickname():pendingUser.getRealName());
					startActivity(intent);
				}
				break;
			case R.id.llFollow:
				if(!userId.equals("")){
					intent=new Intent(activity,UserListOfFollowsActivity.class);
					intent.putExtra("taUserId", userId);
					startActivity(intent);
				}
				break;
			case R.id.llFans:
				if(!userId.equals("")){
					intent=new Intent(activity,UserListOfFansActivity.class);
					intent.putExtra("taUserId", userId);
					startActivity(intent);
				}
				break;
		}	
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK result from the profile-edit request is handled, and super runs in
		// every case.
		if(resultCode==RESULT_OK){
			switch(requestCode){
				// Rebinds with the cached followLabel and followStatus, which this result
				// does not change.
				case PersonModifyActivity.REQUEST_CODE_PERSON_MODIFY:
					// show the current user's updated data
					pendingUser=BaseApplication.getCurrentUser();
					bindUser(pendingUser, followLabel, followStatus);
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
    }
	
	/**
	 * pendingUser is left untouched here, so hasUpdate=true rebinds a user stored earlier only when
	 * it was stored for this same userId.
	 */
	public static void startWithUserId(boolean hasUpdate,Context context,String userId){
		needsRefresh=hasUpdate;

		final Intent intent = new Intent(context, UserInfoActivity.class);
	    intent.putExtra("userid", userId);
	    context.startActivity(intent);
	}
	
	public static void startWithUser(boolean hasUpdate,Context context,String userId,String followLabel,String followStatus, UserInfo user){
		// The statics are written before startActivity, so they are in place by the time the new
		// screen resumes.
		needsRefresh=hasUpdate;
		startStatus=followStatus;
		startLabel=followLabel;
		startUser=user;
		startUserId=userId;

		final Intent intent = new Intent(context, UserInfoActivity.class);
	    intent.putExtra("userid", userId);
	    context.startActivity(intent);
	}

}
