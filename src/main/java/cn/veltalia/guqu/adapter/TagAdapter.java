/*
 * Shows Flag tags in item_tag rows, each with a cover image, a name and a selected state. The
 * constructor sizes every cover from the screen width once, so all rows share one square size and
 * one set of layout params. getView only reflects each flag's selected value and never changes it.
 * Code that toggles selection must call notifyDataSetChanged to redraw the rows.
 */
package cn.veltalia.guqu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.R;
import cn.veltalia.guqu.model.Flag;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.widget.MyTextView;

import com.loopj.android.myimage.SmartImageView;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter extends BaseAdapter {

    /**
     * The 100 is replaced in the constructor before any row is built.
     */
    private int itemSize = 100;
    private RelativeLayout.LayoutParams layoutParams;
    private Context context;
    private LayoutInflater inflater;
    private List<Flag> items = new ArrayList<Flag>();

    public TagAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        // Four covers per row, each inset by 48dp
        itemSize = BaseApplication.screenWidth / 4 - AppUtil.dp2px(context, 48.0F);
        // This single params object is applied to every cover, so any change to it affects all
        // rows.
        layoutParams = new RelativeLayout.LayoutParams(itemSize, itemSize);
        layoutParams.setMargins(0, AppUtil.dp2px(context, 18.0F), 0, 0);
        // These are RelativeLayout params, so ivTagCover must sit directly in a RelativeLayout for
        // the margin and the centering to apply.
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    }

    public void setItems(List<Flag> tags) {
        // A null list is ignored, so the current tags stay.
        if (tags != null) {
            this.items = tags;
            this.notifyDataSetChanged();
        }
    }

    public void setData(List<Flag> l) { setItems(l); }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    public Flag getItemAt(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TagHolder holder;
        Flag flag = getItemAt(i);
        if (view == null) {
            holder = new TagHolder();
            view = inflater.inflate(R.layout.item_tag, null);
            holder.name = (MyTextView) view.findViewById(R.id.tvTagName);
            holder.cover = (SmartImageView) view.findViewById(R.id.ivTagCover);
            holder.selectIcon = (ImageView) view.findViewById(R.id.ivTagselect);
            holder.itemView = view.findViewById(R.id.rlTag);
            // The params are set only when the row is created; recycled rows already carry them.
            holder.cover.setLayoutParams(layoutParams);
            view.setTag(holder);
        }
        else {
            holder = (TagHolder)view.getTag();
        }

        holder.cover.setImageUrl(flag.tagUrl);
        holder.name.setText(flag.tagName);
        // Both views get the same selected state, so state-list drawables on the icon and on the
        // row switch together.
        holder.selectIcon.setSelected(flag.selected);
        holder.itemView.setSelected(flag.selected);
        return view;
    }


    class TagHolder {
        MyTextView name;
        SmartImageView cover;
        ImageView selectIcon;
        View itemView;
    }
}
