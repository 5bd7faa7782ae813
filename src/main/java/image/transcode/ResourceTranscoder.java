/*
 * Contract shared by the transcoders in this package: turn a Resource of Z into a Resource of R,
 * or return null when no result is produced.
 */
package image.transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.Options;

public interface ResourceTranscoder<Z, R> {
    @Nullable
    Resource<R> transcode(@NonNull Resource<Z> toTranscode,
                              @NonNull Options options);
}
