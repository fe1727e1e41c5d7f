/*
 * Tests browsing the 4D tab. MainActivity's second tab holds a WallpaperGroupFragment of
 * materialType 2, whose tabs name the categories; a child WallpaperListFragment pages through one
 * category's wallpapers. One test follows refresh, paging and the end of the list with its toast.
 * The other stops the server to see the failed state and then retries with a pull. setUp starts
 * the server and turns phone preview off; the @After method starts the server again, so a test
 * that stopped it does not leave it down.
 */
package com.ty.tool.kk.magicwallpaper.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.ty.tool.kk.magicwallpaper.model.RemoteWallpaperGroup;
import com.ty.tool.kk.magicwallpaper.ui.activity.MainActivity;
import com.ty.tool.kk.magicwallpaper.ui.adapters.WallPaperListAdapter;
import com.tyxx.tool.koko.magicwallpaper.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.wallpaper.WallpaperState;
import app.wallpaper.remote.CachedRemoteRequest;
import app.wallpaper.remote.WallpaperGroupLoader;
import app.wallpaper.remote.WallpaperRepository;
import host.server.WallpaperServer;

/** MainActivity's tab -> WallpaperGroupFragment -> WallpaperListFragment, on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    // tag 2 (4D): categories "Layers" (2 pages: 2 + 1 wallpapers) and "Depth"
    private WallpaperGroupLoader loader;

    @Before
    public void setUp() {
        WallpaperServer.start(); // before the repository reads the server's URL
        loader = WallpaperRepository.Holder.INSTANCE.group4dLoader;
        // Phone preview starts off, so the cell clock starts hidden and the test can turn it on.
        WallpaperState.Holder.INSTANCE.phonePreview.setValue(false);
    }

    @After
    public void serverBack() {
        // Restarts the server that aFailedLoadShowsTheFailedStateAndAPullRetries stops.
        WallpaperServer.start();
    }

    /**
     * Polls for up to 20 s. Each round advances the main looper's clock by 50 ms and sleeps 10 ms
     * of real time so worker threads can finish. The final assert turns a timeout into a test
     * failure.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Returns the first fragment of the given type that passes the predicate, or null if none
     * does.
     */
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type, java.util.function.Predicate<T> which) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && which.test(type.cast(f))) {
                return type.cast(f);
            }
        }
        return null;
    }

    private WallpaperGroupFragment openFourDTab() throws InterruptedException {
        loader.refresh(); // as LaunchActivity starts the loads
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab index 1 is the one whose fragment has materialType 2.
        main.binding.mainContent.tabLayout.getTabAt(1).select();
        WallpaperGroupFragment groups = find(main.getSupportFragmentManager(), WallpaperGroupFragment.class, f -> f.materialType == 2);
        assertNotNull(groups);
        return groups;
    }

    /**
     * Returns the text of the first TextView found depth-first. It is used on the toast's own
     * view, whose message may sit nested inside it.
     */
    private static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String s = text(((ViewGroup) view).getChildAt(i));
                if (s != null) return s;
            }
        }
        return null;
    }

    @Test
    public void categoriesGridRefreshAndPagingEnd() throws Exception {
        WallpaperGroupFragment groups = openFourDTab();
        await(() -> groups.binding.tabLayout.getVisibility() == View.VISIBLE && groups.binding.tabLayout.getTabCount() == 2);
        // Each tab's custom view carries its category name as its tag.
        assertEquals("Layers", groups.binding.tabLayout.getTabAt(0).customView.getTag());
        assertEquals("Depth", groups.binding.tabLayout.getTabAt(1).customView.getTag());
        assertEquals(View.GONE, groups.binding.stateLayout.getVisibility());

        WallpaperListFragment list = find(groups.getChildFragmentManager(), WallpaperListFragment.class, f -> f.groupIndex == 0);
        assertNotNull(list);
        assertEquals(3, ((GridLayoutManager) list.binding.recyclerView.getLayoutManager()).getSpanCount());
        // pull to refresh reloads the category from its first page
        list.binding.refreshLayout.autoRefresh();
        // After a refresh only the first page of "Layers" is loaded: 2 wallpapers, page 1.
        await(() -> list.binding.refreshLayout.getState() == RefreshState.None && list.adapter.getItemCount() == 2);
        RemoteWallpaperGroup group = (RemoteWallpaperGroup) list.group;
        assertEquals(1, group.getCurrentPageNo());
        await(() -> list.binding.recyclerView.findViewHolderForAdapterPosition(0) != null);
        WallPaperListAdapter.MyViewHolder cell = (WallPaperListAdapter.MyViewHolder) list.binding.recyclerView.findViewHolderForAdapterPosition(0);
        assertNotNull(cell.binding.typeIcon.getDrawable());
        // phone preview shows the clock over the cells
        assertEquals(View.GONE, cell.binding.time.getVisibility());
        WallpaperState.Holder.INSTANCE.phonePreview.setValue(true);
        // The cell updates as soon as the value is set, with no looper idling in between.
        assertEquals(View.VISIBLE, cell.binding.time.getVisibility());

        // the end of the list loads the next (last) page
        assertTrue(list.binding.refreshLayout.autoLoadMore());
        // The second page adds its 1 wallpaper, giving 2 + 1 = 3 items on page 2.
        await(() -> list.adapter.getItemCount() == 3 && list.binding.refreshLayout.getState() == RefreshState.None);
        assertEquals(2, group.getCurrentPageNo());

        // past the last page: the toast, and no more loads
        assertTrue(list.binding.refreshLayout.autoLoadMore());
        // A load past the last page makes no request and shows the no_more_data toast.
        await(() -> ShadowToast.getLatestToast() != null);
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(list.getString(R.string.no_more_data), text(toast.getView()));
        await(() -> list.binding.refreshLayout.getState() == RefreshState.None);
        // After that, load-more refuses to start, the group is not requesting, and the count stays
        // at 3.
        assertFalse(list.binding.refreshLayout.autoLoadMore());
        assertFalse(group.isRequest());
        assertEquals(3, list.adapter.getItemCount());
    }

    @Test
    public void aFailedLoadShowsTheFailedStateAndAPullRetries() throws Exception {
        WallpaperServer.stop();
        // Otherwise cached answers would hide the stopped server and the load would succeed.
        CachedRemoteRequest.requestCache.clear(); // earlier answers are kept for 24 h
        WallpaperGroupFragment groups = openFourDTab();
        await(() -> groups.binding.stateLayout.getVisibility() == View.VISIBLE);
        assertEquals(groups.getString(R.string.data_state_network_failed), groups.binding.stateText.getText().toString());
        assertEquals(View.GONE, groups.binding.tabLayout.getVisibility());
        // A failed load leaves no categories and hides the tabs behind the network-failed state.
        assertEquals(0, groups.adapter.getCount());

        WallpaperServer.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the user pulls a while later
        // A pull on the failed state starts a refresh, which now reaches the restarted server and
        // brings back both categories.
        assertTrue(groups.binding.refreshLayout.autoRefresh());
        await(() -> groups.binding.stateLayout.getVisibility() == View.GONE && groups.adapter.getCount() == 2);
        await(() -> groups.binding.refreshLayout.getState() == RefreshState.None);
    }
}
