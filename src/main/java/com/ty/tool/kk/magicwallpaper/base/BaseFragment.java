/*
 * Base for the app's fragments: onCreateView inflates the binding chosen by the subclass's type
 * argument, onViewCreated then calls initView and initObserver in that order, and onDestroyView
 * clears binding. So binding can only be used between view creation and view destruction.
 */
package com.ty.tool.kk.magicwallpaper.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

/**
 * Base of the app's pages: inflates the binding named by the type argument, runs initView() then
 * initObserver() on the new view, and drops the binding with the view.
 */
public abstract class BaseFragment<B extends ViewBinding> extends Fragment {

    public B binding;
    public Context context;

    public abstract void initView();

    public abstract void initObserver();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            // Finds the binding class through BaseActivity.bindingClass, which throws
            // IllegalStateException when no superclass gives BaseFragment a type argument, then
            // calls its static three-argument inflate with attachToParent false, since the
            // fragment manager adds the returned root itself.
            binding = (B) BaseActivity.bindingClass(getClass(), BaseFragment.class)
                    .getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                    .invoke(null, inflater, container, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot inflate the binding of " + getClass().getName(), e);
        }
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // Runs after initView, so observers can use the views that initView has set up.
        initObserver();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
