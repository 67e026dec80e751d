package app.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.tellerel.sdk2.floatingview.EnFloatingView;
import com.tellerel.sdk2.floatingview.FloatingMagnetView;
import com.tellerel.sdk2.init.KyzhLib;
import com.tellerel.sdk2.init.KyzhSdk;
import com.tellerel.sdk2.listener.AccountListener;
import com.tellerel.sdk2.listener.LogoutListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.sdk.core.config.AppConfig2;

@RunWith(RobolectricTestRunner.class)
public class FloatingBallTest {
    private Activity activity;
    private FloatingMagnetView ball;
    private int clicks;

    /** The Kyzh SDK shows the ball on the game's activity once a login succeeds. */
    @Before
    public void logIn() {
        KyzhSdk.init(RuntimeEnvironment.getApplication());
        FloatingBallManager.instance = null;
        KyzhLib.showFloat = true;
        KyzhLib.activity = activity = Robolectric.buildActivity(Activity.class).setup().get();
        KyzhLib.startLogin(new AccountListener() {
            public void success(String token, String uid) {
                AppConfig2.token = token;
            }

            public void error(String message) {
            }
        });
        KyzhLib.accountListener.success("token", "uid");
        idle(0);
        ball = FloatingBallManager.getInstance().floatingView;
        FloatingBallManager.getInstance().setMagnetViewListener(view -> clicks++);
    }

    @Test
    public void shownAfterLoginAndRemovedAtLogout() {
        FrameLayout content = activity.findViewById(android.R.id.content);
        assertSame(content, ball.getParent());
        assertNotNull(((EnFloatingView) ball).iconView.getDrawable());
        KyzhLib.logOut(new LogoutListener() {
            public void success() {
            }

            public void error(String message) {
            }
        });
        idle(0);
        assertNull(ball.getParent());
        assertNull(FloatingBallManager.getInstance().floatingView);
    }

    @Test
    public void tapClicks() {
        touch(MotionEvent.ACTION_DOWN, 5, 5);
        touch(MotionEvent.ACTION_UP, 5, 5);
        assertEquals(1, clicks);
    }

    @Test
    public void dragFollowsTheFingerAndSnapsToTheNearerEdge() throws InterruptedException {
        float startX = ball.getX();
        touch(MotionEvent.ACTION_DOWN, 5, 5);
        touch(MotionEvent.ACTION_MOVE, 105, 100000);
        assertEquals(startX + 100, ball.getX(), 0.5f);
        assertEquals(ball.maxY - ball.getHeight(), ball.getY(), 0.5f);
        touch(MotionEvent.ACTION_MOVE, 105, -100000);
        assertEquals(ball.minY, ball.getY(), 0.5f);
        Thread.sleep(200); // a press shorter than 150 ms counts as a click
        touch(MotionEvent.ACTION_UP, 105, -100000);
        idle(500);
        assertEquals(-ball.getWidth() / 3 * 2, ball.getX(), 0.5f);

        touch(MotionEvent.ACTION_DOWN, 0, 0);
        touch(MotionEvent.ACTION_MOVE, ball.maxX, 0);
        Thread.sleep(200);
        touch(MotionEvent.ACTION_UP, ball.maxX, 0);
        idle(500);
        assertEquals(ball.maxX + ball.getWidth() / 3 * 2, ball.getX(), 0.5f);
        assertEquals(0, clicks);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
