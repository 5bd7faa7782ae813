package image.transcode;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bytes.ByteArrayResource;

import com.bumptech.glide.load.engine.Resource;

import java.io.ByteArrayOutputStream;

import com.bumptech.glide.load.Options;

/**
 * <p>Transcodes {@link Bitmap}s to byte arrays using
 * {@link Bitmap#compress(Bitmap.CompressFormat, int, OutputStream)}.
 */
public class BitmapToBytesTranscoder implements ResourceTranscoder<Bitmap, byte[]> {

    public final Bitmap.CompressFormat compressFormat;

    public final int quality;

    public BitmapToBytesTranscoder() {
        // Defaults to JPEG at quality 100. JPEG keeps no alpha channel.
        this(Bitmap.CompressFormat.JPEG, 100);
    }

    /**
     * Constructor for a new Bitmap to Bytes transcoder that uses
     * {@link Bitmap#compress(Bitmap.CompressFormat, int, OutputStream)} with the given quality and
     * {@link Bitmap.CompressFormat}.
     *
     * @param compressFormat The {@link Bitmap.CompressFormat}to use.
     * @param quality The quality to pass to
     *                {@link Bitmap#compress(Bitmap.CompressFormat, int, OutputStream)}
     */
    public BitmapToBytesTranscoder(@NonNull Bitmap.CompressFormat compressFormat, int quality) {
        this.compressFormat = compressFormat;
        this.quality = quality;
    }

    @Nullable
    @Override
    public Resource<byte[]> transcode(@NonNull Resource<Bitmap> toTranscode,
                              @NonNull Options options) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        toTranscode.get().compress(compressFormat, quality, os);
        // The input resource is recycled after compressing, so callers must not use its Bitmap
        // afterwards.
        toTranscode.recycle();
        return new ByteArrayResource(os.toByteArray());
    }
}
