/*
 * Lists School names in item_school rows. Each row's detail view is tagged with its position and
 * gets a SchoolClickListener, which opens the detail screen for the school at that position.
 * setItems replaces the list and ignores null. Rows are reused through a holder kept in the view
 * tag.
 */
package cn.veltalia.guqu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.veltalia.guqu.R;
import cn.veltalia.guqu.model.School;

import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.List;

public class SchoolAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    /**
     * Empty until setItems is called, and after that it is the caller's own list.
     */
    List<School> items = new ArrayList<School>();

    public SchoolAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);

    }

    public void setItems(List<School> addresss) {
        if (addresss != null) {
            this.items = addresss;
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    public School getItemAt(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids are not stable across list changes.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        SchoolHolder type;
        School address = getItemAt(i);
        // Only a new row is inflated and has name and detail looked up; a recycled row gets them
        // back from the holder in its tag.
        if (view == null) {
            type = new SchoolHolder();
            view = inflater.inflate(R.layout.item_school, null);
            type.name = (TextView) view.findViewById(R.id.tvSchoolName);
            type.detail = (TextView)view.findViewById(R.id.tvDetail);
            view.setTag(type);
        }
        else {
            type = (SchoolHolder)view.getTag();
        }
        // The row position is read back by the click listener
        type.detail.setTag(i);
        type.name.setText(address.name);
        // A new listener is attached on every bind and replaces the one from the row's last use.
        // All of these listeners act the same, since each reads the position from the tag.
        type.detail.setOnClickListener(new SchoolClickListener(this));

        return view;
    }
    class SchoolHolder {
        TextView name;
        ImageView icon;
        SmartImageView cover;
        TextView detail;
    }
}
