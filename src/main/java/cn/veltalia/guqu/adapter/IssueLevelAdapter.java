/*
 * Fills item_issuetype rows with the major name of each Credential in a list that setItems
 * replaces. A null list is ignored. Row views are reused through their tag, which holds the single
 * TextView directly rather than a holder object.
 */
package cn.veltalia.guqu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.veltalia.guqu.R;
import cn.veltalia.guqu.model.Credential;

import java.util.ArrayList;
import java.util.List;

public class IssueLevelAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    /**
     * Empty until setItems is called, and after that it is the caller's own list.
     */
    List<Credential> items = new ArrayList<Credential>();

    public IssueLevelAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);

    }

    public void setItems(List<Credential> levels) {
        if (levels != null) {
            this.items = levels;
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

    public Credential getItemAt(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids are not stable across list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TextView type;
        Credential credential = getItemAt(i);
        // Only a newly inflated row looks up tvIssueType; a recycled row gets it back from its
        // tag.
        if (view == null) {
            view = inflater.inflate(R.layout.item_issuetype, null);
            type = (TextView)view.findViewById(R.id.tvIssueType);
            view.setTag(type);
        }
        else {
            type = (TextView)view.getTag();
        }


        // getMajorName is read on every bind, so the credential must not be null.
        type.setText(credential.getMajorName());
        return view;
    }
}
