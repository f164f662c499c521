/*
 * Lets the user pick images from the media store, folder by folder, or take one with the camera,
 * and returns them. reload starts a scan thread, and addImageToFolder groups paths into
 * scanFolders. When the handler gets message 0, showScanResult publishes that map as folders,
 * rebuilds allFolder from allImages and reapplies the picks. pickedPaths holds the picks, and
 * markPicked keeps the picked flags of allFolder and of the image's folder in step with it. The
 * big-image screen receives the picks, and the list it returns replaces them.
 */
package cn.lanbetec.album;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.veltalia.guqu.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Picks up to "extra_nums" images from the media store, folder by folder, or takes one with the
 * camera. RESULT_OK carries the absolute paths under "data".
 */
public class PickOrTakeImageActivity extends Activity {

    /**
     * These request codes tell onActivityResult whether a result comes from the camera or from the
     * big-image screen.
     */
    private static final int REQUEST_CAMERA = 1001;
    private static final int REQUEST_BIG_IMAGES = 1002;

    /** Every image of the media store, newest first, as the last scan found them. */
    List<MediaImage> allImages = new ArrayList<MediaImage>();
    /** Folders filled by the scan in progress, keyed by folder path. */
    private HashMap<String, ImageFolder> scanFolders = new LinkedHashMap<String, ImageFolder>();
    /**
     * The folders that the grid and the folder list read. LinkedHashMap keeps the order in which
     * the scan first met each folder, and folderPaths copies that order.
     */
    private HashMap<String, ImageFolder> folders = new LinkedHashMap<String, ImageFolder>();
    /**
     * Folder row n, counting from 1, shows folderPaths.get(n - 1).
     */
    private ArrayList<String> folderPaths = new ArrayList<String>();
    /**
     * Replaced by a new folder on every scan result.
     */
    private ImageFolder allFolder = new ImageFolder();
    private ImageFolder currentFolder = allFolder;
    /** 0 is the all-images entry, n the n-th folder. */
    private int currentFolderIndex = 0;
    /**
     * The picks, in the order they were added or returned; this list is what goes back under
     * "data".
     */
    private ArrayList<String> pickedPaths = new ArrayList<String>();
    private int maxNum;
    /**
     * Both the height of a grid cell and the size that grid images are loaded at.
     */
    private int cellSize;
    /**
     * The path the camera was asked to write, checked when its result comes back.
     */
    private String photoPath;
    private boolean folderShown = false;

    GridView imageGrid;
    View folderList;
    View maskView;
    View animatedView;
    private TextView dateText;
    private TextView directoryText;
    private TextView previewText;
    private TextView finishButton;
    private GridAdapter gridAdapter;
    private FolderAdapter folderAdapter;

    /**
     * Created with the activity on the main thread, so its messages run there. Only what 0 is
     * handled, and it shows the scan result; ReloadRunnable is posted on this handler too.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0)
                showScanResult();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_pick_or_take_image);
        maxNum = getIntent().getIntExtra("extra_nums", 9);
        // A third of the screen width, so a 1080 px screen gives 360 px cells.
        cellSize = getResources().getDisplayMetrics().widthPixels / 3;

        findViewById(R.id.iv_back).setOnClickListener(new BackClickListener(this));
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.choose_pic);
        finishButton = (TextView) findViewById(R.id.btn_choose_finish);
        finishButton.setOnClickListener(new ActionClickListener(this));

        animatedView = findViewById(R.id.rl_date);
        dateText = (TextView) findViewById(R.id.tv_date);
        maskView = findViewById(R.id.rl_choose_directory);
        folderList = findViewById(R.id.lv_directories);
        directoryText = (TextView) findViewById(R.id.tv_choose_image_directory);
        previewText = (TextView) findViewById(R.id.tv_preview);

        imageGrid = (GridView) findViewById(R.id.gv_content);
        gridAdapter = new GridAdapter(this);
        imageGrid.setAdapter(gridAdapter);
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the camera cell, which handles its own clicks.
                if (position > 0)
                    openBigImages(currentFolder, position - 1);
            }
        });
        imageGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When scrolling stops, the date bar fades out over 500 ms, and
                // HideOnAnimationEndListener is told when the fade ends.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (animatedView.getVisibility() == View.VISIBLE) {
                        AlphaAnimation animation = new AlphaAnimation(1.0F, 0.0F);
                        animation.setDuration(500);
                        animation.setAnimationListener(new HideOnAnimationEndListener(PickOrTakeImageActivity.this));
                        animatedView.startAnimation(animation);
                    }
                } else {
                    // Any scrolling cancels a running fade and shows the bar at once.
                    animatedView.clearAnimation();
                    animatedView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The bar shows the date of the first image on screen while the grid moves.
                int index = firstVisibleItem > 0 ? firstVisibleItem - 1 : 0;
                // Grid position 0 is the camera cell, so a first visible position of 7 reads image
                // 6, and position 0 reads image 0. The bound check covers an empty or shorter
                // folder.
                if (animatedView.getVisibility() == View.VISIBLE && index < currentFolder.getImageCount()) {
                    long date = currentFolder.getImages().get(index).dateModified;
                    // dateModified is in seconds, so it is multiplied by 1000 for Date, which
                    // counts milliseconds.
                    dateText.setText(new SimpleDateFormat("yyyy年MM月dd日").format(new Date(date * 1000)));
                }
            }
        });

        folderAdapter = new FolderAdapter(this);
        ((ListView) folderList).setAdapter(folderAdapter);
        ((ListView) folderList).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position matches currentFolderIndex: 0 is all images, and n is
                // folderPaths.get(n - 1).
                selectFolder(position);
            }
        });
        View.OnClickListener folderToggle = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener both opens and closes the list, so a tap on the mask around the
                // list closes it.
                if (folderShown)
                    hideFolders();
                else
                    showFolders();
            }
        };
        directoryText.setOnClickListener(folderToggle);
        maskView.setOnClickListener(folderToggle);
        previewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing picked the preview does nothing, and updateButtons also disables
                // it.
                if (pickedPaths.size() == 0)
                    return;
                // The preview pages through only the picked paths, each marked picked, starting at
                // the first one. Their date and id are left at 0.
                ImageFolder picked = new ImageFolder();
                for (String path : pickedPaths) {
                    picked.addImage(new MediaImage(path, true, 0, 0));
                }
                openBigImages(picked, 0);
            }
        });

        // The labels are set before the scan starts, so the screen is ready while the scan runs.
        directoryText.setText(R.string.all_pic);
        updateButtons();
        reload();
    }

    /**
     * Scans the media store again on a worker thread; the handler shows the result.
     */
    void reload() {
        // Each reload fills a new map, so the grid keeps showing the published folders until
        // showScanResult swaps the finished map in.
        scanFolders = new LinkedHashMap<String, ImageFolder>();
        new Thread(new MediaScanRunnable(this)).start();
    }

    void addImageToFolder(String folderPath, String path, long dateModified, long id) {
        // A folder is created the first time one of its paths arrives.
        ImageFolder folder = scanFolders.get(folderPath);
        if (folder == null) {
            folder = new ImageFolder();
            scanFolders.put(folderPath, folder);
        }
        folder.addImage(path, dateModified, id);
    }

    private void showScanResult() {
        // From here on, folders and scanFolders are the same map until the next reload replaces
        // scanFolders.
        folders = scanFolders;
        folderPaths = new ArrayList<String>(folders.keySet());
        // allFolder is rebuilt from allImages with fresh flags, which is why the picks are marked
        // again below.
        allFolder = new ImageFolder();
        for (MediaImage image : allImages) {
            allFolder.addImage(image.path, image.dateModified, image.id);
        }
        for (String path : pickedPaths) {
            markPicked(path, true);
        }
        // If fewer folders came back than the selected index needs, the view falls back to all
        // images. Index 5 with 4 folders becomes 0, while index 4 still maps to
        // folderPaths.get(3).
        if (currentFolderIndex > folderPaths.size())
            currentFolderIndex = 0;
        currentFolder = currentFolderIndex == 0 ? allFolder : folders.get(folderPaths.get(currentFolderIndex - 1));
        gridAdapter.notifyDataSetChanged();
        folderAdapter.notifyDataSetChanged();
    }

    private void markPicked(String path, boolean picked) {
        // Folders are looked up by the image's parent directory. For an image whose folder is not
        // among the published ones, such as a photo the scan has not seen yet, only allFolder
        // changes.
        ImageFolder folder = folders.get(new File(path).getParent());
        if (picked) {
            allFolder.markPicked(path);
            if (folder != null)
                folder.markPicked(path);
        } else {
            allFolder.markUnpicked(path);
            if (folder != null)
                folder.markUnpicked(path);
        }
    }

    /**
     * Picks the image, or drops it when it is picked already.
     */
    void pickImage(String path) {
        // A second tap on a picked image drops it.
        if (pickedPaths.contains(path)) {
            pickedPaths.remove(path);
            markPicked(path, false);
        } else if (pickedPaths.size() >= maxNum) {
            Toast.makeText(this, getString(R.string.choose_pic_num_out_of_index, maxNum), Toast.LENGTH_SHORT).show();
            return;
        } else {
            pickedPaths.add(path);
            markPicked(path, true);
        }
        gridAdapter.notifyDataSetChanged();
        updateButtons();
    }

    private void updateButtons() {
        // With no picks, both buttons show their plain labels and preview is disabled. Otherwise
        // they show counts, such as 3 of 9.
        if (pickedPaths.size() == 0) {
            finishButton.setText(R.string.choose_pic_finish);
            previewText.setText(R.string.preview_without_num);
            previewText.setEnabled(false);
        } else {
            finishButton.setText(getString(R.string.choose_pic_finish_with_num, pickedPaths.size(), maxNum));
            previewText.setText(getString(R.string.preview_with_num, pickedPaths.size()));
            previewText.setEnabled(true);
        }
    }

    /**
     * Hands back the picked paths, or asks for one when none is picked.
     */
    void performAction() {
        // Finishing with nothing picked only shows a toast and keeps the screen open.
        if (pickedPaths.size() == 0) {
            Toast.makeText(this, R.string.not_choose_any_pick, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        data.putStringArrayListExtra("data", pickedPaths);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Switches from picking to taking: the camera writes a new photo into DCIM/Camera.
     */
    void toggle() {
        // A taken photo is added to the picks, so the camera is refused once maxNum images are
        // picked.
        if (pickedPaths.size() >= maxNum) {
            Toast.makeText(this, getString(R.string.choose_pic_num_out_of_index, maxNum), Toast.LENGTH_SHORT).show();
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        if (!dir.exists())
            dir.mkdirs();
        // The file name comes from the current time down to the second, under DCIM/Camera on
        // external storage.
        File file = new File(dir, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg");
        // Kept so that onActivityResult can check that the camera wrote the file.
        photoPath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * The big-image screen gets the folder to page through, the start index, the current picks and
     * the limit, and its answer comes back under REQUEST_BIG_IMAGES.
     */
    private void openBigImages(ImageFolder folder, int index) {
        Intent intent = new Intent(this, PickBigImagesActivity.class);
        intent.putExtra("extra_data", folder);
        intent.putExtra("extra_current_pic", index);
        intent.putStringArrayListExtra("extra_pick_data", pickedPaths);
        intent.putExtra("extra_nums", maxNum);
        startActivityForResult(intent, REQUEST_BIG_IMAGES);
    }

    private void selectFolder(int index) {
        currentFolderIndex = index;
        // Index 0 is the all-images entry. Any other index n is folder n - 1 of folderPaths,
        // labelled with its directory name.
        if (index == 0) {
            currentFolder = allFolder;
            directoryText.setText(R.string.all_pic);
        } else {
            currentFolder = folders.get(folderPaths.get(index - 1));
            directoryText.setText(new File(folderPaths.get(index - 1)).getName());
        }
        gridAdapter.notifyDataSetChanged();
        folderAdapter.notifyDataSetChanged();
        // The grid jumps back to the top for the new folder, then the list closes.
        imageGrid.setSelection(0);
        hideFolders();
    }

    private void showFolders() {
        folderShown = true;
        maskView.setVisibility(View.VISIBLE);
        // Animates a value from minus 400 dp to 0 over 300 ms, for example from -1200 to 0 at
        // density 3, and SlideMarginListener receives each step.
        ValueAnimator animator = ValueAnimator.ofInt(-(int) ImageUtils.dpToPx(this, 400.0F), 0);
        animator.addUpdateListener(new SlideMarginListener(this));
        animator.setDuration(300);
        animator.start();
    }

    private void hideFolders() {
        folderShown = false;
        // Runs the reverse, from 0 to minus 400 dp, with SlideHideListener receiving each step.
        // folderShown is cleared at once, so the next tap opens the list again.
        ValueAnimator animator = ValueAnimator.ofInt(0, -(int) ImageUtils.dpToPx(this, 400.0F));
        animator.addUpdateListener(new SlideHideListener(this));
        animator.setDuration(300);
        animator.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA) {
            // Only a successful capture whose file exists is used; otherwise the picks stay as
            // they were.
            if (resultCode == RESULT_OK && photoPath != null && new File(photoPath).exists()) {
                // The new photo is picked at once and shows in the grid after the next scan.
                pickedPaths.add(photoPath);
                updateButtons();
                // The media scanner is asked to index the new file, and ReloadRunnable is posted
                // to run 1000 ms later.
                MediaScannerConnection.scanFile(this, new String[] { photoPath }, null, null);
                handler.postDelayed(new ReloadRunnable(this), 1000);
            }
        } else if (requestCode == REQUEST_BIG_IMAGES && data != null) {
            // A missing list leaves the picks untouched, but "extra_finish" is still read below.
            ArrayList<String> picked = data.getStringArrayListExtra("extra_pick_data");
            if (picked != null) {
                // The old marks are cleared before the returned list replaces pickedPaths, so
                // images dropped on the big-image screen lose their marks too.
                for (String path : pickedPaths) {
                    markPicked(path, false);
                }
                pickedPaths = picked;
                for (String path : pickedPaths) {
                    markPicked(path, true);
                }
                gridAdapter.notifyDataSetChanged();
                updateButtons();
            }
            // If the big-image screen reports that picking is done, the picks are returned at
            // once.
            if (data.getBooleanExtra("extra_finish", false))
                performAction();
        }
    }

    /**
     * The camera cell first, then the images of the current folder.
     */
    static class GridAdapter extends BaseAdapter {
        final PickOrTakeImageActivity activity;

        GridAdapter(PickOrTakeImageActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            // The count is one more than the number of images, for the camera cell at position 0.
            return activity.currentFolder.getImageCount() + 1;
        }

        @Override
        public Object getItem(int position) {
            // Cell positions are shifted by one, so position 1 holds image 0, and the camera cell
            // has no item.
            return position == 0 ? null : activity.currentFolder.getImagePath(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types keep the camera cell's view, with its icon and click listener, from
            // being reused as an image cell, and the other way round.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_album_pick_up_image, parent, false);
                // New cells get a fixed height of cellSize.
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, activity.cellSize));
            }
            ImageView content = (ImageView) convertView.findViewById(R.id.iv_content);
            View masking = convertView.findViewById(R.id.v_gray_masking);
            ImageView pick = (ImageView) convertView.findViewById(R.id.iv_pick_or_not);

            if (position == 0) {
                content.setBackgroundColor(activity.getResources().getColor(R.color.take_photo_background));
                content.setImageResource(R.drawable.icon_takephoto);
                masking.setVisibility(View.GONE);
                pick.setVisibility(View.GONE);
                // The camera cell has its own listener; the grid's item click ignores position 0.
                convertView.setOnClickListener(new ToggleClickListener(this));
                return convertView;
            }

            final String path = activity.currentFolder.getImagePath(position - 1);
            boolean picked = activity.currentFolder.isPicked(position - 1);
            // A reused cell is cleared to gray and tagged with its new path before loading. The
            // bitmap arrives later through the loader's main-thread handler.
            content.setImageDrawable(null);
            content.setBackgroundColor(Color.LTGRAY);
            content.setTag(path);
            // Picked images get the gray masking and the chosen mark.
            masking.setVisibility(picked ? View.VISIBLE : View.GONE);
            pick.setVisibility(View.VISIBLE);
            pick.setImageResource(picked ? R.drawable.image_choose : R.drawable.image_not_chose);
            // Tapping the mark toggles the pick, while tapping the rest of the cell opens the
            // big-image view through the grid's item click.
            pick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.pickImage(path);
                }
            });
            // Loaded cropped to a cellSize square and cached under path_cellSize_cellSize, so grid
            // images do not share cache entries with screen-width loads.
            ImageLoader.getInstance().loadImage(activity, path, activity.cellSize, activity.cellSize,
                    new PickBackgroundListener(this));
            return convertView;
        }
    }

    /**
     * All images first, then one row per folder.
     */
    static class FolderAdapter extends BaseAdapter {
        final PickOrTakeImageActivity activity;

        FolderAdapter(PickOrTakeImageActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            // The count is one more than the number of folders, for the all-images row at position
            // 0.
            return activity.folderPaths.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // Position 0 is allFolder, and position n is the folder at folderPaths.get(n - 1).
            return position == 0 ? activity.allFolder : activity.folders.get(activity.folderPaths.get(position - 1));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_album_directory, parent, false);
            ImageView pic = (ImageView) convertView.findViewById(R.id.iv_directory_pic);
            TextView name = (TextView) convertView.findViewById(R.id.tv_directory_name);
            TextView nums = (TextView) convertView.findViewById(R.id.tv_directory_nums);
            View check = convertView.findViewById(R.id.iv_directory_check);

            ImageFolder folder = (ImageFolder) getItem(position);
            if (position == 0)
                name.setText(R.string.all_pic);
            else
                name.setText(new File(activity.folderPaths.get(position - 1)).getName());
            nums.setText(folder.getImageCount() + "张");
            // The check mark shows only on the row of the selected folder.
            check.setVisibility(position == activity.currentFolderIndex ? View.VISIBLE : View.INVISIBLE);

            pic.setBackgroundColor(Color.LTGRAY);
            // The tag is cleared first, so the row of an empty folder carries no path left over
            // from a reused row.
            pic.setTag(null);
            if (folder.getImageCount() > 0) {
                String first = folder.getImagePath(0);
                // Folder covers are loaded at 70 dp square, for example 210 px at density 3.
                int size = (int) ImageUtils.dpToPx(activity, 70.0F);
                // The all-images row shows the same first image as its folder, so its tag differs.
                pic.setTag(position == 0 ? first + "all" : first);
                // The extra handed through to PickThumbnailListener is "0" for the all-images row
                // and "1" for every folder row.
                ImageLoader.getInstance().loadImage(activity, first, size, size,
                        new PickThumbnailListener(this), position == 0 ? "0" : "1");
            }
            return convertView;
        }
    }
}
