/*
 * Lists Reference items as single text rows, showing each item's url field. setItems and setData
 * replace the whole list and refresh the view, and each position doubles as the item id.
 */
package cn.veltalia.guqu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.veltalia.guqu.R;
import cn.veltalia.guqu.model.Reference;

import java.util.ArrayList;
import java.util.List;

public class IssueTypeAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    List<Reference> items = new ArrayList<Reference>();

    @Override
    public Object getItem(int arg0) {
        return getItemAt(arg0);
    }

    public IssueTypeAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public void setItems(List<Reference> items) {
        // A null list is ignored and the previous items stay. A non-null list is kept as given, so
        // later changes by the caller appear after the next refresh.
        if (items == null) {
            return;
        } else {
            this.items = items;
            this.notifyDataSetChanged();
        }
    }

    public void setData(List<Reference> l) { setItems(l); }

    @Override
    public int getCount() {
        return items.size();
    }

    public Reference getItemAt(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View v, ViewGroup arg2) {
        Reference item = getItemAt(i);
        TextView tvIssue;
        // A new row stores its TextView as the view tag, so a recycled row gets the TextView back
        // from the tag without a second findViewById.
        if (v == null) {
            // Inflating with a null root drops the root's layout_ attributes, and the list view
            // applies its own.
            v = inflater.inflate(R.layout.item_issuetype, null);
            tvIssue = (TextView) v.findViewById(R.id.tvIssueType);
            v.setTag(tvIssue);
        } else {
            tvIssue = (TextView) v.getTag();
        }
        tvIssue.setText(item.url);
        return v;
    }
}
