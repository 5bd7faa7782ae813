/*
 * Pluggable name-based lookup for ciphers, whole configs and body algorithms; each may return
 * null.
 */
package app.crypto;

import androidx.annotation.Nullable;

import app.crypto2.BaseAlgorithm;
import app.crypto2.Codec;

public interface CryptoProvider {
    @Nullable
    Codec findCipher(@Nullable String param);

    @Nullable
    CryptoConfig findConfig(@Nullable String param);

    @Nullable
    BaseAlgorithm findFieldNames(@Nullable String param);
}
