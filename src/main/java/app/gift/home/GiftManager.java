/*
 * Singleton that tracks gift claims: total claimed (currentPos), claims today, the current day
 * start and the last claim time, all persisted in the MMKV store "app_config". It observes the
 * repository's material list forever. GiftListLoadObserver loads the saved state from the first
 * non-empty list, then publishes the claimed list and the next gift. getRefreshTime reports
 * whether a claim is possible now, later or not today. claimGift advances the counters, saves
 * them, and re-posts the repository list so the observers recompute.
 */
package app.gift.home;

import androidx.lifecycle.MutableLiveData;

import app.wallpaper.remote.WallpaperRepository;

import com.tencent.mmkv.MMKV;
import com.ty.tool.kk.magicwallpaper.model.WallPaperMaterial;

import java.util.Calendar;
import java.util.List;

public class GiftManager {

    /**
     * 4 hours in milliseconds (14,400,000): the minimum gap between two claims.
     */
    public static long refreshInterval = 60 * 60 * 1000L * 4;

    /**
     * The maximum number of claims in one calendar day by the server clock.
     */
    public static int dailyLimit = 3;

    public final GiftRepository repository;

    public final MutableLiveData<WallPaperMaterial> currentMaterial;

    public final MutableLiveData<List<WallPaperMaterial>> materialList;

    //保持线程安全
    public static volatile GiftManager instance;

    // 礼物管理存储
    public final MMKV store;

    // 最近一次礼物更新的时间点
    public long lastRefreshTime;

    // 已经领取的礼物数量
    public int currentPos;
    //今日已经领取的礼物数量
    public Integer todayCount;
    //当前日期
    public long currentDate;

    // 内存数据是否从存储区域初始化过
    public volatile boolean initialized;


    /**
     * Double-checked locking. The volatile field makes a fully built instance visible to other
     * threads.
     */
    public static GiftManager getInstance() {
        if (null == instance) {
            synchronized (GiftManager.class) {
                if (null == instance) {
                    instance = new GiftManager();
                }
            }
        }
        return instance;
    }

    public GiftManager() {
        repository = WallpaperRepository.Holder.INSTANCE.dailyWallpaperSource;
        currentMaterial = new MutableLiveData<>();
        materialList = new MutableLiveData<>();
        store = MMKV.mmkvWithID("app_config");
        //已经网络请求的礼物信息
        //遍历已经领取的数据和待领取的数据，并按序排序
        repository.materials.observeForever(new GiftListLoadObserver(this));
    }

    /**
     * Returns -2 before the stored state is loaded, -1 once today's limit is reached, 0 when a
     * gift can be claimed now, and otherwise the server-clock time the next gift unlocks. Example:
     * last claim at T, now T+1h and todayCount 1 returns T+4h.
     */
    public long getRefreshTime() {
        if(!initialized){
            return -2L;
        }
        long now = ServerClock.ClockHolder.INSTANCE.now();
        // Once 24 h have passed since currentDate, the day rolls over to the new midnight and the
        // daily count resets.
        if(now>=currentDate+86400000L){
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(now);
            calendar.set(Calendar.HOUR_OF_DAY,0);
            calendar.set(Calendar.MINUTE,0);
            calendar.set(Calendar.SECOND,0);
            calendar.set(Calendar.MILLISECOND,0);
            currentDate =calendar.getTimeInMillis();
            todayCount=0;
        }
        if (todayCount < dailyLimit) {
            // The comparison is strict, so at exactly 4 h it returns lastRefreshTime +
            // refreshInterval, which equals now.
            if (now - lastRefreshTime > refreshInterval) {
                return 0;
            }
            return lastRefreshTime + refreshInterval;
        }
        return -1L;
    }

    public boolean claimGift() {
        // This refuses only while the state is unloaded (-2) or today's limit is reached (-1).
        if (getRefreshTime() < 0) {
            return false;
        }
        lastRefreshTime = ServerClock.ClockHolder.INSTANCE.now();
        // currentPos is the index of the next gift in the repository list, so incrementing it
        // marks one more gift as claimed.
        ++currentPos;
        ++todayCount;
        //数据持久化
        store.putInt("gift_current_pos", currentPos)
                .putLong("gift_last_refresh_time", lastRefreshTime)
                .putString("gift_date_info",currentDate+"_"+todayCount);
        MutableLiveData<List<WallPaperMaterial>> materials = repository.materials;
        // LiveData dispatches setValue even with the same list, so GiftListLoadObserver re-runs
        // and moves to the next gift. setValue must be called on the main thread.
        materials.setValue(materials.getValue());
        return true;
    }
}
