/*
 * Lists contacts as ShareItem rows of two kinds. Contacts with an app user id get a network
 * avatar, a badge and a follow button; contacts without one get a local bitmap and an invite
 * button. Views come from item_user_contacts and are reused through a ViewHolder kept in the row
 * tag. Listeners receive per-row data only through tags set in getView: the user id on the info
 * area, the ShareItem on the follow button, and the contact id on the invite button.
 * ContactFollowResultCallback also reads and edits the items list.
 */
package cn.veltalia.guqu.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.veltalia.guqu.R;
import cn.veltalia.guqu.feed.ShareItem;
import cn.veltalia.guqu.model.AppConfig;
import cn.veltalia.guqu.widget.MyTextView;

import com.loopj.android.myimage.SmartCircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ContactsAdapter extends BaseAdapter {
  Context context;
  /**
   * The activity hosts the loading indicator shown when a contact's info area is tapped; context
   * is used for resources and for starting screens.
   */
  Activity activity;
  LayoutInflater inflater;
  /**
   * Package-visible so the follow callback can update a row's relationCode in place; setItems
   * replaces this reference without copying the list.
   */
  List<ShareItem> items = new ArrayList<ShareItem>();

  public ContactsAdapter(Context context, Activity activity) {
    this.context = context;
    this.activity = activity;
    inflater = LayoutInflater.from(this.context);
  }

  @Override
  public Object getItem(int position) {
    return getItemAt(position);
  }

  public void setItems(List<ShareItem> items) {
    // A null list is ignored, keeping the current rows.
    if (items != null) {
      this.items = items;
      notifyDataSetChanged();
    }
  }

  public void setData(List<ShareItem> l) { setItems(l); }

  @Override
  public int getCount() {
    return items.size();
  }

  public ShareItem getItemAt(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ShareItem item = getItemAt(position);
    ViewHolder holder;
    // Listeners are created once per inflated row and bound to the adapter rather than an item, so
    // a recycled view keeps them and only its tags change.
    if (convertView == null) {
      holder = new ViewHolder();
      convertView = inflater.inflate(R.layout.item_user_contacts, null);
      holder.name = (MyTextView) convertView.findViewById(R.id.tvName);
      holder.intro = (MyTextView) convertView.findViewById(R.id.tvIntro);
      holder.followButton = (ImageView) convertView.findViewById(R.id.ivFollow);
      holder.avatar = (SmartCircleImageView) convertView.findViewById(R.id.ivHeader);
      holder.userInfoLayout = convertView.findViewById(R.id.llUserInfo);
      holder.starIcon = (ImageView) convertView.findViewById(R.id.ivIsStar);
      holder.inviteButton = (ImageView) convertView
          .findViewById(R.id.tvInvite);
      holder.userInfoLayout.setOnClickListener(new ContactAvatarClickListener(this));
      holder.followButton.setOnClickListener(new ContactFollowClickListener(this));
      holder.inviteButton.setOnClickListener(new InviteClickListener(this));
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    // Tags are rewritten on every bind because a recycled view may still carry the previous row's
    // values.
    holder.userInfoLayout.setTag(item.userId);
    // The intro line shows item.getId(), the same value that is tagged on the invite button for
    // contacts without an account.
    holder.intro.setText(item.getId());
    // Contacts without an app account get an invite button instead of a follow button
    if (item.userId.equals("")) {
      if (item.getBitmap() != null) {
        holder.avatar.setImageBitmap(item.getBitmap());
      } else {
        holder.avatar.setImageDrawable(context.getResources().getDrawable(
            R.drawable.ic_launcher));
      }
      holder.name.setText(item.getName());
      holder.inviteButton.setVisibility(View.VISIBLE);
      holder.inviteButton.setTag(item.getId());
      // INVISIBLE rather than GONE keeps the follow button's space in the layout, while the badge
      // is removed entirely.
      holder.followButton.setVisibility(View.INVISIBLE);
      holder.starIcon.setVisibility(View.GONE);
    } else {
      if (!item.head.equals("")) {
        holder.avatar.a(item.head + AppConfig.imageSuffix,
            R.drawable.icon_headerdefault);
      } else {
        holder.avatar.setImageDrawable(context.getResources().getDrawable(
            R.drawable.icon_headerdefault));
      }
      holder.name.setText(item.getName());
      holder.inviteButton.setVisibility(View.INVISIBLE);
      // Shown by default here; the relationCode switch below hides it again for -1.
      holder.followButton.setVisibility(View.VISIBLE);
      holder.followButton.setTag(item);
      // Badge precedence: star first, then real-name, otherwise hidden.
      if (item.star.equals("true")) {
        holder.starIcon.setVisibility(View.VISIBLE);
        holder.starIcon.setImageDrawable(context.getResources().getDrawable(
            R.drawable.icon_star));
      } else {
        if (item.real.equals("true")) {
          holder.starIcon.setVisibility(View.VISIBLE);
          holder.starIcon.setImageDrawable(context.getResources().getDrawable(
              R.drawable.icon_realname));
        } else {
          holder.starIcon.setVisibility(View.GONE);
        }
      }
      // relationCode must be numeric or parseInt throws. -1 hides the button, 0 and 3 show
      // "follow", and 1 and 2 show "followed".
      switch (Integer.parseInt(item.relationCode)) {
        case -1:
          holder.followButton.setVisibility(View.GONE);
          break;
        case 0:
          holder.followButton.setVisibility(View.VISIBLE);
          holder.followButton.setImageDrawable(context.getResources().getDrawable(R.drawable.follow));
          break;
        case 1:
          holder.followButton.setVisibility(View.VISIBLE);
          holder.followButton.setImageDrawable(context.getResources()
              .getDrawable(R.drawable.followed));
          break;
        case 2:
          holder.followButton.setVisibility(View.VISIBLE);
          holder.followButton.setImageDrawable(context.getResources()
              .getDrawable(R.drawable.followed));
          break;
        case 3:
          holder.followButton.setVisibility(View.VISIBLE);
          holder.followButton.setImageDrawable(context.getResources()
              .getDrawable(R.drawable.follow));
          break;
      }
    }
    return convertView;
  }

  class ViewHolder {
    ImageView followButton;
    SmartCircleImageView avatar;
    MyTextView name;
    MyTextView intro;
    ImageView starIcon;
    ImageView inviteButton;
    View userInfoLayout;
  }
}
