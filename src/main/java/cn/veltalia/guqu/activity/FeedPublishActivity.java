/*
 * Screen for composing a feed post that combines images, text, tags, a location and optional vote
 * options. Right after creation it opens an image picker; picked paths go into the shared static
 * ImageRegistry and are shown in a grid as bitmaps. Tags, a manual location and vote options come
 * back from child screens through onActivityResult, keyed by request code; AMap network location
 * can also fill in the location. onBackAction checks that there is at least one image and a tag,
 * then passes everything to FeedPublisher.publish and finishes. ImageRegistry is cleared in
 * onDestroy, so each screen starts with no images.
 */
package cn.veltalia.guqu.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import cn.veltalia.guqu.BaseApplication;
import cn.veltalia.guqu.R;
import cn.veltalia.guqu.adapter.PublishedImageAdapter;
import cn.lanbetec.album.AlbumManager;
import cn.lanbetec.album.ImageLoader;
import cn.lanbetec.album.ImageRegistry;
import cn.veltalia.guqu.imgselect.NoScrollGridView;
import cn.lanbetec.album.PickOrTakeImageActivity;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.feed.FeedPublisher;
import cn.veltalia.guqu.widget.MyTextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.rockerhieu.emojicon.EmojiconEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FeedPublishActivity extends BaseActivity implements
        TextWatcher, View.OnClickListener, AMapLocationListener {

    private NoScrollGridView imageGrid;

    PublishedImageAdapter imageAdapter;

    List<Bitmap> bitmaps = new ArrayList<Bitmap>();

    LinearLayout tagContainer;

    private MyTextView locationText;

    private MyTextView voteText;

    private EmojiconEditText contentEdit;

    private MyTextView leftCountText;

    /**
     * Set just before publishing: 3 when voteOptions is non-empty, otherwise 2. It is sent to
     * FeedPublisher as a string.
     */
    private int publishType = 0;// 2为文字和图，3为投票

    private String tagName1 = "";

    private String tagName2 = "";

    /**
     * Comma-separated tag ids returned by TagSelectActivity. onClick splits them to prefill the
     * tag screen, and while the value is empty onBackAction refuses to publish.
     */
    private String tagIds = "";

    private String extraInfo = "";

    private String locationName = "";

    /**
     * Stays empty until an AMap fix or a province pick sets it. If it is still empty at publish
     * time, the application's own city code and province/city name are used instead.
     */
    private String cityCode = "";

    /**
     * Replaced by the list the vote screen returns. Any entries make the post a vote post, and
     * only the first four are published.
     */
    private ArrayList<String> voteOptions = new ArrayList<String>();

    /**
     * Becomes true after a successful AMap fix or a manual province pick. From then on onResume
     * starts no location requests, and later AMap results no longer overwrite the chosen place.
     */
    private boolean locationFixed = false;
    /**
     * 定位管理器
     */
    private LocationManagerProxy locationManager;

    /**
     * The picker is only asked for the slots still free under this cap.
     */
    private static final int MAX_IMAGE_COUNT = 5;

    public static int DEFAULT_LIMIT = 30;

    public static boolean isEditMode = false;

    public static int selectResultCode;

    Handler handler = new FeedPublishHandler(this);
    /**
     * Path of the file the camera was told to write into, recorded by takePhoto.
     */
    private String photoPath = "";

    private static final int DEFAULT_INDEX = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.activity_feedpublish, true, true);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText("发布");
        titleView.setFocusable(true);
        titleView.setFocusableInTouchMode(true);
        titleView.requestFocus();
        titleView.requestFocusFromTouch();
        tagContainer = (LinearLayout) findViewById(R.id.llSelectTag);
        tagContainer.setOnClickListener(this);
        locationText = (MyTextView) findViewById(R.id.tvAddLocation);
        voteText = (MyTextView) findViewById(R.id.tvAddVote);
        locationText.setOnClickListener(this);
        voteText.setOnClickListener(this);
        contentEdit = (EmojiconEditText) findViewById(R.id.etContent);
        contentEdit.setTypeface(BaseApplication.typeface);
        contentEdit.setHintTextColor(getResources().getColor(R.color.gq_font_D));
        leftCountText = (MyTextView) findViewById(R.id.tvLeftCount);
        contentEdit.addTextChangedListener(this);
        initViews();
        titleView.setText("编辑状态");
        // Posts OpenImagePickerRunnable on a main-thread Handler 10 ms later, so the picker opens
        // right after the screen is set up rather than inside onCreate.
        new Handler().postDelayed(new OpenImagePickerRunnable(this), 10);
    }

    final void openImagePicker() {
        Intent intent = new Intent(FeedPublishActivity.this,
                PickOrTakeImageActivity.class);
        // For example, with 2 images already registered the picker is allowed 3 more.
        intent.putExtra("extra_nums", MAX_IMAGE_COUNT - ImageRegistry.getAlbumCount());
        // Request code 5001 is handled in onActivityResult. On OK the returned paths are added; on
        // cancel with no images at all, the screen closes.
        startActivityForResult(intent, 5001);

    }

    public void initViews() {
        imageGrid = (NoScrollGridView) findViewById(R.id.noScrollgridview);
        imageGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        imageAdapter = new PublishedImageAdapter(this);
        imageGrid.setAdapter(imageAdapter);
        imageGrid.setOnItemClickListener(new FeedPublishItemClickListener(this));
        addTagView("添加标签", false);
        // 初始化
        FeedPublisher.reset();
        // A null entry is appended after the images. refreshImages keeps the same convention and
        // adds a trailing null while there is room for more images.
        bitmaps.add(null);
        imageAdapter.setBitmaps(bitmaps);
    }

    /* 开始定位 */
    private void startLocating() {
        locationManager = LocationManagerProxy.getInstance(this);
        /**
         * 不启用GPS
         */
        locationManager.setGpsEnable(false);
        // Requests network-based ("lbs") updates at most every 1000 ms and every 15 m, with GPS
        // switched off. Results arrive in onLocationChanged(AMapLocation).
        locationManager.requestLocationData("lbs", 1000, 15, this);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llSelectTag:
                // An empty tagIds splits to a single "", so both extras become "". For example,
                // "12,34" gives tags1 "12" and tags2 "34".
                String[] tags = tagIds.split(",");
                Intent tagIntent = new Intent(this, TagSelectActivity.class);
                tagIntent.putExtra("tags1", tags.length > 0 ? tags[0] : "");
                tagIntent.putExtra("tags2", tags.length > 1 ? tags[1] : "");
                this.startActivityForResult(tagIntent, TagSelectActivity.REQUEST_TAG_SELECT);
                break;
            case R.id.tvAddLocation:
                Intent i = new Intent(this, ProvinceListActivity.class);
                startActivityForResult(i, ProvinceListActivity.REQUEST_CODE_PROVINCE);
                break;
            case R.id.tvAddVote:
                Intent intent = new Intent(this, FeedPublishVoteAddActivity.class);
                // The current options are passed so the vote screen can prefill its rows and
                // compare them against later edits.
                intent.putStringArrayListExtra("votelist", voteOptions);
                startActivityForResult(intent, FeedPublishVoteAddActivity.REQUEST_CODE_VOTE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onBackAction() {
        super.onBackAction();
        AppUtil.hideKeyboard(this, contentEdit);

        // 保存的文件名称
        List<String> fileNames = new ArrayList<String>();
        // Each registered path must contain a "." after its last "/". The whole path names the copy
        // under imageDir with a .JPEG extension, e.g. "/sd/a1.jpg" becomes imageDir + "sd_a1.JPEG".
        for (int i = 0; i < ImageRegistry.getAlbumCount(); i++) {
            String oldPath = ImageRegistry.getAlbum(i).path;
            String name_temp = oldPath.substring(
                    1, oldPath.lastIndexOf(".")).replace('/', '_');
            fileNames.add(AlbumManager.imageDir + name_temp + ".JPEG");
        }
        // Images are checked first, then tags. Either failure only shows a toast, and the screen
        // stays open so the user can fix it.
        if (fileNames.size() == 0) {
            AppUtil.showToast(activity, "给文字配个图吧");
        } else if (tagIds.equals("")) {
            AppUtil.showToast(activity, "给宝贝添加个标签吧");
        } else {
            // Used only when neither an AMap fix nor a manual province pick has set the city code.
            if (cityCode.equals("")) {
                cityCode = BaseApplication.getInstance().getCityCode();
                locationName = BaseApplication.getInstance().getProvince() + " " + BaseApplication.getInstance().getCity();
            }
            if (voteOptions.size() != 0) {
                publishType = 3;
                String voteName1 = "";
                String voteName2 = "";
                String voteName3 = "";
                String voteName4 = "";
                // Copies up to four options into fixed slots. Slots with no option stay "", and
                // options past index 3 are ignored.
                for (int i = 0; i < voteOptions.size(); i++) {
                    switch (i) {
                        case 0:
                            voteName1 = voteOptions.get(i);
                            break;
                        case 1:
                            voteName2 = voteOptions.get(i);
                            break;
                        case 2:
                            voteName3 = voteOptions.get(i);
                            break;
                        case 3:
                            voteName4 = voteOptions.get(i);
                            break;
                        default:
                            break;
                    }
                }
                FeedPublisher.publish(publishType + "", contentEdit.getText()
                        .toString(), tagName1, tagName2, tagIds, voteName1, voteName2, voteName3, voteName4, extraInfo, locationName, cityCode, fileNames, bitmaps, activity);
                finish();
            } else {
                publishType = 2;
                FeedPublisher.publish(publishType + "", contentEdit.getText()
                        .toString(), tagName1, tagName2, tagIds, "", "", "", "", extraInfo, locationName, cityCode, fileNames, bitmaps, activity);
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops updates and destroys the manager. onResume builds a new one through startLocating
        // if no location has been fixed yet.
        locationManager.removeUpdates(this);
        locationManager.destroy();
    }

    @Override
    protected void onDestroy() {
        // 清空缓存
        ImageRegistry.clearAlbums();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!locationFixed) {
            startLocating();
        }
    }

    /* 拍照 */
    public void takePhoto() {
        Intent intent = null;
        try {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The output file is named after the current time in milliseconds, under the app's
            // external "myimage" directory. It is created empty before the camera is launched with
            // request code 0.
            File fileDir = getExternalFilesDir("/myimage/");
            File file = new File(fileDir.getPath(), System
                    .currentTimeMillis() + ".jpg");
            if (!file.exists()) {
                file.createNewFile();
            }
            photoPath = file.getPath();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            startActivityForResult(intent, 0);
        } catch (Exception e) {
            // Any failure, such as a missing camera app or a file error, is logged and reported
            // with a toast instead of crashing.
            Log.e("FeedPublish", "takePhoto failed", e);
            AppUtil.showToast(activity, "无法打开相机");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FeedPublishVoteAddActivity.REQUEST_CODE_VOTE:
                    voteOptions.clear();
                    // The whole list is replaced by the one returned. The view's selected state
                    // shows whether any options exist.
                    voteOptions = data.getStringArrayListExtra("votelist");
                    voteText.setSelected(voteOptions.size() > 0 ? true : false);
                    break;
                case ProvinceListActivity.REQUEST_CODE_PROVINCE:
                    locationFixed = true;
                    // The same "province city" string is both shown and stored for publishing.
                    // Setting locationFixed here stops later AMap fixes from overwriting the
                    // manual choice.
                    locationText.setText(data.getStringExtra("province") + " " + data.getStringExtra("city"));
                    locationName = data.getStringExtra("province") + " " + data.getStringExtra("city");
                    cityCode = data.getStringExtra("citycode");
                    locationText.setSelected(true);
                    break;
                case 5001:// 相册
                    ArrayList<String> paths = data.getStringArrayListExtra("data");
                    // New paths are added to the registry, then the whole bitmap list is rebuilt
                    // from it.
                    ImageRegistry.addAlbums(paths);
                    refreshImages();
                    break;
                case TagSelectActivity.REQUEST_TAG_SELECT:
                    tagName1 = data.getStringExtra("tagName1");
                    tagName2 = data.getStringExtra("tagName2");
                    tagIds = data.getStringExtra("tagIDs");
                    // Rebuilds the tag row: the first tag, or the unselected placeholder when it
                    // is empty, followed by the second tag if there is one.
                    tagContainer.removeAllViews();
                    if (!tagName1.equals("")) {
                        addTagView(tagName1, true);
                    } else {
                        addTagView("添加标签", false);
                    }
                    if (!tagName2.equals("")) {
                        addTagView(tagName2, true);
                    }
                    break;
                default:
                    break;
            }
        } else {
            switch (requestCode) {
                case 5001:// 相册
                    // Cancelling the picker while no image is registered closes the screen. This
                    // includes the picker opened automatically at start.
                    if (ImageRegistry.getAlbumCount() == 0) {
                        finish();
                    }
                    break;
                case 5101:
                    // Request code 5101 only triggers a refresh, and only on a non-OK result.
                    refreshImages();
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void refreshImages() throws OutOfMemoryError {
        // 刷新图片
        bitmaps.clear();
        // This placeholder is shown for any registered image that has no decoded bitmap yet. The
        // loader is given the image's path and its index i together with a callback.
        Bitmap defaultBitmap = BitmapFactory.decodeResource(
                activity.getResources(), R.drawable.default_feed);
        int i = 0;// 已选图片的数量
        for (i = 0; i < ImageRegistry.getAlbumCount(); i++) {
            if (ImageRegistry.getAlbum(i).bitmap != null) {
                bitmaps.add(ImageRegistry.getAlbum(i).bitmap);
            } else {
                bitmaps.add(defaultBitmap);
                ImageLoader.getInstance().loadImage(this,
                        ImageRegistry.getAlbum(i).path, new FeedPublishImageCallback(this), i);
            }
        }
        // For example, 3 images give [b0, b1, b2, null], while 5 images give no trailing null,
        // which matches MAX_IMAGE_COUNT.
        if (i < 5) {
            bitmaps.add(null);
        }
        imageAdapter.setBitmaps(bitmaps);
    }

    // 添加标签的视图
    private void addTagView(String tagName, boolean addDirect) {
        View tagView = inflater.inflate(R.layout.item_tagforpublish_selelcfinish, null);
        // 5 dp of padding on the left and right, converted to pixels for this screen.
        tagView.setPadding(AppUtil.dp2px(this, 5.0F), 0, AppUtil.dp2px(this, 5.0F), 0);
        ((MyTextView) tagView.findViewById(R.id.tvTag)).setText(tagName);
        // Selected marks a real chosen tag; unselected marks the "添加标签" placeholder.
        tagView.setSelected(addDirect);
        tagContainer.addView(tagView);
    }

    /**
     * 计算宝贝内容字数的方法
     */
    @Override
    public void afterTextChanged(Editable arg0) {
        // The counter only appears above 119 characters and counts down to 140. For example, 125
        // characters shows "剩余15字".
        if (contentEdit.getText().length() > 119) {
            leftCountText.setVisibility(View.VISIBLE);
            leftCountText.setText("剩余" + (140 - contentEdit.getText().length()) + "字");
        } else {
            leftCountText.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
            int arg3) {

    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

    }

    /**
     * The plain android Location callbacks do nothing; only the AMapLocation callback below acts
     * on results.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // An error code of 0 counts as success. Only the first success, and only when no manual
        // pick has happened, fills in the location. Updates are then stopped whether or not it was
        // used.
        if (location != null
                && location.getAMapException().getErrorCode() == 0) {
            if (!locationFixed) {
                locationFixed = true;
                Log.e("AmapLocation",
                        "地址：" + location.getProvince() + " " + location.getCity() + " 代码（邮编）：" + location.getAdCode());
                locationName = location.getProvince() + " " + location.getCity();
                cityCode = location.getAdCode();
                locationText.setText(locationName);
                locationText.setSelected(true);
            }
            locationManager.removeUpdates(this);
            locationManager.destroy();
        } else if (location != null) {
            Log.e("AmapErr", "Location ERR:" + location.getAMapException().getErrorCode());
        } else {
            Log.e("AmapErr", "Location ERR: null");
        }
    }
}
