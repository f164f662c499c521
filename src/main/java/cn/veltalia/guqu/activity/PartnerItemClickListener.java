package cn.veltalia.guqu.activity;

import android.view.View;
import android.widget.AdapterView;


// Picks a partner type from the popup list
class PartnerItemClickListener implements AdapterView.OnItemClickListener {
    final PartnerIssueActivity activity;

    PartnerItemClickListener(PartnerIssueActivity activity) {
        this.activity = activity;
    }

    /**
     * position indexes activity.serviceTypes. PartnerTypesCallback sets that list and the adapter data
     * together, so they match.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.popupWindow.dismiss();
        this.activity.issueTypeEdit.setText(this.activity.serviceTypes.get(position).url);
        // The visible text is the type name (url), and the id (name) is kept in the view's tag.
        this.activity.issueTypeEdit.setTag(this.activity.serviceTypes.get(position).name);
    }
}
