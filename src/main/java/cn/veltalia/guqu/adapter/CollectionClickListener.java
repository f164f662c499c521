/*
 * Opens the detail screen for a tapped collection row, reading the CollectionItem held as the
 * clicked view's tag. Its collectionType picks the target: "0" starts NewsDetailActivity with a
 * "newsid" extra, "1" goes through FeedDeatilActivity.start, and any other value does nothing.
 */
package cn.veltalia.guqu.adapter;

import android.content.Intent;
import android.view.View;

import cn.veltalia.guqu.R;
import cn.veltalia.guqu.activity.FeedDeatilActivity;
import cn.veltalia.guqu.activity.NewsDetailActivity;
import cn.veltalia.guqu.model.CollectionItem;

class CollectionClickListener implements View.OnClickListener {
  final CollectionAdapter owner;

  CollectionClickListener(CollectionAdapter owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    // Only clicks on the view with id rlCollection are handled; other ids fall through untouched.
    switch (v.getId()) {
      case R.id.rlCollection:
        CollectionItem item = (CollectionItem) v.getTag();
        if (item.collectionType.equals("0")) {
          Intent gotoNews = new Intent(owner.context, NewsDetailActivity.class);
          gotoNews.putExtra("newsid", item.sourceId);
          owner.context.startActivity(gotoNews);
        } else if (item.collectionType.equals("1")) {
          FeedDeatilActivity.start(owner.context, item.sourceId);

        }
        break;

    }
  }

}
