/*
 * Shows UserItem users in item_user rows and connects each row to the follow and profile flows. A
 * new row gets a UserItemClickListener on its info area and a FollowClickListener on its follow
 * button. Each bind tags those views with the user id and the UserItem. After a successful follow,
 * FollowRequestCallback finds the item in users, stores the new relationCode and calls
 * notifyDataSetChanged. The row is then bound again here, which switches the button icon.
 */
package cn.veltalia.guqu.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.veltalia.guqu.R;
import cn.veltalia.guqu.model.AppConfig;
import cn.veltalia.guqu.model.UserItem;
import cn.veltalia.guqu.widget.MyTextView;

import com.loopj.android.myimage.SmartCircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists users with an avatar, an intro, a badge and a follow button whose icon tracks relationCode.
 */
public class UserAdapter extends BaseAdapter {
    Context context;
    Activity activity;
    private LayoutInflater inflater;
    /**
     * Package-visible because FollowRequestCallback looks items up and edits them here. The lookup
     * uses indexOf, so it depends on UserItem equality.
     */
    List<UserItem> users = new ArrayList<UserItem>();
    /**
     * Loaded once in the constructor and reused for every row that has an empty head.
     */
    private Drawable defaultHeader;

    public UserAdapter(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        this.inflater = LayoutInflater.from(this.context);
        defaultHeader = this.context.getResources().
                getDrawable(R.drawable.icon_headerdefault);
    }

    public void setUsers(List<UserItem> users) {
        // A null list is ignored, so the current rows stay.
        if (users != null) {
            this.users = users;
            this.notifyDataSetChanged();
        }
    }

    public void setData(List<UserItem> l) { setUsers(l); }

    public List<UserItem> getUsers() {
        // Returns the live list, not a copy.
        return this.users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int i) {
        return getUserAt(i);
    }

    public UserItem getUserAt(int i) {
        return users.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids are not stable across list changes.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        UserHolder holder;
        final UserItem userItem = getUserAt(i);
        // Only a new row is inflated and given listeners; a recycled row keeps its listeners and
        // gets its holder back from the tag.
        if (view == null) {
            holder = new UserHolder();
            view = inflater.inflate(R.layout.item_user, null);
            holder.name = (MyTextView) view.findViewById(R.id.tvName);
            holder.intro = (MyTextView) view.findViewById(R.id.tvIntro);
            holder.followButton = (ImageView) view.findViewById(R.id.ivFollow);
            holder.header = (SmartCircleImageView) view.findViewById(R.id.ivHeader);
            holder.infoView = view.findViewById(R.id.llUserInfo);
            holder.starIcon = (ImageView) view.findViewById(R.id.ivIsStar);
            holder.infoView.setOnClickListener(new UserItemClickListener(this));
            holder.followButton.setOnClickListener(new FollowClickListener(this));
            view.setTag(holder);
        } else {
            holder = (UserHolder) view.getTag();
        }
        // UserItemClickListener reads this tag back with toString as the id of the profile to
        // request.
        holder.infoView.setTag(userItem.userId);
        holder.name.setText(userItem.name);
        // head must not be null. An empty one shows the default avatar without any remote
        // load.
        if (!userItem.head.equals("")) {
            holder.header.a(userItem.head + AppConfig.imageSuffix,R.drawable.icon_headerdefault);
        }
        else {
            holder.header.setImageDrawable(defaultHeader);
        }
        holder.intro.setText(userItem.intro);
        // star and real must not be null. star wins when both are "true", and the badge is hidden
        // when neither is.
        if (userItem.star.equals("true")) {
            holder.starIcon.setVisibility(View.VISIBLE);
            holder.starIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_star));
        } else if (userItem.real.equals("true")){
            holder.starIcon.setVisibility(View.VISIBLE);
            holder.starIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_realname));
        }else {
            holder.starIcon.setVisibility(View.GONE);
        }

        // relationCode must parse as an int, or binding throws. A value outside -1 to 3 matches no
        // case, so a recycled button keeps its old icon and visibility.
        holder.followButton.setTag(userItem);
        // The follow state picks the button's icon; -1 hides it
        switch (Integer.parseInt(userItem.relationCode)) {
            // Example: a row at relationCode "0" shows the follow icon. If the follow reply
            // carries "2", the callback stores it, the row is bound again and the followed icon
            // appears.
            case (-1):
                holder.followButton.setVisibility(View.GONE);
                break;
            case (0):
                holder.followButton.setVisibility(View.VISIBLE);
                holder.followButton.setImageDrawable(context.getResources().getDrawable(R.drawable.follow));
                break;
            case (1):
                holder.followButton.setVisibility(View.VISIBLE);
                holder.followButton.setImageDrawable(context.getResources().getDrawable(R.drawable.follow_friend));
                break;
            case (2):
                holder.followButton.setVisibility(View.VISIBLE);
                holder.followButton.setImageDrawable(context.getResources().getDrawable(R.drawable.followed));
                break;
            // State 3 shows the same follow icon as state 0, and FollowClickListener sends a
            // follow request for both.
            case (3):
                holder.followButton.setVisibility(View.VISIBLE);
                holder.followButton.setImageDrawable(context.getResources().getDrawable(R.drawable.follow));
                break;
        }

        return view;
    }

    class UserHolder{
        SmartCircleImageView header;
        MyTextView name;
        MyTextView intro;
        ImageView followButton;
        View infoView;
        ImageView starIcon;
    }
}
