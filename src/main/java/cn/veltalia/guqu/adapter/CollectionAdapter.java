/*
 * Binds a list of CollectionItem records to item_collection rows, each showing a cover image
 * loaded from a URL, the source, title, tags and a relative time. Every row's rlCollection view
 * shares one click listener and one long-click listener, and getView tags that view with the row's
 * item so the listeners can tell which item was touched. DeletePopup is a full-screen popup that
 * shows itself as soon as it is built and fades in its llPopupDelete panel. A tap on that panel
 * goes to DismissClickListener, and a tap on tvDelete goes to DeleteClickListener along with the
 * parent view.
 */
package cn.veltalia.guqu.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;

import cn.veltalia.guqu.R;
import cn.veltalia.guqu.model.CollectionItem;
import cn.veltalia.guqu.feed.Animations;
import cn.veltalia.guqu.widget.MyTextView;

import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.List;

public class CollectionAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    /**
     * Starts empty, so getCount is 0 until setItems is called. After that it holds the caller's
     * own list by reference, and later changes to that list show only after the next refresh.
     */
    List<CollectionItem> items = new ArrayList<CollectionItem>();
    /**
     * These two listeners are each created once and attached to every row. They rely on the tag
     * set in getView, not on the position.
     */
    View.OnClickListener clickListener = new CollectionClickListener(this);
    View.OnLongClickListener longClickListener = new ItemLongClickListener(this);

    public CollectionAdapter(Context context, View view) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);

    }

    public void setItems(List<CollectionItem> items) {
        // A null list is ignored, so the current rows stay.
        if (items != null) {
            this.items = items;
            this.notifyDataSetChanged();
        }
    }

    public void setData(List<CollectionItem> l) { setItems(l); }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    public CollectionItem getItemAt(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids shift whenever the list changes.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        CollectionHolder holder;
        final CollectionItem item = getItemAt(i);
        // Inflates the row and looks up its views only the first time; a recycled row gets its
        // holder back from the tag.
        if (view == null) {
            holder = new CollectionHolder();
            view = inflater.inflate(R.layout.item_collection, null);
            holder.cover = (SmartImageView) view.findViewById(R.id.ivCover);
            holder.name = (MyTextView) view.findViewById(R.id.tvName);
            holder.time = (MyTextView) view.findViewById(R.id.tvTime);
            holder.title = (MyTextView) view.findViewById(R.id.tvTitle);
            holder.tags = (MyTextView) view.findViewById(R.id.tvTags);
            holder.collectionView = view.findViewById(R.id.rlCollection);
            holder.collectionView.setOnClickListener(clickListener);
            holder.collectionView.setOnLongClickListener(longClickListener);
            view.setTag(holder);
        } else {
            holder = (CollectionHolder) view.getTag();
        }
        // The tag is reset on every bind, so a recycled row reports its current item, not the one
        // it first showed.
        holder.collectionView.setTag(item);

        holder.cover.setImageUrl(item.image);
        holder.name.setText(item.source);
        holder.title.setText(item.title);
        holder.tags.setText(item.tags);
        // The relative time is computed at bind time and changes only when the row is bound again.
        holder.time.setText(item.getTimeAgo());

        return view;
    }

    class CollectionHolder {
        SmartImageView cover;
        MyTextView name;
        MyTextView title;
        MyTextView tags;
        MyTextView time;
        View collectionView;
    }

    /**
     * The caller only needs to construct it: the constructor sets the popup up and shows it over
     * parent.
     */
    public class DeletePopup extends PopupWindow
    {
        final CollectionAdapter owner = CollectionAdapter.this;
        public DeletePopup(Context context, View parent)
        {
            View view = View.inflate(context, R.layout.popup_delete, null);
            setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            // On older Android releases, a PopupWindow needs a background drawable before outside
            // touches and Back can dismiss it.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            view.findViewById(R.id.llPopupDelete).startAnimation(Animations.fadeIn(500));
            view.findViewById(R.id.llPopupDelete).setOnClickListener(new DismissClickListener(this));
            // tvDelete has its own listener, so its taps do not reach the panel's dismiss
            // listener.
            view.findViewById(R.id.tvDelete).setOnClickListener(new DeleteClickListener(this, parent));
        }
    }
}
