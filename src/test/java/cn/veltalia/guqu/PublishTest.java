/*
 * Publishes posts through the main screen's publish flow under Robolectric and checks what the
 * server stores and what the home feed shows. compose opens the publish screen together with its
 * photo picker, ticks the given photos and hands the picker's result back; the tag, city and vote
 * screens are driven in the same way, with result() passing each finished screen's result to the
 * publish screen. The Media provider lists the photos a test wrote to external storage, and system
 * properties set the location fix the app sees. published() polls the user's feed on the server
 * until the newest post carries the expected text. Static album state and edit mode are reset
 * before each test, and the location properties are cleared after it.
 */
package cn.veltalia.guqu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import cn.lanbetec.album.AlbumManager;
import cn.lanbetec.album.ImageRegistry;
import cn.veltalia.guqu.activity.FeedPublishActivity;
import cn.veltalia.guqu.activity.MainActivity;
import cn.veltalia.guqu.server.Server;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.imageio.ImageIO;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Publishing a post from the main screen: photos, text, tags, city, vote options. */
public class PublishTest extends AppTest {

    /** the phone's media store: the photos a test put on the phone */
    public static class Media extends ContentProvider {
        /**
         * Photos appear in the order the test added them; query lists them in reverse.
         */
        static final List<File> photos = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // The projection, selection and order are ignored; every query gets these six columns.
            MatrixCursor c = new MatrixCursor(new String[] { "_id", "_data", "date_modified", "mime_type", "bucket_id", "bucket_display_name" });
            // The last photo added is listed first, and its _id is its list position plus 1. Dates
            // are lastModified millis divided by 1000, so they are in seconds. The parent folder
            // gives the bucket, so DCIM/Camera/IMG_1.jpg lands in an album named Camera.
            for (int i = photos.size() - 1; i >= 0; i--) {
                File f = photos.get(i);
                c.addRow(new Object[] { i + 1, f.getPath(), f.lastModified() / 1000, "image/jpeg", f.getParent(), f.getParentFile().getName() });
            }
            return c;
        }

        /** the scanner's answer to "scan_file": the file's uri */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle b = new Bundle();
            // Whatever method is called, the answer is a file uri for the path passed as arg.
            b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return b;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void phone() {
        // A fresh provider with no photos is registered for each test.
        mediaStore();
        // the app clears these when its publish screen is destroyed, which no test does
        ImageRegistry.clearAlbums();
        FeedPublishActivity.isEditMode = false;
    }

    @After
    public void noFix() {
        // Clearing these properties stops a city or error code set by one test from reaching the
        // next one's location fix.
        for (String k : new String[] { "amap.province", "amap.city", "amap.adcode", "amap.errorcode" }) System.clearProperty(k);
    }

    static void mediaStore() {
        Media.photos.clear();
        // Registering under the "media" authority sends the app's media store queries to the Media
        // provider.
        Robolectric.buildContentProvider(Media.class).create("media");
    }

    /** a JPEG photo of one colour written on the phone (a folder of the external storage) and listed in the media store */
    static File photo(String folder, String name, int rgb) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File f = new File(dir, name);
        write(f, rgb);
        Media.photos.add(f);
        return f;
    }

    static void write(File f, int rgb) throws Exception {
        // The JPEG is drawn with the JVM's ImageIO rather than Android's Bitmap: a 120x90 image
        // filled with one RGB colour.
        BufferedImage b = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
        Graphics g = b.getGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 120, 90);
        ImageIO.write(b, "jpg", f);
    }

    /** the next intent the app started (to another app or a screen), not launched */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** hands the result a finished screen set back to the screen that started it */
    static void result(Activity from, Activity to) {
        // Asserting that the screen finished makes a screen that refused to close fail here,
        // instead of failing later with a missing result.
        assertTrue(from.isFinishing());
        // The finished screen's own starting intent is used as the request, together with the code
        // and data it set.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        settle();
    }

    /** ticks the photo's cell in the picker grid */
    static void pick(Activity picker, File photo) {
        GridView grid = view(picker, R.id.gv_content);
        // Waits until the grid has drawn a view tagged with the photo's path; the tick box sits in
        // that view's parent cell.
        settle(() -> grid.findViewWithTag(photo.getPath()) != null);
        View cell = (View) grid.findViewWithTag(photo.getPath()).getParent();
        cell.findViewById(R.id.iv_pick_or_not).performClick();
        settle();
    }

    /** the first shown view whose text reads text, clicked where its click listener sits */
    static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    static void tap(View root, String text) {
        settle(() -> withText(root, text) != null);
        View v = withText(root, text);
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView) && v.getParent() instanceof View) v = (View) v.getParent();
        // Rows of an AdapterView are handled by its item listener rather than a click listener, so
        // the row is clicked through performItemClick at its own position.
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int i = list.getPositionForView(v);
            list.performItemClick(v, i, list.getItemIdAtPosition(i));
        } else {
            v.performClick();
        }
        settle();
    }

    static View withText(View v, String text) {
        // Depth-first search returning the first shown TextView whose whole text is equal to text;
        // hidden views are skipped.
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** the publish screen opened with the main screen's publish button, with these photos picked */
    static Activity compose(MainActivity main, File... photos) {
        // The publish button starts two screens, the publish screen and then the picker over it,
        // so next() is called twice in that order.
        click(main, R.id.navi_publish);
        Activity publish = next();
        Activity picker = next();
        for (File f : photos) pick(picker, f);
        click(picker, R.id.btn_choose_finish);
        result(picker, publish);
        return publish;
    }

    static void tag(Activity publish, String name) {
        click(publish, R.id.llSelectTag);
        Activity tags = next();
        tap(tags, name);
        click(tags, R.id.ivRight);
        result(tags, publish);
    }

    /** the photo tiles of the publish screen (the add tile not counted) */
    static int tiles(Activity publish) {
        GridView g = view(publish, R.id.noScrollgridview);
        int n = 0;
        // Only items that are not null are counted, which leaves the add tile out.
        for (int i = 0; i < g.getAdapter().getCount(); i++) if (g.getAdapter().getItem(i) != null) n++;
        return n;
    }

    /** the list the home screen shows (the pager's current page) */
    static ListView homeList(Activity home) {
        ViewPager pager = view(home, R.id.vpHuoDong);
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return (ListView) find(pager.getChildAt(i), android.R.id.list);
        throw new AssertionError("no page shown");
    }

    /** the newest post of the user as the server stores it ({} when none) */
    static JSONObject newest(String userId) {
        try {
            // The user asks for their own feed, so the same id is passed as both taId and userId.
            JSONArray feeds = new JSONObject(Server.call("/appapi/feed/published", "taId", userId, "userId", userId)).getJSONArray("feeds");
            // Index 0 is taken as the newest post.
            return feeds.length() == 0 ? new JSONObject() : feeds.getJSONObject(0);
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** the user's newest post once the server holds it with this text */
    static JSONObject published(String userId, String content) {
        try {
            // Only a timeout from settle is caught; it is rethrown with the newest post actually
            // stored, to show what arrived instead.
            settle(() -> newest(userId).optString("content").equals(content));
        } catch (AssertionError e) {
            throw new AssertionError("not published by " + userId + ": " + content + "; newest " + newest(userId));
        }
        return newest(userId);
    }

    static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** the copy of a picked photo that the publish screen uploads */
    static File uploadCopy(File photo) {
        String p = photo.getPath();
        // Same naming as the picked photo's copy: /x/DCIM/Camera/IMG_1.jpg becomes imageDir +
        // "x_DCIM_Camera_IMG_1.JPEG", so two photos named IMG_1.jpg in different folders get
        // different copies.
        return new File(AlbumManager.imageDir + p.substring(1, p.lastIndexOf('.')).replace('/', '_') + ".JPEG");
    }

    @Test
    public void publishFromMainScreenUploadsPhotosAndShowsThePostFirstOnHome() throws Exception {
        String me = login("发布者");
        // Both photos share a file name but differ in folder and colour; the last check of the
        // uploads shows their copies did not overwrite each other.
        File a = photo("DCIM/Camera", "IMG_1.jpg", 0xCC2222);
        File b = photo("Pictures", "IMG_1.jpg", 0x2222CC);
        System.setProperty("amap.province", "江苏省");
        System.setProperty("amap.city", "苏州市");
        System.setProperty("amap.adcode", "320500");
        // An older post exists, so the home list has rows before publishing.
        Server.post(me, "旧帖" + newPhone());
        MainActivity main = launch(MainActivity.class);
        // the home feed's first load ends before the publish starts
        settle(() -> homeList(shown(main)).getCount() > 2);
        Activity publish = compose(main, a, b);
        assertEquals(2, tiles(publish));
        assertEquals("江苏省 苏州市", text(publish, R.id.tvAddLocation));
        String content = "出闲置台灯" + newPhone();
        type(publish, R.id.etContent, content);
        tag(publish, "二手");
        assertEquals("二手", text(publish, R.id.tvTag));

        // performClick without waiting lets the test see the publish screen finishing and the main
        // screen's publishing label before the upload ends.
        view(publish, R.id.ivRight).performClick();
        assertTrue(publish.isFinishing());
        assertEquals("发布中…", text(shown(main), R.id.tvPblishing));
        JSONObject f = published(me, content);
        assertEquals("江苏省 苏州市", f.getString("loc"));
        assertEquals("320500", f.getString("locCode"));
        assertEquals("二手", f.getJSONArray("tags").getString(0));
        JSONArray pics = f.getJSONArray("images");
        assertEquals(2, pics.length());
        assertArrayEquals(Files.readAllBytes(uploadCopy(a).toPath()), get(pics.getString(0)));
        assertArrayEquals(Files.readAllBytes(uploadCopy(b).toPath()), get(pics.getString(1)));
        assertFalse(Arrays.equals(get(pics.getString(0)), get(pics.getString(1))));

        ListView lv = homeList(shown(main));
        // the first row after the list's header (which may be scrolled off)
        settle(() -> lv.getChildCount() > 1 - lv.getFirstVisiblePosition() && ((TextView) lv.getChildAt(1 - lv.getFirstVisiblePosition()).findViewById(R.id.tvContent)).getText().toString().equals(content));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The publishing bar leaves the main screen after success.
        settle(() -> find(shown(main).getWindow().getDecorView(), R.id.rlPublish) == null);
    }

    @Test
    public void voteOptionsAreEditedAndPublishedAsAVotePost() throws Exception {
        String me = login("投票人");
        MainActivity main = launch(MainActivity.class);
        Activity publish = compose(main, photo("DCIM/Camera", "v.jpg", 0x22AA22));
        tag(publish, "美食");
        click(publish, R.id.tvAddVote);
        Activity votes = next();
        LinearLayout rows = view(votes, R.id.llVote);
        // The vote screen starts with two option rows; three adds stop at four rows and the third
        // one raises the limit toast.
        assertEquals(2, rows.getChildCount());
        click(votes, R.id.tvAddVote);
        click(votes, R.id.tvAddVote);
        click(votes, R.id.tvAddVote);
        assertEquals(4, rows.getChildCount());
        assertEquals("抱歉，最多添加四个选项", ShadowToast.getTextOfLatestToast());
        String[] options = { "一食堂", "外卖", "二食堂", "" };
        for (int i = 0; i < 4; i++) ((EditText) rows.getChildAt(i).findViewById(R.id.tvVoteName)).setText(options[i]);
        // Deleting row 1 renumbers the rows, so the former third row now reads "2.".
        rows.getChildAt(1).findViewById(R.id.ivDelete).performClick();
        settle();
        assertEquals(3, rows.getChildCount());
        assertEquals("2.", ((TextView) rows.getChildAt(1).findViewById(R.id.tvVoteNum)).getText().toString());
        click(votes, R.id.ivRight);
        result(votes, publish);
        // The publish screen marks the vote button as selected once options come back.
        assertTrue(view(publish, R.id.tvAddVote).isSelected());

        click(publish, R.id.tvAddVote);
        votes = next();
        rows = view(votes, R.id.llVote);
        // Reopening shows only two rows, so the empty option was dropped; heights above 0 show
        // both rows were laid out.
        assertEquals(2, rows.getChildCount());
        assertTrue(rows.getChildAt(0).getHeight() > 0 && rows.getChildAt(1).getHeight() > 0);
        assertEquals("二食堂", ((EditText) rows.getChildAt(1).findViewById(R.id.tvVoteName)).getText().toString());
        ((EditText) rows.getChildAt(1).findViewById(R.id.tvVoteName)).setText(" ");
        click(votes, R.id.ivRight);
        assertEquals("有效投票选项不足两项", ShadowToast.getTextOfLatestToast());
        assertFalse(votes.isFinishing());
        ((EditText) rows.getChildAt(1).findViewById(R.id.tvVoteName)).setText("二食堂");
        click(votes, R.id.ivRight);
        result(votes, publish);

        type(publish, R.id.etContent, "今天中午吃哪里");
        click(publish, R.id.ivRight);
        JSONObject f = published(me, "今天中午吃哪里");
        // A post with options is stored with feedType "3" and only the two non-empty options.
        assertEquals("3", f.getString("feedType"));
        JSONArray list = f.getJSONArray("voteList");
        assertEquals(2, list.length());
        assertEquals("一食堂", list.getJSONObject(0).getString("vote"));
        assertEquals("二食堂", list.getJSONObject(1).getString("vote"));
    }

    @Test
    public void pickedCityReplacesAFailedFixAndOneCityProvincesReturnAtOnce() throws Exception {
        String me = login("选城市");
        // A location error code makes the fix fail, so the location label keeps its default text.
        System.setProperty("amap.errorcode", "12");
        MainActivity main = launch(MainActivity.class);
        Activity publish = compose(main, photo("DCIM/Camera", "c.jpg", 0x888822));
        assertEquals("添加位置", text(publish, R.id.tvAddLocation));

        click(publish, R.id.tvAddLocation);
        Activity provinces = next();
        // A province with a single city closes the picker at once, with the province name repeated
        // as the city.
        tap(provinces, "北京市");
        result(provinces, publish);
        assertEquals("北京市 北京市", text(publish, R.id.tvAddLocation));

        click(publish, R.id.tvAddLocation);
        provinces = next();
        tap(provinces, "江苏省");
        // A province with several cities opens a popup instead; the city is tapped inside its
        // content view, and then the provinces screen has finished.
        PopupWindow cities = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(cities.isShowing());
        tap(cities.getContentView(), "苏州市");
        result(provinces, publish);
        assertEquals("江苏省 苏州市", text(publish, R.id.tvAddLocation));

        tag(publish, "摄影");
        type(publish, R.id.etContent, "拙政园的荷花开了");
        click(publish, R.id.ivRight);
        JSONObject f = published(me, "拙政园的荷花开了");
        assertEquals("江苏省 苏州市", f.getString("loc"));
        // The stored location code comes from the picked city, the same code the fix gave in the
        // first test.
        assertEquals("320500", f.getString("locCode"));
    }

    @Test
    public void tooManyPhotosAPostWithoutPhotoOrTagAndAFailedUploadAreRefused() throws Exception {
        String me = login("限制");
        File[] p = new File[6];
        // Multiplying 0x101010 by i + 2 gives greys from 0x202020 for i = 0 to 0x707070 for i = 5,
        // so every photo has different bytes.
        for (int i = 0; i < 6; i++) p[i] = photo("DCIM/Camera", "L" + i + ".jpg", 0x101010 * (i + 2));
        MainActivity main = launch(MainActivity.class);
        Activity publish = compose(main, p[0], p[1], p[2], p[3]);
        GridView grid = view(publish, R.id.noScrollgridview);
        // With four photos, cell 4 is the add tile; it opens a picker that allows only one more
        // photo.
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        Activity picker = next();
        pick(picker, p[4]);
        pick(picker, p[5]);
        assertEquals("最多只能选择1张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("完成(1/1)", text(picker, R.id.btn_choose_finish));
        click(picker, R.id.btn_choose_finish);
        result(picker, publish);
        // At five photos the adapter has no add tile, so the tile count and the adapter count are
        // equal.
        assertEquals(5, tiles(publish));
        assertEquals(5, grid.getAdapter().getCount());

        // all photos removed in the preview: publishing asks for a photo
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Activity preview = next();
        for (int i = 0; i < 5; i++) click(preview, R.id.btn_choose_finish);
        result(preview, publish);
        assertEquals(0, tiles(publish));
        type(publish, R.id.etContent, "只有文字");
        click(publish, R.id.ivRight);
        assertEquals("给文字配个图吧", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());

        // no tag asks for one; then the upload copy is found empty and the server refuses it
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        picker = next();
        pick(picker, p[5]);
        click(picker, R.id.btn_choose_finish);
        result(picker, publish);
        click(publish, R.id.ivRight);
        assertEquals("给宝贝添加个标签吧", ShadowToast.getTextOfLatestToast());
        tag(publish, "考研");
        // The upload copy is emptied after picking, so the server gets a photo with no bytes and
        // refuses the post.
        Files.write(uploadCopy(p[5]).toPath(), new byte[0]);
        click(publish, R.id.ivRight);
        Activity home = shown(main);
        // The failure shows on the main screen's publishing bar with the retry icon; the server
        // holds no post, and edit mode stays false.
        settle(() -> text(home, R.id.tvPblishing).equals("发布失败"));
        assertEquals("没有收到图片", ShadowToast.getTextOfLatestToast());
        assertTrue(view(home, R.id.ivConvert).isShown());
        assertEquals("{}", newest(me).toString());
        assertFalse(FeedPublishActivity.isEditMode);
    }
}
