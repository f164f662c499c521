/*
 * Long-pressing a collection row constructs a DeletePopup for that row view and returns true to
 * consume the event.
 */
package cn.veltalia.guqu.adapter;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
  final CollectionAdapter owner;

  ItemLongClickListener(CollectionAdapter owner) {
    this.owner = owner;
  }

  @Override
  public boolean onLongClick(View v) {
    owner.new DeletePopup(owner.context, v);
    return true;
  }

}
