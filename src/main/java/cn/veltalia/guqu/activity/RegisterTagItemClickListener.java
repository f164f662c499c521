/*
 * Toggles a tag in RegisterActivity's tagList on tap, with at most five selected. It counts the
 * current selection first and refuses a sixth pick with an error line in the tag popup. Any
 * allowed tap hides that line, flips the tag and refreshes the adapter.
 */
package cn.veltalia.guqu.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.veltalia.guqu.R;
import cn.veltalia.guqu.model.Flag;
import cn.veltalia.guqu.widget.MyTextView;

class RegisterTagItemClickListener implements AdapterView.OnItemClickListener {
    final RegisterActivity activity;

    RegisterTagItemClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
        int count = 0;

        for (Flag i : activity.tagList) {
            if (i.selected) {
                count++;
            }
        }

        // With 5 already selected, tapping a selected tag still goes through and deselects it,
        // which drops the count to 4.
        if (count >= 5) {
            if (!activity.tagList.get(index).selected) {
                ((MyTextView) activity.tagPopupView.findViewById(R.id.tvErrorTips)).setVisibility(View.VISIBLE);
                ((MyTextView) activity.tagPopupView.findViewById(R.id.tvErrorTips)).setText("最多选择五个标签");
                return;
            } else {
                ((MyTextView) activity.tagPopupView.findViewById(R.id.tvErrorTips)).setVisibility(View.INVISIBLE);
            }
        } else {
            ((MyTextView) activity.tagPopupView.findViewById(R.id.tvErrorTips)).setVisibility(View.INVISIBLE);
        }

        activity.tagList.get(index).selected = !activity.tagList.get(index).selected;

        activity.tagAdapter.setData(activity.tagList);
    }
}
