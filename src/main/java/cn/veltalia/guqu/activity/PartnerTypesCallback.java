/*
 * Receives the partner type list after dismissing loading. On code "1" it stores the list in the
 * activity and hands that same list to the type adapter, so popup positions line up with
 * serviceTypes. Other codes show a toast and keep the previous list.
 */
package cn.veltalia.guqu.activity;

import java.util.List;

import cn.veltalia.guqu.api2.ServiceTypeQuery;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.Reference;

class PartnerTypesCallback implements ServiceTypeQuery.ServiceTypeCallback {
    final PartnerIssueActivity activity;

    PartnerTypesCallback(PartnerIssueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String error, List<Reference> list, boolean skipCacheNotFound) {
        AppUtil.dismissLoading();
		if(error.equals("1")) {
			this.activity.serviceTypes = list;
			this.activity.issueTypeAdapter.setData(this.activity.serviceTypes);
		} else {
			AppUtil.showToast(this.activity.activity, "未获取到结伴类型");
		}
    }
}
