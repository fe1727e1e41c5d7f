package com.ty.tool.kk.magicwallpaper.helper.itemdecoration;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Item decoration that holds the gap, {@code offset} pixels, that its subclasses give the items.
 */
public class OffsetItemDecoration extends RecyclerView.ItemDecoration {
    public final int offset;

    public OffsetItemDecoration(int offset) {
        this.offset = offset;
    }
}
