package cn.veltalia.guqu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * "Run the app" under Robolectric: start the server replacement and the manifest's launcher activity (or -Dactivity=cn.x.Y),
 * then do -Dsteps (comma-separated: click:viewIdName, type:viewIdName=text); after the start and
 * after each step print the view tree and save a PNG of the window to target/screens/.
 * An activity started by a step is launched and followed.
 *   mvn test -Dtest=RunApp [-Dactivity=...] [-Dsteps=click:btnSubmit]
 * The class name does not match surefire's default includes (*Test etc.): plain `mvn test` skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {
    int shot;

    @Test
    @SuppressWarnings("unchecked")
    public void run() throws Exception {
        cn.veltalia.guqu.server.Server.ensureStarted();
        Context ctx = RuntimeEnvironment.getApplication();
        String name = System.getProperty("activity", "");
        Intent intent = name.isEmpty()
                ? ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName())
                : new Intent().setClassName(ctx, name);
        Activity a = start(intent);
        String steps = System.getProperty("steps", "");
        for (String step : steps.isEmpty() ? new String[0] : steps.split(",")) {
            String[] kv = step.split(":", 2);
            String target = kv[1].split("=", 2)[0];
            View v = a.findViewById(a.getResources().getIdentifier(target, "id", a.getPackageName()));
            if (v == null) throw new AssertionError("no view @" + target + " in " + a.getClass().getName());
            if (kv[0].equals("click")) v.performClick();
            else if (kv[0].equals("type")) ((TextView) v).setText(kv[1].split("=", 2)[1]);
            else throw new AssertionError("unknown step " + step);
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("-- after " + step);
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next != null) a = start(next);
            else show(a);
        }
    }

    @SuppressWarnings("unchecked")
    Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        show(a);
        return a;
    }

    void show(Activity a) throws Exception {
        View root = a.getWindow().getDecorView();
        System.out.println("== " + a.getClass().getName() + " title=" + a.getTitle());
        dump(root, "");
        File dir = new File("target/screens");
        dir.mkdirs();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File png = new File(dir, (shot++) + "-" + a.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    static void dump(View v, String indent) {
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
