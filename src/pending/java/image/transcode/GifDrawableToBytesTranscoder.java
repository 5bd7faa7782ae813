package image.transcode;

import annotations.NonNull;
import annotations.Nullable;

import bytes.ByteArrayResource;

import engine.Resource;

import gif.GifDrawable;

import java.nio.ByteBuffer;

import load.Options;

import util.ByteBufferUtil;

public class GifDrawableToBytesTranscoder implements ResourceTranscoder<GifDrawable, byte[]> {

    @Nullable
    @Override
    public Resource<byte[]> transcode(@NonNull Resource<GifDrawable> toTranscode,
                              @NonNull Options options) {
        GifDrawable gifData = toTranscode.get();
        ByteBuffer byteBuffer = gifData.getBuffer();
        // Converts the GIF's own buffer to bytes, so frames are not re-encoded.
        return new ByteArrayResource(ByteBufferUtil.toBytes(byteBuffer));
    }
}
