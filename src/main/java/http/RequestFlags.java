/*
 * Packs eight booleans into a single int, flagBits, one bit each, and keeps it in final fields
 * next to a CryptoConfig, an EncryptionRule, an AppInfo and an optional FieldNames. The nested
 * Builder collects the values, and build() passes them to the constructor, which sets the bits;
 * the hasBitN methods read them back. Each Builder setBitN records both the value and that it was
 * set, so the set state travels in its own bit beside the value. Request passes its RequestFlags
 * to SecurityHelper.encryptRequest when building the body.
 */
package http;

import androidx.annotation.Nullable;
import app.crypto2.AppInfo;
import app.crypto.CryptoConfig;
import app.crypto.EncryptionRule;
import app.crypto.FieldNames;

/**
 * request设置包含的参数
 */
public class RequestFlags {

    /**
     * BIT_N has the value N (1, 2, 4 up to 128), so the suffix names the mask value, not the bit
     * index.
     */
    public static final int BIT_1  = 1;
    public static final int BIT_2  = BIT_1 << 1;
    public static final int BIT_4  = BIT_1 << 2;
    public static final int BIT_8  = BIT_1 << 3;
    public static final int BIT_16 = BIT_1 << 4;
    public static final int BIT_32 = BIT_1 << 5;
    public static final int BIT_64 = BIT_1 << 6;
    public static final int BIT_128= BIT_1 << 7;

    public final CryptoConfig pool;
    public final EncryptionRule listener;
    /**
     * Only the eight masks can be set here, so the value ranges from 0 to 255.
     */
    public final int flagBits;//按位判断
    public final AppInfo cache;
    /**
     * Stays null unless Builder.setHeaders was called with a value.
     */
    @Nullable
    public final FieldNames headers;

    /**
     * OR-ing the mask leaves flagBits unchanged exactly when that bit is already set. For flagBits
     * 5 (BIT_1|BIT_4), 5|1 = 5 gives true, while hasBit2 computes 5|2 = 7 and gives false.
     */
    public final boolean hasBit1() {
        return (flagBits | BIT_1) == flagBits;
    }

    public final boolean hasBit4() {
        return (flagBits | BIT_4) == flagBits;
    }
    public final boolean hasBit16() {
        return (flagBits | BIT_16) == flagBits;
    }
    public final boolean hasBit64() {
        return (flagBits | BIT_64) == flagBits;
    }

    public final boolean hasBit2() {
        return (flagBits | BIT_2) == flagBits;
    }

    public final boolean hasBit8() {
        return (flagBits | BIT_8) == flagBits;
    }

    public final boolean hasBit32() {
        return (flagBits | BIT_32) == flagBits;
    }

    public final boolean hasBit128() {
        return (flagBits | BIT_128) == flagBits;
    }

    /***
     * 每个布尔参数各对应 flagBits 中的一位:
     * bit1 -> BIT_1, bit1Set -> BIT_2, bit4 -> BIT_4, bit4Set -> BIT_8,
     * bit16 -> BIT_16, bit16Set -> BIT_32, bit64 -> BIT_64, bit64Set -> BIT_128
     */
    public RequestFlags(
            CryptoConfig pool,
            EncryptionRule listener,
            boolean bit1, boolean bit1Set,
            boolean bit4, boolean bit4Set,
            boolean bit16, boolean bit16Set,
            boolean bit64, boolean bit64Set,
            AppInfo cache,
            @Nullable FieldNames headers
    ) {
        // Starts from BIT_1 or 0 and ORs in each further mask; the field is assigned only once all
        // bits are combined.
        int flagBits = bit1 ? BIT_1 : 0;
        this.pool = pool;
        this.listener = listener;

        if (bit1Set) {
            flagBits |= BIT_2;
        }
        if (bit4) {
            flagBits |= BIT_4;
        }
        if (bit4Set) {
            flagBits |= BIT_8;
        }
        if (bit16) {
            flagBits |= BIT_16;
        }
        if (bit16Set) {
            flagBits |= BIT_32;
        }
        if (bit64) {
            flagBits |= BIT_64;
        }
        if (bit64Set) {
            flagBits |= BIT_128;
        }
        this.cache = cache;
        this.headers = headers;
        this.flagBits = flagBits;
    }


    /**
     * RequestFlags 构建器
     */
    public static class Builder {
        /**
         * Fields start false or null, so a fresh Builder yields flagBits 0 and null references.
         */
        public CryptoConfig pool;
        public EncryptionRule listener;
        public boolean bit1;
        public boolean bit1Set;
        public boolean bit4;
        public boolean bit4Set;
        public boolean bit16;
        public boolean bit16Set;
        public boolean bit64;
        public boolean bit64Set;
        public AppInfo cache;
        public FieldNames headers;

        public static Builder create() {
            return new Builder();
        }

        public Builder() {
        }

        public Builder setCache(AppInfo cache) {
            this.cache = cache;
            return this;
        }

        /**
         * Can be called repeatedly; each call takes a snapshot of the current fields, and later
         * setter calls don't alter RequestFlags already built.
         */
        public RequestFlags build() {
            return new RequestFlags(
                    pool, listener,
                    bit1, bit1Set,
                    bit4, bit4Set,
                    bit16, bit16Set,
                    bit64,bit64Set,
                    cache,
                    headers
            );
        }

        /**
         * bit1Set becomes true whatever the value, so setBit1(false) still sets BIT_2 while
         * leaving BIT_1 clear, which tells an explicit false apart from never set. For example,
         * create().setBit1(true).setBit16(false).build() gives 1|2|32 = 35.
         */
        public Builder setBit1(boolean bit1) {
            this.bit1 = bit1;
            this.bit1Set = true;
            return this;
        }

        public Builder setBit4(boolean bit4) {
            this.bit4 = bit4;
            this.bit4Set = true;
            return this;
        }

        public Builder setBit16(boolean bit16) {
            this.bit16 = bit16;
            this.bit16Set = true;
            return this;
        }

        public Builder setBit64(boolean bit64) {
            this.bit64 = bit64;
            this.bit64Set = true;
            return this;
        }

        public Builder setPool(CryptoConfig pool) {
            this.pool = pool;
            return this;
        }

        public Builder setListener(EncryptionRule listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Field-by-field copy, so the new Builder can change without affecting this one; the pool,
         * listener, cache and headers objects are shared references, not duplicated.
         */
        public Builder copy() {
            Builder builder = new Builder();
            builder.pool = pool;
            builder.listener = listener;
            builder.bit1 = bit1;
            builder.bit1Set = bit1Set;
            builder.bit4 = bit4;
            builder.bit4Set = bit4Set;
            builder.bit16 = bit16;
            builder.bit16Set = bit16Set;
            builder.bit64 = bit64;
            builder.bit64Set = bit64Set;
            builder.cache = cache;
            builder.headers = headers;
            return builder;
        }

        public Builder setHeaders(FieldNames headerSource) {
            this.headers = headerSource;
            return this;
        }
    }

}
