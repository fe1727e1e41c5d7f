/*
 * Retry button handler. It hides the button, shows the loading text and image, and asks the gift
 * repository to reload under its key. The outcome reaches the screen through the repository's
 * materials LiveData.
 */
package app.gift.home;

import android.view.View;

import com.ty.tool.kk.magicwallpaper.wgift.GiftHomeFragment;
import com.tyxx.tool.koko.magicwallpaper.R;

public final class GiftRetryClickListener implements View.OnClickListener {
    public final GiftHomeFragment fragment;

    public GiftRetryClickListener(GiftHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.binding.retryButton.setVisibility(View.GONE);
        fragment.binding.stateText.setText(R.string.data_state_loading);
        fragment.binding.stateImage.setImageResource(R.drawable.data_state_loading);
        GiftRepository repository=fragment.viewModel.giftManager.repository;
        repository.dataLoader.load(repository.key);
    }
}
