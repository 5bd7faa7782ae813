package app.crypto;

/**
 * Values for CryptoConfig.mode. buildCryptoConfig uses -1 to mean the mode is not yet resolved.
 */
public final class CryptoMode {
    public static final int MODE_RAW = 0;// Response Body(Byte) -> Response result object
    public static final int MODE_JSON = 1; // Response Body(Byte) -> {data: Response result object}

}
