/*
 * Closes the collection delete popup it was built for, whatever view is tapped, and sends no
 * request.
 */
package cn.veltalia.guqu.adapter;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
  final CollectionAdapter.DeletePopup dialog;

  DismissClickListener(CollectionAdapter.DeletePopup dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.dismiss();
  }
}
