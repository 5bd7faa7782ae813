/*
 * Wraps a decoded Bitmap resource in a BitmapDrawable resource tied to a Resources instance. The
 * Context constructor and the deprecated pool-taking constructor both end at the Resources
 * constructor, which rejects null.
 */
package image.transcode;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

import com.bumptech.glide.util.Preconditions;

public class BitmapToDrawableTranscoder implements ResourceTranscoder<Bitmap, BitmapDrawable> {

    public final Resources resources;

    public BitmapToDrawableTranscoder(@NonNull Context context) {
        this(context.getResources());
    }

    /**
     * The pool argument is ignored; only resources is kept.
     */
    @Deprecated
    public BitmapToDrawableTranscoder(@NonNull Resources resources, BitmapPool bitmapPool) {
        this(resources);
    }

    public BitmapToDrawableTranscoder(@NonNull Resources resources) {
        this.resources = Preconditions.checkNotNull(resources);
    }

    @Nullable
    @Override
    public Resource<BitmapDrawable> transcode(@NonNull Resource<Bitmap> toTranscode,
                                               @NonNull Options options) {
        // No drawable is built here; LazyBitmapDrawableResource receives the resources and the
        // original bitmap resource.
        return LazyBitmapDrawableResource.obtain(resources, toTranscode);
    }
}
