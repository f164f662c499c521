/*
 * On any touch, hides the soft keyboard for whichever of the phone or verification inputs holds
 * focus. Returning false leaves the event unconsumed, so the touched view still handles it
 * normally.
 */
package cn.veltalia.guqu.activity;

import android.view.MotionEvent;
import android.view.View;

import cn.veltalia.guqu.feed.AppUtil;

class GetBackPSWTouchListener
    implements android.view.View.OnTouchListener {

    final GetBackPSWActivity activity;

    GetBackPSWTouchListener(GetBackPSWActivity getBackPSWActivity)
    {
        super();
        activity = getBackPSWActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        if(activity.phoneNumInput.isFocused())
            AppUtil.hideKeyboard(activity.activity, activity.phoneNumInput);
        else
        if(activity.verifyNumInput.isFocused())
            AppUtil.hideKeyboard(activity.activity, activity.verifyNumInput);
        return false;
    }
}
