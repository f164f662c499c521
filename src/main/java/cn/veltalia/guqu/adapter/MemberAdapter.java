/*
 * Shows LikeItem users in item_user rows with a name, intro, avatar, a badge and a follow button
 * whose icon follows relationCode. Each newly inflated row gets its own MemberClickListener on the
 * info area and its own MemberFollowClickListener on the button. getView then tags the info area
 * with the user id and the button with the whole LikeItem, so those listeners act on the row as it
 * is shown now. A tap on the info area requests that user's profile and opens it.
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
import cn.veltalia.guqu.model.AppConfig;
import cn.veltalia.guqu.model.LikeItem;
import cn.veltalia.guqu.widget.MyTextView;

import com.loopj.android.myimage.SmartCircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the same row layout and ids as UserAdapter, filled from LikeItem. Follow taps go to
 * MemberFollowClickListener.
 */
public class MemberAdapter extends BaseAdapter{
    Context context;
    /**
     * Used by MemberClickListener to show its loading indicator while the profile request runs.
     */
    Activity activity;
    LayoutInflater inflater;
    /**
     * Empty until setMembers is called, and after that it is the caller's own list.
     */
    List<LikeItem> members = new ArrayList<LikeItem>();

    public MemberAdapter(Context context, Activity activity) {
        this.context = context;
        this.activity= activity;
        this.inflater = LayoutInflater.from(this.context);

    }

    public void setMembers(List<LikeItem> likeitems) {
        // A null list is ignored, so the current rows stay.
        if (likeitems != null) {
            this.members = likeitems;
            this.notifyDataSetChanged();
        }
    }

    public void setData(List<LikeItem> l) { setMembers(l); }
    /**
     * Returns the live list, not a copy, so changes made through it appear after
     * notifyDataSetChanged.
     */
    public List<LikeItem> getMembers(){
        return this.members;
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int i) {
        return getMemberAt(i);
    }

    public LikeItem getMemberAt(int i) {
        return members.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids are not stable across list changes.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        MemberHolder holder;
        final LikeItem likeItem = getMemberAt(i);
        // Only a new row is inflated and given listeners; a recycled row keeps its listeners and
        // gets its holder back from the tag.
        if (view == null) {
            holder = new MemberHolder();
            view = inflater.inflate(R.layout.item_user, null);
            holder.name = (MyTextView) view.findViewById(R.id.tvName);
            holder.intro = (MyTextView) view.findViewById(R.id.tvIntro);
            holder.followButton = (ImageView) view.findViewById(R.id.ivFollow);
            holder.header = (SmartCircleImageView) view.findViewById(R.id.ivHeader);
            holder.infoView = view.findViewById(R.id.llUserInfo);
            holder.starIcon = (ImageView) view.findViewById(R.id.ivIsStar);
            holder.infoView.setOnClickListener(new MemberClickListener(this));
            holder.followButton.setOnClickListener(new MemberFollowClickListener(this));
            view.setTag(holder);
        }
        else {
            holder = (MemberHolder)view.getTag();
        }
        // MemberClickListener reads this tag back with toString and uses it as the id of the user
        // to load.
        holder.infoView.setTag(likeItem.userId);
        holder.name.setText(likeItem.name);
        // Unlike UserAdapter, the URL plus suffix is passed even when head is empty.
        // head must not be null.
        holder.header.a(likeItem.head + AppConfig.imageSuffix,R.drawable.icon_headerdefault);
        holder.intro.setText(likeItem.intro);
        // star and real must not be null. star wins when both are "true": with star "true" and
        // real "true", the row shows icon_star.
        if (likeItem.star.equals("true")) {
            holder.starIcon.setVisibility(View.VISIBLE);
            holder.starIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_star));
        } else if (likeItem.real.equals("true")){
            holder.starIcon.setVisibility(View.VISIBLE);
            holder.starIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_realname));
        }else {
            holder.starIcon.setVisibility(View.GONE);
        }

        // relationCode must parse as an int, or binding throws. A value outside -1 to 3 leaves a
        // recycled button's old icon and visibility in place.
        holder.followButton.setTag(likeItem);
        // The follow state picks the button's icon; -1 hides it
        switch (Integer.parseInt(likeItem.relationCode)) {
            // No button appears for this state, so the row cannot be followed from here.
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
            // State 3 shows the same follow icon as state 0.
            case (3):
                holder.followButton.setVisibility(View.VISIBLE);
                holder.followButton.setImageDrawable(context.getResources().getDrawable(R.drawable.follow));
                break;
        }

        return view;
    }

    class MemberHolder{
        SmartCircleImageView header;
        MyTextView name;
        MyTextView intro;
        ImageView followButton;
        View infoView;
        ImageView starIcon;
    }
}
