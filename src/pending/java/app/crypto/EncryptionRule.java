package app.crypto;

/**
 * Immutable holder. Every value is stored as given, with no checks.
 */
public final class EncryptionRule {
    @ik.e_2
    public final String key;
    @ik.e_2
    public final String name;
    public final int kind;// 响应数据结构模式
    @ik.e_2
    public final String header;
    @ik.e_2
    public final String value;

    @ik.e_2
    public final String getKey() {
        return this.key;
    }

    @ik.e_2
    public final String getName() {
        return this.name;
    }

    public final int getKind() {
        return this.kind;
    }

    @ik.e_2
    public final String getHeader() {
        return this.header;
    }

    @ik.e_2
    public final String getValue() {
        return this.value;
    }

    public EncryptionRule(@ik.e_2 String key, @ik.e_2 String name, int kind, @ik.e_2 String header, @ik.e_2 String value) {
        this.key = key;
        this.name = name;
        this.kind = kind;
        this.header = header;
        this.value = value;
    }

    /**
     * Sets kind to MODE_JSON, the wrapped {data: ...} response layout.
     */
    public EncryptionRule(@ik.e_2 String key, @ik.e_2 String name, @ik.e_2 String header, @ik.e_2 String value) {
        this(key, name, CryptoMode.MODE_JSON, header, value);
    }
}
