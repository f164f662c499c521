/*
 * Backs a comment list with Attachment rows, inflating item_comment_feed views and reusing them
 * through a ViewHolder kept in each row's tag. setComments, or its alias setData, swaps in a new
 * list and refreshes. getView fills in the avatar, badge, name, reply-prefixed text and relative
 * time. Avatar taps all go to one shared CommentAvatarClickListener, which reads the commenter's
 * user id that getView stores as the avatar's tag.
 */
package cn.veltalia.guqu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.veltalia.guqu.R;
import cn.veltalia.guqu.model.AppConfig;
import cn.veltalia.guqu.model.Attachment;
import cn.veltalia.guqu.widget.MyTextView;

import com.loopj.android.myimage.SmartCircleImageView;
import com.rockerhieu.emojicon.EmojiconTextView;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {
  Context context;
  private LayoutInflater inflater;
  /**
   * Starts empty so getCount is 0 before data arrives; setComments keeps the caller's list by
   * reference rather than copying it.
   */
  private List<Attachment> comments = new ArrayList<Attachment>();
  View.OnClickListener clickListener;

  private int highlightColor;
  private Drawable defaultAvatar;

  public CommentAdapter(Context context) {
    this.context = context;
    inflater = LayoutInflater.from(this.context);
    // One listener instance serves every row's avatar, so a row's data reaches it only through the
    // avatar's tag.
    clickListener = new CommentAvatarClickListener(this);
    highlightColor = this.context.getResources().getColor(
        R.color.gq_font_A);
    defaultAvatar = this.context.getResources().getDrawable(R.drawable.icon_headerdefault);
  }

  @Override
  public Object getItem(int position) {
    return getCommentAt(position);
  }

  public void setComments(List<Attachment> comments) {
    // A null list is ignored, keeping the previous rows and skipping the refresh.
    if (comments != null) {
      this.comments = comments;
      notifyDataSetChanged();
    }
  }

  public void setData(List<Attachment> l) { setComments(l); }

  @Override
  public int getCount() {
    return comments.size();
  }

  public Attachment getCommentAt(int position) {
    return comments.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    Attachment item = getCommentAt(position);
    ViewHolder holder;
    // A new row inflates its layout and looks up its child views once, attaches the avatar
    // listener, and stores the holder in its tag; a recycled row takes the holder back from its
    // tag.
    if (convertView == null) {
      holder = new ViewHolder();
      convertView = inflater.inflate(R.layout.item_comment_feed, null);
      holder.star = (ImageView) convertView.findViewById(R.id.ivIsStar);
      holder.avatar = (SmartCircleImageView) convertView
          .findViewById(R.id.ivHeader);
      holder.name = (MyTextView) convertView.findViewById(R.id.tvName);
      holder.time = (MyTextView) convertView.findViewById(R.id.tvTime);
      holder.content = (EmojiconTextView) convertView.findViewById(R.id.tvContent);
      holder.avatar.setOnClickListener(clickListener);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    // Rows with an empty commentId stay in the list but turn INVISIBLE, so they keep their space
    // and show nothing. Visibility is set in both branches because a recycled view may come from
    // the other case.
    if (!item.commentId.equals("")) {
      // The user id goes on the avatar so the click listener can request that user's profile.
      holder.avatar.setTag(item.userId);
      if (!item.head.equals("")) {
        holder.avatar.a(item.head + AppConfig.imageSuffix,
            R.drawable.icon_headerdefault);
      } else {
        holder.avatar.setImageDrawable(defaultAvatar);
      }
      // Badge precedence: star wins over real-name, and with neither flag the badge is GONE.
      if (item.star.equals("true")) {
        holder.star.setVisibility(View.VISIBLE);
        holder.star.setImageDrawable(context.getResources().getDrawable(
            R.drawable.icon_star));
      } else {
        if (item.real.equals("true")) {
          holder.star.setVisibility(View.VISIBLE);
          holder.star.setImageDrawable(context.getResources().getDrawable(
              R.drawable.icon_realname));
        } else {
          holder.star.setVisibility(View.GONE);
        }
      }
      holder.name.setText(item.userName);
      // With commentToName "Li" and content "hi", this builds "回复Li:hi" and colours indices 2 to
      // 4, the name right after the two-character prefix.
      if (item.commentToName.length() > 0) {
        // Highlight the name of the user being replied to
        SpannableStringBuilder spannable = new SpannableStringBuilder("回复"
            + item.commentToName + ":" + item.content);
        spannable.setSpan(new ForegroundColorSpan(highlightColor), 2,
            item.commentToName.length() + 2,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        holder.content.setText(spannable);
      } else {
        holder.content.setText(item.content);
      }
      holder.time.setText(item.getTimeAgo());
      convertView.setVisibility(View.VISIBLE);
    } else {
      convertView.setVisibility(View.INVISIBLE);
    }
    return convertView;
  }

  class ViewHolder {
    SmartCircleImageView avatar;
    MyTextView name;
    EmojiconTextView content;
    MyTextView time;
    ImageView star;
  }

  public interface CommentUserCallback {
    void onCommentResult(String status, String errorMessage, String json);
  }
}
