package cn.veltalia.guqu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class DiscoverNewsItemClickListener implements
		AdapterView.OnItemClickListener {

	final DiscoverActivity activity;

	DiscoverNewsItemClickListener(DiscoverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 2 maps to newsItems index 0; header positions 0 and 1 would give a negative
		// index.
		Intent intent = new Intent(activity.activity, NewsDetailActivity.class);

		// the list has two header rows before the first news item
		intent.putExtra("newsid", activity.newsItems.get(position - 2).infoId);
		activity.startActivity(intent);
	}

}
