/*
 * Opens SchoolDeatilActivity for the school whose position is tagged on the tapped view, passing
 * its name as "schoolname" and its schoolId as "schoolid". The position refers to the adapter's
 * list as it stands when the tap happens.
 */
package cn.veltalia.guqu.adapter;

import android.content.Intent;
import android.view.View;

import cn.veltalia.guqu.activity.SchoolDeatilActivity;

class SchoolClickListener implements View.OnClickListener {
    final SchoolAdapter adapter;

    SchoolClickListener(SchoolAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The tag holds an Integer, so toString followed by parseInt gives back the position, for
        // example 3 becomes "3" and then 3.
        int postion = Integer.parseInt(v.getTag().toString());
        Intent toSchoolInfo = new Intent(adapter.context, SchoolDeatilActivity.class);
        toSchoolInfo.putExtra("schoolname", adapter.getItemAt(postion).name);
        toSchoolInfo.putExtra("schoolid", adapter.getItemAt(postion).schoolId);
        adapter.context.startActivity(toSchoolInfo);
    }
}
