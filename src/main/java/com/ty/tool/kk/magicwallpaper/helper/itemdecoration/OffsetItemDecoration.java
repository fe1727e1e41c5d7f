package com.ty.tool.kk.magicwallpaper.helper.itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item decoration that gives every item the same gap, {@code offset} pixels, on each side.
 */
public class OffsetItemDecoration extends RecyclerView.ItemDecoration {
    public final int offset;

    public OffsetItemDecoration(int offset) {
        this.offset = offset;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(offset, offset, offset, offset);
    }
}
