/*
 * Shows MrtTag groups in a list, one row per tag. Each row shows the tag's name and a container
 * holding one inflated view per member, with the member's avatar from its head URL, the name, and
 * a star icon. Rows are recycled through MrtViewHolder, but the member views are rebuilt on every
 * getView call.
 */
package cn.veltalia.guqu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.veltalia.guqu.R;
import cn.veltalia.guqu.model.MrtTag;
import cn.veltalia.guqu.widget.MyTextView;

import com.loopj.android.myimage.SmartCircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MrtAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	private List<MrtTag> items = new ArrayList<MrtTag>();

	@Override
	public Object getItem(int arg0) {
		return getItemAt(arg0);
	}

	public MrtAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Unlike IssueTypeAdapter, null is not rejected here; a null list makes getCount throw on the
	 * next refresh.
	 */
	public void setItems(List<MrtTag> items) {
        this.items = items;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public MrtTag getItemAt(int i) {
		return items.get(i);
	}

	/**
	 * Stored as the row's tag, so a recycled row skips findViewById for its title and member
	 * container.
	 */
	class MrtViewHolder {
		MyTextView titleView;
		LinearLayout mrtContainer;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View v, ViewGroup arg2) {
		final MrtTag item = getItemAt(i);
		MrtViewHolder vh;
		if (v == null) {
			vh = new MrtViewHolder();
			v = inflater.inflate(R.layout.item_mrt, null);
			vh.titleView = (MyTextView) v.findViewById(R.id.tvTagName);
            vh.mrtContainer = (LinearLayout) v.findViewById(R.id.llMRTList);
			v.setTag(vh);
		} else {
			vh = (MrtViewHolder) v.getTag();
		}
        vh.titleView.setText(item.tagName);
		// A recycled row still holds the previous tag's members, so the container is emptied
		// before refilling; without this, members from other rows would pile up.
		vh.mrtContainer.removeAllViews();
		for (int n = 0; n < item.members.size(); ++n) {
            MrtTag.MrtMember member = item.members.get(n);
			// Each member view is inflated fresh with a null root, so binding a tag with n members
			// costs n inflations.
			View mrtMember = inflater.inflate(R.layout.item_mrt_mingren, null);
			SmartCircleImageView header = (SmartCircleImageView) mrtMember.findViewById(R.id.ivHeader);
			header.setImageUrl(member.head);
			TextView tvName = (TextView) mrtMember.findViewById(R.id.tvName);
			tvName.setText(member.name);
			// star is compared as a string, so it must not be null. Only "true" shows the star.
			if (member.star.equals("true")) {
                mrtMember.findViewById(R.id.ivIsStar).setVisibility(View.VISIBLE);
			} else {
                mrtMember.findViewById(R.id.ivIsStar).setVisibility(View.GONE);
			}
            vh.mrtContainer.addView(mrtMember);
		}
		return v;
	}
}
