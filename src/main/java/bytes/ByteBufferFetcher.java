/*
 * Glide DataRewinder for ByteBuffer data. The nested Factory wraps each buffer in a new rewinder.
 * Each rewindAndGet resets the position to 0 and returns that same buffer, so every reader starts
 * from the first byte.
 */
package bytes;

import com.bumptech.glide.load.data.DataRewinder;

import androidx.annotation.NonNull;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferFetcher implements DataRewinder<ByteBuffer> {

    public final ByteBuffer data;

    public ByteBufferFetcher(ByteBuffer data) {
        this.data = data;
    }

    @Override
    public void cleanup() {
        // Do nothing.
    }

    /**
     * The cast to Buffer calls the position method declared on Buffer itself, so the call links
     * even on runtimes where ByteBuffer lacks an override returning ByteBuffer. The limit is left
     * unchanged.
     */
    @NonNull
    @Override
    public ByteBuffer rewindAndGet() {
        ((Buffer) data).position(0);
        return data;
    }

    public static class Factory implements DataRewinder.Factory<ByteBuffer> {

        @NonNull
        @Override
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }

        @NonNull
        @Override
        public DataRewinder<ByteBuffer> build(ByteBuffer data) {
            return new ByteBufferFetcher(data);
        }
    }
}
