/*
 * Renders message notices in a list, with the kind of notice chosen by mode, and handles taps,
 * profile opens and deletion for those rows. getView fills each recycled row and stores the
 * Notice, or the sender id, in view tags. The click, long-click and popup listeners read those
 * tags back to find the row's data. A tap marks the notice read in the shared comments list, posts
 * a delayed notifyDataSetChanged and opens a detail screen. Mode 4 notices are read-marked and
 * deleted through DatabaseManager. Deletion for other modes, and read-marking for mode 0, go
 * through server tasks whose callbacks update the list.
 */
package cn.veltalia.guqu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.R;
import cn.veltalia.guqu.activity.FeedDeatilActivity;
import cn.veltalia.guqu.activity.MsgV2NoticeDetailActivity;
import cn.veltalia.guqu.activity.UserInfoActivity;
import cn.veltalia.guqu.api2.MessageDeleter;
import cn.veltalia.guqu.api2.MessageReadTask;
import cn.veltalia.guqu.api2.UserProfileApi;
import cn.veltalia.guqu.db.DatabaseManager;
import cn.veltalia.guqu.feed.Animations;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.feed.DataLoader;
import cn.veltalia.guqu.feed.StringUtil;
import cn.veltalia.guqu.model.AppConfig;
import cn.veltalia.guqu.model.Notice;
import cn.veltalia.guqu.model.UserInfo;
import cn.veltalia.guqu.widget.MyTextView;

import com.loopj.android.myimage.SmartCircleImageView;
import com.loopj.android.myimage.SmartImageView;

import java.util.ArrayList;
import java.util.List;

public class MessageCommentAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	Context context;
	List<Notice> comments = new ArrayList<Notice>();
	/**
	 * Picks row wording and tap behaviour: 0 replies, 1 likes, 2 votes (per the existing labels),
	 * and 4 notices kept through DatabaseManager. It is fixed at construction, so every recycled
	 * row in one adapter takes the same switch branch.
	 */
	int mode;

	public MessageCommentAdapter(Context ctx,int mode) {
		this.context = ctx;
		this.mode=mode;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * The list is stored as given, with no null check, so it must not be null, because getCount
	 * calls size on it. Read marks and deletions later change this same list object.
	 */
	public void setComments(List<Notice> comments) {
		this.comments = comments;
		this.notifyDataSetChanged();
	}

	public void setData(List<Notice> l) { setComments(l); }
	public int getCount() {
		return this.comments.size();
	}

	public Notice getComment(int position) {
		return this.comments.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public Object getItem(int position) {
		return getComment(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder;

		Notice item = getComment(position);

		if (convertView == null) {
			holder = new CommentViewHolder();
			convertView = inflater.inflate(R.layout.item_msg_v2_comment, null);
			holder.headerImage = (SmartCircleImageView) convertView.findViewById(R.id.ivHeader);
			holder.starIcon = (ImageView) convertView.findViewById(R.id.ivIsStar);
			holder.unreadDot = convertView.findViewById(R.id.tvCommentUnread);
			holder.nameText = (MyTextView) convertView.findViewById(R.id.tvCommentName);
			holder.behaviorText = (MyTextView) convertView.findViewById(R.id.tvCommentBehavior);
			holder.toText = (MyTextView) convertView.findViewById(R.id.tvCommentTo);
			holder.contentText = (MyTextView) convertView.findViewById(R.id.tvCommentContent);
			holder.timeText = (MyTextView) convertView.findViewById(R.id.tvCommentTime);
			holder.coverImage = (SmartImageView) convertView.findViewById(R.id.ivCover);
			holder.messageLayout = convertView.findViewById(R.id.llCommentMessage);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}

			// getCurrentUser and its id must be non-null here, since both are dereferenced. This
			// id decides whether a reply was addressed to someone other than the viewer.
			String userId = BaseApplication.getCurrentUser().getUserId();

			switch (this.mode){
				case 0://评论
					// A reply names its target only when toId is set and differs from the viewer.
					// For example, toId "42" with viewer "7" shows toName, while a blank toId or
					// the viewer's own id gives the "you" form and hides toText. toText is also
					// cleared so that a recycled row keeps no old name.
					if(!StringUtil.isBlank(item.toId) && !userId.equals(item.toId)){
                        holder.behaviorText.setText("回复了");
                        holder.toText.setText(item.toName);
                        holder.toText.setVisibility(View.VISIBLE);
                    }else{
                        holder.behaviorText.setText("回复了你");
                        holder.toText.setText("");
                        holder.toText.setVisibility(View.GONE);
                    }
					holder.contentText.setText(item.content);
					break;
				case 1://赞
					holder.behaviorText.setText("赞了你的动态");
					holder.contentText.setVisibility(View.GONE);
					break;
				case 2://投票
					holder.behaviorText.setText("参与了你的投票");
					holder.contentText.setVisibility(View.GONE);
					break;
				// Notice rows show only the sender and the full content: the behaviour label and
				// cover are hidden, and the content may wrap onto several lines.
				case 4:
					holder.behaviorText.setVisibility(View.GONE);
					holder.coverImage.setVisibility(View.GONE);
					holder.contentText.setSingleLine(false);
					holder.contentText.setText(item.content);
					break;
			}
		holder.timeText.setText(item.timeAgo);
		holder.headerImage.a(item.fromHead + AppConfig.imageSuffix, R.drawable.icon_headerdefault);
		// The star badge wins over the real-name badge when both are "1". Both fields have equals
		// called on them, so they must be non-null. The icon is set to GONE otherwise because the
		// row may be recycled.
		if(item.isStar.equals("1"))
		{
			holder.starIcon.setVisibility(View.VISIBLE);
			holder.starIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_star));
		}
		else if(item.isReal.equals("1"))
		{
			holder.starIcon.setVisibility(View.VISIBLE);
			holder.starIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_realname));
		}
		else
		{
			holder.starIcon.setVisibility(View.GONE);
		}
		// A blank or "0" read flag counts as unread, so a notice without isRead still shows the
		// dot.
		if(StringUtil.isBlank(item.isRead) || "0".equals(item.isRead)){
			holder.unreadDot.setVisibility(View.VISIBLE);
		}else{
			holder.unreadDot.setVisibility(View.GONE);
		}
		holder.nameText.setText(item.fromName);
		holder.coverImage.a(item.cover, R.drawable.default_msg);
		// The Notice is put on the cover and the message area so that handleClick and the delete
		// popup can recover it from whichever view was touched.
		holder.coverImage.setTag(item);
		holder.coverImage.setOnClickListener(new CoverClickListener());
		holder.messageLayout.setTag(item);
		holder.messageLayout.setOnClickListener(new MessageClickListener());
		holder.messageLayout.setOnLongClickListener(new CommentLongClickListener());

		// The header carries only the sender id, which HeaderClickListener uses to fetch that
		// user's profile.
		holder.headerImage.setTag(item.fromId);
		holder.headerImage.setOnClickListener(new HeaderClickListener());

		return convertView;
	}

    /**
     * Reads the Notice from the tapped view's tag, sets its read flag in place and opens its
     * detail screen. The list redraw is posted 1000 ms later instead of running inside the click.
     */
    void handleClick(View v){
        Notice notice = (Notice)v.getTag();
        if(notice != null){
			// Only mode 0 tells the server. The test here is the exact value "0", whereas getView
			// also treats a blank flag as unread.
			if(this.mode==0){//评论
				if(notice.isRead.equals("0")){
					MessageReadTask task = new MessageReadTask();
					task.markRead(0,BaseApplication.getCurrentUser().getUserId(),notice.msgId,new ReadMarkCallback(),context);
					// The tag holds the same object as the list entry, so the flag change is what
					// getView reads next. If the notice were no longer in comments, indexOf would
					// give -1 and get would throw.
					Notice updateItem = comments.get(comments.indexOf(notice));
					updateItem.isRead = "1";
					//延迟刷新列表
					new Handler().postDelayed(new NotifyRunnable3(), 1000);
				}
				FeedDeatilActivity.start(context, notice.feedId);
			}else if(4==this.mode){
				// Marks the notice read in the database. After the delay, NotifyAndMarkRunnable
				// both redraws and calls DataLoader.refresh. The detail screen receives msgId as
				// noticeId, along with the sender name.
				DatabaseManager.getInstance().markNoticeRead(notice);
				Notice updateItem = comments.get(comments.indexOf(notice));
				updateItem.isRead = "1";
				Handler h = new Handler();
				h.postDelayed(new NotifyAndMarkRunnable(), 1000);

				Intent intent = new Intent(context, MsgV2NoticeDetailActivity.class);
				intent.putExtra("noticeId", notice.msgId);
				intent.putExtra("fromName",notice.fromName);
				context.startActivity(intent);
			}else{
				Notice updateItem = comments.get(comments.indexOf(notice));
				updateItem.isRead = "1";
				new Handler().postDelayed(new NotifyDelayRunnable(), 1000);
				FeedDeatilActivity.start(context, notice.feedId);
			}
        }
    }

	class CommentViewHolder {
		SmartCircleImageView headerImage;
		ImageView starIcon;
		View unreadDot;
		MyTextView nameText;
		MyTextView behaviorText;
		MyTextView toText;
		MyTextView contentText;
		MyTextView timeText;
		SmartImageView coverImage;
		View messageLayout;
	}

    private class HeaderClickListener implements View.OnClickListener{
        public void onClick(View view) {
            // A null or empty sender id does nothing. Otherwise the profile is requested for that
            // id on behalf of the current user and opened only when the reply arrives.
            if(view.getTag() != null && !view.getTag().toString().equals("")){
                UserProfileApi api = new UserProfileApi();
                api.requestUserInfo(BaseApplication.getCurrentUser().getUserId(),view.getTag().toString(),new UserInfoCallback(),context);
            }
        }

        private class UserInfoCallback implements UserProfileApi.UserProfileCallback{
            public void onUserInfo(String errorCode, String errorMessage, UserInfo user, String in_herdId, String out_herdId) {
                // Error code "0" opens the profile with the returned user, in_herdId and
                // out_herdId. Any other code shows the returned message as a toast.
                if(errorCode.equals("0")){
                    UserInfoActivity.startWithUser(true,context,user.getUserId(), in_herdId, out_herdId, user);
                }else{
                    AppUtil.showToast(context,errorMessage);
                }
            }
        }
    }

	private class ReadMarkCallback implements MessageReadTask.MessageReadTaskCallback{
		@Override
		public void onResult(String errorCode, String errorMessage, boolean response) {

			// Refreshes whatever errorCode was, 2000 ms after the result arrives.
			new Handler().postDelayed(new Runnable(){

				@Override
				public void run() {
					DataLoader.refresh(context);
				}
			},2000);
		}
	}

    private class NotifyAndMarkRunnable implements Runnable{
        @Override
        public void run() {
            MessageCommentAdapter.this.notifyDataSetChanged();
            DataLoader.refresh(context);
        }
    }

	private class NotifyRunnable3 implements Runnable{
		@Override
		public void run() {
			MessageCommentAdapter.this.notifyDataSetChanged();
		}
	}

    private class NotifyDelayRunnable implements Runnable{

        @Override
        public void run() {
            MessageCommentAdapter.this.notifyDataSetChanged();
        }
    }

    private class MessageClickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v) {
            handleClick(v);
        }
    }

    private class CommentLongClickListener implements android.view.View.OnLongClickListener{

        @Override
        public boolean onLongClick(View v) {
            // Anchors the delete popup to the pressed message area, whose tag gives the Notice.
            // Returning true consumes the press so that no click follows.
            new DeletePopup(context,v);
            return true;
        }
    }

    private class CoverClickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v) {
            handleClick(v);
        }
    }

    public class DeletePopup extends PopupWindow{

        public DeletePopup(Context ctx,View v){
            View deleteView = View.inflate(ctx,R.layout.popup_delete,null);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // A non-null background together with focusable and outside-touchable lets the popup
            // close on outside touches and the back key.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(deleteView);
            showAtLocation(v, Gravity.BOTTOM, 0, 0);
            update();
            // The popup fills the screen. Tapping the faded-in llPopupDelete area only dismisses
            // it; tvDelete performs the deletion.
            deleteView.findViewById(R.id.llPopupDelete).startAnimation(Animations.fadeIn(500));
            deleteView.findViewById(R.id.llPopupDelete).setOnClickListener(new PopupDismissListener());
            deleteView.findViewById(R.id.tvDelete).setOnClickListener(new PopupDeleteListener(v));
        }


        private class PopupDismissListener implements View.OnClickListener{

            @Override
            public void onClick(View v) {
                DeletePopup.this.dismiss();
            }
        }

        private class PopupDeleteListener implements android.view.View.OnClickListener{

            private final View view;
            public PopupDeleteListener(View v){
                this.view=v;
            }

            @Override
            public void onClick(View v) {
                Notice item = (Notice)this.view.getTag();
                // Mode 4 removes the notice from the database and the list at once. Other modes
                // ask the server and remove the row only in DeleteResultHandler after success.
                if(4==MessageCommentAdapter.this.mode){
                    DatabaseManager.getInstance().deleteNotice(item);
                    MessageCommentAdapter.this.comments.remove(item);
                    MessageCommentAdapter.this.notifyDataSetChanged();
                }else{
                    MessageDeleter deleter = new MessageDeleter();
                    deleter.deleteMessage(BaseApplication.getCurrentUser().getUserId(), item.msgId, new DeleteResultHandler(item), context);
                }
                // Dismissed as soon as the request starts, so a failed server delete leaves the
                // row in place with an error toast.
                DeletePopup.this.dismiss();
            }

            private class DeleteResultHandler implements MessageDeleter.DeleteCallback{
                private final Notice item;

                public DeleteResultHandler(Notice item){
                    this.item=item;
                }

                @Override
                public void onResult(String errorCode, String errorMessage, boolean response) {
                    if(errorCode.equals("0")){
                        // Deleting an unread mode 0 reply also calls DataLoader.refresh. The
                        // unread test here is the exact value "0".
                        if(MessageCommentAdapter.this.mode==0 && "0".equals(item.isRead)){
                            DataLoader.refresh(context);
                        }
                        AppUtil.showToast(context,"删除成功");
                        MessageCommentAdapter.this.comments.remove(item);
                        MessageCommentAdapter.this.notifyDataSetChanged();
                    }else{
                        AppUtil.showToast(context,errorMessage);
                    }
                }
            }
        }
    }

}
