/*
 * Sets the fragment's state overlay from the list. A non-empty list hides the overlay and retry
 * button. A null list shows the network-failed image and text with retry. An empty list shows the
 * loading image with the empty-list text. In every case it then refreshes the countdown and
 * submits the list, null included, to the adapter.
 */
package app.gift.home;

import android.view.View;

import com.ty.tool.kk.magicwallpaper.model.WallPaperMaterial;
import com.ty.tool.kk.magicwallpaper.wgift.GiftHomeFragment;
import com.tyxx.tool.koko.magicwallpaper.R;

import java.util.List;

final public class GiftListObserver implements androidx.lifecycle.Observer<List<WallPaperMaterial>> {
    public final GiftHomeFragment fragment;

    public GiftListObserver(GiftHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(List<WallPaperMaterial> materials) {
        if (materials != null && materials.size() > 0) {
            fragment.binding.stateLayout.setVisibility(View.GONE);
            fragment.binding.retryButton.setVisibility(View.GONE);

        } else {
            fragment.binding.stateLayout.setVisibility(View.VISIBLE);
            if (materials == null) {
                fragment.binding.stateImage.setImageResource(R.drawable.data_state_network_failed);
                fragment.binding.stateText.setText(R.string.data_state_network_failed);
                fragment.binding.retryButton.setVisibility(View.VISIBLE);
            } else {
                fragment.binding.stateImage.setImageResource(R.drawable.data_state_loading);
                fragment.binding.stateText.setText(R.string.data_state_list_empty);
                fragment.binding.retryButton.setVisibility(View.GONE);
            }
        }
        // This runs for every emitted value, so the countdown is re-evaluated whenever the list is
        // re-published.
        fragment.refreshCountdown();
        fragment.giftAdapter.listAdapter.submitList(materials);
    }
}
