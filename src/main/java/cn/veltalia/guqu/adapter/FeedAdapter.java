/*
 * Feeds a list view with article rows: getView inflates item_feed_new only when no recycled row is
 * offered, caches its child views in a FeedViewHolder kept as the row's tag, then rebinds every
 * field for the article at that position. Per-row data such as feed ids, user ids, the whole
 * Article, comma-joined image URLs and vote option numbers travels in view tags, so one shared
 * instance of each click listener serves every row. bindImages lays out up to five thumbnails and
 * bindVotes up to four vote options; each pads its input to a fixed slot count and hides its whole
 * block if an exception is thrown. Image sizes are computed once from the screen width in the
 * constructor. refreshFromDetail copies like and comment state back from the detail screen's
 * static fields, and scheduleUpdate queues delayed progress messages on the vote handler.
 */
package cn.veltalia.guqu.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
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
import cn.veltalia.guqu.model.AppConfig;
import cn.veltalia.guqu.model.Article;
import cn.veltalia.guqu.share.SharePopup;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.widget.MyCoverImageView;
import cn.veltalia.guqu.widget.MyTextView;

import com.loopj.android.myimage.SmartCircleImageView;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds Article rows to item_feed_new. Article fields are read here in the roles this code gives
 * them: forwardUserName is the forward user name text, images the image URLs, voteList the vote options,
 * references the tags.
 */
public class FeedAdapter extends BaseAdapter {

   
    /**
     * Supplies the resources, colors, drawables and the inflater used by every bind.
     */
    Context context;
    
    Activity activity;

    UMSocialService shareService  = UMServiceFactory.getUMSocialService("myshare");
    SharePopup sharePopup;


    /**
     * Starts as an empty list so getCount returns 0 before setFeeds is first called; after that it
     * is the caller's own list.
     */
    List<Article> feeds = new ArrayList<Article>();
    private int blueColor, darkColor;
    private LayoutInflater inflater;
    private Drawable careIcon =  null;
    Drawable caredIcon =  null;

    /**
     * The default 30 is replaced in initLayoutParams by the dp-based padding, which is also used
     * as the left and right margin of the image container in bindImages.
     */
    private int padding = 30;
    /**
     * Side length in pixels of each square thumbnail. It is overwritten in initLayoutParams and
     * also written into the image URL suffix, so requested and displayed sizes match.
     */
    private int itemImageSize=120;
    /**
     * A single LayoutParams instance shared by the image container of every row; bindImages resets
     * its margins before assigning it.
     */
    private LinearLayout.LayoutParams  contentParams  = null;
    /**
     * Wrap-content params with a 3px left margin, used only when a feed has exactly one image.
     */
    private LinearLayout.LayoutParams  forwardParams  = null;

    /**
     * Square itemImageSize params with a 3px margin on each side, used for every thumbnail when a
     * feed has two or more images.
     */
    private LinearLayout.LayoutParams imageParams = null;

    /**
     * One listener for all rows; the row it acts on is read from the tag of the clicked view,
     * which getView sets on every bind.
     */
    View.OnClickListener feedClickListener = new FeedClickListener(this);

    /**
     * Shared by all thumbnails; each visible thumbnail's tag holds the comma-joined URLs of all
     * the feed's images.
     */
    View.OnClickListener imageClickListener = new FeedImageClickListener(this);

    /**
     * Receives the what=100 messages that scheduleUpdate posts.
     */
    Handler handler = new VoteProgressHandler(this);

    /**
     * Attached to each vote button in bindVotes; the button carries the Article and its one-based
     * option number in keyed tags.
     */
    View.OnClickListener voteClickListener = new VoteClickListener(this);

    View.OnClickListener actionClickListener = new UserHeaderClickListener(this);


    /**
     * When true the divider above a row is always hidden; see the visibility block in getView.
     */
    private boolean inDetailMode;

    protected Article selectedFeed;


    /**
     * All size values are computed here from BaseApplication.screenWidth, so that value must
     * already be set, and later changes to it are not picked up by an existing adapter.
     */
    public FeedAdapter(Context _context, Activity _activity, boolean _inDetailMode) {

        inDetailMode = _inDetailMode;

        context = _context;
        activity = _activity;

        inflater = LayoutInflater.from(context);

        blueColor = context.getResources().getColor(R.color.gq_blue);
        darkColor = context.getResources().getColor(R.color.gq_main_D);

        careIcon =  context.getResources().getDrawable(R.drawable.icon_care);
        caredIcon =  context.getResources().getDrawable(R.drawable.icon_cared);

        initLayoutParams();
    }

    /**
     * Worked example: with screenWidth 1080 and dp2px returning 30 for 10dp, dpPadding is 27 and
     * itemWidth is (1080 - 54 - 18) / 3 = 336. Three thumbnails then take 3 × (336 + 6) = 1026 px,
     * and with the 27px container margins on each side the row fills exactly 1080.
     */
    private void initLayoutParams() {

        int pdx = 10;
        // The 3px subtracted here offsets the 3px margin that each thumbnail adds on its outer
        // edge.
        int dpPadding = AppUtil.dp2px(context,pdx)-3;
        padding = dpPadding;


        // The 18 equals the 3px left and right margins of three thumbnails per row; the *1 leaves
        // the value unchanged.
        int itemWidth = (BaseApplication.screenWidth - dpPadding * 2 -18)*1 /3;
        itemImageSize = itemWidth;

        contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentParams.setMargins(dpPadding,0,dpPadding,0);

        forwardParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only a left margin, so a single image lines up with the 3px outer margin of the grid
        // thumbnails.
        forwardParams.setMargins(3,0,0,0);

        imageParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        // Width and height are both itemWidth, so thumbnails are square, and a CENTER_CROP scale
        // fills them.
        imageParams.setMargins(3,3,3,3);

    }
    
   

    /**
     * Keeps the caller's list itself, not a copy. bindVotes may later append padding entries to
     * the articles' voteList lists.
     */
    public void setFeeds(List<Article> feeds) {
        this.feeds = feeds;
        notifyDataSetChanged();
    }

    /**
     * Alias of setFeeds; it keeps the same list without copying and refreshes.
     */
    public void setItems(List<Article> l) { setFeeds(l); }

    /**
     * Also an alias of setFeeds.
     */
    public void setData(List<Article> l) { setFeeds(l); }

    /**
     * With isAction false nothing happens, and detailChanged is not cleared. Any false-to-true
     * change is reflected through notifyDataSetChanged, which rebinds visible rows from the
     * updated Article fields.
     */
    public void refreshFromDetail(boolean isAction) {
        if(isAction){
            FeedDeatilActivity.detailChanged = false;

            // Only the first feed whose feedId matches FeedDeatilActivity.feedId is updated. Its
            // myLike, likeNum and commentNum are overwritten with the detail screen's static
            // values. The detailChanged flag is cleared even when no feed matches.
            for (Article feed:feeds) {
                if(feed.feedId.equals(FeedDeatilActivity.feedId)) {

                    feed.myLike=FeedDeatilActivity.likedFlag;
                    feed.likeNum = FeedDeatilActivity.likeCount;
                    feed.commentNum = FeedDeatilActivity.commentCount;
                    break;
                }
            }
            notifyDataSetChanged();

        }
    }
    


    @Override
    public int getCount() {
        // The row count follows the live list, so changes the caller makes to it appear only after
        // notifyDataSetChanged.
        return feeds.size();
    }

    @Override
    public Object getItem(int position) {
        return getFeed(position);
    }

    public Article getFeed(int position) {
        return feeds.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, not tied to the article, so the same article gets a new id when
        // items are inserted or removed above it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Article feed = getFeed(position);
        FeedViewHolder feedViewHolder = null;
        // A new row: look up the child views once and cache them in the holder.
        if (convertView == null) {
            feedViewHolder = new FeedViewHolder();
            convertView = inflater.inflate(R.layout.item_feed_new, null);

            feedViewHolder.starIcon = (ImageView) convertView.findViewById(R.id.ivIsStar);
            feedViewHolder.headerImage = (SmartCircleImageView) convertView.findViewById(R.id.ivHeader);

            feedViewHolder.forwardUserName = (MyTextView) convertView.findViewById(R.id.tvForwardUserName);

            feedViewHolder.userName = (MyTextView) convertView.findViewById(R.id.tvUserName);
            feedViewHolder.timeText = (MyTextView) convertView.findViewById(R.id.tvTime);

            feedViewHolder.contentText = (EmojiconTextView) convertView.findViewById(R.id.tvContent);
            feedViewHolder.forwardTimeText = (MyTextView) convertView.findViewById(R.id.tvForwordTime);

            feedViewHolder.feedDivider = convertView.findViewById(R.id.llFeedDivider);
            feedViewHolder.forwardLayout = convertView.findViewById(R.id.llForward);

            feedViewHolder.contentImagesLayout = (LinearLayout) convertView.findViewById(R.id.llContentImages);
            feedViewHolder.image1 = (MyCoverImageView) convertView.findViewById(R.id.ivFeedImage1);
            feedViewHolder.image2 = (MyCoverImageView) convertView.findViewById(R.id.ivFeedImage2);
            feedViewHolder.image3 = (MyCoverImageView) convertView.findViewById(R.id.ivFeedImage3);
            feedViewHolder.image4 = (MyCoverImageView) convertView.findViewById(R.id.ivFeedImage4);
            feedViewHolder.image5 = (MyCoverImageView) convertView.findViewById(R.id.ivFeedImage5);

            feedViewHolder.votesLayout = (LinearLayout) convertView.findViewById(R.id.llVotes);
            feedViewHolder.voteLayout1 = (RelativeLayout) convertView.findViewById(R.id.rlVote1);
            feedViewHolder.voteLayout2 = (RelativeLayout) convertView.findViewById(R.id.rlVote2);
            feedViewHolder.voteLayout3 = (RelativeLayout) convertView.findViewById(R.id.rlVote3);
            feedViewHolder.voteLayout4 = (RelativeLayout) convertView.findViewById(R.id.rlVote4);


            feedViewHolder.likeText = (MyTextView) convertView.findViewById(R.id.tvLike);
            feedViewHolder.commentText = (MyTextView) convertView.findViewById(R.id.tvComment);
            feedViewHolder.collectText = (MyTextView) convertView.findViewById(R.id.tvCollect);

            feedViewHolder.likeLayout = convertView.findViewById(R.id.rlLike);
            feedViewHolder.commentLayout = convertView.findViewById(R.id.rlComment);
            feedViewHolder.collectLayout = convertView.findViewById(R.id.rlCollect);
            feedViewHolder.moreLayout = convertView.findViewById(R.id.rlMore);
            feedViewHolder.feedLayout = convertView.findViewById(R.id.llFeed);

            feedViewHolder.voteCountText = (MyTextView) convertView.findViewById(R.id.tvVoteCount);
            feedViewHolder.careIcon = (ImageView) convertView.findViewById(R.id.ivCare);

            feedViewHolder.tagText1 = (MyTextView) convertView.findViewById(R.id.tvTag1);
            feedViewHolder.tagText2 = (MyTextView) convertView.findViewById(R.id.tvTag2);

            // These selected states are set once per inflated row and never changed by later
            // binds.
            feedViewHolder.tagText1.setSelected(true);
            feedViewHolder.tagText2.setSelected(true);


            // The listeners are attached only here, once per row, because they are shared; which
            // article they act on is decided by the tags set further down on each bind.
            feedViewHolder.feedLayout.setOnClickListener(feedClickListener);
            feedViewHolder.headerImage.setOnClickListener(feedClickListener);
            feedViewHolder.likeLayout.setOnClickListener(feedClickListener);
            feedViewHolder.commentLayout.setOnClickListener(feedClickListener);
            feedViewHolder.collectLayout.setOnClickListener(feedClickListener);
            feedViewHolder.moreLayout.setOnClickListener(feedClickListener);
            feedViewHolder.careIcon.setOnClickListener(feedClickListener);

            // The holder is stored as the row's tag so the else branch can retrieve it on reuse.
            convertView.setTag(feedViewHolder);
        } else {
            feedViewHolder = (FeedViewHolder) convertView.getTag();
        }


        // The header URL is userHead with AppConfig.imageSuffix appended. The trailing + "" does
        // not change the string.
        String imgUrl=feed.userHead+ AppConfig.imageSuffix+"";
        feedViewHolder.headerImage.a(imgUrl,R.drawable.icon_headerdefault);

        // Only the exact string "true" counts as forwarded; a null forward field would throw here.
        boolean isForward = feed.forward.equals("true")?true:false;
        String forwardFeedId =feed.forwardFeedId;

        // forwarded posts open the original feed, others their own
        boolean opensOriginal= isForward && !forwardFeedId.equals("-1")?true:false;
        // Example: forward "true" with forwardFeedId "88" tags the row with "88". The same forward
        // with forwardFeedId "-1", or any non-forward feed, tags it with its own feedId.
        feedViewHolder.feedLayout.setTag(opensOriginal ? feed.forwardFeedId:feed.feedId);


        // userStar takes precedence over userReal; a feed with neither hides the icon.
        if(feed.userStar.equals("true")){
            feedViewHolder.starIcon.setVisibility(View.VISIBLE);
            feedViewHolder.starIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_star));
        }else if(feed.userReal.equals("true")){
            feedViewHolder.starIcon.setVisibility(View.VISIBLE);
            feedViewHolder.starIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_realname));
        }else{
            feedViewHolder.starIcon.setVisibility(View.GONE);
        }
        
        // The header tap gets the author's userId, while like, collect and comment get this feed's
        // own feedId even on a forwarded post.
        feedViewHolder.headerImage.setTag(feed.userId);
        feedViewHolder.likeLayout.setTag(feed.feedId);
        feedViewHolder.collectLayout.setTag(feed.feedId);
        feedViewHolder.commentLayout.setTag(feed.feedId);
        // More and care receive the whole Article rather than an id.
        feedViewHolder.moreLayout.setTag(feed);
        feedViewHolder.careIcon.setTag(feed);

        
        // The text is always set, but the forward block below is shown only when this name is not
        // blank.
        feedViewHolder.forwardUserName.setText(feed.forwardUserName);
       

        // In detail mode the divider is always hidden. In list mode the divider and the forward
        // block are shown alternately, depending on whether forwardUserName is blank.
        if (inDetailMode) {
            feedViewHolder.feedDivider.setVisibility(View.GONE);

            if(feed.forwardUserName.trim().equals("")){
                feedViewHolder.forwardLayout.setVisibility(View.GONE);
            }else{
                feedViewHolder.forwardLayout.setVisibility(View.VISIBLE);
            }

        } else {

            if(feed.forwardUserName.trim().equals("")){
                feedViewHolder.feedDivider.setVisibility(View.VISIBLE);
                feedViewHolder.forwardLayout.setVisibility(View.GONE);
            }else{
                feedViewHolder.feedDivider.setVisibility(View.GONE);
                feedViewHolder.forwardLayout.setVisibility(View.VISIBLE);

            }

        }
        
        feedViewHolder.userName.setText(feed.userName);
        feedViewHolder.timeText.setText(feed.getPublishTimeAgo());

        feedViewHolder.contentText.setText(feed.content);

        // Whitespace-only content counts as empty; for example "  " gives 0 and hides the content
        // view.
        int count=feed.content.trim().length();

        feedViewHolder.contentText.setVisibility(count ==0? View.GONE:View.VISIBLE);

        // Both tag views are hidden first so a recycled row does not keep tags from its previous
        // article.
        feedViewHolder.tagText1.setVisibility(View.GONE);
        feedViewHolder.tagText2.setVisibility(View.GONE);

        // Only the first two entries of tags are shown; later ones are skipped by the if/else. An
        // empty list leaves both hidden.
        for(int i=0;i<feed.tags.size();i++){

            if(i==0){
                feedViewHolder.tagText1.setVisibility(View.VISIBLE);
                feedViewHolder.tagText1.setText(feed.tags.get(i));
            }else if(i==1){
                feedViewHolder.tagText2.setVisibility(View.VISIBLE);
                feedViewHolder.tagText2.setText(feed.tags.get(i));
            }

        }


        // A zero count shows a fixed label instead of the number, so 0 comments shows the label
        // and 5 shows "5".
        if(feed.commentNum==0){
            feedViewHolder.commentText.setText("评论");
        }else {
            feedViewHolder.commentText.setText(feed.commentNum + "");
        }

        if(feed.likeNum==0){
            feedViewHolder.likeText.setText("点赞");
        }else {
            feedViewHolder.likeText.setText(feed.likeNum + "");
        }

        // myLike "true" marks the like label as selected.
        if(feed.myLike.equals("true"))
            feedViewHolder.likeText.setSelected(true);
        else
            feedViewHolder.likeText.setSelected(false);
        

        // Selection state and label change together, so the two texts always agree with
        // myCollection.
        if(feed.myCollection.equals("true")){
            feedViewHolder.collectText.setSelected(true);
            feedViewHolder.collectText.setText("已收藏");
        }else{
            feedViewHolder.collectText.setSelected(false);
            feedViewHolder.collectText.setText("收藏");
        }
        

        // Zero or a negative total hides the line; for example voteTotal 12 shows "12人参与投票".
        if(feed.voteTotal<=0){
            feedViewHolder.voteCountText.setVisibility(View.GONE);
        } else{
            feedViewHolder.voteCountText.setVisibility(View.VISIBLE);
            feedViewHolder.voteCountText.setText(feed.voteTotal+"人参与投票");
        }


        // Only followState 0 leaves the care icon clickable. followState 2 shows the cared icon, and any
        // other value shows no icon.
        switch (feed.getFollowState()){
            case 0:
                feedViewHolder.careIcon.setImageDrawable(careIcon);
                feedViewHolder.careIcon.setClickable(true);
                break;
            case 1:
                feedViewHolder.careIcon.setImageDrawable(null);
                feedViewHolder.careIcon.setClickable(false);
                break;
            case 2:
                feedViewHolder.careIcon.setImageDrawable(caredIcon);
                feedViewHolder.careIcon.setClickable(false);
                break;
            default:
                feedViewHolder.careIcon.setImageDrawable(null);
                feedViewHolder.careIcon.setClickable(false);
                break;
        }
        
        // Filled even when the forward block is hidden.
        feedViewHolder.forwardTimeText.setText(feed.getForwardTimeAgo());

        // Images and votes are bound last; each catches its own exceptions, so a bad image or vote
        // list hides only that block and the rest of the row stays bound.
        bindImages(feedViewHolder, feed);
        bindVotes(feedViewHolder, feed);


        return convertView;
    }

    /**
     * Fills five fixed image slots from feed.images. An empty list hides the container, and any
     * exception, such as a null images list, also hides it.
     */
    private void bindImages(FeedViewHolder feedViewHolder,final Article feed) {

        try {

            int imageCount = feed.images.size();
            //含有图片
            if(imageCount!=0){
                feedViewHolder.contentImagesLayout.setVisibility(View.VISIBLE);

                // The shared contentParams is reassigned its margins before each use.
                contentParams.setMargins(padding,0,padding,0);
                feedViewHolder.contentImagesLayout.setLayoutParams(contentParams);

                String allImageUrls = "";

                //用于传递原图的URL
                for(String url:feed.images){
                    allImageUrls += ","+url;
                }

                // Drops the leading comma; for example ["a","b"] becomes ",a,b" and then "a,b".
                // The list is known to be non-empty here, so substring(1) is valid.
                allImageUrls =allImageUrls.substring(1);

                // A copy, so the padding below does not change feed.images.
                List<String> suffixUrls =  new ArrayList<String>();
                suffixUrls.addAll(feed.images);

                // How many blank slots are needed to reach five. Five images give 0, and more than
                // five give a negative value, so nothing is added and entries past the fifth match
                // no case in the switch.
                int index =  5-feed.images.size();

                // pad to five slots; with four images the empty slot is the third one
                if(index ==1 ){

                    // Four images a,b,c,d become [a, b, "", c, d], so they land in slots 1, 2, 4
                    // and 5 with slot 3 hidden.
                    suffixUrls.add(2,"");

                }else{

                    // Other counts append blanks at the end; for example 2 images give [a, b, "",
                    // "", ""] and 3 give [a, b, c, "", ""].
                    for(int i=0;i<index;i++){

                        suffixUrls.add("");
                    }
                }

                // Each slot index maps to one of the five image views; a blank entry hides that
                // view, so a recycled row's extra images disappear.
                for(int m=0;m<suffixUrls.size();m++){

                    String url = suffixUrls.get(m);

                    switch(m){
                        case 0:

                            String suffixForOneIamges="";

                            if(url.equals("")){
                                feedViewHolder.image1.setVisibility(View.GONE);
                            }else{
                                feedViewHolder.image1.setVisibility(View.VISIBLE);

                                // Slot 1 is blank only when there is exactly one image, because
                                // every count of two or more fills slot 1.
                                boolean  isOneImage = suffixUrls.get(1).equals("")?true:false;

                                if(isOneImage){

                                    feedViewHolder.image1.setLayoutParams(forwardParams);
                                    feedViewHolder.image1.setAdjustViewBounds(true);
                                    // With screenWidth 1080 the single image is capped at 648 wide
                                    // by 432 high and keeps its aspect ratio inside those limits.
                                    feedViewHolder.image1.setMaxHeight(BaseApplication.screenWidth*2/5);
                                    feedViewHolder.image1.setMaxWidth(BaseApplication.screenWidth*3/5);
                                    feedViewHolder.image1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                                    // The requested size is the same cap, so with width 1080 the
                                    // URL ends in "@0e_648w_432h_1c_0i_1o_1x.jpg".
                                    suffixForOneIamges ="@0e_"+BaseApplication.screenWidth*3/5+"w_"+BaseApplication.screenWidth*2/5+"h_1c_0i_1o_1x";

                                    url = url+suffixForOneIamges+".jpg";

                                    feedViewHolder.image1.a(url,R.drawable.default_feed,R.drawable.default_feed);

                                }else{
                                    // Layout params and scale type are set again here because a
                                    // recycled row may last have shown a single image with
                                    // forwardParams and CENTER_INSIDE.
                                    feedViewHolder.image1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    feedViewHolder.image1.setLayoutParams(imageParams);

                                    suffixForOneIamges ="@0e_"+itemImageSize+"w_"+itemImageSize+"h_1c_0i_1o_1x";
                                    url = url+suffixForOneIamges+".jpg";

                                    feedViewHolder.image1.a(url,R.drawable.default_feed,R.drawable.default_feed);


                                }

                                // The tag holds all the feed's image URLs, not just this one, and
                                // the same string is set on every visible thumbnail.
                                feedViewHolder.image1.setTag( allImageUrls);

                                feedViewHolder.image1.setOnClickListener(imageClickListener);
                            }

                            break;
                        case 1:

                            if(url.equals("")){
                                feedViewHolder.image2.setVisibility(View.GONE);
                            }else{
                                feedViewHolder.image2.setVisibility(View.VISIBLE);
                                feedViewHolder.image2.setLayoutParams(imageParams);
                                url = url+"@0e_"+itemImageSize+"w_"+itemImageSize+"h_1c_0i_1o_1x";
                                url = url+".jpg";
                                feedViewHolder.image2.a(url,R.drawable.default_feed,R.drawable.default_feed);


                                feedViewHolder.image2.setTag(allImageUrls);
                                feedViewHolder.image2.setOnClickListener(imageClickListener);
                            }

                            break;

                        case 2:

                            if(url.equals("")){
                                feedViewHolder.image3.setVisibility(View.GONE);
                                // A blank third slot means the fourth and fifth views, if shown,
                                // hold entries 2 and 3 of feed.images, and these keyed tags record
                                // those zero-based positions. In the four-image case d sits in
                                // slot 5 and is entry 3.
                                feedViewHolder.image4.setTag(R.id.tag_image, Integer.valueOf(2));
                                feedViewHolder.image5.setTag(R.id.tag_image, Integer.valueOf(3));

                            }else{

                                // Cleared so a recycled view does not keep the 2 and 3 positions
                                // from an earlier four-image feed.
                                feedViewHolder.image4.setTag(R.id.tag_image, null);
                                feedViewHolder.image5.setTag(R.id.tag_image, null);

                                feedViewHolder.image3.setVisibility(View.VISIBLE);
                                feedViewHolder.image3.setLayoutParams(imageParams);
                                url = url+"@0e_"+itemImageSize+"w_"+itemImageSize+"h_1c_0i_1o_1x";
                                url = url+".jpg";
                                feedViewHolder.image3.a(url,R.drawable.default_feed,R.drawable.default_feed);

                                feedViewHolder.image3.setTag(allImageUrls);
                                feedViewHolder.image3.setOnClickListener(imageClickListener);
                            }

                            break;

                        case 3://fourth

                            if(url.equals("")){
                                feedViewHolder.image4.setVisibility(View.GONE);

                            }else{

                                feedViewHolder.image4.setVisibility(View.VISIBLE);
                                feedViewHolder.image4.setLayoutParams(imageParams);
                                url = url+"@0e_"+itemImageSize+"w_"+itemImageSize+"h_1c_0i_1o_1x";
                                url = url+".jpg";
                                feedViewHolder.image4.a(url,R.drawable.default_feed,R.drawable.default_feed);


                                feedViewHolder.image4.setTag(allImageUrls);
                                feedViewHolder.image4.setOnClickListener(imageClickListener);
                            }

                            break;
                        case 4://fifth
                            if(url.equals("")){
                                feedViewHolder.image5.setVisibility(View.GONE);

                            }else{

                                feedViewHolder.image5.setVisibility(View.VISIBLE);
                                feedViewHolder.image5.setLayoutParams(imageParams);
                                url = url+"@0e_"+itemImageSize+"w_"+itemImageSize+"h_1c_0i_1o_1x";
                                url = url+".jpg";
                                feedViewHolder.image5.a(url,R.drawable.default_feed,R.drawable.default_feed);

                                feedViewHolder.image5.setTag(allImageUrls);
                                feedViewHolder.image5.setOnClickListener(imageClickListener);
                            }

                            break;
                    }
                }


            }else{
                // No images: only the container is hidden, and the individual views keep their
                // last state until a later bind resets them.
                feedViewHolder.contentImagesLayout.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // Any failure hides the whole image container, even if some slots were already bound.
            feedViewHolder.contentImagesLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Shows up to four vote options when feedType is "3". A null vote list or vote text throws
     * inside the try and the catch hides the whole vote block.
     */
    private void bindVotes(FeedViewHolder feedViewHolder,final Article feed) {


        try {

            // Only feeds whose feedType equals "3" show the vote block. All others hide it, which
            // also clears it on recycled rows.
            if(feed.feedType.equals("3")){


                feedViewHolder.votesLayout.setVisibility(View.VISIBLE);


                // pad the vote options to four entries
                int index =  4-feed.voteList.size();

                    // Appends blank FileInfo entries to the feed's own voteList, so the model
                    // itself grows to four entries. Later binds of the same feed add nothing
                    // because the size is already four. A list longer than four is left as is and
                    // extra entries fall through the switch.
                    for(int i=0;i<index;i++){

                        // Each padding entry is built with the FileInfo default constructor; the
                        // slot is hidden only if its vote text equals "".
                        Article.FileInfo mInfo = new Article.FileInfo();
                        feed.voteList.add(mInfo);
                    }

                // Slot m is shown in voteLayout m+1. Entries from index 4 onward match no case.
                for(int m=0;m<feed.voteList.size();m++){

                    Article.FileInfo voteInfo = feed.voteList.get(m);

                    switch(m){
                        case 0:

                            // A null vote here throws, and the catch below hides every vote option
                            // for this row.
                            if(voteInfo.vote.equals("")){

                                feedViewHolder.voteLayout1.setVisibility(View.GONE);
                            }else{
                                feedViewHolder.voteLayout1.setVisibility(View.VISIBLE);

                                // Both keyed tags are rewritten on every bind: the one-based
                                // option number 1 and the Article, so a reused button never refers
                                // to a previous feed.
                                feedViewHolder.voteLayout1.findViewById(R.id.ivVote1).setTag(R.id.tag_voteitemindex,1);
                                feedViewHolder.voteLayout1.findViewById(R.id.ivVote1).setTag(R.id.tag_vote, feed);

                                MyTextView tvVoteName = (MyTextView) feedViewHolder.voteLayout1.findViewById(R.id.tvVoteName1);
                                tvVoteName.setText(voteInfo.vote);

                                MyTextView tvVotePercent = (MyTextView) feedViewHolder.voteLayout1.findViewById(R.id.tvVotePercent1);
                                // The percent text is always set, but it is visible only when the
                                // user has voted.
                                tvVotePercent.setText(voteInfo.votePercent);

                                // When myVote is "true" the results are shown: progress from
                                // the progress field, the percent text, and the vote button hidden.
                                // Otherwise progress is zeroed, the percent is hidden, and the
                                // button is clickable.
                                if(feed.myVote.equals("true")){

                                    ProgressBar pb = (ProgressBar) feedViewHolder.voteLayout1.findViewById(R.id.pbVote1);
                                    pb.setProgress(voteInfo.progress);


                                    MyTextView tv = (MyTextView) feedViewHolder.voteLayout1.findViewById(R.id.tvVotePercent1);
                                    tv.setVisibility(View.VISIBLE);

                                    // INVISIBLE rather than GONE keeps the slot's layout in place;
                                    // an invisible view also receives no clicks, so the listener
                                    // left from earlier binds is not triggered.
                                    feedViewHolder.voteLayout1.findViewById(R.id.ivVote1).setVisibility(View.INVISIBLE);


                                }else{

                                    ProgressBar pb = (ProgressBar) feedViewHolder.voteLayout1.findViewById(R.id.pbVote1);
                                    // Progress is reset to 0 because a recycled bar could still
                                    // show another feed's result.
                                    pb.setProgress(0);


                                    feedViewHolder.voteLayout1.findViewById(R.id.tvVotePercent1).setVisibility(View.INVISIBLE);
                                    feedViewHolder.voteLayout1.findViewById(R.id.ivVote1).setVisibility(View.VISIBLE);
                                    // The listener is attached only while the user has not voted.
                                    feedViewHolder.voteLayout1.findViewById(R.id.ivVote1).setOnClickListener(voteClickListener);
                                }

                            }

                            break;
                        case 1:
                            // Same rules as the first slot, using the second set of view ids and
                            // option number 2.
                            if(voteInfo.vote.equals("")){
                                feedViewHolder.voteLayout2.setVisibility(View.GONE);

                            }else{

                                feedViewHolder.voteLayout2.setVisibility(View.VISIBLE);
                                feedViewHolder.voteLayout2.findViewById(R.id.ivVote2).setTag(R.id.tag_voteitemindex,2);
                                feedViewHolder.voteLayout2.findViewById(R.id.ivVote2).setTag(R.id.tag_vote, feed);

                                MyTextView tvVoteName = (MyTextView) feedViewHolder.voteLayout2.findViewById(R.id.tvVoteName2);
                                tvVoteName.setText(voteInfo.vote);

                                MyTextView tvVotePercent = (MyTextView) feedViewHolder.voteLayout2.findViewById(R.id.tvVotePercent2);
                                tvVotePercent.setText(voteInfo.votePercent);

                                if(feed.myVote.equals("true")){

                                    ProgressBar pb = (ProgressBar) feedViewHolder.voteLayout2.findViewById(R.id.pbVote2);
                                    pb.setProgress(voteInfo.progress);

                                    feedViewHolder.voteLayout2.findViewById(R.id.tvVotePercent2).setVisibility(View.VISIBLE);
                                    feedViewHolder.voteLayout2.findViewById(R.id.ivVote2).setVisibility(View.INVISIBLE);


                                }else {

                                    ProgressBar pb = (ProgressBar) feedViewHolder.voteLayout2.findViewById(R.id.pbVote2);
                                    pb.setProgress(0);


                                    MyTextView tv = (MyTextView) feedViewHolder.voteLayout2.findViewById(R.id.tvVotePercent2);
                                    tv.setVisibility(View.INVISIBLE);

                                    feedViewHolder.voteLayout2.findViewById(R.id.ivVote2).setVisibility(View.VISIBLE);

                                    feedViewHolder.voteLayout2.findViewById(R.id.ivVote2).setOnClickListener(voteClickListener);
                                }
                            }

                            break;
                        case 2:

                            // Same rules again for the third slot, option number 3.
                            if(voteInfo.vote.equals("")){
                                feedViewHolder.voteLayout3.setVisibility(View.GONE);

                            }else{
                                feedViewHolder.voteLayout3.setVisibility(View.VISIBLE);
                                feedViewHolder.voteLayout3.findViewById(R.id.ivVote3).setTag(R.id.tag_voteitemindex,3);
                                feedViewHolder.voteLayout3.findViewById(R.id.ivVote3).setTag(R.id.tag_vote, feed);

                                MyTextView tvVoteName = (MyTextView) feedViewHolder.voteLayout3.findViewById(R.id.tvVoteName3);
                                tvVoteName.setText(voteInfo.vote);

                                MyTextView tvVotePercent = (MyTextView) feedViewHolder.voteLayout3.findViewById(R.id.tvVotePercent3);
                                tvVotePercent.setText(voteInfo.votePercent);

                                if(feed.myVote.equals("true")){

                                    ProgressBar pb = (ProgressBar) feedViewHolder.voteLayout3.findViewById(R.id.pbVote3);
                                    pb.setProgress(voteInfo.progress);


                                    feedViewHolder.voteLayout3.findViewById(R.id.tvVotePercent3).setVisibility(View.VISIBLE);
                                    feedViewHolder.voteLayout3.findViewById(R.id.ivVote3).setVisibility(View.INVISIBLE);

                                }else{

                                    ProgressBar pb = (ProgressBar) feedViewHolder.voteLayout3.findViewById(R.id.pbVote3);
                                    pb.setProgress(0);


                                    MyTextView tv = (MyTextView) feedViewHolder.voteLayout3.findViewById(R.id.tvVotePercent3);
                                    tv.setVisibility(View.INVISIBLE);

                                    feedViewHolder.voteLayout3.findViewById(R.id.ivVote3).setVisibility(View.VISIBLE);

                                    feedViewHolder.voteLayout3.findViewById(R.id.ivVote3).setOnClickListener(voteClickListener);
                                }
                            }

                            break;

                        case 3://fourth

                            // The fourth slot follows the same rules, with option number 4.
                            if(voteInfo.vote.equals("")){
                                feedViewHolder.voteLayout4.setVisibility(View.GONE);

                            }else{
                                feedViewHolder.voteLayout4.setVisibility(View.VISIBLE);
                                feedViewHolder.voteLayout4.findViewById(R.id.ivVote4).setTag(R.id.tag_voteitemindex,4);
                                feedViewHolder.voteLayout4.findViewById(R.id.ivVote4).setTag(R.id.tag_vote, feed);

                                MyTextView tvVoteName = (MyTextView) feedViewHolder.voteLayout4.findViewById(R.id.tvVoteName4);
                                tvVoteName.setText(voteInfo.vote);

                                MyTextView tvVotePercent = (MyTextView) feedViewHolder.voteLayout4.findViewById(R.id.tvVotePercent4);
                                tvVotePercent.setText(voteInfo.votePercent);

                                if(feed.myVote.equals("true")){

                                    ProgressBar pb = (ProgressBar) feedViewHolder.voteLayout4.findViewById(R.id.pbVote4);
                                    pb.setProgress(voteInfo.progress);


                                    feedViewHolder.voteLayout4.findViewById(R.id.tvVotePercent4).setVisibility(View.VISIBLE);
                                    feedViewHolder.voteLayout4.findViewById(R.id.ivVote4).setVisibility(View.INVISIBLE);


                                }else{

                                    ProgressBar pb = (ProgressBar) feedViewHolder.voteLayout4.findViewById(R.id.pbVote4);
                                    pb.setProgress(0);

                                    MyTextView tv = (MyTextView) feedViewHolder.voteLayout4.findViewById(R.id.tvVotePercent4);
                                    tv.setVisibility(View.INVISIBLE);

                                    feedViewHolder.voteLayout4.findViewById(R.id.ivVote4).setVisibility(View.VISIBLE);

                                    feedViewHolder.voteLayout4.findViewById(R.id.ivVote4).setOnClickListener(voteClickListener);
                                }

                            }

                            break;

                    }
                }

            }else{
                // Non-vote feeds hide the block, which also clears vote options left on a recycled
                // row.
                feedViewHolder.votesLayout.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // Logs a fixed debug message and hides the whole block, even if some slots were
            // already filled before the exception.
            AppUtil.logDebug("投票数据加载有误");

            feedViewHolder.votesLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Caches the child views of one inflated row. It is stored as the row's tag and filled once in
     * getView, so later binds skip the findViewById calls.
     */
    private class FeedViewHolder {

        ImageView starIcon;
        SmartCircleImageView headerImage;

        MyTextView forwardUserName;

        MyTextView userName;
        MyTextView timeText;
        EmojiconTextView contentText;
        MyTextView forwardTimeText;

        View feedDivider;
        View forwardLayout;

        LinearLayout contentImagesLayout;
        MyCoverImageView image1;
        MyCoverImageView image2;
        MyCoverImageView image3;
        MyCoverImageView image4;
        MyCoverImageView image5;



        LinearLayout votesLayout;
        RelativeLayout voteLayout1;
        RelativeLayout voteLayout2;
        RelativeLayout voteLayout3;
        RelativeLayout voteLayout4;

        MyTextView likeText;
        MyTextView commentText;
        MyTextView collectText;


        ImageView careIcon;


        View likeLayout;
        View commentLayout;
        View collectLayout;
        View moreLayout;
        View feedLayout;

        MyTextView voteCountText;

        MyTextView tagText1;
        MyTextView tagText2;

    }


    ProgressBar progressBar1,progressBar2,progressBar3,progressBar4;

    // 200 cancels pending progress updates, 100 posts one carrying the given progress
    public void scheduleUpdate(int what, int progress) {

        // Cancelling happens before the check below, so a 200 call clears pending updates even
        // though it then returns.
        if (what == 200) {
            this.handler.removeMessages(100);
        }

        // Any what other than 100 returns here, so only 100 reaches the posting code; the loop
        // body returns on its first pass.
        while (what != 100) {
            return;
        }
        // The progress value travels in arg1; the what is always 100, whatever the caller passed.
        Message message = new Message();
        message.what = 100;
        message.arg1 = progress;
        // The message reaches the handler after a 10 ms delay. A later 200 call can still remove
        // it before then.
        this.handler.sendMessageDelayed(message, 10L);
    }

}
