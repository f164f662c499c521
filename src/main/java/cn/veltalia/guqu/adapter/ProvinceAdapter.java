package cn.veltalia.guqu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.veltalia.guqu.R;
import cn.veltalia.guqu.model.Playlist;
import cn.veltalia.guqu.widget.MyTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists Playlist entries by name.
 */
public class ProvinceAdapter extends BaseAdapter {
	LayoutInflater	inflater;
	Context					context;
	List<Playlist> cities = new ArrayList<Playlist>();

	public ProvinceAdapter(Context ctx) {
		this.context = ctx;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * A null list is ignored, so the rows already shown stay. Any other list is kept by reference.
	 */
	public void setCities(List<Playlist> cities) {
		if(cities == null) return;
		this.cities = cities;
		this.notifyDataSetChanged();
	}

	public int getCount() {
		return this.cities.size();
	}

	public Playlist getCity(int position) {
		return this.cities.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public Object getItem(int position) {
		return getCity(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		CityViewHolder holder;

		Playlist item = getCity(position);

		if (convertView == null) {
			holder = new CityViewHolder();
			convertView = inflater.inflate(R.layout.item_city, null);
			holder.provinceText = (MyTextView)convertView.findViewById(R.id.tvProvince);
			holder.goIcon = (ImageView)convertView.findViewById(R.id.ivGo);
			convertView.setTag(holder);
		} else {
			holder = (CityViewHolder) convertView.getTag();
		}

		holder.provinceText.setText(item.getName());

		// The arrow shows for any item count other than exactly 1, including 0.
		if(item.getItemCount() == 1){
			holder.goIcon.setVisibility(View.GONE);
		}else{
			holder.goIcon.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	class CityViewHolder {
		MyTextView provinceText;
		ImageView goIcon;
	}

}
