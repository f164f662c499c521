/*
 * Shows message rows, each with the sender's avatar, a badge, an unread tag, name, content, a type
 * line and a feed cover. getView fills a new or recycled row and tags its views for the listener
 * classes. The cover and the row carry the MessageItem and both lead to handleItemClick. The
 * avatar carries the sender's user id for MessageAvatarClickListener. handleItemClick marks an
 * unread message read locally and on the server, redraws one second later and opens the feed
 * detail.
 */
package cn.veltalia.guqu.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.veltalia.guqu.R;
import cn.veltalia.guqu.activity.FeedDeatilActivity;
import cn.veltalia.guqu.api2.MessageReadMarker;
import cn.veltalia.guqu.model.AppConfig;
import cn.veltalia.guqu.model.MessageItem;
import cn.veltalia.guqu.widget.MyTextView;

import com.loopj.android.myimage.SmartCircleImageView;
import com.loopj.android.myimage.SmartImageView;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {


  private LayoutInflater inflater;
  /**
   * Starts empty, so getCount is 0 until setMessages or setData supplies a list.
   */
  private List<MessageItem> messages = new ArrayList<MessageItem>();
  /**
   * Package-visible so MarkReadRequestCallback and the click listeners can use it.
   */
  Context context;

  public MessageAdapter(Context context) {
    this.context = context;
    this.inflater = LayoutInflater.from(this.context);

  }

  /**
   * Keeps the caller's list itself, not a copy. handleItemClick later changes isRead on its items.
   */
  public void setMessages(List<MessageItem> messages) {
    this.messages = messages;
    this.notifyDataSetChanged();
  }

  public void setData(List<MessageItem> l) { setMessages(l); }

  @Override
  public int getCount() {
    return messages.size();
  }

  @Override
  public Object getItem(int index) {
    return getItemAt(index);
  }

  public MessageItem getItemAt(int index) {
    return messages.get(index);
  }

  @Override
  public long getItemId(int index) {
    // The position doubles as the id, so ids shift when the list is replaced.
    return index;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    View row = null;
    MessageViewHolder viewHolder;
    final MessageItem message = getItemAt(position);

    if (convertView == null) {
      // With no row to recycle, the row is inflated and its children are cached in a holder kept
      // in the row's tag.
      row = inflater.inflate(R.layout.item_msg_message, null);

      viewHolder = new MessageViewHolder();
      viewHolder.header = (SmartCircleImageView) row.findViewById(R.id.ivHeader);
      viewHolder.starIcon = (ImageView) row.findViewById(R.id.ivIsStar);
      viewHolder.unreadTag = row.findViewById(R.id.tvTagUnread);
      viewHolder.nameText = (MyTextView) row.findViewById(R.id.tvName);
      viewHolder.contentText = (MyTextView) row.findViewById(R.id.tvContent);
      viewHolder.timeAndTypeText = (MyTextView) row
              .findViewById(R.id.tvTimeAndType);
      viewHolder.coverImage = (SmartImageView) row.findViewById(R.id.ivCover);
      viewHolder.messageRow = row.findViewById(R.id.llMessage);
      row.setTag(viewHolder);
    } else {
      row = convertView;
      // A recycled row keeps the previous item's values, so every field below is rebound.
      viewHolder = (MessageViewHolder) convertView.getTag();

    }

    viewHolder.header.a(message.fromUser.head +
            AppConfig.imageSuffix, R.drawable.icon_headerdefault);
    // star is checked before real, so a user with both set to "true" gets the star icon. With star
    // "false" and real "true", the real-name icon shows. Any value other than "true" counts as
    // false, and a null field throws.
    if (message.fromUser.star.equals("true")) {
      viewHolder.starIcon.setVisibility(View.VISIBLE);
      viewHolder.starIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_star));
    } else if (message.fromUser.real.equals("true")) {
      viewHolder.starIcon.setVisibility(View.VISIBLE);
      viewHolder.starIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_realname));
    } else {
      viewHolder.starIcon.setVisibility(View.GONE);
    }

    if (message.isRead.equals("0")) {
      viewHolder.unreadTag.setVisibility(View.VISIBLE);
    } else {
      viewHolder.unreadTag.setVisibility(View.GONE);
    }
    viewHolder.nameText.setText(message.fromUser.name);
    viewHolder.contentText.setText(message.content);

    // Types "0", "1" and "2" each build a line from the sender name and fixed text. Any other type
    // leaves the text a recycled row showed before.
    if (message.messageType.equals("0")) {
      viewHolder.timeAndTypeText.setText(message.getUserName() + " " + "评论了我的动态");
    } else if (message.messageType.equals("1")) {
      // A toUser userId of "-1" selects the fixed self label instead of the nickname.
      String userName = message.toUser.userId.equals("-1") ? "我" : message.toUser.name;
      viewHolder.timeAndTypeText.setText(message.getUserName() + " " + "回复了" + userName + "的评论");
    } else if (message.messageType.equals("2")) {
      viewHolder.timeAndTypeText.setText(message.getUserName() + " " + "发布动态时@了我");
    }

    viewHolder.coverImage.
            a(message.feedCover, R.drawable.default_msg);

    // The cover and the row both carry the MessageItem and both call handleItemClick, so tapping
    // either behaves the same. New listener objects are made on every bind.
    viewHolder.coverImage.setTag(message);
    viewHolder.coverImage.setOnClickListener(new MessageItemClickListener(this));
    viewHolder.messageRow.setTag(message);
    viewHolder.messageRow.setOnClickListener(new MessageRowClickListener(this));
    // The sender's user id goes in the avatar's tag; MessageAvatarClickListener ignores it when it
    // is null or empty.
    viewHolder.header.setTag(message.fromUser.userId);
    viewHolder.header.setOnClickListener(new MessageAvatarClickListener(this));

    return row;
  }


  /**
   * Reads the MessageItem from the tapped view's tag, and does nothing for a null tag. An unread
   * message gets markRead with type 0 and its message id. Its list entry gets isRead "1", and a
   * redraw is posted after 1000 ms to hide the unread tag. The feed detail screen then opens for
   * message.feedId, whether or not the message was unread.
   */
  void handleItemClick(View view) {
    MessageItem message = (MessageItem) view.getTag();
    if (message != null) {


      if (message.isRead.equals("0")) {
        MessageReadMarker readMarker = new MessageReadMarker();
        readMarker.markRead(0, message.messageId, new MarkReadRequestCallback(this), context);
        int indexOfItem = messages.indexOf(message);
        // The tag is the same object held in messages, so this changes what getView shows. Because
        // isRead is now "1", a second tap before the redraw sends no second request.
        messages.get(indexOfItem).isRead = "1";
        new Handler().postDelayed(new MessageNotifyRunnable(this), 1000);

      }

      FeedDeatilActivity.start(context, message.feedId);
    }

  }

  /**
   * Child views of one inflated message row, looked up once and stored as the row's tag.
   */
  class MessageViewHolder {
    SmartCircleImageView header;
    ImageView starIcon;
    View unreadTag;
    MyTextView nameText;
    MyTextView contentText;
    MyTextView timeAndTypeText;
    SmartImageView coverImage;
    View messageRow;
  }

}
