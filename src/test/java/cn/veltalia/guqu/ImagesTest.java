/*
 * Drives the app's image screens under Robolectric: the publish picker with its camera cell, the
 * preview of picked tiles, the older album and grid picker, and the avatar change through camera,
 * album and crop. Photos are written to storage with PublishTest's helpers, and each screen is
 * reached by clicking through from the main screen. Results are handed back from screen to screen
 * with result(). The picks live in static state in ImageRegistry and SelectionState. That state is
 * what each test checks at the end, and it is reset before each test.
 */
package cn.veltalia.guqu;

import static cn.veltalia.guqu.PublishTest.compose;
import static cn.veltalia.guqu.PublishTest.get;
import static cn.veltalia.guqu.PublishTest.photo;
import static cn.veltalia.guqu.PublishTest.result;
import static cn.veltalia.guqu.PublishTest.started;
import static cn.veltalia.guqu.PublishTest.tap;
import static cn.veltalia.guqu.PublishTest.tiles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Instrumentation;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import cn.lanbetec.album.ImageRegistry;
import cn.veltalia.guqu.activity.AlbumActivity;
import cn.veltalia.guqu.activity.FeedPublishActivity;
import cn.veltalia.guqu.activity.MainActivity;
import cn.veltalia.guqu.activity.PhotoActivity;
import cn.veltalia.guqu.activity.RealNameActivity;
import cn.veltalia.guqu.imageshow.ImageShowActivity;
import cn.veltalia.guqu.imgselect.SelectionState;
import cn.veltalia.guqu.server.Server;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.RuntimeEnvironment;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The image screens: the picker with the camera, the preview, the older picker, avatars. */
public class ImagesTest extends AppTest {

    /**
     * Static fields outlive a single test in the same JVM, so picks, albums or edit mode left by
     * an earlier test would otherwise leak into this one.
     */
    @Before
    public void phone() {
        PublishTest.mediaStore();
        ImageRegistry.clearAlbums();
        FeedPublishActivity.isEditMode = false;
        SelectionState.selectedPaths = new ArrayList<String>();
        SelectionState.bitmaps = new ArrayList<Bitmap>();
    }

    @Test
    public void pickerShowsFoldersAndPicksAPhotoTakenWithTheCamera() throws Exception {
        login("拍照者");
        photo("DCIM/Camera", "a.jpg", 0xAA3333);
        photo("DCIM/Camera", "b.jpg", 0x33AA33);
        photo("Pictures", "c.jpg", 0x3333AA);
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.navi_publish);
        Activity publish = next();
        Activity picker = next();
        GridView grid = view(picker, R.id.gv_content);
        // Three photos give four cells because the grid also holds a camera cell at position 0;
        // clicking that cell starts ACTION_IMAGE_CAPTURE below.
        settle(() -> grid.getAdapter().getCount() == 4);
        click(picker, R.id.tv_choose_image_directory);
        ListView folders = view(picker, R.id.lv_directories);
        // Three entries: "所有图片" (tapped later) plus the two folders the photos were written into.
        assertEquals(3, folders.getAdapter().getCount());
        tap(folders, "Pictures");
        assertEquals("Pictures", text(picker, R.id.tv_choose_image_directory));
        // Only c.jpg is in Pictures, so 1 photo plus the camera cell gives 2.
        assertEquals(2, grid.getAdapter().getCount());

        grid.getChildAt(0).performClick();
        Intent capture = started();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // No camera runs here, so the test writes the image to the path the picker asked for in
        // EXTRA_OUTPUT and adds it to the media list the picker queries.
        File shot = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        PublishTest.write(shot, 0x999999);
        PublishTest.Media.photos.add(shot);
        // The result carries no data intent, so the picker has to find the shot through the output
        // path it chose itself.
        shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, null);
        settle();
        // The captured photo counts as picked as soon as the result arrives, against a limit of 5.
        assertEquals("完成(1/5)", text(picker, R.id.btn_choose_finish));
        click(picker, R.id.tv_choose_image_directory);
        tap(folders, "所有图片");
        // Four photos (a, b, c and the shot) plus the camera cell give 5.
        assertEquals(5, grid.getAdapter().getCount());

        // the large view picks one more and finishes the picking
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Activity big = next();
        // Position 2 is the second photo, since position 0 is the camera cell; its path is kept to
        // check the pick order.
        String second = (String) grid.getAdapter().getItem(2);
        click(big, R.id.iv_choose_state);
        assertEquals("完成(2/5)", text(big, R.id.btn_choose_finish));
        click(big, R.id.btn_choose_finish);
        // The large view returns to the picker, and the picker returns to the publish screen, so
        // both results must be delivered in that order.
        result(big, picker);
        result(picker, publish);
        assertEquals(2, tiles(publish));
        // Albums are registered in pick order: the camera shot first, then the one picked in the
        // large view.
        assertEquals(shot.getPath(), ImageRegistry.getAlbum(0).path);
        assertEquals(second, ImageRegistry.getAlbum(1).path);
    }

    @Test
    public void previewRemovesAPickedPhotoAndTheGridFollows() throws Exception {
        login("预览者");
        File a = photo("DCIM/Camera", "p1.jpg", 0xAA3333);
        File b = photo("DCIM/Camera", "p2.jpg", 0x33AA33);
        Activity publish = compose(launch(MainActivity.class), a, b);
        GridView grid = view(publish, R.id.noScrollgridview);
        // Tapping the second tile opens the preview on that picture, hence "2/2".
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Activity preview = next();
        assertEquals("2/2", text(preview, R.id.tv_title));
        // Waits until the ViewPager page tagged with b's path has a decoded drawable in its zoom
        // view.
        settle(() -> ((ImageView) ((ViewPager) view(preview, R.id.vp_content)).findViewWithTag(b.getPath()).findViewById(R.id.zoom_image_view)).getDrawable() != null);
        // In the preview this button removes the picture shown, so the count drops from 2 to 1.
        click(preview, R.id.btn_choose_finish);
        assertEquals("1/1", text(preview, R.id.tv_title));
        click(preview, R.id.iv_back);
        result(preview, publish);
        assertEquals(1, tiles(publish));
        assertEquals(a.getPath(), ImageRegistry.getAlbum(0).path);
    }

    @Test
    public void olderPickerListsAlbumsSelectsUpToFiveAndViewsAndDeletes() throws Exception {
        List<File> p = new ArrayList<>();
        // Six distinct gray colours, from 0x202020 for i = 0 up to 0xC0C0C0 for i = 5.
        for (int i = 0; i < 6; i++) p.add(photo("DCIM/Camera", "o" + i + ".jpg", 0x202020 * (i + 1)));
        photo("Pictures", "q.jpg", 0x3333AA);
        Activity albums = launch(AlbumActivity.class);
        // Two albums: Camera with six photos and Pictures with one.
        assertEquals(2, ((GridView) view(albums, R.id.gridview)).getAdapter().getCount());
        tap(albums, "Camera");
        Activity grid = next();
        GridView cells = view(grid, R.id.gridview);
        settle(() -> cells.getChildCount() == 6);
        for (int i = 0; i < 6; i++) cells.getChildAt(i).performClick();
        settle();
        // The sixth click is refused with a toast, and the count stays at 5.
        assertEquals("最多选择5张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("完成(5)", text(grid, R.id.ivRight));
        click(grid, R.id.ivRight);
        assertEquals(5, SelectionState.selectedPaths.size());
        assertEquals(RealNameActivity.class.getName(), started().getComponent().getClassName());

        // the large view shows each picked picture; 删除 drops the one shown
        String second = SelectionState.selectedPaths.get(1);
        // With ID 1 the large view deletes the second pick, as the check on second below shows.
        Activity photos = launch(new Intent(albums, PhotoActivity.class).putExtra("ID", 1));
        ViewPager pager = view(photos, R.id.viewpager);
        assertEquals(5, pager.getAdapter().getCount());
        assertNotNull(((ImageView) pager.getChildAt(0)).getDrawable());
        click(photos, R.id.ivRight);
        assertEquals(4, pager.getAdapter().getCount());
        // The deletion reaches SelectionState only after the back key; paths and bitmaps then both
        // drop from 5 to 4.
        photos.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(4, SelectionState.selectedPaths.size());
        assertFalse(SelectionState.selectedPaths.contains(second));
        assertEquals(4, SelectionState.bitmaps.size());
    }

    @Test
    public void newAvatarFromTheAlbumIsCroppedUploadedAndShownFullSize() throws Exception {
        String me = login("换头像");
        File pic = photo("DCIM/Camera", "me.jpg", 0xDD8844);
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.navi_personcenter);
        Activity center = shown(main);
        click(center, R.id.rlModify);
        Activity modify = next();

        click(modify, R.id.rlAddHeader);
        // The positive button leads to the camera and the negative one to the album.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent camera = started();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera is expected to write to this fixed file on external storage, so the test
        // writes the picture there itself.
        File head = new File(Environment.getExternalStorageDirectory(), "iguquheadcover.jpg");
        PublishTest.write(head, 0x4488DD);
        shadowOf(modify).receiveResult(camera, Activity.RESULT_OK, null);
        settle();
        // After the camera result, the next started intent carries that file's URI, the same way
        // the album path below hands its URI to the crop.
        assertEquals(Uri.fromFile(head), started().getData());

        click(modify, R.id.rlAddHeader);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        Intent album = started();
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        // The album result returns the chosen file as the intent's data URI.
        shadowOf(modify).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
        settle();
        Intent crop = started();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.fromFile(pic), crop.getData());
        Bitmap cropped = BitmapFactory.decodeFile(pic.getPath());
        // The cropped image comes back as a Bitmap in the "data" extra; the upload then ends with
        // the success toast awaited below.
        shadowOf(modify).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        settle(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
        String url = BaseApplication.getCurrentUser().getHeadCover();
        // The head cover URL held by the current user must match the image field of the server's
        // user record, and that URL must serve bytes.
        assertEquals(url, Server.field(Server.call("/appapi/user", "taId", me, "userId", me), "image"));
        assertTrue(get(url).length > 0);

        // back on the main screen, the personal centre shows the new avatar
        Instrumentation ins = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
        ins.callActivityOnPause(main);
        ins.callActivityOnResume(main);
        ImageView header = view(center, R.id.ivHeader);
        settle(() -> header.getDrawable() != null);
        header.performClick();
        Activity show = next();
        assertTrue(show instanceof ImageShowActivity);
        // The avatar opens in ImageShowActivity with the uploaded URL passed as "showimage".
        assertEquals(url, show.getIntent().getStringExtra("showimage"));
        ImageView big = view(show, R.id.image);
        settle(() -> big.getDrawable() != null);
        assertNotNull(big.getDrawable());
    }
}
