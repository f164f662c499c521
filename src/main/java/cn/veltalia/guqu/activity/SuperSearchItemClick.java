/*
 * Opens the news detail screen for a tapped search row, passing that row's infoId under the
 * "newsid" extra.
 */
package cn.veltalia.guqu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SuperSearchItemClick implements AdapterView.OnItemClickListener {
    final SuperSearchActivity activity;

    SuperSearchItemClick(SuperSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity.activity, NewsDetailActivity.class);
        // position indexes newsItems directly, so that list must line up with the adapter's rows.
        intent.putExtra("newsid", activity.newsItems.get(position).infoId);
        activity.startActivity(intent);
    }
}
