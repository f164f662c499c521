/*
 * Drives the app's own-profile screens under Robolectric against the in-process Server: each test
 * logs in, launches a screen, clicks views by id and then checks toasts, started intents and what
 * the Server recorded. Helpers from UserTest read server relations, stored fields and list rows,
 * while AppTest supplies launch, click, next and settle. Static state that outlives a single test
 * (a click timestamp, a follow flag, the picked-image registry and the fake contacts rows) is
 * reset before every test. The nested Contacts provider serves phone rows to the contacts screen
 * once a test registers it under the contacts authority and fills its rows.
 */
package cn.veltalia.guqu;

import static cn.veltalia.guqu.UserTest.fetch;
import static cn.veltalia.guqu.UserTest.icon;
import static cn.veltalia.guqu.UserTest.loginAs;
import static cn.veltalia.guqu.UserTest.relation;
import static cn.veltalia.guqu.UserTest.requested;
import static cn.veltalia.guqu.UserTest.row;
import static cn.veltalia.guqu.UserTest.rows;
import static cn.veltalia.guqu.UserTest.stored;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;
import cn.lanbetec.album.AlbumManager;
import cn.lanbetec.album.ImageRegistry;
import cn.veltalia.guqu.activity.ContactsListActivity;
import cn.veltalia.guqu.activity.MainActivity;
import cn.veltalia.guqu.activity.MyInviteCodeActivity;
import cn.veltalia.guqu.activity.MyQRCodesActivity;
import cn.veltalia.guqu.activity.PersonInviteFriendsActivity;
import cn.veltalia.guqu.activity.RealNameActivity;
import cn.veltalia.guqu.activity.UserInfoActivity;
import cn.veltalia.guqu.feed.AppUtil;
import cn.veltalia.guqu.model.AppConfig;
import cn.veltalia.guqu.server.Server;
import com.zbar.lib.CaptureActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Own-profile jobs: invite code, QR code and scanning, real-name verification, finding friends, contacts. */
public class ProfileTest extends AppTest {

    @Before
    public void reset() {
        // Static fields survive from one test to the next in the same JVM, so each is put back
        // here; without clearing Contacts.rows, rows added by one test would appear in the next
        // test's contacts list.
        AppUtil.lastClickTime = 0;
        AppConfig.followChanged = false;
        ImageRegistry.clearPicked();
        Contacts.rows.clear();
    }

    /** the "me" tab of the main screen, logged in */
    static Activity me(String nick) {
        // Logging in before launching lets the main screen start with a current user; the tab
        // click then switches it to the personal page, and shown reports the activity on screen
        // after that click.
        login(nick);
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.navi_personcenter);
        return shown(main);
    }

    static String toast() {
        // Only the most recent toast is read, so each check must come straight after the action
        // that raised it, before a later toast replaces it.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void inviteCodeFromTheServerSharedBySmsAndTheShareStandIn() {
        // nothing in this version opens the screen: by its intent; a guest gets no code
        Activity guest = launch(MyInviteCodeActivity.class);
        // Without a logged-in user the screen reports its failure as soon as it opens, and the
        // share button gives a different failure message instead of sharing.
        assertEquals("您的邀请码获取失败，请重试", toast());
        click(guest, R.id.llByWeiXin);
        assertEquals("邀请码获取失败，请返回重试", toast());

        String a = login("邀请人");
        // The expected code is asked from the server for the same user id, so the screen's value
        // is compared with what the server hands out rather than with a fixed string.
        String code = Server.field(Server.call("/appapi/invCode", "userId", a), "code");
        Activity inv = launch(MyInviteCodeActivity.class);
        assertEquals(code, text(inv, R.id.tvMyInviteCode));
        click(inv, R.id.llByMsg);
        // Robolectric does not run the SMS app; the intent the button started is taken from the
        // application's queue of started activities.
        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body").contains("[" + code + "]"));
        // Clearing the log first makes get(0) the first entry the share click writes under that
        // tag.
        ShadowLog.clear();
        click(inv, R.id.llByWeiXin);
        String shared = ShadowLog.getLogsForTag("UMSocial").get(0).msg;
        // The shared message must carry the code twice: in brackets in its text and as a code=
        // parameter.
        assertTrue(shared, shared.startsWith("share to WEIXIN") && shared.contains("[" + code + "]") && shared.contains("code=" + code));
    }

    @Test
    public void myQrCodeServedByTheServerAndScanningAUsersCodeOpensTheProfile() {
        // This user is created on the server without logging in, so the scanned text is the only
        // way the app learns its id.
        String b = Server.createUser(newPhone(), "secret1", "被扫的人");
        Activity me = me("扫码人");
        click(me, R.id.llTwoWeids);
        Activity qr = next();
        assertTrue(qr instanceof MyQRCodesActivity);
        assertEquals("扫码人", text(qr, R.id.tvUserName));
        String url = BaseApplication.getCurrentUser().getQrCodes();
        assertTrue(url, url.startsWith("http://"));
        byte[] png = fetch(url);
        // A PNG file starts with byte 0x89 followed by the letters PNG, so bytes 1 to 3 show that
        // the URL served a PNG image.
        assertEquals("PNG", new String(png, 1, 3));

        // the scanner stand-in takes the scanned text from its intent
        click(me, R.id.llScans);
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        Activity scanner = launch(new Intent(scan).putExtra("result", "guqu://user/" + b));
        settle(scanner::isFinishing);
        Activity profile = next();
        assertTrue(profile instanceof UserInfoActivity);
        assertEquals("被扫的人", text(profile, R.id.tvTitle));

        // text that is no user's code stays on the scanner
        scanner = launch(new Intent(scan).putExtra("result", "http://www.example.org/"));
        // Any other text keeps the scanner open, and next() returning null shows that no profile
        // was opened.
        assertFalse(scanner.isFinishing());
        assertNull(next());
    }

    static File photo(String name, int colour) throws IOException {
        // Writes a 40x30 JPEG of one colour at quality 90 into the app's cache directory; distinct
        // names give distinct files and so distinct upload copies.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** the copy of a picked photo that is uploaded */
    static File copy(File photo) {
        String p = photo.getPath();
        // Example: a photo at /a/b/front.jpg maps to imageDir + "a_b_front.JPEG": the leading
        // slash and the extension are dropped and slashes become underscores. The test only finds
        // the uploaded bytes if this matches the name the app gives its copy.
        return new File(AlbumManager.imageDir + p.substring(1, p.lastIndexOf('.')).replace('/', '_') + ".JPEG");
    }

    @Test
    public void realNamePhotosUploadedOneByOneAndARetrySubmitsEachOnce() throws Exception {
        Activity me = me("实名者");
        String a = BaseApplication.getCurrentUser().getUserId();
        click(me, R.id.llRealName);
        Activity r = next();
        assertTrue(r instanceof RealNameActivity);
        click(r, R.id.ivRight);
        // The name is checked before the photos, so the photo message only appears once a name has
        // been typed.
        assertEquals("请填写真实姓名", toast());
        type(r, R.id.etName, "王小明");
        click(r, R.id.ivRight);
        assertEquals("请上传用户资料信息", toast());

        File p1 = photo("front.jpg", Color.RED), p2 = photo("back.jpg", Color.BLUE);
        GridView grid = view(r, R.id.noScrollgridview);
        // Clicking cell 0 of an empty grid makes the screen request a picker; requested returns
        // that intent, whose extra_nums of 5 is checked below.
        grid.performItemClick(null, 0, 0);
        Intent pick = requested(r);
        assertEquals(5, pick.getIntExtra("extra_nums", 0));
        ArrayList<String> picked = new ArrayList<>(List.of(p1.getPath(), p2.getPath()));
        // The picked paths go back as the "data" string list; the app copies each photo, and
        // settle waits until both copies exist.
        shadowOf(r).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", picked));
        settle(() -> copy(p1).exists() && copy(p2).exists());
        // The adapter holds one more cell than the two photos picked.
        assertEquals(3, grid.getAdapter().getCount());

        // the second upload fails: its copy is gone
        byte[] front = Files.readAllBytes(copy(p1).toPath()), back = Files.readAllBytes(copy(p2).toPath());
        copy(p2).delete();
        click(r, R.id.ivRight);
        settle(() -> toast().startsWith("图片上传失败"));
        // The failed upload means nothing reached the server, so the user's stored name is still
        // empty.
        assertEquals("", stored(a, "name"));

        // both go up, but the name is cleared meanwhile: the server refuses the submission
        Files.write(copy(p2).toPath(), back);
        // performClick is used without waiting, so the name can be cleared while the uploads run;
        // the submission then goes out with an empty name and the server refuses it.
        view(r, R.id.ivRight).performClick();
        type(r, R.id.etName, "");
        settle(() -> toast().startsWith("请填写真实姓名并"));

        // a third photo picked before the retry is uploaded and sent with the others
        File p3 = photo("hand.jpg", Color.GREEN);
        // Position 2 is the cell after the two picked photos, so the new photo is added to them.
        grid.performItemClick(null, 2, 0);
        shadowOf(r).receiveResult(requested(r), Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", new ArrayList<>(List.of(p3.getPath()))));
        settle(() -> copy(p3).exists());
        byte[] hand = Files.readAllBytes(copy(p3).toPath());
        type(r, R.id.etName, "王小明");
        click(r, R.id.ivRight);
        settle(r::isFinishing);
        assertEquals("资料上传完成，我们将会尽快处理您的申请", toast());
        JSONArray auths = new JSONObject(Server.records("auth")).getJSONArray("records");
        // The last auth record is the one this test submitted.
        JSONObject auth = auths.getJSONObject(auths.length() - 1);
        assertEquals("王小明", auth.getString("realName"));
        // Three pictures in picking order, each with the bytes of its own copy, show that the
        // retry sent every photo once and kept the earlier uploads.
        String[] pics = auth.getString("authpics").split(",");
        assertEquals(3, pics.length);
        assertArrayEquals(front, fetch(pics[0]));
        assertArrayEquals(back, fetch(pics[1]));
        assertArrayEquals(hand, fetch(pics[2]));
    }

    @Test
    public void findFriendsListsRecommendedUsersWithPagingFollowAndShare() {
        String phone = newPhone();
        String a = Server.createUser(phone, "secret1", "找朋友");
        // Every user gets tag 32, so eleven other users share the finder's tag, one more than a
        // page of ten.
        Server.call("/appapi/tag/change", "userId", a, "tags", "32");
        for (int i = 0; i < 11; i++) {
            String u = Server.createUser(newPhone(), "secret1", "篮球迷" + i);
            Server.call("/appapi/tag/change", "userId", u, "tags", "32");
        }
        loginAs(phone);
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.navi_personcenter);
        click(main, R.id.llFindFriends);
        Activity find = next();
        assertTrue(find instanceof PersonInviteFriendsActivity);
        ListAdapter rows = rows(find, 10);
        assertEquals(10, rows.getCount());
        // Pulling up loads the next page; more than ten distinct ids shows the second page added
        // users instead of repeating the first ten.
        UserTest.pullUp(find);
        assertTrue(UserTest.ids(rows).size() > 10);

        String first = ((cn.veltalia.guqu.model.UserItem) rows.getItem(0)).userId;
        assertEquals(R.drawable.follow, icon(row(rows, 0, R.id.ivFollow)));
        row(rows, 0, R.id.ivFollow).performClick();
        settle();
        // Relation "1" is the server's record that the finder now follows the first listed user;
        // the row's icon changes to match.
        assertEquals("1", relation(a, first));
        assertEquals(R.drawable.follow_friend, icon(row(rows, 0, R.id.ivFollow)));

        click(find, R.id.llwechat);
        // Sharing from this screen gives only a toast, so the check is on its ending.
        assertTrue(toast(), toast().endsWith("平台分享成功"));
        click(find, R.id.llcontacts);
        assertTrue(next() instanceof ContactsListActivity);
    }

    /** the device's contacts, as the contacts provider holds them */
    public static class Contacts extends ContentProvider {
        /**
         * Each row is in the cursor's column order: contact id, display name, number, photo id.
         */
        static final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The projection, selection and order are ignored; every query gets the same four
            // columns.
            MatrixCursor c = new MatrixCursor(new String[] { Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_ID });
            // Only paths under /data/phones return rows; any other query gets an empty cursor with
            // the same columns.
            if (uri.getPath().startsWith("/data/phones")) {
                for (Object[] r : rows) c.addRow(r);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * The provider is read-only: writes change nothing and report no uri and zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void contactsMatchedWithFollowOthersInvitedBySmsAndNoContactsShowNothing() {
        String friendPhone = newPhone(), strangerPhone = newPhone();
        String friend = Server.createUser(friendPhone, "secret1", "老同学");
        // Registering under the contacts authority sends the app's phone queries to Contacts
        // instead of the device's contacts.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        String a = login("通讯录");

        // no contacts: the list stays empty and nothing is sent (the code has no message for it)
        Activity none = launch(ContactsListActivity.class);
        // With no rows the list stays empty; 0 is the number of rows the helper waits for.
        assertEquals(0, rows(none, 0).getCount());

        // The friend's number is reformatted with a country prefix and dashes, for example
        // 13800001111 becomes +86 138-0000-1111, so the match only succeeds if the app normalises
        // numbers before asking the server.
        Contacts.rows.add(new Object[] { 1, "老同学", "+86 " + friendPhone.substring(0, 3) + "-" + friendPhone.substring(3, 7) + "-" + friendPhone.substring(7), 0 });
        Contacts.rows.add(new Object[] { 2, "表哥", strangerPhone, 0 });
        // A short service number is neither a user nor an invitable row, so the list shows only
        // the first two contacts.
        Contacts.rows.add(new Object[] { 3, "客服", "10086", 0 });
        Activity c = launch(ContactsListActivity.class);
        ListAdapter rows = rows(c, 2);
        assertEquals(2, rows.getCount());
        assertEquals("成功为您找到1位朋友", toast());
        assertEquals("老同学", ((TextView) row(rows, 0, R.id.tvName)).getText().toString());
        row(rows, 0, R.id.ivFollow).performClick();
        settle();
        assertEquals("1", relation(a, friend));
        // A followed contact shows the followed drawable, not the follow_friend one used on the
        // find-friends list.
        assertEquals(R.drawable.followed, icon(row(rows, 0, R.id.ivFollow)));

        assertEquals("表哥", ((TextView) row(rows, 1, R.id.tvName)).getText().toString());
        row(rows, 1, R.id.tvInvite).performClick();
        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The invite SMS goes to the stranger's number as written in the contacts, and its body
        // names the inviting user.
        assertEquals("smsto:" + strangerPhone, sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains("通讯录"));
    }
}
