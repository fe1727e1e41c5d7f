/*
 * Refreshes the launch screen image. In the background it posts the package name and a statue
 * value of 2 to the launch endpoint, blocks on the cached request and reads wall_image. A URL that
 * differs from the one in the app_config MMKV store is saved and returned; otherwise the result is
 * null. onSuccess then has Glide download a non-empty URL, and ImageCacheListener copies the file
 * into place.
 */
package app.ui.listener;

import android.text.TextUtils;

import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.tencent.mmkv.MMKV;
import com.ty.tool.kk.magicwallpaper.application.MyApplication;
import com.ty.tool.kk.magicwallpaper.ui.activity.LaunchActivity;

import java.io.File;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.wallpaper.remote.CachedRemoteRequest;

public class LaunchConfigTask extends ThreadUtils.SimpleTask<String> {

    public LaunchConfigTask(LaunchActivity activ) {
    }

    @Override
    public String doInBackground() throws InterruptedException, java.util.concurrent.ExecutionException, org.json.JSONException {
        final JSONObject params = new JSONObject();
        try {
            params.put("statue", 2);
            params.put("package", MyApplication.instance.getPackageName());
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        // The endpoint comes from the wallpaper.server.launch system property when it is set,
        // otherwise from the built-in encoded default; a response without wall_image makes
        // getString throw.
        final String image = new JSONObject((String) CachedRemoteRequest.request(System.getProperty("wallpaper.server.launch", new String(EncodeUtils.base64Decode("aHR0cDovL3M0LnBpY3Nqb2luLmNvbS9NYXRlcmlhbF9saWJyYXJ5L3B1YmxpYy9WMi9NYWdpY1dhbGxwYXBlci9nZXRMYXVuY2hlcnM="))), params, new LaunchTypeToken(this), false).get()).getString("wall_image");
        final MMKV mmkv = MMKV.mmkvWithID("app_config");
        // The new URL is stored before the image download begins in onSuccess.
        if (!Objects.equals(image, mmkv.decodeString("launch_img"))) {
            mmkv.encode("launch_img", image);
            return image;
        }
        return null;
    }

    @Override
    public void onSuccess(String data) {
        if (!TextUtils.isEmpty(data)) {
            // Download the launch image as a file at its original size
            final RequestBuilder<File> cache = Glide.with(MyApplication.instance).downloadOnly().load(data);
            final ImageCacheListener cacheListener = new ImageCacheListener(this);
            cache.addListener(cacheListener);
            cache.submit();
        }
    }
}
