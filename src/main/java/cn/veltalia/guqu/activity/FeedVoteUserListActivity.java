/*
 * Lists the users who voted on one feed, given by the "feedid" extra. On creation it shows a
 * loading indicator and requests the vote list for the current user and that feed.
 * VoteUserLoadCallback receives the response, and itemClickListener is a shared
 * VoteUserClickListener instance.
 */
package cn.veltalia.guqu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.R;
import cn.veltalia.guqu.api2.VoteListRequest;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.Section;

import java.util.ArrayList;
import java.util.List;

public class FeedVoteUserListActivity extends BaseActivity {

    private String feedId;

    List<Section> voteUsers = new ArrayList<Section>();

    LinearLayout voteLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_feedvoteuserlist, true, true);
        feedId = getIntent().getStringExtra("feedid");
        titleView.setText("投票用户");
        voteLayout = (LinearLayout) findViewById(R.id.llVoteDetailLayout);
        loadVoteUsers();
    }

    private void loadVoteUsers() {
        AppUtil.showLoading(this);
        // The request uses the application's current user id together with feedId, and passes this
        // activity as context.
        new VoteListRequest().loadVoteList(BaseApplication.getInstance().getUserId(), feedId, new VoteUserLoadCallback(this), this);
    }

    View.OnClickListener itemClickListener = new VoteUserClickListener(this);

}
