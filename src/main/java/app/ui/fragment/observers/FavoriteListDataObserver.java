/*
 * Observes the favorites list. It shows the empty-state layout, with its text and image, when the
 * list is empty and hides it otherwise. It then hands a copy of the list to the adapter's differ.
 */
package app.ui.fragment.observers;

import android.view.View;

import androidx.lifecycle.Observer;

import com.ty.tool.kk.magicwallpaper.model.WallPaperMaterial;
import com.ty.tool.kk.magicwallpaper.ui.fragment.FavoriteListFragment;
import com.tyxx.tool.koko.magicwallpaper.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据发生变化
 */
public final class FavoriteListDataObserver implements Observer {

    public final FavoriteListFragment fragment;

    public FavoriteListDataObserver(FavoriteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object data) {
        FavoriteListFragment parent = this.fragment;
        List<WallPaperMaterial> newList = (List<WallPaperMaterial>) data;
        if (newList.size() > 0) {
            parent.binding.stateLayout.setVisibility(View.GONE);
        } else {
            parent.binding.stateLayout.setVisibility(View.VISIBLE);
            parent.binding.stateText.setText(R.string.data_state_favorite_empty);
            parent.binding.stateImage.setImageResource(R.drawable.data_state_favorite_empty);
        }
        // A new ArrayList is submitted each time because AsyncListDiffer ignores a submitted list
        // that is the same instance as its current one.
        ArrayList<WallPaperMaterial> finalList = new ArrayList<>(newList);
        parent.adapter.differ.submitList(finalList);
    }

}
