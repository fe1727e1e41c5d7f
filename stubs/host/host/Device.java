// Stand-in for the device (the host program): Robolectric runs the app the way a phone would.
// It starts the app from the manifest's MAIN/LAUNCHER entry, creates each activity the app starts,
// finishes the ones the app finishes, hands results back, and performs the user's input from
// -Ddevice.actions. For each screen it reaches it prints the activity's name and visible texts
// and saves a PNG under target/screens/. The wallpaper server stand-in is started first (and stopped
// again with -Ddevice.server=off). As on a phone, an activity that another covers is stopped, and a
// screen of the system's (chooser, settings, browser, ...) covers the app until the user comes back.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Device {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private final List<Intent> requests = new ArrayList<>();
    private int shot;
    private Intent launcher;
    /** The system's screen over the app (null while the app shows) and the request code it answers. */
    private Intent system;
    private int systemCode;
    private boolean decline;
    private ServiceController<? extends android.app.Service> wallpaper;
    private android.service.wallpaper.WallpaperService.Engine engine;
    private android.widget.Toast toast;

    @Test
    public void run() throws Exception {
        host.server.WallpaperServer.start(); // already running when ServerListener started it
        if ("off".equals(System.getProperty("device.server"))) {
            // the app's settings keep pointing at the server's port, now closed
            host.server.WallpaperServer.stop();
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        }
        // the phone's Settings app has the draw-over-other-apps screen
        ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.Settings$AppDrawOverlaySettingsActivity");
        android.content.IntentFilter overlay = new android.content.IntentFilter(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        overlay.addCategory(Intent.CATEGORY_DEFAULT);
        overlay.addDataScheme("package");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(settings);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(settings, overlay);
        main.setComponent(new ComponentName(app.getPackageName(), found.get(0).activityInfo.name));
        main.setPackage(null);
        launcher = main;
        start(main, -1);
        settle(Long.getLong("device.settle", 3000));
        show("start");
        String actions = System.getProperty("device.actions", "");
        for (String action : actions.split(";")) {
            action = action.trim();
            if (!action.isEmpty()) {
                perform(action);
                show(action);
            }
        }
        System.out.println("DEVICE analytics events: " + analytics.AnalyticsTracker.EVENTS);
    }

    /** One user input: click:id, text:Label, item:recyclerId:pos, scroll:recyclerId, swipe:id, pull:id:up|down, page:pagerId:n, back, wait:ms, broadcast:action, lock, unlock, restart, decline. */
    private void perform(String action) throws Exception {
        String[] p = action.split(":", 3);
        System.out.println("DEVICE > " + action);
        switch (p[0]) {
            case "click": click(find(p[1], null)); break;
            case "text": click(find(null, p[1])); break;
            case "item": {
                RecyclerView list = (RecyclerView) find(p[1], null);
                int pos = Integer.parseInt(p[2]);
                list.scrollToPosition(pos);
                settle(200);
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(pos);
                if (holder == null) {
                    throw new IllegalStateException("no item " + pos + " in " + p[1]);
                }
                click(holder.itemView);
                break;
            }
            case "scroll": {
                RecyclerView list = (RecyclerView) find(p[1], null);
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                list.scrollBy(0, 100000);
                break;
            }
            case "back": {
                if (system != null) {
                    fromSystem(Activity.RESULT_CANCELED);
                    break;
                }
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && onTop(dialog)) {
                    dialog.onBackPressed();
                } else {
                    top().onBackPressed();
                }
                break;
            }
            case "wait": break;
            case "restart": {
                // the user leaves the app and opens it again from the launcher (same process)
                system = null;
                while (!stack.isEmpty()) {
                    remove(stack.size() - 1);
                }
                start(new Intent(launcher), -1);
                break;
            }
            case "broadcast": RuntimeEnvironment.getApplication().sendBroadcast(new Intent(p[1])); break;
            case "swipe": {
                View v = find(p[1], null);
                drag(v, 1, v.getHeight() / 2f, v.getWidth() - 1, v.getHeight() / 2f);
                break;
            }
            case "pull": {
                // a finger drawn up (or down) across the view, given to its window as the screen gives it
                View v = find(p[1], null);
                int[] at = new int[2];
                v.getLocationInWindow(at);
                float x = at[0] + v.getWidth() / 2f, low = at[1] + v.getHeight() * 0.9f, high = at[1] + v.getHeight() * 0.1f;
                boolean up = p[2].equals("up");
                drag(v.getRootView(), x, up ? low : high, x, up ? high : low);
                break;
            }
            case "decline": decline = true; break;
            case "page": {
                // the user swipes the pager along to page n
                View pager = find(p[1], null);
                int n = Integer.parseInt(p[2]);
                if (pager instanceof androidx.viewpager.widget.ViewPager) {
                    ((androidx.viewpager.widget.ViewPager) pager).setCurrentItem(n, true);
                } else {
                    ((androidx.viewpager2.widget.ViewPager2) pager).setCurrentItem(n, true);
                }
                break;
            }
            case "lock": {
                // the screen goes off: the app's screens stop
                for (ActivityController<? extends Activity> c : stack) {
                    cover(c, true);
                }
                keyguard(true, Intent.ACTION_SCREEN_OFF);
                break;
            }
            case "unlock": {
                keyguard(false, Intent.ACTION_USER_PRESENT);
                if (system == null && !stack.isEmpty()) {
                    front(stack.get(stack.size() - 1), null);
                }
                break;
            }
            default: throw new IllegalArgumentException("unknown action " + action);
        }
        // a restart shows the launch screen, which hands over after 1.6 s
        settle(p[0].equals("wait") ? Long.parseLong(p[1]) : p[0].equals("restart") ? 500 : 1500);
    }

    /** A finger put down on the view at (x0, y0) and drawn to (x1, y1) in ten steps of 16 ms. */
    private void drag(View v, float x0, float y0, float x1, float y1) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 16, android.view.MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 160, android.view.MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** The power button: the keyguard comes up (or goes) and the system says so. */
    private void keyguard(boolean locked, String broadcast) {
        android.app.KeyguardManager km = (android.app.KeyguardManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.KEYGUARD_SERVICE);
        shadowOf(km).setKeyguardLocked(locked);
        shadowOf(km).setinRestrictedInputMode(locked);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(broadcast));
    }

    private void click(View view) {
        if (view == null) {
            throw new IllegalStateException("nothing to click");
        }
        view.performClick();
    }

    /** Looks in the showing dialogs first, then the top activity. */
    private View find(String idName, String text) {
        if (system != null) {
            throw new IllegalStateException("the system's screen is on top: `back` returns to the app");
        }
        List<View> roots = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (onTop(d)) {
                roots.add(0, d.getWindow().getDecorView());
            }
        }
        roots.add(top().getWindow().getDecorView());
        for (View root : roots) {
            View v;
            if (idName != null) {
                int id = root.getResources().getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
                v = id == 0 ? null : findOnScreen(root, id);
            } else {
                v = findText(root, text);
            }
            if (v != null && v.isShown()) {
                return v;
            }
        }
        throw new IllegalStateException("not on screen: " + (idName != null ? idName : text));
    }

    /** The view with that id that the user can see (pages of a pager beside the current one are off screen). */
    private static View findOnScreen(View v, int id) {
        if (v.getId() == id && v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findOnScreen(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View findText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found.isClickable() || !(found.getParent() instanceof View) ? found : clickableParent(found);
                }
            }
        }
        return null;
    }

    private static View clickableParent(View v) {
        View c = v;
        while (c != null && !c.isClickable() && c.getParent() instanceof View) {
            c = (View) c.getParent();
        }
        return c != null && c.isClickable() ? c : v;
    }

    /** A showing dialog of the top activity (one without an owner shows over any). */
    private boolean onTop(Dialog d) {
        if (!d.isShowing() || d.getWindow() == null) {
            return false;
        }
        android.content.Context c = d.getContext();
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return !(c instanceof Activity) || c == top();
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    private void start(Intent intent, int requestCode) {
        ActivityController<? extends Activity> c;
        try {
            c = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            cover(below, false);
        }
        for (int i = 0; i < stack.size(); i++) {
            // singleTask/singleTop: an activity already running gets the intent, and the ones above it finish
            ActivityController<? extends Activity> running = stack.get(i);
            if (running.get().getClass() == c.get().getClass() && isSingle(c.get())) {
                front(running, () -> running.newIntent(intent));
                while (stack.size() > i + 1) {
                    remove(stack.size() - 1);
                }
                return;
            }
        }
        stack.add(c);
        requestCodes.add(requestCode);
        requests.add(intent);
        c.setup();
        System.out.println("DEVICE started " + intent.getComponent().getShortClassName());
        if (below != null) {
            cover(below, true);
        }
    }

    private static boolean isSingle(Activity a) {
        try {
            int mode = a.getPackageManager().getActivityInfo(a.getComponentName(), 0).launchMode;
            return mode != 0;
        } catch (Exception e) {
            return false;
        }
    }

    private static Lifecycle.State state(ActivityController<? extends Activity> c) {
        return ((LifecycleOwner) c.get()).getLifecycle().getCurrentState();
    }

    /** Another screen comes over the activity: it is paused, and stopped when it can no longer be seen. */
    private static void cover(ActivityController<? extends Activity> c, boolean stop) {
        if (state(c).isAtLeast(Lifecycle.State.RESUMED)) {
            c.pause();
        }
        if (stop && state(c).isAtLeast(Lifecycle.State.STARTED)) {
            c.stop();
        }
    }

    /** The activity shows again: started when it was stopped, then (after beforeResume) resumed. */
    private static void front(ActivityController<? extends Activity> c, Runnable beforeResume) {
        if (!state(c).isAtLeast(Lifecycle.State.STARTED)) {
            c.restart();
        }
        if (beforeResume != null) {
            beforeResume.run();
        }
        if (!c.get().isFinishing() && !state(c).isAtLeast(Lifecycle.State.RESUMED)) {
            c.resume();
        }
    }

    /** Takes the activity at i off the stack: paused, stopped and destroyed, as far as it is not yet. */
    private void remove(int i) {
        ActivityController<? extends Activity> c = stack.remove(i);
        requestCodes.remove(i);
        requests.remove(i);
        cover(c, true);
        c.destroy();
        System.out.println("DEVICE finished " + c.get().getClass().getSimpleName());
    }

    private void finishTop(boolean deliver) {
        ActivityController<? extends Activity> c = stack.get(stack.size() - 1);
        int requestCode = requestCodes.get(requestCodes.size() - 1);
        Intent request = requests.get(requests.size() - 1);
        ShadowActivity finished = shadowOf(c.get());
        cover(c, false);
        if (stack.size() > 1) {
            // the one below shows again before the finished one stops
            ActivityController<? extends Activity> below = stack.get(stack.size() - 2);
            front(below, deliver && requestCode >= 0 ? () -> shadowOf(below.get()).receiveResult(request, finished.getResultCode(), finished.getResultIntent()) : null);
        }
        remove(stack.size() - 1);
    }

    /** Lets the app run for ms: real time for its worker threads, the main looper in step. */
    private void settle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            follow();
        }
    }

    /** The system's part: start what the app started, remove what it finished, show its toasts. */
    private void follow() {
        if (ShadowToast.getLatestToast() != toast) {
            toast = ShadowToast.getLatestToast();
            View message = toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message); // a toast with its own view
            System.out.println("DEVICE toast: " + (message instanceof TextView ? ((TextView) message).getText() : ShadowToast.getTextOfLatestToast()));
        }
        if (stack.isEmpty()) {
            return;
        }
        ShadowActivity s = shadowOf(top());
        ShadowActivity.IntentForResult r;
        while ((r = s.getNextStartedActivityForResult()) != null) {
            s.getNextStartedActivity(); // the same start, logged in both lists
            launch(r.intent, r.requestCode);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (i < stack.size() && stack.get(i).get().isFinishing()) {
                if (i == stack.size() - 1) {
                    finishTop(true);
                } else {
                    remove(i);
                }
            }
        }
    }

    private void launch(Intent intent, int requestCode) {
        ComponentName cn = intent.getComponent();
        String app = RuntimeEnvironment.getApplication().getPackageName();
        if (cn != null && cn.getPackageName().equals(app)) {
            start(intent, requestCode);
            return;
        }
        // a screen of the system's covers the app
        System.out.println("DEVICE intent to the system: " + intent + (requestCode >= 0 ? " request " + requestCode : ""));
        for (ActivityController<? extends Activity> c : stack) {
            cover(c, true);
        }
        system = intent;
        systemCode = requestCode;
        ComponentName live = intent.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT");
        if (live != null && live.getPackageName().equals(app)) {
            // the live-wallpaper chooser: the user sets the wallpaper, or with `decline` backs out
            boolean set = !decline;
            decline = false;
            if (set) {
                setLiveWallpaper(live);
            }
            fromSystem(set ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        } else if (android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(intent.getAction())) {
            // the user switches "draw over other apps" on and comes back; the screen sets no result
            org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
            System.out.println("DEVICE draw over other apps: granted");
            fromSystem(Activity.RESULT_CANCELED);
        }
    }

    /** The user comes back from the system's screen, which answers the request with result. */
    private void fromSystem(int result) {
        Intent request = system;
        system = null;
        System.out.println("DEVICE back from the system" + (systemCode < 0 ? "" : result == Activity.RESULT_OK ? ": RESULT_OK" : ": RESULT_CANCELED"));
        if (!stack.isEmpty()) {
            front(stack.get(stack.size() - 1), systemCode >= 0 ? () -> shadowOf(top()).receiveResult(request, result, null) : null);
        }
    }

    /**
     * The system's live wallpaper becomes the app's service: started, its engine created and attached
     * to the screen's surface and shown. The one running before is hidden and destroyed.
     */
    private void setLiveWallpaper(ComponentName service) {
        if (engine != null) {
            engine.onVisibilityChanged(false);
            engine.onSurfaceDestroyed(engine.getSurfaceHolder());
            engine.onDestroy();
            wallpaper.destroy();
            System.out.println("DEVICE live wallpaper removed: " + wallpaper.get().getClass().getSimpleName());
        }
        try {
            wallpaper = Robolectric.buildService(Class.forName(service.getClassName()).asSubclass(android.app.Service.class)).create();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        android.service.wallpaper.WallpaperService ws = (android.service.wallpaper.WallpaperService) wallpaper.get();
        engine = ws.onCreateEngine();
        org.robolectric.util.ReflectionHelpers.setField(engine, "mCaller", new com.android.internal.os.HandlerCaller(ws, Looper.getMainLooper(), m -> { }, true));
        android.view.SurfaceHolder holder = engine.getSurfaceHolder();
        android.util.DisplayMetrics screen = ws.getResources().getDisplayMetrics();
        engine.onCreate(holder);
        shadowOf(Looper.getMainLooper()).idle();
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, android.graphics.PixelFormat.RGBA_8888, screen.widthPixels, screen.heightPixels);
        engine.onVisibilityChanged(true);
        android.app.ActivityManager.RunningServiceInfo info = new android.app.ActivityManager.RunningServiceInfo();
        info.service = service;
        info.started = true;
        android.app.ActivityManager am = (android.app.ActivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ACTIVITY_SERVICE);
        shadowOf(am).setServices(java.util.Collections.singletonList(info));
        System.out.println("DEVICE live wallpaper attached: " + service.getShortClassName() + ", engine " + engine.getClass().getSimpleName()
                + " on a " + screen.widthPixels + "x" + screen.heightPixels + " surface, visible");
    }

    private void show(String label) throws Exception {
        if (stack.isEmpty() || system != null) {
            System.out.println("DEVICE screen: " + (system != null ? "the system's, for " + system.getAction() : "none (the app has left)"));
            return;
        }
        Activity a = top();
        System.out.println("DEVICE screen " + a.getClass().getSimpleName() + " after '" + label + "'");
        List<View> roots = new ArrayList<>();
        roots.add(a.getWindow().getDecorView());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (onTop(d) && !roots.contains(d.getWindow().getDecorView())) { // a dialog shown again is listed again
                roots.add(d.getWindow().getDecorView());
            }
        }
        for (View root : roots) {
            // drawn first: a drawer that is opening turns visible as it draws
            String picture = save(root, a.getClass().getSimpleName() + (root == roots.get(0) ? "" : "-dialog"));
            StringBuilder texts = new StringBuilder();
            texts(root, texts);
            System.out.println("  " + (root == roots.get(0) ? "texts" : "dialog texts") + ": " + texts);
            System.out.println("  picture: " + picture);
        }
    }

    private static void texts(View v, StringBuilder out) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append('[').append(((TextView) v).getText()).append("] ");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private String save(View root, String name) throws Exception {
        int w = root.getWidth(), h = root.getHeight();
        if (w <= 0 || h <= 0) {
            return "none";
        }
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // the system's own wallpaper (a plain blue here) shows behind a window that asks for it
        boolean wallpaper = root.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                && (((android.view.WindowManager.LayoutParams) root.getLayoutParams()).flags & android.view.WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER) != 0;
        bmp.eraseColor(wallpaper ? 0xFF3A6EA5 : Color.BLACK);
        root.draw(new Canvas(bmp));
        File out = new File(System.getProperty("device.screens", "target/screens"), String.format("%02d-%s.png", ++shot, name));
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out.getPath();
    }
}
