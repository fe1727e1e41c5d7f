/*
 * Exercises favourites storage through WallpaperRepository and its Room database. Insert and
 * delete tasks run on WallpaperDatabase.executor. Results come from per-type LiveData queries,
 * which the test observes and polls until they hold the expected rows. One test opens a hand-built
 * version 1 database file and expects the open to move it to version 2 with its row intact.
 * Another opens FavoriteActivity and checks that its pages follow inserts and deletes. The
 * database and repository are static singletons, so each test first closes and clears them, and
 * the next getInstance builds them afresh.
 */
package app.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.LiveData;

import com.ty.tool.kk.magicwallpaper.model.FavoriteWallpaper;
import com.ty.tool.kk.magicwallpaper.model.RemoteWallpaperMaterial;
import com.ty.tool.kk.magicwallpaper.repository.database.WallpaperDatabase;
import com.ty.tool.kk.magicwallpaper.ui.activity.FavoriteActivity;
import com.ty.tool.kk.magicwallpaper.ui.fragment.FavoriteListFragment;
import com.tyxx.tool.koko.magicwallpaper.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Favourites: the Room database as the app reaches it (WallpaperRepository, the insert/delete tasks), and FavoriteActivity. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    @Before
    public void freshDatabase() {
        // the repository and the database are process-wide; each test opens its own app's file
        if (WallpaperDatabase.instance != null) {
            WallpaperDatabase.instance.close();
        }
        // Both references are cleared together, so getInstance builds a new repository and
        // database for this test's application.
        WallpaperDatabase.instance = null;
        WallpaperRepository.instance = null;
    }

    /**
     * Polls up to 300 times, about 6 seconds in all. Each pass idles the main looper so LiveData
     * deliveries run, then sleeps 20 ms. If the condition still fails, the final assertion fails
     * the test.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Builds the row through FavoriteWallpaper.createInstance from a material. Type 3 gets an .mp4
     * data URL and every other type a .zip. uniqid and type together form the row's key.
     */
    private static FavoriteWallpaper favourite(String uniqid, int type, long time) {
        RemoteWallpaperMaterial material = new RemoteWallpaperMaterial();
        material.setUniqid(uniqid);
        material.setType(type);
        material.setName(uniqid);
        material.setWall_img("http://h/" + uniqid + "_thumb.png");
        material.setWall_image("http://h/" + uniqid + "_preview.jpg");
        material.setWall_4data("http://h/" + uniqid + (type == 3 ? ".mp4" : ".zip"));
        FavoriteWallpaper favorite = FavoriteWallpaper.createInstance(material);
        favorite.setTimeMils(time);
        return favorite;
    }

    /**
     * Blocking on the future means the write has finished before the test reads. Any exception the
     * task threw surfaces here wrapped in an ExecutionException.
     */
    private static void run(Runnable task) throws Exception {
        // as FavoriteClickListener runs them
        WallpaperDatabase.executor.submit(task).get();
    }

    private static List<String> ids(List<FavoriteWallpaper> rows) {
        List<String> ids = new ArrayList<>();
        for (FavoriteWallpaper row : rows) {
            ids.add(row.getUniqid());
        }
        return ids;
    }

    /**
     * Room's LiveData only runs its query while it has an active observer, so a no-op observer is
     * registered before waiting for exactly size rows.
     */
    private static <T> List<T> observed(LiveData<List<T>> data, int size) throws InterruptedException {
        data.observeForever(value -> { });
        await(() -> data.getValue() != null && data.getValue().size() == size);
        return data.getValue();
    }

    @Test
    public void insertQueryByTypeAndDeleteThroughTheRepository() throws Exception {
        WallpaperRepository repository = WallpaperRepository.getInstance();
        // Inserted out of time order (2000, 1000, 1500), so the ordering asserted below comes from
        // the query and not from insertion.
        run(new InsertFavoriteTask(repository, favourite("b", 1, 2000)));
        run(new InsertFavoriteTask(repository, favourite("a", 1, 1000)));
        run(new InsertFavoriteTask(repository, favourite("d", 2, 1500)));
        // the same key again replaces the row
        run(new InsertFavoriteTask(repository, favourite("a", 1, 1000)));

        // Type 1 holds b and a; d is type 2 and stays out of this result.
        LiveData<List<FavoriteWallpaper>> fourK = repository.getFavoritesByType(1);
        List<FavoriteWallpaper> rows = observed(fourK, 2);
        // a (1000) comes before b (2000), and inserting a twice still left only one row for it.
        assertEquals(List.of("a", "b"), ids(rows)); // oldest first
        assertTrue(rows.get(0).isFavorite());
        assertEquals(List.of("d"), ids(observed(repository.getFavoritesByType(2), 1)));

        // This row has timeMils 0, while the stored one has 1000, so the delete matches on the key
        // alone.
        run(new DeleteFavoriteTask(repository, favourite("a", 1, 0)));
        // The same observed LiveData re-emits after the delete, so it is polled again instead of
        // re-queried.
        await(() -> fourK.getValue().size() == 1);
        assertEquals(List.of("b"), ids(fourK.getValue()));
    }

    @Test
    public void aVersion1DatabaseIsMigratedKeepingItsRows() throws Exception {
        // Writing this file before anything opens the database makes the repository find an
        // existing version 1 file.
        File file = RuntimeEnvironment.getApplication().getDatabasePath("4d_wallpaper");
        file.getParentFile().mkdirs();
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The version 1 table keys on (uniqid, type). It has no column behind getMaterialType. The
        // columns index and desc are quoted because they are SQL keywords.
        v1.execSQL("CREATE TABLE FavoriteWallpaper (`uniqid` TEXT NOT NULL, `type` INTEGER NOT NULL, `name` TEXT, `wall_img` TEXT, `wall_image` TEXT, `wall_4data` TEXT, `index` INTEGER NOT NULL, `timeMils` INTEGER NOT NULL, `is_lock` INTEGER NOT NULL, `is_new` INTEGER NOT NULL, `is_hd` INTEGER NOT NULL, `downloads` INTEGER NOT NULL, `desc` TEXT, PRIMARY KEY(`uniqid`, `type`))");
        ContentValues row = new ContentValues();
        row.put("uniqid", "old");
        row.put("type", 2);
        row.put("name", "Old one");
        row.put("wall_4data", "http://h/old.zip");
        // index is passed quoted, because the key is used as the column name in the generated
        // INSERT.
        row.put("`index`", 4);
        row.put("timeMils", 77L);
        row.put("is_lock", 0);
        row.put("is_new", 1);
        row.put("is_hd", 1);
        row.put("downloads", 9);
        v1.insertOrThrow("FavoriteWallpaper", null, row);
        // user_version 1 makes Room treat the file as version 1 and migrate it when it is opened.
        v1.setVersion(1);
        v1.close();

        List<FavoriteWallpaper> rows = observed(WallpaperRepository.getInstance().getFavoritesByType(2), 1);
        FavoriteWallpaper kept = rows.get(0);
        assertEquals("old", kept.getUniqid());
        // The migrated row reads material type 0, while every field that was stored keeps its
        // value.
        assertEquals(0, kept.getMaterialType());
        assertEquals("Old one", kept.getName());
        assertEquals(4, kept.getIndex());
        assertEquals(77L, kept.getTimeMils());
        assertEquals(9, kept.getDownloads());
        assertEquals("http://h/old.zip", kept.getMaterialDataUrl());
        // Reading the version through the open helper confirms the file itself now stands at 2.
        assertEquals(2, WallpaperDatabase.instance.getOpenHelper().getReadableDatabase().getVersion());
    }

    /**
     * Finds the page by its materialType rather than its tab position, and fails the test when no
     * attached page has that type.
     */
    private static FavoriteListFragment page(FavoriteActivity activity, int type) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FavoriteListFragment && ((FavoriteListFragment) f).materialType == type) {
                return (FavoriteListFragment) f;
            }
        }
        throw new AssertionError("no page for type " + type);
    }

    @Test
    public void favoriteActivityListsStoredFavouritesAndFollowsChanges() throws Exception {
        WallpaperRepository repository = WallpaperRepository.getInstance();
        run(new InsertFavoriteTask(repository, favourite("x", 1, 1)));
        run(new InsertFavoriteTask(repository, favourite("y", 1, 2)));

        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        // Three tabs, each with a FavoriteListFragment for one type.
        assertEquals(3, activity.binding.tabLayout.getTabCount());
        FavoriteListFragment fourK = page(activity, 1);
        // The adapter is filled from the observed query after setup returns, so its count is
        // polled.
        await(() -> fourK.adapter.getItemCount() == 2);
        // x has the older time (1 against 2), so it is first.
        assertEquals("x", fourK.adapter.differ.getCurrentList().get(0).getUniqid());
        assertEquals(View.GONE, fourK.binding.stateLayout.getVisibility());

        FavoriteListFragment fourD = page(activity, 2);
        // No type 2 rows exist, so that page shows the state layout with the empty-favourites
        // text.
        await(() -> fourD.binding.stateLayout.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.data_state_favorite_empty), fourD.binding.stateText.getText().toString());

        // unfavoured elsewhere (the detail) while the list is open
        run(new DeleteFavoriteTask(repository, favourite("x", 1, 0)));
        await(() -> fourK.adapter.getItemCount() == 1);
        run(new DeleteFavoriteTask(repository, favourite("y", 1, 0)));
        // Deleting the last row brings the empty state back on the open page.
        await(() -> fourK.binding.stateLayout.getVisibility() == View.VISIBLE);

        // The title bar's back icon finishes the activity.
        activity.binding.titleBar.leftIcon.performClick();
        assertTrue(activity.isFinishing());
    }
}
