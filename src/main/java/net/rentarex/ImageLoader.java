/*
 * Serves a bitmap for a URL from the shared ImageCache when it holds one, else fetches it with an
 * ImageRequest and caches any non-null result before passing it on.
 */
package net.rentarex;

import android.graphics.Bitmap;

/**
 * Loads an image by URL: from the cache when it holds it, else through an ImageRequest.
 */
public class ImageLoader {
    public final ImageCache cache;

    public interface ImageCallback {
        void onSuccess(Bitmap bitmap, boolean fromCache);

        void onFailure(Exception e);
    }

    public ImageLoader(ImageCache cache) {
        this.cache = cache;
    }

    /**
     * A cache hit calls back at once, before load returns, with fromCache true; a fetched image
     * always reports fromCache false.
     */
    public void load(final String url, final ImageCallback callback) {
        Bitmap cached = cache.get(url);
        if (cached != null) {
            callback.onSuccess(cached, true);
            return;
        }
        new ImageRequest(url).load(new ImageCallback() {
            @Override
            public void onSuccess(Bitmap bitmap, boolean fromCache) {
                // A null bitmap is still passed on but never cached, since LruCache rejects null
                // values.
                if (bitmap != null) {
                    cache.put(url, bitmap);
                }
                callback.onSuccess(bitmap, false);
            }

            @Override
            public void onFailure(Exception e) {
                callback.onFailure(e);
            }
        });
    }
}
