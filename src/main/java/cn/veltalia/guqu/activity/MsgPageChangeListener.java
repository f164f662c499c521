/*
 * Keeps MsgActivity in step with its ViewPager. Selecting a page redraws that page's adapter and
 * passes the index to switchTab, and scroll callbacks are ignored.
 */
package cn.veltalia.guqu.activity;

import android.support.v4.view.ViewPager;

class MsgPageChangeListener implements ViewPager.OnPageChangeListener {
    final MsgActivity activity;

    MsgPageChangeListener(MsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Index 0 refreshes the message adapter and index 1 the notice adapter. Every index then goes
     * to switchTab.
     */
    @Override
    public void onPageSelected(int arg0) {
        switch (arg0) {
            case 0:
                activity.msgAdapter.notifyDataSetChanged();
                break;
            case 1:
                activity.noticeAdapter.notifyDataSetChanged();
                break;
        }
        activity.switchTab(arg0);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    private void updateTab(int position) {
    }

}
