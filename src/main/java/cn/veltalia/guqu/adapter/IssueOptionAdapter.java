/*
 * Feeds a list widget with Reference items, one text row each showing the item's url field. The
 * row's TextView is cached as the view tag so that recycled rows skip the lookup.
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

public class IssueOptionAdapter extends BaseAdapter {
	LayoutInflater	inflater;
	Context					context;
	/**
	 * Starts empty, so getCount returns 0 before any list is set. setIssueOptions later swaps in
	 * the caller's list object itself.
	 */
	List<Reference> options = new ArrayList<Reference>();

	public IssueOptionAdapter(Context ctx) {
		this.context = ctx;
		this.inflater = LayoutInflater.from(context);
	}

	public void setIssueOptions(List<Reference> subTypes) {
		// A null list is ignored, so the options already shown stay in place and getCount never
		// reads a null list.
		if(subTypes == null) return;
		this.options = subTypes;
		this.notifyDataSetChanged();
	}

	public int getCount() {
		return this.options.size();
	}

	public Reference getIssueOption(int position) {
		return this.options.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public Object getItem(int position) {
		return getIssueOption(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView issueTypeText;

		Reference item = getIssueOption(position);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_issuetype, null);
			issueTypeText = (TextView)convertView.findViewById(R.id.tvIssueType);
			// Every row inflated here tags itself with its TextView, which is why the else branch
			// can cast the tag straight back. The layout is inflated without a parent, so its root
			// layout params are not applied.
			convertView.setTag(issueTypeText);
		} else {
			issueTypeText = (TextView) convertView.getTag();
		}

		issueTypeText.setText(item.url);

		return convertView;
	}

}
