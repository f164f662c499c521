/*
 * Lists School items as single-text rows showing each school's name field. It recycles
 * item_issuetype rows by keeping the TextView in the view tag.
 */
package cn.veltalia.guqu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.veltalia.guqu.R;
import cn.veltalia.guqu.model.School;

import java.util.ArrayList;
import java.util.List;

public class IssueTypeAdapter2 extends BaseAdapter {
	LayoutInflater	inflater;
	Context					context;
	/**
	 * Begins empty so that the widget shows nothing until setIssueTypes supplies a list. The given
	 * list is then used in place.
	 */
	List<School> issueTypes = new ArrayList<School>();

	public IssueTypeAdapter2(Context ctx) {
		this.context = ctx;
		this.inflater = LayoutInflater.from(context);
	}

	public void setIssueTypes(List<School> subTypes) {
		// A null argument changes nothing, neither the list nor the display, so getCount never
		// sees null.
		if(subTypes == null) return;
		this.issueTypes = subTypes;
		this.notifyDataSetChanged();
	}

	public int getCount() {
		return this.issueTypes.size();
	}

	public School getIssueType(int position) {
		return this.issueTypes.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public Object getItem(int position) {
		return getIssueType(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView issueTypeText;

		School item = getIssueType(position);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_issuetype, null);
			issueTypeText = (TextView)convertView.findViewById(R.id.tvIssueType);
			convertView.setTag(issueTypeText);
		} else {
			issueTypeText = (TextView) convertView.getTag();
		}

		// Unlike the Reference adapters, which show url, this row text comes from name.
		issueTypeText.setText(item.name);

		return convertView;
	}

}
