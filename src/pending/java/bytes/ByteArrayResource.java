package bytes;

import resource.Resource;

import annotations.NonNull2;

import checks.Preconditions;

/**
 * A simple resource that wraps a byte array.
 */
public class ByteArrayResource implements Resource<byte[]> {
    /**
     * The array is stored without a copy, so a caller's later changes show through get(). recycle
     * has nothing to release.
     */
    public final byte[] bytes;

    public ByteArrayResource(byte[] bytes) {
        // A null array fails here at construction rather than later in getSize().
        this.bytes = Preconditions.checkNotNull(bytes);
    }

    @NonNull2
    @Override
    public byte[] get() {
        return bytes;
    }

    @Override
    public int getSize() {
        return bytes.length;
    }

    @NonNull2
    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @Override
    public void recycle() {
        // Do nothing.
    }
}
