/*
 * Confirms a deletion in the collection delete popup. It reads the CollectionItem from the
 * long-pressed row view given at construction, not from the clicked button. It then sends the
 * delete request for the current user and dismisses the popup at once, without waiting for the
 * reply.
 */
package cn.veltalia.guqu.adapter;

import android.view.View;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.api2.CollectionDeleter;
import cn.veltalia.guqu.model.CollectionItem;

class DeleteClickListener implements View.OnClickListener {
  final CollectionAdapter.DeletePopup dialog;
  private final View view;

  DeleteClickListener(CollectionAdapter.DeletePopup dialog, View view) {
    this.dialog = dialog;
    this.view = view;
  }

  @Override
  public void onClick(View v) {
    CollectionItem item = (CollectionItem) view.getTag();
    new CollectionDeleter().deleteCollection(BaseApplication.getCurrentUser().getUserId(), item.collectionId,
        new DeleteResultCallback(this, item), dialog.owner.context);
    dialog.dismiss();
  }
}
