// Stand-in for the device (the host program): Robolectric runs the app the way a phone would.
// It starts the app from the manifest's MAIN/LAUNCHER entry, creates each activity the app starts,
// finishes the ones the app finishes, hands results back, and performs the user's input from
// -Ddevice.actions. For each screen it reaches it prints the activity's name and visible texts
// and saves a PNG under target/screens/. The wallpaper server stand-in is started first.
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

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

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

    @Test
    public void run() throws Exception {
        if (!"off".equals(System.getProperty("device.server"))) {
            host.server.WallpaperServer.start();
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        }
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

    /** One user input: click:id, text:Label, item:recyclerId:pos, scroll:recyclerId, swipe:id, page:pagerId:n, back, wait:ms, broadcast:action, lock, unlock, restart. */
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
                while (!stack.isEmpty()) {
                    finishTop(false);
                }
                start(new Intent(launcher), -1);
                break;
            }
            case "broadcast": RuntimeEnvironment.getApplication().sendBroadcast(new Intent(p[1])); break;
            case "swipe": swipe(find(p[1], null)); break;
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
            case "lock": keyguard(true, Intent.ACTION_SCREEN_OFF); break;
            case "unlock": keyguard(false, Intent.ACTION_USER_PRESENT); break;
            default: throw new IllegalArgumentException("unknown action " + action);
        }
        // a restart shows the launch screen, which hands over after 1.6 s
        settle(p[0].equals("wait") ? Long.parseLong(p[1]) : p[0].equals("restart") ? 500 : 1500);
    }

    /** A finger drawn across the view from its left edge to its right edge. */
    private void swipe(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 16, android.view.MotionEvent.ACTION_MOVE, v.getWidth() * i / 10f, y, 0));
        }
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, v.getWidth() - 1, y, 0));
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
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause();
        }
        for (int i = 0; i < stack.size(); i++) {
            // singleTask/singleTop: an activity already running gets the intent instead
            if (stack.get(i).get().getClass() == c.get().getClass() && isSingle(c.get())) {
                while (stack.size() > i + 1 && stack.size() > 1) {
                    finishTop(false);
                }
                stack.get(i).newIntent(intent).resume();
                return;
            }
        }
        stack.add(c);
        requestCodes.add(requestCode);
        requests.add(intent);
        c.setup();
        System.out.println("DEVICE started " + intent.getComponent().getShortClassName());
    }

    private static boolean isSingle(Activity a) {
        try {
            int mode = a.getPackageManager().getActivityInfo(a.getComponentName(), 0).launchMode;
            return mode != 0;
        } catch (Exception e) {
            return false;
        }
    }

    private void finishTop(boolean deliver) {
        ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
        int requestCode = requestCodes.remove(requestCodes.size() - 1);
        Intent request = requests.remove(requests.size() - 1);
        ShadowActivity finished = shadowOf(c.get());
        c.pause().stop().destroy();
        System.out.println("DEVICE finished " + c.get().getClass().getSimpleName());
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            if (deliver && requestCode >= 0) {
                shadowOf(below.get()).receiveResult(request, finished.getResultCode(), finished.getResultIntent());
            }
            below.resume();
        }
    }

    /** Lets the app run for ms: real time for its worker threads, the main looper in step. */
    private void settle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            follow();
        }
    }

    /** The system's part: start what the app started, remove what it finished. */
    private void follow() {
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
                    ActivityController<? extends Activity> c = stack.remove(i);
                    requestCodes.remove(i);
                    requests.remove(i);
                    c.stop().destroy();
                    System.out.println("DEVICE finished " + c.get().getClass().getSimpleName());
                }
            }
        }
    }

    private void launch(Intent intent, int requestCode) {
        ComponentName cn = intent.getComponent();
        ComponentName live = intent.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT");
        if (cn == null && live != null && live.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            setLiveWallpaper(live, intent, requestCode);
            return;
        }
        if (cn == null || !cn.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            System.out.println("DEVICE intent to the system: " + intent + (requestCode >= 0 ? " request " + requestCode : ""));
            return;
        }
        start(intent, requestCode);
    }

    /**
     * The system's live-wallpaper chooser: the user confirms, the system starts the app's wallpaper
     * service and creates its engine, and the app gets RESULT_OK.
     */
    private void setLiveWallpaper(ComponentName service, Intent request, int requestCode) {
        try {
            Class<? extends android.app.Service> cls = Class.forName(service.getClassName()).asSubclass(android.app.Service.class);
            android.service.wallpaper.WallpaperService wallpaper =
                    (android.service.wallpaper.WallpaperService) Robolectric.buildService(cls).create().get();
            Object engine = wallpaper.onCreateEngine();
            android.app.ActivityManager.RunningServiceInfo info = new android.app.ActivityManager.RunningServiceInfo();
            info.service = service;
            info.started = true;
            android.app.ActivityManager am = (android.app.ActivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ACTIVITY_SERVICE);
            shadowOf(am).setServices(java.util.Collections.singletonList(info));
            System.out.println("DEVICE live wallpaper set: " + service.getShortClassName() + ", engine " + engine.getClass().getSimpleName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (requestCode >= 0) {
            shadowOf(top()).receiveResult(request, Activity.RESULT_OK, null);
        }
    }

    private void show(String label) throws Exception {
        if (stack.isEmpty()) {
            System.out.println("DEVICE screen: none (the app has left)");
            return;
        }
        Activity a = top();
        System.out.println("DEVICE screen " + a.getClass().getSimpleName() + " after '" + label + "'");
        List<View> roots = new ArrayList<>();
        roots.add(a.getWindow().getDecorView());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (onTop(d)) {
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
        bmp.eraseColor(Color.BLACK);
        root.draw(new Canvas(bmp));
        File out = new File(System.getProperty("device.screens", "target/screens"), String.format("%02d-%s.png", ++shot, name));
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out.getPath();
    }
}
