/*
 * Runs the first-launch path with an account made on the server beforehand: LaunchActivity leads
 * to LoadingActivity, whose four-page guide, swiped past its last page, gives way in place to the
 * login form, and logging in opens MainActivity showing the feed tab.
 */
package cn.veltalia.guqu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import cn.veltalia.guqu.activity.FeedActivity;
import cn.veltalia.guqu.activity.LaunchActivity;
import cn.veltalia.guqu.activity.LoadingActivity;
import cn.veltalia.guqu.activity.MainActivity;
import cn.veltalia.guqu.server.Server;
import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void firstRunShowsGuideThenLoginFormAndLoginOpensMainWithHomeFeed() {
        String phone = newPhone();
        Server.createUser(phone, "secret1", "小谷");
        launch(LaunchActivity.class);
        Activity loading = next();
        assertTrue(loading instanceof LoadingActivity);
        ViewPager guide = view(loading, R.id.vpGuide);
        assertEquals(4, guide.getAdapter().getCount());

        guide.setCurrentItem(3);
        long t = SystemClock.uptimeMillis();
        // A leftward drag from x 600 to 200: the moves step 40 px from 560 down to 200, ten events
        // at t+140 to t+500 ms, then the up at t+600.
        guide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 400, 0));
        for (int x = 560; x >= 200; x -= 40)
            guide.dispatchTouchEvent(MotionEvent.obtain(t, t + 700 - x, MotionEvent.ACTION_MOVE, x, 400, 0));
        guide.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 200, 400, 0));
        settle();
        // Leaving the guide starts no new screen.
        assertEquals(null, next());
        assertEquals(View.GONE, guide.getVisibility());
        assertTrue(view(loading, R.id.etLoginName).isShown());

        type(loading, R.id.etLoginName, phone);
        type(loading, R.id.etPSW, "secret1");
        click(loading, R.id.tvOK);
        settle(loading::isFinishing);
        Activity main = next();
        assertTrue(main instanceof MainActivity);
        assertTrue(shown((MainActivity) main) instanceof FeedActivity);
    }
}
