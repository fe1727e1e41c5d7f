/*
 * Gift tab fragment: initView builds the view model, the reward ad manager, the three-column grid
 * adapter and the click listeners. initObserver then ties the GiftManager's current gift, its
 * claimed list and the phone preview flag to observers. refreshCountdown reads the manager's
 * refresh time and starts a one-second countdown, shows the tomorrow text or shows zero. Claims go
 * through receiveGift, either from onRewarded or after an interstitial closes, and two flags pick
 * which path to resume.
 */
package com.ty.tool.kk.magicwallpaper.wgift;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.GridLayoutManager;

import com.ty.tool.kk.magicwallpaper.base.BaseFragment;
import com.ty.tool.kk.magicwallpaper.databinding.FragmentGiftHomeBinding;
import com.ty.tool.kk.magicwallpaper.model.WallPaperMaterial;
import com.ty.tool.kk.magicwallpaper.ui.activity.WallpaperDetailActivity;
import com.ty.tool.kk.magicwallpaper.ui.adapters.WallPaperListAdapter;
import com.tyxx.tool.koko.magicwallpaper.R;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import app.ads.list.InterstitialAdManager;
import app.ads.list.RewardAdManager;
import app.gift.home.GiftCountdownTimer;
import app.gift.home.GiftFlagObserver;
import app.gift.home.GiftImageObserver;
import app.gift.home.GiftItemClickListener;
import app.gift.home.GiftListObserver;
import app.gift.home.GiftManager;
import app.gift.home.GiftRetryClickListener;
import app.gift.home.GiftRewardClickListener;
import app.gift.home.ServerClock;
import app.wallpaper.WallpaperState;

/**
 * The Gift tab: today's gift over a blurred copy, the time to the next one, the claim button and
 * the gifts already claimed.
 */
public class GiftHomeFragment extends BaseFragment<FragmentGiftHomeBinding> {

    /** Holds the gift state across the fragment's views. */
    public static class GiftViewModel extends ViewModel {
        public final GiftManager giftManager = GiftManager.getInstance();
    }

    /** The claimed gifts as a wallpaper grid; the flag is the phone preview's clock overlay. */
    public static class GiftAdapter extends WallPaperListAdapter {
        /**
         * The parent adapter's differ under a public name.
         */
        public final AsyncListDiffer<WallPaperMaterial> listAdapter = differ;

        public GiftAdapter(Context context) {
            super(context);
        }

        public void setFlag(Boolean flag) {
            // A null flag hides the timestamp, as false does.
            setTimestampVisible(flag != null && flag);
        }
    }

    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
    public CountDownTimer countDownTimer;
    public GiftAdapter giftAdapter;
    public GiftViewModel viewModel;
    public RewardAdManager rewardAdManager;
    public WallPaperMaterial currentMaterial;
    public WallPaperMaterial selectedMaterial;
    public int selectedPosition;
    public boolean showInterstitial;
    public boolean rewardInterstitialShown;

    @Override
    public void initView() {
        // The formatter shows a length of time, not a clock time, so UTC keeps zero at 00:00:00 in
        // every local zone.
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Scoped to this fragment; the manager inside comes from GiftManager.getInstance(), not
        // from the view model.
        viewModel = new ViewModelProvider(this).get(GiftViewModel.class);
        rewardAdManager = new RewardAdManager(context.getApplicationContext());
        rewardAdManager.loadAd();
        giftAdapter = new GiftAdapter(context);
        giftAdapter.setOnItemClickListener(new GiftItemClickListener(this));
        binding.recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        binding.recyclerView.setAdapter(giftAdapter);
        binding.receiveButton.setOnClickListener(new GiftRewardClickListener(this));
        binding.retryButton.setOnClickListener(new GiftRetryClickListener(this));
    }

    @Override
    public void initObserver() {
        // getViewLifecycleOwner ties each observer to the view, so observers stop at onDestroyView
        // and are not added twice when the view is rebuilt.
        viewModel.giftManager.currentMaterial.observe(getViewLifecycleOwner(), new GiftImageObserver(this));
        viewModel.giftManager.materialList.observe(getViewLifecycleOwner(), new GiftListObserver(this));
        WallpaperState.Holder.INSTANCE.phonePreview.observe(getViewLifecycleOwner(), new GiftFlagObserver(this));
    }

    /**
     * Restarts the countdown to the next gift; a gift that is due or today's limit stops it.
     */
    public void refreshCountdown() {
        // A running timer is cancelled first so two timers never tick on the same text.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // binding is null once the view is gone; the old timer has still been cancelled above.
        if (binding == null) {
            return;
        }
        // Three cases: a positive value is a target time on the server clock, -1 means today's
        // limit is reached, and any other value means a gift is due now.
        long refreshTime = viewModel.giftManager.getRefreshTime();
        if (refreshTime > 0) {
            // Time left is target minus server now; for example, a refreshTime 3,600,000 ms ahead
            // of now gives a one-hour countdown ticking every 1000 ms.
            countDownTimer = new GiftCountdownTimer(this, refreshTime - ServerClock.ClockHolder.INSTANCE.now(), 1000).start();
            binding.receiveButton.setText(R.string.gift_receive);
        } else if (refreshTime == -1) {
            binding.countdownText.setText(R.string.gift_tomorrow);
            binding.receiveButton.setText(R.string.gift_tomorrow);
        } else {
            // Due now: the text shows 00:00:00 and the button offers the claim.
            binding.countdownText.setText(timeFormat.format(0));
            binding.receiveButton.setText(R.string.gift_receive);
        }
    }

    /** Claims the current gift; the manager moves it into the claimed list. */
    public void receiveGift() {
        // Only a successful claim restarts the countdown; a refused claim leaves the views as they
        // are.
        if (viewModel.giftManager.claimGift()) {
            refreshCountdown();
        }
    }

    public void onRewarded() {
        receiveGift();
    }

    /** Opens the selected claimed gift in the detail screen. */
    public void openMaterial() {
        Context ctx = getContext();
        if (ctx != null && selectedMaterial != null) {
            // Opens the detail at the selected grid position; selectedMaterial is only checked for
            // null here.
            WallpaperDetailActivity.startDetail(ctx, -2, 0, selectedPosition, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A closed interstitial returns as request 34 and finishes the path it was shown for.
        if (requestCode == InterstitialAdManager.REQUEST_CODE) {
            // Each flag is cleared before acting so a later result does not repeat the action;
            // both can run on one result.
            if (showInterstitial) {
                showInterstitial = false;
                openMaterial();
            }
            if (rewardInterstitialShown) {
                rewardInterstitialShown = false;
                receiveGift();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Stopped before the view goes, so no tick reaches views that no longer exist.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (giftAdapter != null) {
            giftAdapter.releaseNativeAds();
        }
        super.onDestroyView();
    }
}
