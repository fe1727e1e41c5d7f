package com.ty.tool.kk.magicwallpaper.repository.remote;

import androidx.annotation.Keep;

/**
 * The server's answer: its time in seconds and the payload.
 */
@Keep
public class RemoteResponse<T> {

    private long server_time;
    private T data;

    public long getServer_time() {
        return server_time;
    }

    public T getData() {
        return data;
    }
}
