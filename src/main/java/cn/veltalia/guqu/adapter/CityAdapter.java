/*
 * Backs a list of cities, one text row per LabelPair showing its city name. setCities or setData
 * keeps the caller's list as given and redraws. getView reuses rows through the view tag, which
 * holds the row's text view.
 */
package cn.veltalia.guqu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.veltalia.guqu.R;
import cn.veltalia.guqu.model.LabelPair;
import cn.veltalia.guqu.widget.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends BaseAdapter {

	List<LabelPair> cities = new ArrayList<LabelPair>();
	Context context;
	LayoutInflater inflater;

	public CityAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}


	public void setCities(List<LabelPair> cities) {
		// A null list is ignored, so the previous cities stay on screen and no redraw is
		// requested.
		if (cities != null) {
      this.cities = cities;
      notifyDataSetChanged();
    }
	}

	public void setData(List<LabelPair> l) { setCities(l); }

	@Override
	public int getCount() {
		return this.cities.size();
	}

	@Override
	public Object getItem(int index) {
		return getItemAt(index);
	}

	public LabelPair getItemAt(int index) {
		return this.cities.get(index);
	}

	@Override
	public long getItemId(int index) {
		// The position doubles as the id, so ids shift whenever the list is replaced.
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = null;
		final LabelPair comment = getItemAt(position);
		MyTextView comments;
		if (convertView == null) {
			row = inflater.inflate(R.layout.item_city,
					null);
			comments = (MyTextView) row
					.findViewById(R.id.tvProvince);
			// The tag caches the text view, so a recycled row skips the findViewById lookup in the
			// else branch.
			row.setTag(comments);
		} else {
			row = convertView;
			comments = (MyTextView) row.getTag();
		}

		comments.setText(comment.getCityName());
		return row;
	}

}
