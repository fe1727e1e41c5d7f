package com.ty.tool.kk.magicwallpaper.widget;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * One shared toast, and the reflective handles that let a caller wrap the toast's internal
 * handler in a SafeHandler, which swallows the window errors of a toast shown too late.
 */
public class ToastUtils {

    public static class Holder {
        public static final ToastUtils INSTANCE = new ToastUtils();
    }

    public static Field tnField;
    public static Field handlerField;

    static {
        try {
            tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            handlerField = tnField.getType().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
        } catch (Exception ignored) {
        }
    }

    public Toast toast;

    public static class SafeHandler extends Handler {
        public final Handler impl;

        public SafeHandler(Handler impl) {
            super(impl.getLooper());
            this.impl = impl;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                impl.dispatchMessage(msg);
            } catch (Exception ignored) {
            }
        }
    }
}
