package image.transcode;

import annotations.NonNull;
import annotations.Nullable;

import engine.Resource;

import load.Options;

/**
 * Converts a resource of type Z to type R. It may return null when the input cannot be converted.
 */
public interface ResourceTranscoder<Z, R> {
    @Nullable
    Resource<R> transcode(@NonNull Resource<Z> toTranscode,
                              @NonNull Options options);
}
