/*
 * Turns each loaded gift list into the manager's two LiveData values: the claimed gifts, newest
 * first, and the next gift to claim. The first non-empty list also loads the claim state from the
 * store. A null or empty list sets both values to null. currentPos is the index of the next gift,
 * so every item before it counts as claimed.
 */
package app.gift.home;

import com.ty.tool.kk.magicwallpaper.model.WallPaperMaterial;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

final public class GiftListLoadObserver implements androidx.lifecycle.Observer<List<WallPaperMaterial>> {
    public final GiftManager manager;

    public GiftListLoadObserver(GiftManager manager) {
        this.manager = manager;
    }

    @Override
    public void onChanged(List<WallPaperMaterial> materials) {
        if (materials == null || materials.size() == 0) {
            manager.materialList.setValue(null);
            manager.currentMaterial.setValue(null);
        } else {
            //初始化礼物信息
            if(!manager.initialized){
                // The calendar is truncated to midnight of the day given by the server clock. The
                // defaults below are built from that midnight.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(ServerClock.ClockHolder.INSTANCE.now());
                calendar.set(Calendar.HOUR_OF_DAY,0);
                calendar.set(Calendar.MINUTE,0);
                calendar.set(Calendar.SECOND,0);
                calendar.set(Calendar.MILLISECOND,0);
                //已经领取的礼物数量
                manager.currentPos = manager.store.getInt("gift_current_pos",0);
                //上次领取时间
                manager.lastRefreshTime = manager.store.getLong("gift_last_refresh_time", calendar.getTimeInMillis()-GiftManager.refreshInterval);
                //不同日期下领取的礼物数量
                String dateInfo=manager.store.getString("gift_date_info",calendar.getTimeInMillis()+"_"+0);
                // The stored format is "<day start millis>_<count today>". The default is today's
                // midnight with 0 claims.
                String[] dateInfos=dateInfo.split("_");
                manager.currentDate=Long.parseLong(dateInfos[0]);
                manager.todayCount=Integer.parseInt(dateInfos[1]);
                manager.initialized=true;
            }
            // 更新已经领取的礼物显示
            if (manager.currentPos < materials.size()) {
                List<WallPaperMaterial> claimed = new ArrayList<>(materials.subList(0, manager.currentPos));
                Collections.reverse(claimed);
                // 即将要开包的礼物
                WallPaperMaterial currentWall = materials.get(manager.currentPos);
                //更新数据源--->照片墙==>待领取照片信息更新
                manager.currentMaterial.setValue(currentWall);
                manager.materialList.setValue(claimed);
            } else {
                // currentPos at or past the list size means every gift was claimed. The whole list
                // is shown, reversed, with no current gift.
                List<WallPaperMaterial> claimed = new ArrayList<>(materials);
                Collections.reverse(claimed);
                //position意味着数据中的下标，如果超过最大长度这表示全部领完
                manager.currentMaterial.setValue(null);
                //更新数据源--->照片墙==>已领取照片信息更新
                manager.materialList.setValue(claimed);
            }
        }
    }
}
