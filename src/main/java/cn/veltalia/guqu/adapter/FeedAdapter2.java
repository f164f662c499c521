/*
 * Binds a list of Article objects to feed rows inflated from item_feed, reusing each row's child
 * views through a FeedViewHolder kept in the row's tag. getView fills the header, text, counters
 * and tags on every call, then hands the picture grid to bindImages and the poll block to
 * bindVotes, each of which hides its own block when its data throws. Click handling is shared: one
 * listener instance per kind serves every row and learns which feed, user or article was hit only
 * from view tags rewritten on each bind. Callers supply data through setItems or setData, push
 * values back from FeedDeatilActivity's static fields with refreshFromDetail, and post delayed
 * vote-progress messages to the handler through setProgress2.
 */
package cn.veltalia.guqu.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.R;
import cn.veltalia.guqu.activity.FeedDeatilActivity;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.Article;
import cn.veltalia.guqu.model.AppConfig;
import cn.veltalia.guqu.share.SharePopup;
import cn.veltalia.guqu.widget.MyCoverImageView;
import cn.veltalia.guqu.widget.MyTextView;

import com.loopj.android.myimage.SmartCircleImageView;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMServiceFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The adapter holds the list reference, the precomputed layout sizes and the shared listeners;
 * every row created by getView reads these, so a change to any of them affects all rows at once.
 */
public class FeedAdapter2 extends BaseAdapter {

	protected Article feedItem;

	ProgressBar firstProgressBar;
	ProgressBar secondProgressBar;
	ProgressBar thirdProgressBar;
    ProgressBar fourthProgressBar;

	UMSocialService shareService = UMServiceFactory
			.getUMSocialService("myshare");

	Activity activity;
	/**
	 * Starts as an empty list so getCount returns 0 before any data arrives; setItems replaces the
	 * reference rather than copying, so the caller's list is the one rendered.
	 */
	List<Article> items = new ArrayList<Article>();

    SharePopup sharePopup;

	Context context;
	private LayoutInflater inflater;
    private int blueColor;
    private int mainDarkColor;

	/**
	 * The initial 30 and the 120 below are overwritten by initLayoutParams during construction, so
	 * only the computed values ever reach a row.
	 */
	private int margin=30;
	private int imageSize=120;
    /**
     * These three LayoutParams objects are each shared by every view they are assigned to across
     * all rows, so editing one instance changes every image and content block that uses it.
     */
    private LinearLayout.LayoutParams fullWidthParams=null;
    private LinearLayout.LayoutParams forwardParams=null;
    private LinearLayout.LayoutParams imageParams=null;
    /**
     * Chosen once in the constructor and used only by the divider rule in getView.
     */
    private boolean forwardMode;
	/**
	 * Delegates to getFeedItem, so an out-of-range position throws IndexOutOfBoundsException from
	 * the list.
	 */
	public Object getItem(int position) {
		return getFeedItem(position);
	}

	/**
	 * context must be assigned before the inflater, the two colors and initLayoutParams, because
	 * all of them read it.
	 */
	public FeedAdapter2(Context con,Activity activity,boolean forwardMode) {
        this.forwardMode = forwardMode;
		this.context = con;
		this.activity=activity;
		inflater = LayoutInflater.from(context);
        blueColor=context.getResources().getColor(
                R.color.gq_blue);
        mainDarkColor=context.getResources().getColor(
                R.color.gq_main_D);
        initLayoutParams();
	}

    /**
     * Example: if AppUtil.dp2px returns 30 for 10, margin is 27; with BaseApplication.screenWidth
     * 1080 the image side is (1080 - 54 - 18) / 3 = 336. Each image adds 3 px on both sides, so
     * three cells take 3 * 336 + 18 = 1026, exactly the width left after both margins. screenWidth
     * is read only here, so a later change to it does not resize rows of an existing adapter.
     */
    private void initLayoutParams(){
        margin=AppUtil.dp2px(context, 10)-3;
        imageSize=(BaseApplication.screenWidth-margin*2-9*2)*1/3;
        fullWidthParams=new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        fullWidthParams.setMargins(margin,0,margin,0);
        forwardParams=new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        forwardParams.setMargins(3,0,0,0);
        imageParams=new LinearLayout.LayoutParams(
                imageSize,imageSize);
        imageParams.setMargins(3,3,3,3);
    }

	/**
	 * A null list makes the next getCount throw NullPointerException; notifyDataSetChanged makes
	 * the attached list re-query count and views.
	 */
	public void setItems(List<Article> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	/**
	 * Same as setItems, under a second name.
	 */
	public void setData(List<Article> l) { setItems(l); }

    /**
     * Copies the static values left by FeedDeatilActivity into the first item whose feedId equals
     * feedId, then redraws. With no match nothing is copied, but the list still redraws. When
     * isVisible is false neither happens and detailChanged is left as it was. Every item.feedId
     * must be non-null.
     */
    public void refreshFromDetail(boolean isVisible){
        if(isVisible){
            // The flag is cleared before the search, so it is reset even when no item matches.
            FeedDeatilActivity.detailChanged=false;
            for(Article item:items){
                // Calling equals on item.feedId means a null static feedId simply matches nothing.
                if(item.feedId.equals(FeedDeatilActivity.feedId)){
                    item.myLike=FeedDeatilActivity.likedFlag;
                    item.likeNum=FeedDeatilActivity.likeCount;
                    item.commentNum=FeedDeatilActivity.commentCount;
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

	public int getCount() {
		return items.size();
	}

	public Article getFeedItem(int position) {
		return items.get(position);
	}

	/**
	 * Returns the position itself, so an id follows the slot, not the Article, and changes when
	 * the list is reordered.
	 */
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * Rebinds every visible field of the row on every call, because a recycled row still shows the
	 * previous article until each view is overwritten.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		Article feedItem = getFeedItem(position);
        FeedViewHolder holder;
		// A new row is inflated with no parent, which makes Android ignore the layout_ attributes
		// on the XML root; the child lookups then happen once and the holder is stored in the
		// row's tag for reuse.
		if (convertView == null) {
            holder=new FeedViewHolder();
			convertView = inflater.inflate(R.layout.item_feed, null);
            holder.starIcon = (ImageView) convertView
                    .findViewById(R.id.ivIsStar);
            holder.headerImage = (SmartCircleImageView) convertView
                    .findViewById(R.id.ivHeader);
            holder.forwardUserName = (MyTextView) convertView
                    .findViewById(R.id.tvForwardUserName);
            holder.userName = (MyTextView) convertView
                    .findViewById(R.id.tvUserName);
            holder.time = (MyTextView) convertView
                    .findViewById(R.id.tvTime);
            holder.intro = (MyTextView) convertView
                    .findViewById(R.id.tvIntro);
            holder.location = (MyTextView) convertView
                    .findViewById(R.id.tvLoc);
            holder.content = (EmojiconTextView) convertView
                    .findViewById(R.id.tvContent);
            holder.forwardTime = (MyTextView) convertView
                    .findViewById(R.id.tvForwordTime);
            holder.feedDivider = convertView
                    .findViewById(R.id.llFeedDivider);
            holder.forwardLayout = convertView
                    .findViewById(R.id.llForward);
            holder.contentImages = (LinearLayout) convertView
                    .findViewById(R.id.llContentImages);
            holder.image1 = (MyCoverImageView) convertView
                    .findViewById(R.id.ivFeedImage1);
            holder.image2 = (MyCoverImageView) convertView
                    .findViewById(R.id.ivFeedImage2);
            holder.image3 = (MyCoverImageView) convertView
                    .findViewById(R.id.ivFeedImage3);
            holder.image4 = (MyCoverImageView) convertView
                    .findViewById(R.id.ivFeedImage4);
            holder.image5 = (MyCoverImageView) convertView
                    .findViewById(R.id.ivFeedImage5);
            holder.votesLayout = (LinearLayout) convertView
                    .findViewById(R.id.llVotes);
            holder.vote1 = (RelativeLayout) convertView
                    .findViewById(R.id.rlVote1);
            holder.vote2 = (RelativeLayout) convertView
                    .findViewById(R.id.rlVote2);
            holder.vote3 = (RelativeLayout) convertView
                    .findViewById(R.id.rlVote3);
            holder.vote4 = (RelativeLayout) convertView
                    .findViewById(R.id.rlVote4);
            holder.likeText = (MyTextView) convertView
                    .findViewById(R.id.tvLike);
            holder.commentText = (MyTextView) convertView
                    .findViewById(R.id.tvComment);
            holder.collectText = (MyTextView) convertView
                    .findViewById(R.id.tvCollect);
            holder.likeButton = convertView
                    .findViewById(R.id.rlLike);
            holder.commentButton = convertView
                    .findViewById(R.id.rlComment);
            holder.collectButton = convertView
                    .findViewById(R.id.rlCollect);
            holder.moreButton = convertView
                    .findViewById(R.id.rlMore);
            holder.feedLayout =convertView.findViewById(R.id.llFeed);
            holder.voteCount=(MyTextView)convertView.findViewById(R.id.tvVoteCount);
            holder.tag1=(MyTextView)convertView.findViewById(R.id.tvTag1);
            holder.tag2=(MyTextView)convertView.findViewById(R.id.tvTag2);
            // The selected state is set only when the row is created, and nothing below clears it,
            // so it survives recycling.
            holder.tag1.setSelected(true);
            holder.tag2.setSelected(true);
            // The same listener instance is attached to every row; the row-specific data it needs
            // travels through the view tags set further down, which is why those tags are
            // rewritten on every bind.
            holder.feedLayout.setOnClickListener(itemClickListener);
            holder.headerImage.setOnClickListener(itemClickListener);
            holder.likeButton.setOnClickListener(itemClickListener);
            holder.commentButton.setOnClickListener(itemClickListener);
            holder.collectButton.setOnClickListener(itemClickListener);
            holder.moreButton.setOnClickListener(itemClickListener);
			convertView.setTag(holder);
		} else {
			holder = (FeedViewHolder) convertView.getTag();
		}
        // A forwarded feed opens its source: forward "true" with forwardFeedId "88" tags "88";
        // forward "true" with forwardFeedId "-1", or any other forward value, tags feedId. forward
        // and forwardFeedId must be non-null or equals throws.
        holder.feedLayout.setTag(
                feedItem.forward.equals("true")&&!feedItem.forwardFeedId.equals("-1")?feedItem.forwardFeedId:feedItem.feedId);
        holder.headerImage.a(feedItem.userHead + AppConfig.imageSuffix,
                R.drawable.icon_headerdefault);
        // userStar wins over userReal when both are "true"; any value other than "true" in both
        // hides the icon. A null in either field throws here.
        if (feedItem.userStar.equals("true")) {
            holder.starIcon.setVisibility(View.VISIBLE);
            holder.starIcon.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.icon_star));
        } else if (feedItem.userReal.equals("true")) {
            holder.starIcon.setVisibility(View.VISIBLE);
            holder.starIcon.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.icon_realname));
        } else {
            holder.starIcon.setVisibility(View.GONE);
        }
        // The header carries userId, the like, collect and comment buttons carry feedId (not the
        // forwarded id used on feedLayout), and the more button carries the whole Article.
        holder.headerImage.setTag(feedItem.userId);
        holder.likeButton.setTag(feedItem.feedId);
        holder.collectButton.setTag(feedItem.feedId);
        holder.commentButton.setTag(feedItem.feedId);
        holder.moreButton.setTag(feedItem);

        // The name is set even when empty, because the visibility rules below decide whether it
        // shows.
        holder.forwardUserName.setText(feedItem.forwardUserName);
        // In forward mode the divider is always hidden. Otherwise it shows exactly when the
        // forward layout is hidden. A blank or whitespace-only forwardUserName counts as no forward.
        if(forwardMode){
            holder.feedDivider.setVisibility(View.GONE);
            // trim() requires a non-null forwardUserName; the same holds in the branch below.
            if(feedItem.forwardUserName.trim().equals("")){
                holder.forwardLayout.setVisibility(View.GONE);
            }else{
                holder.forwardLayout.setVisibility(View.VISIBLE);
            }
        }else{
            if(feedItem.forwardUserName.trim().equals("")){
                holder.feedDivider.setVisibility(View.VISIBLE);
                holder.forwardLayout.setVisibility(View.GONE);
            }else{
                holder.feedDivider.setVisibility(View.GONE);
                holder.forwardLayout.setVisibility(View.VISIBLE);
            }
        }

        holder.userName.setText(feedItem.userName);

        // getPublishTimeAgo and getForwardTimeAgo produce the text; this adapter does no time
        // formatting itself.
        holder.time.setText(feedItem.getPublishTimeAgo());
        holder.intro.setText(feedItem.userIntro);
        holder.location.setText(feedItem.loc);
        holder.content.setText(feedItem.content);
        // The text is set before the check, so a blank content still overwrites the recycled row's
        // text even though the view is hidden.
        holder.content.setVisibility(feedItem.content.trim().length() == 0 ? View.GONE
                : View.VISIBLE);
        // Both tags are hidden first so a recycled row cannot keep tags from its previous article;
        // only the first two entries show, so ["a", "b", "c"] shows a and b and drops c. tags must
        // be non-null.
        holder.tag1.setVisibility(View.GONE);
        holder.tag2.setVisibility(View.GONE);
        for(int i=0;i< feedItem.tags.size();i++){
            if(i==0){
                holder.tag1.setVisibility(View.VISIBLE);
                holder.tag1.setText(feedItem.tags.get(i));
            }else if(i==1){
                holder.tag2.setVisibility(View.VISIBLE);
                holder.tag2.setText(feedItem.tags.get(i));
            }
        }
        // commentNum drives the comment count and likeNum the like count. Zero shows the text
        // label instead of a number.
        if (feedItem.commentNum == 0) {
            // A fixed label replaces a zero count; any non-zero value, including a negative one,
            // is shown as a number.
            holder.commentText.setText("评论");
        } else {
            holder.commentText.setText(feedItem.commentNum + "");
        }
        if (feedItem.likeNum == 0) {
            holder.likeText.setText("点赞");
        } else {
            holder.likeText.setText(feedItem.likeNum + "");
        }
        // Only the exact string "true" marks the like as selected; refreshFromDetail can overwrite
        // myLike from FeedDeatilActivity.likedFlag.
        if (feedItem.myLike.equals("true")) {
            holder.likeText.setSelected(true);
        } else {
            holder.likeText.setSelected(false);
        }
        // Selection state and label change together, so a recycled row always matches the current
        // myCollection.
        if (feedItem.myCollection.equals("true")) {
            holder.collectText.setSelected(true);
            holder.collectText.setText("已收藏");
        } else {
            holder.collectText.setSelected(false);
            holder.collectText.setText("收藏");
        }
        // Zero or negative voteTotal hides the participant count.
        if(feedItem.voteTotal<=0){
            holder.voteCount.setVisibility(View.GONE);
        }else{
            holder.voteCount.setVisibility(View.VISIBLE);
            // A voteTotal of 12 shows the number 12 followed by the fixed suffix.
            holder.voteCount.setText(feedItem.voteTotal+"人参与投票");
        }
        holder.forwardTime.setText(feedItem.getForwardTimeAgo());
        // Images are bound before votes; each method has its own catch, so bad image data hides
        // only the image block and bad vote data hides only the vote block.
        bindImages(holder,feedItem);
        bindVotes(holder,feedItem);
		return convertView;
	}

    /**
     * Field initializers run before the constructor body, so both listeners exist, bound to this
     * adapter, before any row is created.
     */
    View.OnClickListener itemClickListener=new FeedItemClickListener(this);
    View.OnClickListener imageClickListener=new FeedImageClickListener2(this);

    /**
     * Shows up to five pictures in image1 to image5 after padding the URL list to five slots.
     * Padding by count: 1 gives [a,"","","",""], 2 gives [a,b,"","",""], 3 gives [a,b,c,"",""], 4
     * gives [a,b,"",c,d], 5 is unchanged. Each empty slot hides its view and each filled one gets
     * size, picture request, tag and click listener. Any exception, for example a null images
     * list, hides the whole block.
     */
    private void bindImages(FeedViewHolder holder,Article feedItem){
        try {
            if (feedItem.images.size()!=0) {
                holder.contentImages.setVisibility(View.VISIBLE);
                holder.contentImages.setLayoutParams(fullWidthParams);
                Iterator<String> iter=feedItem.images.iterator();
                String allImageUrls="";
                while (iter.hasNext()) {
                    String val = iter.next();
                    allImageUrls=allImageUrls+","+val;
                }
                // Builds a comma-separated list of every images entry: ["a", "b"] gives ",a,b"
                // and then "a,b". Every visible cell gets this same string as its plain tag.
                // images is non-empty here, so the substring never fails.
                allImageUrls=allImageUrls.substring(1);
                // A copy is padded so feedItem.images itself is never changed, unlike voteList in
                // bindVotes.
                List<String> imageList=new ArrayList<String>();
                imageList.addAll(feedItem.images);
                // pad to five slots; with four images the empty slot goes in the middle
                int emptSize=5-feedItem.images.size();
                if(emptSize==1){
                    // Example: [a,b,c,d] becomes [a,b,"",c,d], so image3 hides and image4 and
                    // image5 show c and d.
                    imageList.add(2,"");
                }else{
                    // More than five images gives a negative count, so nothing is added; the loop
                    // below still visits the extra slots, but the switch has no case above 4.
                    for(int i=0;i<emptSize;i++){
                        imageList.add("");
                    }
                }
                for (int i = 0; i < imageList.size(); i++) {
                    String url = imageList.get(i);
                    switch (i) {
                        case 0:
                            if (url.equals("")) {
                                holder.image1.setVisibility(View.GONE);
                            } else {
                                holder.image1.setVisibility(View.VISIBLE);
                                // Slot 1 is empty only when there is exactly one image, which then
                                // gets its own sizing instead of the square cell.
                                if(imageList.get(1).equals("")){
                                    holder.image1.setLayoutParams(forwardParams);
                                    holder.image1.setAdjustViewBounds(true);
                                    // With screenWidth 1080 the single picture is bounded to 648
                                    // wide and 432 high, and CENTER_INSIDE keeps its whole area
                                    // inside those bounds.
                                    holder.image1.setMaxHeight(BaseApplication.screenWidth*2/5);
                                    holder.image1.setMaxWidth(BaseApplication.screenWidth*3/5);
                                    holder.image1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                    // The request string embeds the same 3/5 and 2/5 screen-width
                                    // bounds used for the view, so the requested size matches the
                                    // displayed limit.
                                    holder.image1.a(url+"@0e_"+BaseApplication.screenWidth*3/5+"w_"+BaseApplication.screenWidth*2/5+"h_1c_0i_1o_1x.jpg",R.drawable.default_feed);
                                }else{
                                    // Multi-image cells are square imageSize cells, and
                                    // CENTER_CROP fills the square by cropping.
                                    holder.image1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    holder.image1.setLayoutParams(imageParams);
                                    holder.image1.a(url+"@0e_"+imageSize+"w_"+imageSize+"h_1c_0i_1o_1x.jpg",R.drawable.default_feed);
                                }
                                holder.image1.setTag(allImageUrls);
                                holder.image1.setOnClickListener(imageClickListener);
                            }
                            break;
                        case 1:
                            if (url.equals("")) {
                                holder.image2.setVisibility(View.GONE);
                            } else {
                                holder.image2.setVisibility(View.VISIBLE);
                                // Cells 2 to 5 always use the shared square imageParams; only cell
                                // 1 switches between single and grid sizing.
                                holder.image2.setLayoutParams(imageParams);
                                holder.image2.a(url+"@0e_"+imageSize+"w_"+imageSize+"h_1c_0i_1o_1x.jpg",R.drawable.default_feed);
                                holder.image2.setTag(allImageUrls);
                                holder.image2.setOnClickListener(imageClickListener);
                            }
                            break;
                        case 2:
                            if (url.equals("")) {
                                holder.image3.setVisibility(View.GONE);
                                // Slot 2 is empty either after the four-image padding or when
                                // there are fewer than three images. In the four-image case image4
                                // and image5 show images entries 2 and 3, and this keyed tag
                                // records those indices. When slot 2 holds an image the keys are
                                // cleared, so a recycled row does not keep stale indices.
                                holder.image4.setTag(R.id.tag_image, 2);
                                holder.image5.setTag(R.id.tag_image, 3);
                            } else {
                                holder.image4.setTag(R.id.tag_image, null);
                                holder.image5.setTag(R.id.tag_image, null);
                                holder.image3.setVisibility(View.VISIBLE);
                                holder.image3.setLayoutParams(imageParams);
                                holder.image3.a(url+"@0e_"+imageSize+"w_"+imageSize+"h_1c_0i_1o_1x.jpg",R.drawable.default_feed);
                                holder.image3.setTag(allImageUrls);
                                holder.image3.setOnClickListener(imageClickListener);
                            }
                            break;
                        case 3:
                            if (url.equals("")) {
                                holder.image4.setVisibility(View.GONE);
                            } else {
                                holder.image4.setVisibility(View.VISIBLE);
                                holder.image4.setLayoutParams(imageParams);
                                holder.image4.a(url+"@0e_"+imageSize+"w_"+imageSize+"h_1c_0i_1o_1x.jpg",R.drawable.default_feed);
                                holder.image4.setTag(allImageUrls);
                                holder.image4.setOnClickListener(imageClickListener);
                            }
                            break;
                        case 4:
                            if (url.equals("")) {
                                holder.image5.setVisibility(View.GONE);
                            } else {
                                holder.image5.setVisibility(View.VISIBLE);
                                holder.image5.setLayoutParams(imageParams);
                                holder.image5.a(url+"@0e_"+imageSize+"w_"+imageSize+"h_1c_0i_1o_1x.jpg",R.drawable.default_feed);
                                holder.image5.setTag(allImageUrls);
                                holder.image5.setOnClickListener(imageClickListener);
                            }
                            break;
                    }
                }
            } else {
                holder.contentImages.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            holder.contentImages.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the poll block only for feedType "3" and fills up to four rows vote1 to vote4 from
     * voteList. Each filled row stores on its vote button a 1-based index under tag_voteitemindex
     * and the Article under tag_vote, which is the data voteClickListener receives. A row whose
     * vote text is empty is hidden.
     */
    private void bindVotes(FeedViewHolder holder,Article feedItem){
        try {
            if (feedItem.feedType.equals("3")) {
                holder.votesLayout.setVisibility(View.VISIBLE);
                // Pads feedItem.voteList in place to four entries. The Article itself is changed, so
                // later binds of the same item add nothing. More than four voteList entries gives a negative
                // count, and the extras are never shown. A padded entry's row hides only if a new
                // FileInfo has an empty name. A null name throws, and the catch then hides the
                // whole vote block.
                int emptySize=4-feedItem.voteList.size();
                for(int i=0;i<emptySize;i++){
                    Article.FileInfo tempInfo=new
                            Article.FileInfo();
                    feedItem.voteList.add(tempInfo);
                }
                // Iterates the whole list, but only indices 0 to 3 have a case, so entries past
                // the fourth are skipped.
                for (int i = 0; i < feedItem.voteList.size(); i++) {
                    Article.FileInfo voteItem=feedItem.voteList.get(i);
                    switch (i) {
                        case 0:
                            if (voteItem.vote.equals("")) {
                                holder.vote1.setVisibility(View.GONE);
                            } else {
                                holder.vote1.setVisibility(View.VISIBLE);
                                // The stored index is 1-based, so the first row is 1 and the
                                // fourth is 4.
                                holder.vote1.findViewById(R.id.ivVote1).setTag(
                                        R.id.tag_voteitemindex, 1);
                                holder.vote1.findViewById(R.id.ivVote1).setTag(
                                        R.id.tag_vote, feedItem);
                                ((MyTextView) holder.vote1
                                        .findViewById(R.id.tvVoteName1))
                                        .setText(voteItem.vote);
                                ((MyTextView) holder.vote1
                                        .findViewById(R.id.tvVotePercent1))
                                        .setText(voteItem.votePercent);
                                // myVote "true" shows results: progress from progress field, the
                                // percent text visible, and the vote button INVISIBLE so the row
                                // keeps its layout. Otherwise progress resets to 0 and the percent
                                // text hides, which a recycled row needs. The button's listener is
                                // attached only in this else branch.
                                if (feedItem.myVote.equals("true")) {
                                    ((ProgressBar) holder.vote1
                                            .findViewById(R.id.pbVote1))
                                            .setProgress(voteItem.progress);
                                    ((MyTextView) holder.vote1
                                            .findViewById(R.id.tvVotePercent1))
                                            .setVisibility(View.VISIBLE);
                                    holder.vote1.findViewById(R.id.ivVote1)
                                            .setVisibility(View.INVISIBLE);
                                } else {
                                    ((ProgressBar) holder.vote1
                                            .findViewById(R.id.pbVote1))
                                            .setProgress(0);
                                    holder.vote1
                                            .findViewById(R.id.tvVotePercent1)
                                            .setVisibility(View.INVISIBLE);
                                    holder.vote1.findViewById(R.id.ivVote1)
                                            .setVisibility(View.VISIBLE);
                                    holder.vote1
                                            .findViewById(R.id.ivVote1)
                                            .setOnClickListener(voteClickListener);
                                }
                            }
                            break;
                        case 1:
                            // Mirrors the first row with the vote2 views and index 2; the four
                            // cases are kept in step, so a change to one row's handling has to be
                            // repeated in all four.
                            if (voteItem.vote.equals("")) {
                                holder.vote2.setVisibility(View.GONE);
                            } else {
                                holder.vote2.setVisibility(View.VISIBLE);
                                holder.vote2.findViewById(R.id.ivVote2).setTag(
                                        R.id.tag_voteitemindex, 2);
                                holder.vote2.findViewById(R.id.ivVote2).setTag(
                                        R.id.tag_vote, feedItem);
                                ((MyTextView) holder.vote2
                                        .findViewById(R.id.tvVoteName2))
                                        .setText(voteItem.vote);
                                ((MyTextView) holder.vote2
                                        .findViewById(R.id.tvVotePercent2))
                                        .setText(voteItem.votePercent);
                                if(feedItem.myVote
                                        .equals("true")){
                                    ((ProgressBar) holder.vote2
                                            .findViewById(R.id.pbVote2))
                                            .setProgress(voteItem.progress);
                                    holder.vote2
                                            .findViewById(R.id.tvVotePercent2)
                                            .setVisibility(View.VISIBLE);
                                    holder.vote2.findViewById(R.id.ivVote2)
                                            .setVisibility(View.INVISIBLE);
                                } else {
                                    ((ProgressBar) holder.vote2
                                            .findViewById(R.id.pbVote2))
                                            .setProgress(0);
                                    ((MyTextView) holder.vote2
                                            .findViewById(R.id.tvVotePercent2))
                                            .setVisibility(View.INVISIBLE);
                                    holder.vote2.findViewById(R.id.ivVote2)
                                            .setVisibility(View.VISIBLE);
                                    holder.vote2
                                            .findViewById(R.id.ivVote2)
                                            .setOnClickListener(voteClickListener);
                                }
                            }
                            break;
                        case 2:
                            // Same handling with the vote3 views and index 3.
                            if (voteItem.vote.equals("")) {
                                holder.vote3.setVisibility(View.GONE);
                            } else {
                                holder.vote3.setVisibility(View.VISIBLE);
                                holder.vote3.findViewById(R.id.ivVote3).setTag(
                                        R.id.tag_voteitemindex, 3);
                                holder.vote3.findViewById(R.id.ivVote3).setTag(
                                        R.id.tag_vote, feedItem);
                                ((MyTextView) holder.vote3
                                        .findViewById(R.id.tvVoteName3))
                                        .setText(voteItem.vote);
                                ((MyTextView) holder.vote3
                                        .findViewById(R.id.tvVotePercent3))
                                        .setText(voteItem.votePercent);
                                if (feedItem.myVote
                                        .equals("true")) {
                                    ((ProgressBar) holder.vote3
                                            .findViewById(R.id.pbVote3))
                                            .setProgress(voteItem.progress);
                                    holder.vote3
                                            .findViewById(R.id.tvVotePercent3)
                                            .setVisibility(View.VISIBLE);
                                    holder.vote3.findViewById(R.id.ivVote3)
                                            .setVisibility(View.INVISIBLE);
                                } else {
                                    ((ProgressBar) holder.vote3
                                            .findViewById(R.id.pbVote3))
                                            .setProgress(0);
                                    ((MyTextView) holder.vote3
                                            .findViewById(R.id.tvVotePercent3))
                                            .setVisibility(View.INVISIBLE);
                                    holder.vote3.findViewById(R.id.ivVote3)
                                            .setVisibility(View.VISIBLE);
                                    holder.vote3
                                            .findViewById(R.id.ivVote3)
                                            .setOnClickListener(voteClickListener);
                                }
                            }
                            break;
                        case 3:
                            // Same handling with the vote4 views and index 4.
                            if (voteItem.vote.equals("")) {
                                holder.vote4.setVisibility(View.GONE);
                            } else {
                                holder.vote4.setVisibility(View.VISIBLE);
                                holder.vote4.findViewById(R.id.ivVote4).setTag(
                                        R.id.tag_voteitemindex, 4);
                                holder.vote4.findViewById(R.id.ivVote4).setTag(
                                        R.id.tag_vote, feedItem);
                                ((MyTextView) holder.vote4
                                        .findViewById(R.id.tvVoteName4))
                                        .setText(voteItem.vote);
                                ((MyTextView) holder.vote4
                                        .findViewById(R.id.tvVotePercent4))
                                        .setText(voteItem.votePercent);
                                if (feedItem.myVote
                                        .equals("true")) {
                                    ((ProgressBar) holder.vote4
                                            .findViewById(R.id.pbVote4))
                                            .setProgress(voteItem.progress);
                                    holder.vote4
                                            .findViewById(R.id.tvVotePercent4)
                                            .setVisibility(View.VISIBLE);
                                    holder.vote4.findViewById(R.id.ivVote4)
                                            .setVisibility(View.INVISIBLE);
                                } else {
                                    ((ProgressBar) holder.vote4
                                            .findViewById(R.id.pbVote4))
                                            .setProgress(0);
                                    ((MyTextView) holder.vote4
                                            .findViewById(R.id.tvVotePercent4))
                                            .setVisibility(View.INVISIBLE);
                                    holder.vote4.findViewById(R.id.ivVote4)
                                            .setVisibility(View.VISIBLE);
                                    holder.vote4
                                            .findViewById(R.id.ivVote4)
                                            .setOnClickListener(voteClickListener);
                                }
                            }
                            break;
                    }
                }
            } else {
                // Non-poll feeds hide the whole block, which also clears any poll shown before on
                // a recycled row.
                holder.votesLayout.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            // Any failure while binding polls is logged with a fixed message and the block hidden,
            // so one bad article does not stop the row from drawing.
            AppUtil.logDebug("投票数据加载有误");
            holder.votesLayout.setVisibility(View.GONE);
        }
    }

	/**
	 * Holds the child views found once when a row is inflated, so later binds of a recycled row
	 * skip the findViewById lookups.
	 */
	private class FeedViewHolder {
		public ImageView starIcon;
		public SmartCircleImageView headerImage;
		public MyTextView forwardUserName;
		public MyTextView userName;
		public MyTextView time;
		public MyTextView intro;
		public MyTextView location;
		public EmojiconTextView content;
		public MyTextView forwardTime;
		public MyTextView likeText;
		public MyTextView commentText;
		public MyTextView collectText;
		public View feedDivider;
        public View forwardLayout;

        public View likeButton;
		public View commentButton;
        public View collectButton;
		public View moreButton;

        public LinearLayout contentImages;
        public MyCoverImageView image1;
        public MyCoverImageView image2;
        public MyCoverImageView image3;
        public MyCoverImageView image4;
        public MyCoverImageView image5;

        public LinearLayout votesLayout;
        public RelativeLayout vote1;
        public RelativeLayout vote2;
        public RelativeLayout vote3;
        public RelativeLayout vote4;

        public View feedLayout;
        public MyTextView voteCount;
        public MyTextView tag1;
        public MyTextView tag2;
	}

    // 200 cancels pending progress updates, 100 schedules one for the given index
    public void setProgress2(int fatherIndex,int index){
        // Any fatherIndex other than 200 or 100 does nothing; removeMessages drops only pending
        // messages whose what is 100.
        if(fatherIndex==200){
            handler.removeMessages(100);
        }else if(fatherIndex==100){
            Message msg=new Message();
            msg.what=100;
            msg.arg1=index;
            // The index travels in arg1 and the message reaches the handler about 10 ms later.
            handler.sendMessageDelayed(msg,10);
        }
    }

    /**
     * Receives the messages queued by setProgress2; it is created with this adapter as its field
     * initializer runs.
     */
    Handler handler=new VoteProgressHandler2(this);

    /**
     * Attached in bindVotes only to vote buttons of polls the user has not voted in.
     */
    View.OnClickListener voteClickListener=new VoteClickListener2(this);
    View.OnClickListener moreClickListener=new UserInfoClickListener(this);

}
