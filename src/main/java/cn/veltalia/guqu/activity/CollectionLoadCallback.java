/*
 * Handles the result of a collection-list request for a CollectionActivity. It first clears the
 * activity's loading flag and ends the pull-to-refresh. On code "0" it either replaces or extends
 * the activity's dataList, advances its page counter and hands the list to the adapter. Any other
 * code shows a failure toast.
 */
package cn.veltalia.guqu.activity;

import cn.veltalia.guqu.api2.CollectionListRequest;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.CollectionItem;

import java.util.List;

class CollectionLoadCallback
    implements CollectionListRequest.CollectionListCallback {

    private final boolean clearExisting;
    private final boolean showEndHint;
    final CollectionActivity activity;

    CollectionLoadCallback(CollectionActivity collectionActivity, boolean clear, boolean endHint)
    {
        super();
        activity = collectionActivity;
        clearExisting = clear;
        showEndHint = endHint;
    }

    @Override
    public void onResult(String code, String message, List<CollectionItem> list, boolean flag)
    {
        activity.loading = false;
        activity.listView.onRefreshComplete();
        if(code.equals("0")) {
            if(clearExisting) {
                activity.dataList.clear();
            } else
            {
                // When appending, an empty page means there is nothing further. The page counter
                // stays put, the list is left untouched, and a toast appears only if showEndHint
                // is set.
                if(list.size() == 0)
                {
                    if(showEndHint)
                        AppUtil.showToast(activity.activity, "\u5DF2\u52A0\u8F7D\u5230\u5E95\u90E8");
                    return;
                }
            }
            // The page advances after a clearing success, even an empty one, and after a non-empty
            // append. The next request therefore asks for the following page.
            activity.page = 1 + activity.page;
            activity.dataList.addAll(list);
            activity.adapter.setData(activity.dataList);
        } else
        {
            AppUtil.showToast(activity.activity, "\u52A0\u8F7D\u5931\u8D25\uFF0C\u8BF7\u91CD\u8BD5");
        }
    }
}
