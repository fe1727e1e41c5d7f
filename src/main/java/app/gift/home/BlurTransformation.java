/*
 * Blurs a bitmap for Glide. It makes a same-size bitmap from the source, runs the RenderScript
 * intrinsic Gaussian blur over a mutable copy of it, and returns that copy. A null source, or one
 * with zero width or height, gives null. Each call creates and destroys its own RenderScript
 * context, so calls share no state.
 */
package app.gift.home;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class BlurTransformation extends BitmapTransformation {

    public BlurTransformation(int radius) {

    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {

        // 25 is the largest radius ScriptIntrinsicBlur accepts, so this is the strongest blur one
        // pass can give.
        float radius = 25;

        RenderScript rs = null;
        Bitmap blurredBitmap = null;
        // an empty source gives no result
        if (null != toTransform
                && toTransform.getWidth() != 0 && toTransform.getHeight() != 0) {
            Matrix matrix = new Matrix();
            matrix.setScale(1f, 1f);

            //Apply the scaling
            Bitmap bitmap = Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
            Canvas canvas = new Canvas();
            paint.setColorFilter(new PorterDuffColorFilter(0, PorterDuff.Mode.SRC_ATOP));
            canvas.scale(1f, 1f);
            canvas.drawBitmap(bitmap, 0, 0, paint);
            // The blur writes into this mutable copy, not into the bitmap Glide handed in.
            blurredBitmap = bitmap.copy(bitmap.getConfig(), true);

            try {
                rs = RenderScript.create(Utils.getApp());
                rs.setMessageHandler(new RenderScript.RSMessageHandler());
                Allocation input = Allocation.createFromBitmap(
                        rs, blurredBitmap, Allocation.MipmapControl.MIPMAP_NONE,
                        Allocation.USAGE_SCRIPT);
                // The output is a second allocation with the input's type and size. copyTo then
                // writes the blurred pixels back into blurredBitmap.
                Allocation output = Allocation.createTyped(rs, input.getType());
                // U8_4 is four unsigned bytes per pixel, which matches 32-bit RGBA bitmaps such as
                // ARGB_8888.
                ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
                script.setInput(input);
                script.setRadius(radius);
                script.forEach(output);
                output.copyTo(blurredBitmap);
            } finally {
                // rs stays null if create threw, so destroy runs only on a context that exists. It
                // also runs when the blur itself throws.
                if (null != rs) {
                    rs.destroy();
                }
            }
        }
        // Null here means the source was null or had a zero dimension.
        return blurredBitmap;
    }


    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
}
