/*
 * Immutable description of one encryption rule: a key, a name, a response structure mode, and
 * header and value strings. All fields except kind may be null.
 */
package app.crypto;

import androidx.annotation.Nullable;

public final class EncryptionRule {
    @Nullable
    public final String key;
    @Nullable
    public final String name;
    /**
     * Holds a CryptoMode value; the four-argument constructor sets it to MODE_JSON.
     */
    public final int kind;// 响应数据结构模式
    @Nullable
    public final String header;
    @Nullable
    public final String value;

    @Nullable
    public final String getKey() {
        return this.key;
    }

    @Nullable
    public final String getName() {
        return this.name;
    }

    public final int getKind() {
        return this.kind;
    }

    @Nullable
    public final String getHeader() {
        return this.header;
    }

    @Nullable
    public final String getValue() {
        return this.value;
    }

    public EncryptionRule(@Nullable String key, @Nullable String name, int kind, @Nullable String header, @Nullable String value) {
        this.key = key;
        this.name = name;
        this.kind = kind;
        this.header = header;
        this.value = value;
    }

    public EncryptionRule(@Nullable String key, @Nullable String name, @Nullable String header, @Nullable String value) {
        this(key, name, CryptoMode.MODE_JSON, header, value);
    }
}
