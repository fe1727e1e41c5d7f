package com.ty.tool.kk.magicwallpaper.base;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * A pager item holding a GL preview view. active: the page whose preview runs; glReady: the GL view
 * was given a downloaded item; item: the bound item.
 */
public abstract class BaseGLItemViewHolder<T> extends RecyclerView.ViewHolder {

    public boolean active;
    public boolean glReady;
    public T item;

    public BaseGLItemViewHolder(@NonNull ViewBinding binding) {
        super(binding.getRoot());
    }
}
