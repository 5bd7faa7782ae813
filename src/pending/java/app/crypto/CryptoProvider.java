package app.crypto;

import app.crypto2.BaseAlgorithm;
import app.crypto2.Codec;

/**
 * Fallback lookups tried after local maps. A null return lets the caller move on to the next
 * source.
 */
public interface CryptoProvider {
    @ik.e_2
    Codec findCipher(@ik.e_2 String param);

    @ik.e_2
    CryptoConfig findConfig(@ik.e_2 String param);

    @ik.e_2
    BaseAlgorithm findFieldNames(@ik.e_2 String param);
}
