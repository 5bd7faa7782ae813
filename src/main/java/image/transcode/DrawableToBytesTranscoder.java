/*
 * Converts a Drawable resource to bytes by dispatching on the drawable's runtime type. For a
 * BitmapDrawable, its bitmap is wrapped in a pool-backed BitmapResource and handed to the bitmap
 * transcoder. A GifDrawable resource is reinterpreted as a GIF resource and handed to the GIF
 * transcoder. Any other drawable yields null. The pool and both delegate transcoders are fixed at
 * construction.
 */
package image.transcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public final class DrawableToBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {

    public final BitmapPool bitmapPool;
    public final ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder;
    public final ResourceTranscoder<GifDrawable, byte[]> gifTranscoder;

    public DrawableToBytesTranscoder(@NonNull BitmapPool bitmapPool,
                                        @NonNull ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder,
                                        @NonNull ResourceTranscoder<GifDrawable, byte[]> gifTranscoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapTranscoder = bitmapTranscoder;
        this.gifTranscoder = gifTranscoder;
    }

    @NonNull
    @SuppressWarnings({"unchecked", "CastCanBeRemovedNarrowingVariableType"})
    public static Resource<GifDrawable> castToGifDrawable(
            @NonNull Resource<Drawable> toTranscode) {
        // This unchecked double cast through Resource<?> only holds because transcode calls it
        // after checking that the drawable is a GifDrawable.
        return (Resource<GifDrawable>) (Resource<?>) toTranscode;
    }

    @Nullable
    @Override
    public Resource<byte[]> transcode(@NonNull Resource<Drawable> toTranscode,
                              @NonNull Options options) {
        Drawable toTranscodeDrawable = toTranscode.get();
        if (toTranscodeDrawable instanceof BitmapDrawable) {
            // The bitmap gets a new BitmapResource bound to bitmapPool, and that resource is what
            // the bitmap transcoder receives and may recycle; the original drawable resource is
            // not passed on.
            return bitmapTranscoder.transcode(BitmapResource.obtain(
                    ((BitmapDrawable) toTranscodeDrawable).getBitmap(), bitmapPool), options);
        } else if (toTranscodeDrawable instanceof GifDrawable) {
            return gifTranscoder.transcode(castToGifDrawable(toTranscode), options);
        }
        // Drawables that are neither BitmapDrawable nor GifDrawable, for example a ColorDrawable,
        // fall through to null.
        return null;
    }
}
