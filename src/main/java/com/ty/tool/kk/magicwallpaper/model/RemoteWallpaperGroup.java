/*
 * A remote wallpaper category that is parsed from JSON and also acts as its own paged loader.
 * refresh() resets the page counter, and loadMore() asks for the next page while pageNo is below
 * max_page. Both go through the RemoteLoader, which receives this group as its callback. onResult
 * caches each earlier page in a SparseArray keyed by page number and rebuilds the full list as
 * cached pages plus the newest page. It then publishes that list through the material field and a
 * LiveData. The transient fields hold loader and paging state, which Gson skips when it reads or
 * writes the group.
 */
package com.ty.tool.kk.magicwallpaper.model;

import android.util.SparseArray;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.wallpaper.remote.RemoteLoader;
import app.wallpaper.remote.RequestCallback;
import app.wallpaper.remote.ResultListener;
import app.wallpaper.remote.WallpaperRepository;

import com.google.gson.reflect.TypeToken;
import com.ty.tool.kk.magicwallpaper.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class RemoteWallpaperGroup extends WallPaperGroup<RemoteWallpaperMaterial> implements RequestCallback<List<RemoteWallpaperGroup>> {

    private String icon;
    private int id;
    private int index;
    private String name;

    /**
     * Counts pages already received. getParams requests pageNo + 1, and refresh sets it to 0 so
     * that the next result becomes page 1.
     */
    private int pageNo = 1;
    private int tag;

    private final transient RemoteLoader remoteRepository = new RemoteLoader(this);

    /**
     * The most recent page on its own. On the next result it moves into mDataCache under the page
     * number it was received as.
     */
    private transient List<RemoteWallpaperMaterial> currentResult;
    private final transient SparseArray<List<RemoteWallpaperMaterial>> mDataCache = new SparseArray<>();

    private transient ResultListener requestListener;

    /**
     * Stays 0 unless set, and with 0 hasMore() is false, so loadMore() does nothing until a
     * maximum page is known.
     */
    private int max_page;

    private final transient MutableLiveData<List<RemoteWallpaperMaterial>> wallpaperList = new MutableLiveData<>();

    private List<RemoteWallpaperMaterial> material = new ArrayList<>();

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        RemoteWallpaperGroup that = (RemoteWallpaperGroup) obj;
        // Identity is the category id alone, so two groups with different tag or pages are still
        // equal. hashCode returns id to match.
        return id == that.id;
    }

    @Override
    public int getCurrentPageNo() {
        return pageNo;
    }

    public List<RemoteWallpaperMaterial> getData() {
        return material;
    }

    @Override
    public String getGroupIcon() {
        return icon;
    }

    @Override
    public int getGroupId() {
        return id;
    }

    @Override
    public int getGroupIndex() {
        return index;
    }

    /**
     * Builds the same id_tag string as getRequestKey, for example id 7 with tag 2 gives "7_2".
     */
    public String getGroupKey() {
        return getId() + "_" + getTag();
    }

    @Override
    public String getGroupName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public List<RemoteWallpaperMaterial> getMaterial() {
        return material;
    }

    public String getName() {
        return name;
    }

    @Override
    public JSONObject getParams() {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("class", id);
            jsonParams.put("tag", tag);
            // Asks for the page after the last one received, for example page 1 right after
            // refresh, or page 3 after two results.
            jsonParams.put("page", pageNo + 1);
            jsonParams.put("statue", 2);
            jsonParams.put("package", MyApplication.instance.getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonParams;
    }

    public RemoteLoader getRepository() {
        return remoteRepository;
    }

    public String getRequestKey() {
        return getGroupId() + "_" + getTag();
    }

    @Override
    public int getTag() {
        return tag;
    }

    @Override
    public TypeToken<List<RemoteWallpaperGroup>> getTypeToken() {
        return mDataType;
    }

    @Override
    public LiveData<List<RemoteWallpaperMaterial>> getWallpaperList() {
        // Pushes material into the LiveData only when the list object differs from the one already
        // held, which avoids firing observers again for the same list.
        if (wallpaperList.getValue() != material) {
            wallpaperList.setValue(material);
        }
        return wallpaperList;
    }

    @Override
    public boolean hasMore() {
        // With pageNo 2 and max_page 3 this is true, so page 3 can be loaded. At pageNo 3 it
        // becomes false.
        return this.pageNo < this.max_page;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public boolean isRequest() {
        return getRepository().isRunning();
    }

    @Override
    public boolean loadMore() {
        if (hasMore()) {
            return remoteRepository.load(WallpaperRepository.Holder.INSTANCE.primaryUrl);
        }
        return false;
    }

    @Override
    public void onError(String value) {
        if (this.requestListener != null) {
            this.requestListener.onError(value);
        }
    }

    @Override
    public boolean onResult(List<RemoteWallpaperGroup> result) {
        // A null or empty result, or a first group with no material, is reported through onError
        // and returns false, and the paging state stays as it was.
        if (result != null && result.size() != 0) {
            RemoteWallpaperGroup topGroup = result.get(0);
            List<RemoteWallpaperMaterial> topGroupMaterial = topGroup.getMaterial();
            if (topGroupMaterial == null || topGroupMaterial.size() == 0) {
                this.onError("empty result");
                return false;
            }
            // Here is a trace after refresh. The first result sees pageNo 0, clears the cache and
            // moves pageNo to 1. The next result stores the previous page under key 1 and moves
            // pageNo to 2. The list then becomes page 1 plus the new page.
            if (pageNo > 0) {
                if (currentResult == null) {
                    // When loadMore runs before any refresh, pageNo starts at 1 and there is no
                    // current page. The material already parsed into this group is then used as
                    // page 1.
                    currentResult = getMaterial();
                }
                mDataCache.put(pageNo, currentResult);
            } else {
                mDataCache.clear();
            }
            pageNo++;
            currentResult = topGroupMaterial;
            List<RemoteWallpaperMaterial> totalList = new ArrayList<>();
            // cached pages are keyed from 1 upwards
            for (int i = 0; i < mDataCache.size(); i++) {
                List<RemoteWallpaperMaterial> page = mDataCache.get(i + 1);
                if (page != null) {
                    totalList.addAll(page);
                }
            }
            totalList.addAll(currentResult);
            // onSuccess fires before setMaterial, so a listener that reads getMaterial() inside it
            // still sees the previous list.
            if (requestListener != null) requestListener.onSuccess();
            // LiveData.setValue must run on the main thread, so onResult and setMaterial have to
            // be called there.
            setMaterial(totalList);
            return true;
        } else {
            this.onError("empty result");
            return false;
        }
    }

    @Override
    public boolean refresh() {
        pageNo = 0;
        return remoteRepository.load(WallpaperRepository.Holder.INSTANCE.primaryUrl);
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMaterial(List<RemoteWallpaperMaterial> materials) {
        this.material = materials;
        wallpaperList.setValue(materials);
    }

    public void setMax_page(int max_page) {
        this.max_page = max_page;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemoteRequestListener(ResultListener listener) {
        this.requestListener = listener;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    private final transient TypeToken<List<RemoteWallpaperGroup>> mDataType = new TypeToken<List<RemoteWallpaperGroup>>() {
    };

}
