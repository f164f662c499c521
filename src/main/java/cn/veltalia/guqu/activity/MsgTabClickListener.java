/*
 * Click handler for the message screen header. The two tab buttons move the pager to page 0 or 1,
 * and the mark-all icon builds a MarkAllPopup from the activity and its pager.
 */
package cn.veltalia.guqu.activity;

import android.view.View;

import cn.veltalia.guqu.R;

class MsgTabClickListener implements View.OnClickListener {
    final MsgActivity activity;

    MsgTabClickListener(MsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rb0:
                activity.pager.setCurrentItem(0);
                break;
            case R.id.rb1:
                activity.pager.setCurrentItem(1);
                break;
            case R.id.ivMarkAll:
                // The popup is built as an inner instance of this activity, and the new object is
                // not kept anywhere here.
                activity.new MarkAllPopup(activity, activity.pager);
                break;
        }
    }
}
