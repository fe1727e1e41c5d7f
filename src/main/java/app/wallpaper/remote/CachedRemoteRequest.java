package app.wallpaper.remote;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;

import app.gift.home.ServerClock;

import b.c.a.a.z;
import b.f.e.j;

import com.blankj.utilcode.util.ThreadUtils;
import com.tencent.mmkv.MMKV;
import com.ty.tool.kk.magicwallpaper.repository.remote.RemoteResponse;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

import javax.crypto.Cipher;

import org.json.JSONObject;

public class CachedRemoteRequest<T> {

    public Future<T> future;
    public final String cacheKey;
    public final b.f.e.a0.a_2<T> typeToken;
    public final String apiUrl;
    public final Map<String, String> params;
    public final boolean shouldCache;
    public static final b.c.a.a.f_2 requestCache;
    public final MMKV prefs = MMKV.n("app_config");

    static {
        // shared memory cache named "remote_request", created only once
        Map<String, b.c.a.a.f_2> caches = b.c.a.a.f_2.c;
        b.c.a.a.f_2 cache = caches.get("remote_request");
        if (cache == null) {
            synchronized (b.c.a.a.f_2.class) {
                cache = caches.get("remote_request");
                if (cache == null) {
                    cache = new b.c.a.a.f_2("remote_request", new LruCache<>(256));
                    caches.put("remote_request", cache);
                }
            }
        }
        requestCache = cache;
    }

    public CachedRemoteRequest(String apiUrl, JSONObject request, String cacheKey, b.f.e.a0.a_2<T> typeToken, boolean shouldCache) {
        this.apiUrl = apiUrl;
        this.shouldCache = shouldCache;
        this.cacheKey = cacheKey;
        this.typeToken = typeToken;

        String encryptedStr = null;
        try {
            String rawStr = request.toString();

            //decode public key
            byte[] encodedKey = Base64.decode("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAy48p6N+rzz26tGHOQ645sRbonoEcMRtUX8OYWEa2iCvo5yqFTsQ7/2s5qJReiLA3Lq3U/pj7ghm6KCofJRT4u+hdxEmg8uzOdsQch6XJTwsQZimDo4T9e9Eye5uP8wtL7CgolvWvSwkfWywSip58Pgz4EEFry1ZLMNizc2tD4cbhrbjT0B41+7hEGoNEf/VjyyNIyF6GqMllZ0hQA9PCegreqTl3BoGDXP3fb/dlqwoSne3zvTyeB+AZ8Mt2rHALYje1VEQfHFZGDBgdwHjoktco/LnJPdJxSrUz51OMlTtfpSJKTBpiMT+c0sZU8/KauC4zRgnjBgzkt6AIbNuD7QIDAQAB", Base64.DEFAULT);
            RSAPublicKey pubKey = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encodedKey));

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            byte[] encyptBytes = cipher.doFinal(rawStr.getBytes("UTF-8"));
            encryptedStr = Base64.encodeToString(encyptBytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        params = new HashMap<>();
        params.put("data", encryptedStr);

        future = ThreadUtils.b(Thread.MAX_PRIORITY).submit(new RemoteFetchTask(this));
    }

    public static String buildCacheKey(String url, Object request) {
        StringBuilder buffer = new StringBuilder().append(url).append("_");
        buffer.append(request.toString());

        final String str = buffer.toString();
        String md5 = "";
        if (str != null && str.length() != 0) {
            byte[] keyBytes = str.getBytes();
            byte[] digest = null;
            if (keyBytes != null && keyBytes.length > 0) {
                try {
                    MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                    messageDigest.update(keyBytes);
                    digest = messageDigest.digest();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }
            if (digest != null && digest.length > 0) {
                char[] hexDigits = b.c.a.a.g_2.a;
                char[] chars = new char[digest.length << 1];
                int pos = 0;
                for (byte value : digest) {
                    chars[pos++] = hexDigits[value >> 4 & 0xf];
                    chars[pos++] = hexDigits[value & 0xf];
                }
                md5 = new String(chars);
            }
        }
        return md5;
    }

    public synchronized static <V> Future<V> request(String url, JSONObject request, b.f.e.a0.a_2<V> typeToken, boolean shouldCache) {
        final String cacheKey = buildCacheKey(url, request);

        if (shouldCache) {
            Object cached = null;
            b.c.a.a.f_2.a_2 entry = requestCache.b.get(cacheKey);
            if (entry != null) {
                long dueTime = entry.a;
                if (dueTime != -1L && dueTime < System.currentTimeMillis()) {
                    requestCache.b.remove(cacheKey);
                } else {
                    cached = entry.b;
                }
            }
            CachedRemoteRequest<V> requestTask = (CachedRemoteRequest<V>) cached;
            if (requestTask == null) {
                requestTask = new CachedRemoteRequest<>(url, request, cacheKey, typeToken, shouldCache);
                requestCache.b.put(cacheKey, new b.c.a.a.f_2.a_2(-1L, requestTask));
            } else {
                if (!requestTask.isCacheValid()) {
                    requestTask.future = ThreadUtils.b(Thread.MAX_PRIORITY).submit(new CacheRefreshTask(requestTask));
                }
            }

            return requestTask.future;
        }

        CachedRemoteRequest<V> requestTask = new CachedRemoteRequest<>(url, request, cacheKey, typeToken, shouldCache);
        return requestTask.future;
    }

    public synchronized static Object evict(String url, JSONObject request) {
        final String cacheKey = buildCacheKey(url, request);
        b.c.a.a.f_2.a_2 entry = requestCache.b.remove(cacheKey);
        return entry == null ? null : entry.b;
    }

    public final boolean isCacheValid() {
        return prefs.contains(cacheKey) && System.currentTimeMillis() - prefs.getLong(cacheKey, 0) < 1000 * 3600 * 24;
    }

    public final String parseResponse(String response) {
        b.f.e.a0.a_2<RemoteResponse<String>> typeWrap = new b.f.e.a0.a_2<RemoteResponse<String>>() {
        };
        final RemoteResponse<String> result = new j().b(response, typeWrap.b);
        if (!shouldCache) {
            ServerClock.ClockHolder.INSTANCE.timeOffset = result.getServer_time() * 1000L - SystemClock.elapsedRealtime();
        }
        String dataResult = result.getData();
        if (dataResult != null && dataResult.length() > 4) {
            byte[] atstrArr = b.c.a.a.a_2.v(dataResult.substring(5));
            return new String(atstrArr);
        }
        return "";
    }

    @NonNull
    public final T loadFromDisk() {
        // read the cached response text from the disk cache, dropping it when expired
        byte[] raw = null;
        b.c.a.a.d_2 diskCache = b.c.a.a.a_2.I();
        String diskKey = "st_" + this.cacheKey;
        b.c.a.a.d_2.b_2 diskManager = diskCache.a();
        if (diskManager != null) {
            File file = diskManager.c(diskKey);
            if (file != null) {
                if (z.f(file)) {
                    FileChannel channel = null;
                    try {
                        channel = new RandomAccessFile(file, "r").getChannel();
                        if (channel == null) {
                            Log.e("FileIOUtils", "fc is null.");
                            raw = new byte[0];
                        } else {
                            ByteBuffer buffer = ByteBuffer.allocate((int) channel.size());
                            while (channel.read(buffer) > 0) {
                            }
                            raw = buffer.array();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        raw = null;
                    } finally {
                        if (channel != null) {
                            try {
                                channel.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                long dueTime = -1L;
                if (b.c.a.a.a_2.R(raw)) {
                    try {
                        dueTime = Long.parseLong(new String(b.c.a.a.a_2.A(raw, 2, 12))) * 1000L;
                    } catch (NumberFormatException e) {
                        dueTime = -1L;
                    }
                }
                if (dueTime == -1L || System.currentTimeMillis() <= dueTime) {
                    b.c.a.a.d_2.b_2.a(diskManager, file);
                    if (b.c.a.a.a_2.R(raw)) {
                        raw = b.c.a.a.a_2.A(raw, 14, raw.length);
                    }
                } else {
                    File expired = diskManager.c(diskKey);
                    if (expired != null && expired.delete()) {
                        diskManager.a.addAndGet(-expired.length());
                        diskManager.b_4.addAndGet(-1);
                        diskManager.e.remove(expired);
                    }
                    raw = null;
                }
            }
        }

        String result = null;
        if (raw != null) {
            try {
                String charset = z.h("") || !Charset.isSupported("") ? "UTF-8" : "";
                result = new String(raw, charset);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                result = new String(raw);
            }
        }
        result = parseResponse(result);
        return new j().b(result, typeToken.b);
    }

    public final T fetchFromNetwork(int retry) {
        if (retry > 3) return null;

        try {
            String response = b.f.d.u.g_2.v(apiUrl, params).body().string();

            String result = parseResponse(response);

            if (TextUtils.isEmpty(result)) {
                return fetchFromNetwork(++retry);
            }

            T data = (String.class == typeToken.b ? (T) result : new j().b(result, typeToken.b));

            if (shouldCache) {
                prefs.h(cacheKey, System.currentTimeMillis());
                b.c.a.a.a_2.a0(cacheKey, response);
            }

            return data;
        } catch (Exception e) {
            return fetchFromNetwork(++retry);
        }
    }
}
