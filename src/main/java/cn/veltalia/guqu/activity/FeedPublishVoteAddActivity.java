/*
 * Screen for editing up to four vote options, each a row with an EditText inside a LinearLayout.
 * Rows start from the "votelist" extra, or as two blank rows when that list is empty. The add
 * button grows a new row with an animation, and each row's delete icon starts a collapse
 * animation; every time a row is added, all rows are renumbered and their hints reset.
 * onBackAction validates the rows and returns the option list with RESULT_OK, while goBack and the
 * hardware back key compare the rows against the starting options and ask whether to save if they
 * differ.
 */
package cn.veltalia.guqu.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.R;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.widget.MyTextView;

import java.util.ArrayList;

/**
 * 创建投票的页面
 */

public class FeedPublishVoteAddActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code FeedPublishActivity uses to open this screen and to recognise its result.
     */
    public static final int REQUEST_CODE_VOTE = 4001;

    LinearLayout voteContainer;

    private MyTextView addVoteButton;

    /**
     * Options received at start. confirmExit uses them to decide whether anything changed.
     */
    private ArrayList<String> originalVotes = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_feedpublish_voteadd, true, false);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText("完成");
        titleView.setText("创建投票");
        voteContainer = (LinearLayout) findViewById(R.id.llVote);
        addVoteButton = (MyTextView) findViewById(R.id.tvAddVote);
        addVoteButton.setOnClickListener(this);
        loadVotes();
    }

    private void loadVotes() {
        // getStringArrayListExtra returns null when the extra is absent, so callers must always
        // pass "votelist", even if it is empty.
        originalVotes = getIntent().getStringArrayListExtra("votelist");
        if (originalVotes.size() != 0) {
            for (String options : originalVotes) {
                addVoteItem(options, true);
            }
        } else {
            // With no existing options, two blank rows are added, also without animation.
            for (int i = 0; i < 2; i++) {
                addVoteItem("", true);
            }
        }
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.tvAddVote:
                // The container holds at most four rows; adding a fifth only shows a toast.
                if (voteContainer.getChildCount() < 4) {
                    addVoteItem("", false);
                } else {
                    AppUtil.showToast(this, "抱歉，最多添加四个选项");
                }
                break;
            case R.id.ivDelete:
                // Each delete icon carries its own row as a tag (set in addVoteItem), so the row
                // is reached without an index lookup. The collapse starts from the row's measured
                // height.
                View deleteView = (View) arg0.getTag();
                animateVoteChange(deleteView, new VoteAddAnimationListener(this, deleteView), false, deleteView.getMeasuredHeight());
                break;
            default:
                break;
        }
    }

    /**
     * 列表变化动画，true为添加，false为删除
     *
     * @param view      目标item
     * @param listener  动画监听器
     * @param toAdd     true为添加，false为删除
     * @param maxHeight 目标高度
     */
    private void animateVoteChange(View view, Animation.AnimationListener listener, boolean toAdd, int maxHeight) {
        // Every add or remove runs a VoteAddCollapseAnimation over 300 ms. The listener is
        // optional.
        Animation animation = new VoteAddCollapseAnimation(this, toAdd, view, maxHeight);
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        animation.setDuration(300);
        view.startAnimation(animation);
    }

    private void addVoteItem(String options, boolean isDirect) {
        View itemView = inflater.inflate(R.layout.item_vote_public, null);
        LinearLayout.LayoutParams paramsForItem = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsForItem.setMargins(0, 10, 0, 10);
        itemView.setLayoutParams(paramsForItem);
        ((MyTextView) itemView.findViewById(R.id.tvVoteNum)).setText((voteContainer.getChildCount() + 1) + ".");
        EditText voteView = (EditText) itemView.findViewById(R.id.tvVoteName);
        voteView.setHintTextColor(activity.getResources().getColor(R.color.gq_font_D));
        voteView.setTypeface(BaseApplication.typeface);
        voteView.setText(options);
        ((ImageView) itemView.findViewById(R.id.ivDelete)).setTag(itemView);
        itemView.findViewById(R.id.ivDelete).setOnClickListener(this);
        if (isDirect) {
            voteContainer.addView(itemView);
        } else {
            // Animated rows are added at height 0 and grow to 1.1714286 times the add button's
            // measured height. For example, a 70 px button gives a target of 82 px.
            itemView.getLayoutParams().height = 0;
            voteContainer.addView(itemView);
            int targetHeight = Math.round(addVoteButton.getMeasuredHeight() * 1.1714286f);
            animateVoteChange(itemView, new VoteAddAnimationEndListener(this, itemView, paramsForItem), true, targetHeight);
        }
        refreshVoteNumbers();
    }

    final void refreshVoteNumbers() {
        for (int i = 0; i < voteContainer.getChildCount(); i++) {
            // Numbers are positional (1., 2., …), so remaining rows close up after a removal
            // renumbers. Hints only exist for the first four positions.
            updateVoteHint(voteContainer.getChildAt(i), i);
        }
    }

    private void updateVoteHint(View view, int position) {
        ((MyTextView) view.findViewById(R.id.tvVoteNum)).setText((position + 1) + ".");
        EditText voteView = (EditText) view.findViewById(R.id.tvVoteName);
        switch (position) {
            case 0:
                voteView.setHint("选项一，最多10个字");
                break;
            case 1:
                voteView.setHint("选项二，最多10个字");
                break;
            case 2:
                voteView.setHint("选项三，最多10个字");
                break;
            case 3:
                voteView.setHint("选项四，最多10个字");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onBackAction() {
        // The keyboard is closed before the base back action runs, then the options are validated
        // and returned.
        AppUtil.closeSoftInput(this);// 关闭键盘
        super.onBackAction();
        collectVotes();
    }

    final void collectVotes() {
        ArrayList<String> optionsReturn = new ArrayList<String>();
        int childCount = voteContainer.getChildCount();
        // Zero rows return an empty list. A single row returns an empty list only when it is
        // blank; otherwise a toast asks for at least two.
        if (childCount == 0) {
            returnVotes(optionsReturn);
        } else if (childCount == 1) {
            String option = ((EditText) voteContainer.getChildAt(0).findViewById(R.id.tvVoteName)).getText().toString();
            if (option.trim().equals("")) {
                returnVotes(optionsReturn);
            } else {
                AppUtil.showToast(activity, "投票选项数量不能小余两项");
            }

        } else {
            // With several rows, blank entries are dropped and the text is kept untrimmed. For
            // example, ["a", " ", "b"] returns ["a", "b"]; zero non-blank entries return an empty
            // list, and exactly one only shows a toast.
            for (int i = 0; i < childCount; i++) {
                String option = ((EditText) voteContainer.getChildAt(i).findViewById(R.id.tvVoteName)).getText().toString();
                if (!option.trim().equals("")) {
                    optionsReturn.add(option);
                }
            }
            if (optionsReturn.size() == 0) {
                returnVotes(optionsReturn);
            } else if (optionsReturn.size() == 1) {
                AppUtil.showToast(activity, "有效投票选项不足两项");
            } else {
                returnVotes(optionsReturn);
            }
        }

    }

    private void returnVotes(ArrayList<String> optionsReturn) {
        // FeedPublishActivity reads the "votelist" extra from this RESULT_OK intent.
        Intent intent = new Intent(activity, FeedPublishActivity.class);
        intent.putStringArrayListExtra("votelist", optionsReturn);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void goBack() {
        AppUtil.closeSoftInput(this);// 关闭键盘
        confirmExit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed here, so it goes through the same change check as
        // goBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 确定退出
     */
    private void confirmExit() {
        // Compares the non-blank options with originalVotes, ignoring order. Each match is removed
        // from a copy of originalVotes, so the lists are equal when the sizes match and nothing remains.
        ArrayList<String> nowVotes = new ArrayList<String>();
        int count = voteContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            String option = ((EditText) voteContainer.getChildAt(i).findViewById(R.id.tvVoteName)).getText().toString();
            if (!option.trim().equals("")) {
                nowVotes.add(option);
            }
        }
        // For example, original [a, b] and current [b, a] leave nothing and finish without a
        // result. Because remove takes one occurrence, current [a, a] leaves [b] and the dialog is
        // shown.
        if (nowVotes.size() == originalVotes.size()) {
            ArrayList<String> remainingVotes = new ArrayList<String>(originalVotes);
            for (String vote : nowVotes) {
                remainingVotes.remove(vote);
            }
            if (remainingVotes.size() == 0) {
                // 集合相等，则完全一样，无需改动
                this.finish();
                return;
            }
        }

        // The positive button is labelled "不保存" and the negative button "保存"; each has its own
        // listener.
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("提示")
                .setMessage("是否保存更改？").setPositiveButton("不保存", new VoteAddFinishClickListener(this))
                .setNegativeButton("保存", new VoteAddConfirmClickListener(this))
                .create();
        dialog.show();
    }
}
