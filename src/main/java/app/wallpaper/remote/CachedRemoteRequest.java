/*
 * Posts an RSA-encrypted JSON request on a background pool and shares the resulting Future among
 * callers asking for the same URL and request text. request() hashes both into a key and reuses
 * the matching instance from a memory cache. When the instance's MMKV timestamp is older than 24
 * hours, it resubmits a RemoteFetchTask. That task either re-parses the raw response kept in the
 * disk cache or calls fetchFromNetwork. parseResponse unwraps the data field, and Gson maps it
 * onto typeToken.
 */
package app.wallpaper.remote;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import app.gift.home.ServerClock;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.CacheMemoryUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;
import com.ty.tool.kk.magicwallpaper.repository.remote.RemoteResponse;

import java.io.IOException;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

import javax.crypto.Cipher;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class CachedRemoteRequest<T> {

    /**
     * request() replaces this when a cached instance has gone stale, so callers holding an earlier
     * Future keep the older result.
     */
    public Future<T> future;
    public final String cacheKey;
    public final TypeToken<T> typeToken;
    public final String apiUrl;
    public final Map<String, String> params;
    public final boolean shouldCache;
    public static final CacheMemoryUtils requestCache;
    /**
     * Under each cacheKey this holds the wall-clock time of the last successful cached fetch,
     * which isCacheValid compares against now.
     */
    public final MMKV prefs = MMKV.mmkvWithID("app_config");
    private static final OkHttpClient client = new OkHttpClient();

    static {
        // shared memory cache named "remote_request", created only once
        requestCache = CacheMemoryUtils.getInstance("remote_request", 256);
    }

    /**
     * Encrypts the request and submits a fetch at once, so every new instance starts work as soon
     * as it is built. If key parsing or encryption throws, the trace is printed and data is put as
     * null.
     */
    public CachedRemoteRequest(String apiUrl, JSONObject request, String cacheKey, TypeToken<T> typeToken, boolean shouldCache) {
        this.apiUrl = apiUrl;
        this.shouldCache = shouldCache;
        this.cacheKey = cacheKey;
        this.typeToken = typeToken;

        String encryptedStr = null;
        try {
            String rawStr = request.toString();

            //decode public key
            byte[] encodedKey = Base64.decode(System.getProperty("wallpaper.server.key", "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAy48p6N+rzz26tGHOQ645sRbonoEcMRtUX8OYWEa2iCvo5yqFTsQ7/2s5qJReiLA3Lq3U/pj7ghm6KCofJRT4u+hdxEmg8uzOdsQch6XJTwsQZimDo4T9e9Eye5uP8wtL7CgolvWvSwkfWywSip58Pgz4EEFry1ZLMNizc2tD4cbhrbjT0B41+7hEGoNEf/VjyyNIyF6GqMllZ0hQA9PCegreqTl3BoGDXP3fb/dlqwoSne3zvTyeB+AZ8Mt2rHALYje1VEQfHFZGDBgdwHjoktco/LnJPdJxSrUz51OMlTtfpSJKTBpiMT+c0sZU8/KauC4zRgnjBgzkt6AIbNuD7QIDAQAB"), Base64.DEFAULT);
            RSAPublicKey pubKey = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encodedKey));

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            // PKCS#1 padding allows one block of at most the key size in bytes minus 11, so the
            // whole JSON text must fit a single doFinal or this throws.
            byte[] encryptedBytes = cipher.doFinal(rawStr.getBytes("UTF-8"));
            encryptedStr = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        params = new HashMap<>();
        params.put("data", encryptedStr);

        future = ThreadUtils.getFixedPool(Thread.MAX_PRIORITY).submit(new RemoteFetchTask(this));
    }

    /**
     * Joins url, an underscore and the request's toString, then MD5-hashes the result, so two JSON
     * objects with the same text share one key.
     */
    public static String buildCacheKey(String url, Object request) {
        StringBuilder buffer = new StringBuilder().append(url).append("_");
        buffer.append(request.toString());

        return EncryptUtils.encryptMD5ToString(buffer.toString());
    }

    /**
     * Synchronized on the class so two threads asking for the same key cannot both create and
     * store an instance. With caching off, a fresh instance is built every time and never stored.
     */
    public synchronized static <V> Future<V> request(String url, JSONObject request, TypeToken<V> typeToken, boolean shouldCache) {
        final String cacheKey = buildCacheKey(url, request);

        if (shouldCache) {
            CachedRemoteRequest<V> requestTask = requestCache.get(cacheKey);
            if (requestTask == null) {
                requestTask = new CachedRemoteRequest<>(url, request, cacheKey, typeToken, shouldCache);
                requestCache.put(cacheKey, requestTask);
            } else {
                if (!requestTask.isCacheValid()) {
                    requestTask.future = ThreadUtils.getFixedPool(Thread.MAX_PRIORITY).submit(new RemoteFetchTask(requestTask));
                }
            }

            return requestTask.future;
        }

        CachedRemoteRequest<V> requestTask = new CachedRemoteRequest<>(url, request, cacheKey, typeToken, shouldCache);
        return requestTask.future;
    }

    public synchronized static Object evict(String url, JSONObject request) {
        final String cacheKey = buildCacheKey(url, request);
        // Removes only the in-memory instance. The MMKV timestamp and disk copy remain, so a new
        // instance's task may still read that disk copy within 24 hours.
        return requestCache.remove(cacheKey);
    }

    public final boolean isCacheValid() {
        // 1000 * 3600 * 24 is 86,400,000 ms, so a fetch stored at time t stays valid until t +
        // 86,400,000.
        return prefs.contains(cacheKey) && System.currentTimeMillis() - prefs.getLong(cacheKey, 0) < 1000 * 3600 * 24;
    }

    public final String parseResponse(String response) {
        TypeToken<RemoteResponse<String>> typeWrap = new TypeToken<RemoteResponse<String>>() {
        };
        final RemoteResponse<String> result = new Gson().fromJson(response, typeWrap.getType());
        if (!shouldCache) {
            // Only uncached requests update the offset, and server_time is in seconds. For
            // example, 1,000 s against an elapsedRealtime of 200,000 ms gives 800,000 ms.
            ServerClock.ClockHolder.INSTANCE.offset = result.getServer_time() * 1000L - SystemClock.elapsedRealtime();
        }
        String dataResult = result.getData();
        // A data string of five characters or fewer yields an empty result. For a longer one, the
        // first five characters are skipped before Base64 decoding.
        if (dataResult != null && dataResult.length() > 4) {
            return new String(EncodeUtils.base64Decode(dataResult.substring(5)));
        }
        return "";
    }

    @NonNull
    public final T loadFromDisk() {
        // read the cached response text from the disk cache, dropping it when expired
        String result = CacheDiskUtils.getInstance().getString(this.cacheKey);
        // The disk cache holds the raw response, so it is unwrapped again here; with shouldCache
        // set, the clock offset is left alone.
        result = parseResponse(result);
        return new Gson().fromJson(result, typeToken.getType());
    }

    public final T fetchFromNetwork(int retry) {
        // Callers start at 1, so attempts run with retry 1, 2 and 3, and the fourth call returns
        // null.
        if (retry > 3) return null;

        try {
            String response = post(apiUrl, params).body().string();

            String result = parseResponse(response);

            if (TextUtils.isEmpty(result)) {
                return fetchFromNetwork(++retry);
            }

            T data = (String.class == typeToken.getType() ? (T) result : new Gson().fromJson(result, typeToken.getType()));

            if (shouldCache) {
                // The timestamp and raw response are stored only after a non-empty, successfully
                // parsed response, so failed attempts never extend the 24-hour window.
                prefs.encode(cacheKey, System.currentTimeMillis());
                CacheDiskUtils.getInstance().put(cacheKey, response);
            }

            return data;
        } catch (Exception e) {
            return fetchFromNetwork(++retry);
        }
    }

    /**
     * Form POST of the given fields; the caller reads the body.
     */
    public static Response post(String url, Map<String, String> form) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> field : form.entrySet()) {
            body.add(field.getKey(), field.getValue());
        }
        return client.newCall(new Request.Builder().url(url).post(body.build()).build()).execute();
    }
}
