/*
 * Robolectric tests for the lock screen. A screen-off broadcast to the application should start
 * LiveLockActivity only when live lock is on, the keyguard is locked and there is something to
 * show. The activity must show the wallpaper or let the system wallpaper through, and close when
 * its slider is dragged to the end. setUp puts every condition in its showing state: live lock on,
 * a path in the settings object, restricted input mode on, isShowing false. screenOff broadcasts,
 * idles the main looper and returns whatever the application started, or null.
 */
package app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.ty.tool.kk.magicwallpaper.application.MyApplication;
import com.ty.tool.kk.magicwallpaper.base.BaseActivity;
import com.ty.tool.kk.magicwallpaper.ui.activity.LiveLockActivity;
import com.ty.tool.kk.magicwallpaper.views.LockerSliderView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.settings.WallpaperSettings;
import app.wallpaper.WallpaperState;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    private MyApplication app;
    /**
     * The tests change this settings object's path field directly; whether it is empty decides
     * what LiveLockActivity shows.
     */
    private final WallpaperSettings lockScreen = WallpaperSettings.getHomeSettings();

    @Before
    public void setUp() {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // These statics carry over between tests, so both are reset.
        BaseActivity.startedCount = 0;
        LiveLockActivity.isShowing = false;
        WallpaperState.Holder.INSTANCE.liveLock.setValue(true);
        lockScreen.path = "/data/lock.jpg";
        // Restricted input mode is how the shadow keyguard reports a locked device, one of the
        // conditions for the lock screen to start.
        shadowOf(app.keyguardManager).setinRestrictedInputMode(true);
    }

    @After
    public void tearDown() {
        // The settings object and isShowing are static, so the next test must not inherit this
        // one's values.
        lockScreen.path = "";
        LiveLockActivity.isShowing = false;
    }

    private Intent screenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void screenOffWhileLockedOpensTheLockScreen() {
        Intent started = screenOff();
        assertEquals(LiveLockActivity.class.getName(), started.getComponent().getClassName());
        // NEW_TASK is required to start an activity from the application context;
        // EXCLUDE_FROM_RECENTS keeps the lock screen out of the recents list.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS) != 0);
        // one at a time
        LiveLockActivity.isShowing = true;
        assertNull(screenOff());
    }

    @Test
    public void noLockScreenWhenOffUnlockedOrUnset() {
        // Each condition is broken alone while the others are restored, so each null shows that
        // one condition by itself blocks the start.
        WallpaperState.Holder.INSTANCE.liveLock.setValue(false);
        assertNull(screenOff());
        WallpaperState.Holder.INSTANCE.liveLock.setValue(true);
        shadowOf(app.keyguardManager).setinRestrictedInputMode(false);
        assertNull(screenOff());
        shadowOf(app.keyguardManager).setinRestrictedInputMode(true);
        lockScreen.path = "";
        // no lock wallpaper and the app's wallpaper service is not running
        assertNull(screenOff());
    }

    @Test
    public void withNoWallpaperTheSystemWallpaperShowsThrough() {
        LiveLockActivity activity = Robolectric.buildActivity(LiveLockActivity.class).setup().get();
        // With the path from setUp the activity shows its own wallpaper view.
        assertEquals(View.VISIBLE, activity.binding.wallpaperView.getVisibility());

        lockScreen.path = "";
        activity = Robolectric.buildActivity(LiveLockActivity.class).setup().get();
        // With an empty path the window asks for the system wallpaper behind it, hides the
        // wallpaper view and leaves the root and decor backgrounds transparent, alpha 0, so the
        // wallpaper shows through.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER) != 0);
        assertEquals(View.INVISIBLE, activity.binding.wallpaperView.getVisibility());
        assertNull(activity.binding.getRoot().getBackground());
        assertEquals(0, ((ColorDrawable) activity.getWindow().getDecorView().getBackground()).getAlpha());
    }

    @Test
    public void slideToTheEndDismisses() {
        lockScreen.path = "";
        LiveLockActivity activity = Robolectric.buildActivity(LiveLockActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        LockerSliderView slider = activity.binding.sliderView;
        // Lays the slider out 600 px wide so the touch x positions map onto its track.
        slider.layout(0, 0, 600, 100);
        // A drag to x 300, the middle, does not dismiss and the slider returns to offset 0; a drag
        // to x 600, the end, finishes the activity and clears isShowing.
        slide(slider, 300);
        assertFalse(activity.isFinishing());
        assertEquals(0f, slider.offset, 0f);
        slide(slider, 600);
        assertTrue(activity.isFinishing());
        assertFalse(LiveLockActivity.isShowing);
    }

    /**
     * Sends down at x 10, a single move to toX and up there, 10 ms apart, at the slider's vertical
     * middle, y 50.
     */
    private static void slide(LockerSliderView slider, float toX) {
        long t = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 50, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, 50, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 50, 0));
    }
}
