/*
 * Reacts to a new current material by storing it on the fragment. When the material is non-null,
 * Glide loads its wall image twice: once plain into coverImage, and once through
 * BlurTransformation into blurBackground. Each request has its own placeholder and a 300 ms
 * cross-fade. A null material only clears fragment.currentMaterial and starts no loads, so both
 * views keep what they showed.
 */
package app.gift.home;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import com.ty.tool.kk.magicwallpaper.model.WallPaperMaterial;
import com.ty.tool.kk.magicwallpaper.wgift.GiftHomeFragment;
import com.tyxx.tool.koko.magicwallpaper.R;

final public class GiftImageObserver implements androidx.lifecycle.Observer<WallPaperMaterial> {
    public final GiftHomeFragment fragment;

    public GiftImageObserver(GiftHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(WallPaperMaterial wallPaperMaterial) {
        // This is assigned before the null check, so the fragment's currentMaterial becomes null
        // as well.
        fragment.currentMaterial = wallPaperMaterial;
        if (null != wallPaperMaterial) {
            RequestBuilder<Drawable> coverRequest = Glide.with(fragment).load(wallPaperMaterial.getWall_img()).placeholder(R.drawable.drawable_daily_gift_place_holder1);
            coverRequest.transition(DrawableTransitionOptions.withCrossFade(300)).into(fragment.binding.coverImage);

            RequestBuilder<Drawable> blurRequest = Glide.with(fragment).load(wallPaperMaterial.getWall_img()).placeholder(R.drawable.drawable_daily_gift_place_holder2);
            // The blur is attached only to this second request for the same URL, so the cover
            // image stays sharp.
            blurRequest.transition(DrawableTransitionOptions.withCrossFade(300)).transform(new BlurTransformation(25)).into(fragment.binding.blurBackground);
        }
    }
}
