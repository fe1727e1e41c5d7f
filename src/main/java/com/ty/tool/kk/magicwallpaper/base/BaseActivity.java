package com.ty.tool.kk.magicwallpaper.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import analytics.AnalyticsTracker;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Base of the app's screens: inflates the binding named by the type argument, then runs
 * initView() and initData(). resumeCheck turns true when the app comes back from the background.
 */
public abstract class BaseActivity<VB extends ViewBinding> extends AppCompatActivity {

    public static boolean resumeCheck;
    /** Number of started activities of this app; 0 means the app is in the background. */
    public static int startedCount;
    public static boolean wentBackground;

    public VB binding;
    public Handler handler = new Handler(Looper.getMainLooper());
    public boolean resumed;
    public boolean isForeground;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = inflateBinding(getLayoutInflater());
        setContentView(binding.getRoot());
        logTag(getPageName());
        initView();
        initData();
    }

    @SuppressWarnings("unchecked")
    private VB inflateBinding(LayoutInflater inflater) {
        try {
            return (VB) bindingClass(getClass(), BaseActivity.class).getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot inflate the binding of " + getClass().getName(), e);
        }
    }

    /**
     * The binding class that cls, or one of its superclasses, gives base as its type argument.
     */
    static Class<?> bindingClass(Class<?> cls, Class<?> base) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == base) {
                return (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        throw new IllegalStateException("no binding type on " + cls.getName());
    }

    public static void logTag(String tag) {
        if (tag != null) {
            AnalyticsTracker.logEvent(tag, new HashMap<String, String>());
        }
    }

    public void initView() {
    }

    public void initData() {
    }

    public String getPageName() {
        return null;
    }

    public String getBackPageName() {
        return null;
    }

    /**
     * Drops the pending callbacks and closes the screen.
     */
    public void onDetachListener() {
        handler.removeCallbacksAndMessages(null);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (startedCount++ == 0 && wentBackground) {
            wentBackground = false;
            resumeCheck = true;
        }
        isForeground = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isForeground = false;
        if (startedCount > 0 && --startedCount == 0) {
            wentBackground = true;
        }
    }

    @Override
    public void onBackPressed() {
        logTag(getBackPageName());
        super.onBackPressed();
    }
}
