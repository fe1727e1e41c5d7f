/*
 * Forwards a click on a list row to the adapter's item callback, passing the row's data position
 * and the item at that position in the differ's current list; it does nothing if no callback is
 * set.
 */
package app.ui.adapters.events;

import android.view.View;

import com.ty.tool.kk.magicwallpaper.ui.adapters.WallPaperListAdapter;

public final class MyViewHolderClickListener implements View.OnClickListener {

    public final WallPaperListAdapter.MyViewHolder holder;

    public MyViewHolderClickListener(WallPaperListAdapter.MyViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        WallPaperListAdapter parent = this.holder.adapter;
        if (parent.itemClickListener != null) {
            int position = this.holder.getDataPosition();
            int count = parent.differ.getCurrentList().size();
            // Drops the click when the position falls outside the current list, such as -1 or a
            // position left over after the list shrank.
            if (position >= 0 && position < count) {
                parent.itemClickListener.accept(this.holder.getDataPosition(), parent.differ.getCurrentList().get(position));
            }
        }
    }
}
