/*
 * Shows interaction rows and hands their taps to small listener classes that reach back into this
 * adapter for its context and item list. getView inflates or reuses a row, sets icon and title by
 * type, binds the avatars and the cover, then tags the row with its Interaction.
 * InteractionClickListener reads that tag to mark the item read and open the matching user list.
 * The cover is tagged with the feed id for FeedOpenClickListener. setItems and setData replace the
 * list and redraw.
 */
package cn.veltalia.guqu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.veltalia.guqu.R;
import cn.veltalia.guqu.model.AppConfig;
import cn.veltalia.guqu.model.Interaction;
import cn.veltalia.guqu.model.UserItem;
import cn.veltalia.guqu.widget.MyTextView;

import com.loopj.android.myimage.SmartCircleImageView;
import com.loopj.android.myimage.SmartImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for like and vote interactions. Each row shows an icon and title by type, up to six
 * avatars, a cover and an unread tag. getView calls equals on type and isRead, so they must
 * not be null.
 */
public class InteractionAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Package-visible so the listener classes can start activities and build intents with it.
     */
    Context context;
    /**
     * Shared with InteractionClickListener, which finds entries by indexOf and changes isRead in
     * place. It starts empty, so getCount is 0 before any data arrives.
     */
    List<Interaction> items = new ArrayList<Interaction>();
    /**
     * Loaded once in the constructor and reused for every visible avatar slot whose head is empty.
     */
    private Drawable defaultAvatar;
    View.OnClickListener avatarClickListener = new AvatarClickListener(this);
    /**
     * One instance serves every row, because it acts only on the Interaction found in the tapped
     * view's tag.
     */
    View.OnClickListener interactionClickListener = new InteractionClickListener(this);

    public InteractionAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.defaultAvatar = this.context.getResources().getDrawable(
                R.drawable.icon_headerdefault);
    }

    /**
     * Keeps the caller's list itself, not a copy. Click handlers later change isRead on these
     * items, and bindAvatars adds to their users lists.
     */
    public void setItems(List<Interaction> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public void setData(List<Interaction> l) { setItems(l); }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int index) {
        return getItemAt(index);
    }

    public Interaction getItemAt(int index) {
        return this.items.get(index);
    }

    @Override
    public long getItemId(int index) {
        // The position doubles as the id, so ids are only stable until the list changes.
        return index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = null;
        InteractionViewHolder viewHolder;
        final Interaction interaction = getItemAt(position);

        if (convertView == null) {
            // With no row to recycle, the row is inflated and each child is looked up once into a
            // holder kept in the row's tag. The shared row click listener is attached only here,
            // because it carries no per-row state.
            viewHolder = new InteractionViewHolder();
            row = inflater.inflate(R.layout.item_msg_interaction, null);
            viewHolder.likeOrVoteIcon = (ImageView) row
                    .findViewById(R.id.ivLikeOrVote);
            viewHolder.titleText = (MyTextView) row
                    .findViewById(R.id.tvInteractionTitle);
            viewHolder.interactionRow = (RelativeLayout) row.findViewById(R.id.rlInteraction);
            viewHolder.avatar1 = (SmartCircleImageView) row.findViewById(R.id.ivLike1);
            viewHolder.avatar2 = (SmartCircleImageView) row.findViewById(R.id.ivLike2);
            viewHolder.avatar3 = (SmartCircleImageView) row
                    .findViewById(R.id.ivLike3);
            viewHolder.avatar4 = (SmartCircleImageView) row
                    .findViewById(R.id.ivLike4);
            viewHolder.avatar5 = (SmartCircleImageView) row
                    .findViewById(R.id.ivLike5);
            viewHolder.avatar6 = (SmartCircleImageView) row
                    .findViewById(R.id.ivLike6);
            viewHolder.coverImage = (SmartImageView) row.findViewById(R.id.ivCover);
            viewHolder.interactionRow.setOnClickListener(interactionClickListener);
            viewHolder.unreadTag = row.findViewById(R.id.tvTagUnread);
            row.setTag(viewHolder);
        } else {
            row = convertView;
            // A recycled row keeps whatever the previous item set, so every field below must be
            // rebound for the new item.
            viewHolder = (InteractionViewHolder) convertView.getTag();
        }

        // Type "0" is a like and "1" a vote. The title puts interactionCount before fixed text, so
        // a count of 3 gives a title starting with "3". Any other type sets neither icon nor
        // title, and a recycled row then keeps its last ones.
        if (interaction.interactionType.equals("0")) {
            viewHolder.likeOrVoteIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_liked));
            viewHolder.titleText.setText(interaction.interactionCount + "位藏友赞了你的动态");
        } else if (interaction.interactionType.equals("1")) {
            viewHolder.likeOrVoteIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_vote));
            viewHolder.titleText.setText(interaction.interactionCount + "位藏友参与了你的投票");
        }
        // bindAvatars may append entries to interaction.users, so this call changes the model as
        // well as the views.
        bindAvatars(viewHolder, interaction);
        viewHolder.coverImage.
                a(interaction.feedCover, R.drawable.default_msg);
        // The feed id tag is what FeedOpenClickListener passes to the detail screen. A new
        // listener object is made on every bind.
        viewHolder.coverImage.setTag(interaction.feedId);
        viewHolder.coverImage.setOnClickListener(new FeedOpenClickListener(this));
        // The tag is the Interaction object itself, so the click listener can both read its fields
        // and find it in items by indexOf.
        viewHolder.interactionRow.setTag(interaction);

        // An isRead of "0" shows the unread tag; any other value hides it.
        if (interaction.isRead.equals("0")) {
            viewHolder.unreadTag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.unreadTag.setVisibility(View.GONE);
        }
        return row;
    }

    /**
     * Fills the six avatar slots from interaction.users, in order. Blank UserItems are first
     * appended to the model's own list until it holds six, so later binds find it already full.
     * Slot i then takes entry i. It is INVISIBLE, keeping its space, when userId is empty, and
     * VISIBLE otherwise. It shows defaultAvatar when head is empty, or loads head plus
     * AppConfig.imageSuffix. With two users, four blanks are added, and slots 3 to 6 are bound
     * from those blanks.
     */
    private void bindAvatars(InteractionViewHolder viewHolder, Interaction interaction) {
        try {
            // Pad the user list so that all six avatar slots get bound
            int filledSize = interaction.users.size();
            // With six or more users this is zero or negative, so the padding loop adds nothing.
            int avatarsToFillSize = 6 - filledSize;
            for (int i = 0; i < avatarsToFillSize; i++) {
                UserItem temp = new UserItem();
                interaction.users.add(temp);
            }

            UserItem userItem = null;
            // The loop covers the whole list, which may hold more than six entries; indices past 5
            // fall to the default branch and are skipped.
            for (int i = 0; i < interaction.users.size(); i++) {
                userItem = interaction.users.get(i);
                switch (i) {
                    case 0:
                        // Visibility and image are set separately. A visible slot with an empty
                        // head gets the default avatar.
                        viewHolder.avatar1.setVisibility(userItem.userId
                                .equals("") ? View.INVISIBLE : View.VISIBLE);
                        if (userItem.head.equals("")) {
                            viewHolder.avatar1.setImageDrawable(defaultAvatar);
                        } else {
                            viewHolder.avatar1
                                    .a(userItem.head +
                                                    AppConfig.imageSuffix,
                                            R.drawable.icon_headerdefault);
                        }
                        break;
                    case 1:
                        viewHolder.avatar2.setVisibility(userItem.userId
                                .equals("") ? View.INVISIBLE : View.VISIBLE);
                        if (userItem.head.equals("")) {
                            viewHolder.avatar2.setImageDrawable(defaultAvatar);
                        } else {
                            viewHolder.avatar2
                                    .a(userItem.head +
                                                    AppConfig.imageSuffix,
                                            R.drawable.icon_headerdefault);
                        }
                        break;
                    case 2:
                        viewHolder.avatar3.setVisibility(userItem.userId
                                .equals("") ? View.INVISIBLE : View.VISIBLE);
                        if (userItem.head.equals("")) {
                            viewHolder.avatar3.setImageDrawable(defaultAvatar);
                        } else {
                            viewHolder.avatar3
                                    .a(userItem.head +
                                                    AppConfig.imageSuffix,
                                            R.drawable.icon_headerdefault);
                        }
                        break;

                    case 3:
                        viewHolder.avatar4.setVisibility(userItem.userId
                                .equals("") ? View.INVISIBLE : View.VISIBLE);
                        if (userItem.head.equals("")) {
                            viewHolder.avatar4.setImageDrawable(defaultAvatar);
                        } else {
                            viewHolder.avatar4
                                    .a(userItem.head +
                                                    AppConfig.imageSuffix,
                                            R.drawable.icon_headerdefault);
                        }
                        break;
                    case 4:
                        viewHolder.avatar5.setVisibility(userItem.userId
                                .equals("") ? View.INVISIBLE : View.VISIBLE);
                        if (userItem.head.equals("")) {
                            viewHolder.avatar5.setImageDrawable(defaultAvatar);
                        } else {
                            viewHolder.avatar5
                                    .a(userItem.head +
                                                    AppConfig.imageSuffix,
                                            R.drawable.icon_headerdefault);
                        }
                        break;

                    case 5:
                        viewHolder.avatar6.setVisibility(userItem.userId
                                .equals("") ? View.INVISIBLE : View.VISIBLE);
                        if (userItem.head.equals("")) {
                            viewHolder.avatar6.setImageDrawable(defaultAvatar);
                        } else {
                            viewHolder.avatar6
                                    .a(userItem.head +
                                                    AppConfig.imageSuffix,
                                            R.drawable.icon_headerdefault);
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Child views of one inflated row, looked up once and stored as that row's tag.
     */
    class InteractionViewHolder {
        ImageView likeOrVoteIcon;
        MyTextView titleText;
        SmartCircleImageView avatar1;
        SmartCircleImageView avatar2;
        SmartCircleImageView avatar3;
        SmartCircleImageView avatar4;
        SmartCircleImageView avatar5;
        SmartCircleImageView avatar6;
        RelativeLayout interactionRow;
        SmartImageView coverImage;
        View unreadTag;
    }
}
