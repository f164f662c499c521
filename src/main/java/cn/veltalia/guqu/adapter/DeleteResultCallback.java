/*
 * Finishes a collection delete. Status "0" shows a success toast, removes the item from the
 * adapter's list by equality and refreshes; any other status shows the error message. The adapter
 * is reached through the delete listener and its popup.
 */
package cn.veltalia.guqu.adapter;

import cn.veltalia.guqu.api2.CollectionDeleter;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.CollectionItem;

class DeleteResultCallback implements CollectionDeleter.DeleteCollectionCallback {
  final DeleteClickListener owner;
  private final CollectionItem tag;

  DeleteResultCallback(DeleteClickListener owner, CollectionItem tag) {
    this.owner = owner;
    this.tag = tag;
  }

  @Override
  public void onResult(String status, String errorMessage, boolean ifOk) {
    if (status.equals("0")) {
      AppUtil.showToast(owner.dialog.owner.context, "删除成功");
      owner.dialog.owner.items.remove(tag);
      owner.dialog.owner.notifyDataSetChanged();
    } else {
      AppUtil.showToast(owner.dialog.owner.context, errorMessage);
    }
  }
}
