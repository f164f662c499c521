/*
 * Lets the user pick tags from server-supplied groups and hands the first two picks back to the
 * caller. onCreate reads two preselected ids from the "tags1" and "tags2" extras, sizes each tag
 * cell and starts TagListQuery with a TagSelectLoadCallback holding this activity. showTagGroups
 * builds one block per Category in tagGroups, laid out three tags to a row, and seeds selectedTags
 * from the preselected ids. Each tag view gets a TagSelectItemClick, and selectedTags is the list
 * that addSelectedTag and removeSelectedTag maintain. onBackAction turns the first two entries of
 * selectedTags into the result intent.
 */
package cn.veltalia.guqu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.R;
import cn.veltalia.guqu.api2.TagListQuery;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.Category;
import cn.veltalia.guqu.model.Flag;
import cn.veltalia.guqu.widget.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class TagSelectActivity extends BaseActivity {

	public static final int REQUEST_TAG_SELECT = 3001;

	/**
	 * Kept in the order tags were added, which matters because onBackAction returns only the first
	 * two.
	 */
	List<Flag> selectedTags=new ArrayList<Flag>();
	/**
	 * Always holds two entries; a missing extra adds null, which contains() then matches only
	 * against a null tagId.
	 */
	private List<String> initialTagIds=new ArrayList<String>();
	List<Category> tagGroups=new ArrayList<Category>();

	private LinearLayout tagListLayout;
	/**
	 * Placeholder until onCreate computes the real per-tag width.
	 */
	private int tagWidth=100;
	private LinearLayout.LayoutParams tagLayoutParams;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout(R.layout.activity_tagselect,true,false);

		titleView.setText("标签选择");
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("完成");

		String tagStr=getIntent().getStringExtra("tags1");
		initialTagIds.add(tagStr);
		tagStr=getIntent().getStringExtra("tags2");
		initialTagIds.add(tagStr);

		tagListLayout=(LinearLayout)findViewById(R.id.llTagList);
		// three tags per row
		tagWidth=(BaseApplication.screenWidth - AppUtil.dp2px(this, 24.0F))/3;
		// For example, a 1080px screen at 3x density loses 72px to the 24dp margin, so each cell
		// is (1080 - 72) / 3 = 336px wide.
		tagLayoutParams=new LinearLayout.LayoutParams(tagWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
		loadTagGroups();
		
	}

	private void loadTagGroups(){
		AppUtil.showLoading(this,true);
		// The request is asynchronous, and the loading indicator is shown before it is sent.
		new TagListQuery().list(activity, new TagSelectLoadCallback(this));
	}
	
	final void showTagGroups(){
		for(Category group:tagGroups){
			LinearLayout groupLayout=(LinearLayout) inflater.inflate(R.layout.item_tagforpublish_group, null);
			MyTextView tagGroupNameView=(MyTextView)groupLayout.findViewById(R.id.tvTagGroupName);
			tagGroupNameView.setText(group.parentTagName);
			LinearLayout lineLayout=null;
			// The first pass (i = 0) always creates lineLayout, so addTagView never receives null;
			// 7 options give rows of 3, 3 and 1.
			for(int i=0;i<group.options.size();i++){
				Flag tag=group.options.get(i);
				// Each option's selected flag is overwritten here from the preselected ids only.
				if(initialTagIds.contains(tag.tagId)){
					addSelectedTag(tag);
					tag.selected=true;
				}
				else
					tag.selected=false;
				if(i%3==0){
					lineLayout=new LinearLayout(this);
					lineLayout.setPadding(AppUtil.dp2px(this, 12.0F), 0, 0, 0);
					groupLayout.addView(lineLayout);
				}
				addTagView(lineLayout, tag);
			}
			tagListLayout.addView(groupLayout);
		}
	}

	private void addTagView(LinearLayout tagLineLayout,Flag tag){
		View tagBorderLayout=inflater.inflate(R.layout.item_tagforpublish, null);
		tagBorderLayout.setLayoutParams(tagLayoutParams);
		TextView tagNameView=(TextView)tagBorderLayout.findViewById(R.id.tvTag);
		tagNameView.setText(tag.tagName);
		// The Flag is stored on the view so the shared click listener can recover which tag was
		// tapped.
		tagBorderLayout.setTag(tag);
		// Setting selected switches the cell to its selected drawable state.
		tagBorderLayout.setSelected(tag.selected);
		tagBorderLayout.setOnClickListener(new TagSelectItemClick(this));
		tagLineLayout.addView(tagBorderLayout);
	}
	
	/**
	 * Removes the first equal entry by its position, and does nothing when the tag is absent.
	 */
	final void removeSelectedTag(Flag tag){
		if(selectedTags.contains(tag)){
			int index=selectedTags.indexOf(tag);
			selectedTags.remove(index);
		}
	}
	
	/**
	 * Duplicates are skipped, so a tag appears at most once.
	 */
	void addSelectedTag(Flag tag){
		if(!selectedTags.contains(tag)){
			selectedTags.add(tag);				
		}
	}
	
	@Override
	protected void onBackAction() {
		// With fewer than two selections the unused fields stay "". With A, B and C selected, the
		// result is tagName1 A, tagName2 B and tagIDs "idA,idB"; C is dropped.
		String selectedTagNames1="",selectedTagNames2="";
		String selectedIDs="";
		try{
			// only the first two selected tags are returned
			for(int i=0;i<selectedTags.size();i++){
				if(i==0){
					selectedTagNames1=selectedTags.get(0).tagName;
					selectedIDs=selectedTags.get(0).tagId;
				}
				else if(i==1){
					selectedTagNames2=selectedTags.get(1).tagName;
					selectedIDs+=","+selectedTags.get(1).tagId;
				}
			}
		}
		catch(Exception e){
		}

		// setResult returns this intent to whichever activity started this one for a result.
		Intent intent=new Intent(activity,FeedPublishActivity.class);
		intent.putExtra("tagName1", selectedTagNames1);
		intent.putExtra("tagName2", selectedTagNames2);
		intent.putExtra("tagIDs", selectedIDs);
		setResult(RESULT_OK, intent);
		finish();
		super.onBackAction();
	}
}
