package cn.veltalia.guqu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import cn.veltalia.guqu.server.Server;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * "Run the app" under Robolectric: start the server replacement and the manifest's launcher activity
 * (or -Dactivity=cn.x.Y), follow the activities the app starts, then do -Dsteps (comma-separated:
 * click:viewIdName, type:viewIdName=text, page:viewIdName=N (a ViewPager's page), swipe:viewIdName
 * (a swipe to the left), back); after the start and after each step print the view tree and save a
 * PNG of the window to target/screens/.
 *   mvn test -Dtest=RunApp [-Dactivity=...] [-Dsteps=click:btnSubmit]
 * The class name does not match surefire's default includes (*Test etc.): plain `mvn test` skips it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp extends AppTest {
    int shot, smsShown;

    @Test
    public void run() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        String name = System.getProperty("activity", "");
        Intent intent = name.isEmpty()
                ? ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName())
                : new Intent().setClassName(ctx, name);
        Activity a = follow(launch(intent));
        String steps = System.getProperty("steps", "");
        for (String step : steps.isEmpty() ? new String[0] : steps.split(",")) {
            String[] kv = step.split(":", 2);
            if (kv[0].equals("back")) {
                a.onBackPressed();
            } else {
                String target = kv[1].split("=", 2)[0];
                View v = find(a.getWindow().getDecorView(), a.getResources().getIdentifier(target, "id", a.getPackageName()));
                if (v == null) throw new AssertionError("no view @" + target + " in " + a.getClass().getName());
                if (kv[0].equals("click")) v.performClick();
                else if (kv[0].equals("type")) ((TextView) v).setText(kv[1].split("=", 2)[1]);
                else if (kv[0].equals("page")) ((ViewPager) v).setCurrentItem(Integer.parseInt(kv[1].split("=", 2)[1]));
                else if (kv[0].equals("swipe")) {
                    long t = SystemClock.uptimeMillis();
                    float y = v.getHeight() / 2f;
                    v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() * 0.8f, y, 0));
                    for (int i = 1; i <= 10; i++)
                        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, v.getWidth() * (0.8f - 0.06f * i), y, 0));
                    v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, v.getWidth() * 0.2f, y, 0));
                } else throw new AssertionError("unknown step " + step);
            }
            settle();
            // then until the server has answered the step's requests and the app has shown the answers
            int[] quiet = { 0 };
            settle(() -> (quiet[0] = Server.busy() || !shadowOf(Looper.getMainLooper()).isIdle() ? 0 : quiet[0] + 1) >= 10);
            System.out.println("-- after " + step);
            a = follow(a);
        }
    }

    /** shows a, then each activity the app starts from it, and returns the last one */
    Activity follow(Activity a) throws Exception {
        show(a);
        for (Activity b = next(); b != null; b = next()) show(a = b);
        return a;
    }

    void show(Activity a) throws Exception {
        View root = a.getWindow().getDecorView();
        System.out.println("== " + a.getClass().getName() + " title=" + a.getTitle());
        dump(root, "");
        File dir = new File(System.getProperty("screens", "target/screens"));
        dir.mkdirs();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File png = new File(dir, (shot++) + "-" + a.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
        // what the SMS-code stand-in issued, so that a person can type it
        java.util.List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("SMSSDK");
        for (; smsShown < sms.size(); smsShown++) System.out.println("SMSSDK: " + sms.get(smsShown).msg);
    }

    static void dump(View v, String indent) {
        if (v.getVisibility() == View.GONE) return;
        String id = "";
        if (v.getId() != View.NO_ID) {
            try { id = " @" + v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { id = " #" + v.getId(); }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text
                + " [" + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + "]"
                + (v.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
