/*
 * Fetches the daily gift list through RemoteLoader and exposes it as materials LiveData. The
 * loader takes its request body from getParams and parses the reply with getTypeToken, then calls
 * onResult or onError. Either callback replaces gifts and publishes a list. An error publishes an
 * empty list, which GiftListLoadObserver treats like null.
 */
package app.gift.home;

import androidx.lifecycle.MutableLiveData;

import app.wallpaper.remote.RemoteLoader;
import app.wallpaper.remote.RequestCallback;

import com.google.gson.reflect.TypeToken;
import com.ty.tool.kk.magicwallpaper.application.MyApplication;
import com.ty.tool.kk.magicwallpaper.model.WallPaperMaterial;
import com.ty.tool.kk.magicwallpaper.wgift.WallpaperDailyGift;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftRepository implements RequestCallback {

    public final RemoteLoader<List<WallpaperDailyGift>> dataLoader;

    public List<WallpaperDailyGift> gifts;

    public final TypeToken<List<WallpaperDailyGift>> typeToken = new TypeToken<List<WallpaperDailyGift>>() {
    };
    public final String key;
    public final MutableLiveData<List<WallPaperMaterial>> materials;

    public GiftRepository(String key) {
        // The loader calls back into this object, so it is built with this as its callback.
        dataLoader = new RemoteLoader<>(this);
        this.key =  key;
        materials = new MutableLiveData<>();
    }

    @Override
    public JSONObject getParams() {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("statue",2);
            jsonObject.put("package",MyApplication.instance.getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public TypeToken<List<WallpaperDailyGift>> getTypeToken() {
        return typeToken;
    }

    @Override
    public void onError(String err) {
        gifts = new ArrayList<>();
        // postValue can be called from any thread. Observers receive an empty list, not null.
        materials.postValue(new ArrayList<>());
    }

    @Override
    public boolean onResult(Object value) {
        gifts = (List<WallpaperDailyGift>) value;
        // The gifts are copied into a List<WallPaperMaterial>, which needs WallpaperDailyGift to
        // be a WallPaperMaterial subtype. Unlike onError, setValue here must run on the main
        // thread.
        List<WallPaperMaterial> materialList = new ArrayList<>(gifts);
        materials.setValue(materialList);
        return true;
    }
}
