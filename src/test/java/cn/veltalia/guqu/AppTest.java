package cn.veltalia.guqu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import cn.lanbetec.album.AlbumManager;
import cn.veltalia.guqu.activity.LoginActivity;
import cn.veltalia.guqu.feed.StoragePaths;
import cn.veltalia.guqu.server.Server;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Base of the tests: the server replacement runs, and the app's screens are driven as a user would,
 * with the background requests and the main looper let run between steps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
    static int accounts;

    @Before
    public void startServer() {
        Server.ensureStarted();
        // a mounted memory card, as on a phone: the app's files go to the test's external folder
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AlbumManager.imageDir = StoragePaths.getAppDir() + "/album/";
    }

    /** a new phone number for an account that no other test uses */
    protected static String newPhone() {
        return "139" + String.format("%08d", (System.nanoTime() / 1000 + ++accounts) % 100000000);
    }

    /**
     * a new account on the server, logged in through the app's login screen (LoginActivity); returns
     * its user id
     */
    protected static String login(String nick) {
        String phone = newPhone();
        String id = Server.createUser(phone, "secret1", nick);
        Activity a = launch(LoginActivity.class);
        type(a, R.id.etLoginName, phone);
        type(a, R.id.etPSW, "secret1");
        click(a, R.id.tvOK);
        settle(a::isFinishing);
        if (!BaseApplication.isLoggedIn()) throw new AssertionError("not logged in");
        return id;
    }

    /** runs the main looper (and the clock) while background work ends, until cond holds (or 8 s) */
    protected static void settle(BooleanSupplier cond) {
        for (int i = 0; i < 160; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (cond != null && cond.getAsBoolean()) return;
            try { Thread.sleep(25); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        if (cond != null) throw new AssertionError("condition not reached");
    }

    /** lets pending work run for about a second of app time */
    protected static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** the view with this id in the activity, or in the activities an ActivityGroup shows */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T view(Activity a, int id) {
        View v = find(a.getWindow().getDecorView(), id);
        if (v == null) throw new AssertionError("no view " + a.getResources().getResourceEntryName(id) + " in " + a.getClass().getSimpleName());
        return (T) v;
    }

    static View find(View v, int id) {
        if (v.getId() == id && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), id);
                if (f != null) return f;
            }
        }
        return null;
    }

    protected static void click(Activity a, int id) {
        View v = view(a, id);
        if (!v.performClick()) throw new AssertionError("not clickable: " + a.getResources().getResourceEntryName(id));
        settle();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) view(a, id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    /** the next activity the app started (from any activity), launched; null when none */
    protected static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : launch(intent);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T a = Robolectric.buildActivity(cls, intent).setup().get();
            settle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static <T extends Activity> T launch(Class<T> cls) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** the activity an ActivityGroup shows now */
    protected static Activity shown(ActivityGroup g) {
        return g.getLocalActivityManager().getCurrentActivity();
    }
}
