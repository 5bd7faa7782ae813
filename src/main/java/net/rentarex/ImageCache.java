package net.rentarex;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Images loaded in this process, by URL; holds up to an eighth of the app's memory class.
 */
public class ImageCache {
    public final LruCache<String, Bitmap> cache;

    public ImageCache(Context context) {
        int memoryClassMb = ((android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        cache = new LruCache<String, Bitmap>(memoryClassMb * 1024 * 1024 / 8) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public Bitmap get(String url) {
        return cache.get(url);
    }

    public void put(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
