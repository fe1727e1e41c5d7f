package app.gift.home;

import android.graphics.drawable.Drawable;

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
        // Stored even when null, so the fragment also sees a cleared gift.
        fragment.currentMaterial = wallPaperMaterial;
        if (null != wallPaperMaterial) {
            // The same image is loaded twice, once as a sharp cover and once as a blurred
            // background, each with its own placeholder.
            b.d.a.e_2<Drawable> t1 = b.d.a.b_2.c(fragment.getContext()).g(fragment).l(wallPaperMaterial.getWall_img()).h(R.drawable.drawable_daily_gift_place_holder1);
            b.d.a.g_2 anim = new b.d.a.k.r.e.c_2();

            anim.b_4 = new b.d.a.o.j.a_2(300, false);
            t1.F = anim;
            t1.I = false;
            t1.u(fragment.binding.coverImage);

            b.d.a.e_2<Drawable> t2 = b.d.a.b_2.c(fragment.getContext()).g(fragment).l(wallPaperMaterial.getWall_img()).h(R.drawable.drawable_daily_gift_place_holder2);
            b.d.a.g_2 anim2 = new b.d.a.k.r.e.c_2();
            anim2.b_4 = new b.d.a.o.j.a_2(300, false);
            t2.F = anim2;
            t2.I = false;
            // BlurTransformation ignores the 25 passed here and always uses its own radius.
            t2.n(new BlurTransformation(25), true).u(fragment.binding.blurBackground);
        }
    }
}
