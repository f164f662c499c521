/*
 * Lets the user pick personal tags from a shared list, pre-marking those whose ids arrive in the
 * "tags" extra. allTags is loaded through AllTagsQuery and TagListLoadCallback when empty, and
 * reused on later openings. Item taps and pulls go to their listeners. Leaving through
 * onBackAction collects every tag with selected set into selectedTags and returns RESULT_OK.
 */
package cn.veltalia.guqu.activity;

import android.os.Bundle;
import android.view.View;

import cn.veltalia.guqu.R;
import cn.veltalia.guqu.adapter.TagAdapter;
import cn.veltalia.guqu.api2.AllTagsQuery;
import cn.veltalia.guqu.model.Flag;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 个人标签选择，最多五个。"tags" 为逗号分隔的已选标签id，完成后选中的标签放在 selectedTags。
 */
public class TagListActivity extends BaseActivity {

	/** 全部标签，各处共用 */
	public static List<Flag> allTags = new ArrayList<Flag>();
	/** 完成时选中的标签 */
	public static List<Flag> selectedTags = new ArrayList<Flag>();

	TagAdapter tagAdapter;
	PullToRefreshGridView gridView;
	/**
	 * Kept as the initial value when the extra is absent.
	 */
	private String tagIds = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout(R.layout.gridview_tag, true, true);
		titleView.setText("个人标签");
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("完成");

		if (getIntent().getStringExtra("tags") != null)
			tagIds = getIntent().getStringExtra("tags");

		tagAdapter = new TagAdapter(this);
		gridView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
		// BOTH enables pulling from the top and from the bottom; TagListRefreshListener handles
		// each.
		gridView.setMode(PullToRefreshBase.Mode.BOTH);
		gridView.setAdapter(tagAdapter);
		gridView.setOnItemClickListener(new TagListItemClickListener(this));
		gridView.setOnRefreshListener(new TagListRefreshListener(this));

		// The static list outlives this screen, so a later visit only re-marks selection instead
		// of reloading.
		if (allTags.size() == 0)
			loadTags();
		else
			markSelectedTags();
	}

	final void loadTags() {
		new AllTagsQuery().all(this, new TagListLoadCallback(this));
	}

	/** 按 "tags" 标出已选的标签 */
	final void markSelectedTags() {
		// Example: "3,7" becomes ["3","7"]; every tag's flag is overwritten, so a tag selected on
		// an earlier visit but missing from this list is cleared.
		List<String> ids = Arrays.asList(tagIds.split(","));
		for (Flag tag : allTags) {
			tag.selected = ids.contains(tag.tagId);
		}
		tagAdapter.setItems(allTags);
	}

	@Override
	protected void onBackAction() {
		// The base action runs first; the selection is then gathered from allTags in list order.
		super.onBackAction();
		List<Flag> tags = new ArrayList<Flag>();
		for (Flag tag : allTags) {
			if (tag.selected)
				tags.add(tag);
		}
		// A new list replaces the static field instead of mutating it, so anyone holding the old
		// list keeps its contents.
		selectedTags = tags;
		// RESULT_OK is returned on every exit through onBackAction.
		setResult(RESULT_OK);
		finish();
	}
}
