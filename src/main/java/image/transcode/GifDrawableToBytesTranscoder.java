/*
 * Turns a GIF drawable resource into a byte-array resource by copying the drawable's backing
 * ByteBuffer; the source resource is not recycled here.
 */
package image.transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bytes.ByteArrayResource;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.nio.ByteBuffer;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.util.ByteBufferUtil;

public class GifDrawableToBytesTranscoder implements ResourceTranscoder<GifDrawable, byte[]> {

    @Nullable
    @Override
    public Resource<byte[]> transcode(@NonNull Resource<GifDrawable> toTranscode,
                              @NonNull Options options) {
        GifDrawable gifData = toTranscode.get();
        ByteBuffer byteBuffer = gifData.getBuffer();
        // ByteBufferUtil.toBytes yields a byte array with the buffer's contents, and
        // ByteArrayResource holds that array.
        return new ByteArrayResource(ByteBufferUtil.toBytes(byteBuffer));
    }
}
