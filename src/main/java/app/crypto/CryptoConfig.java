/*
 * Immutable per-request crypto settings: a request cipher, a response cipher with its decryption
 * mode, a body algorithm that may also be a BodyDecryptor or JsonDataDecryptor, and optional field
 * names. Any of these except the mode may be null.
 */
package app.crypto;

import androidx.annotation.Nullable;

import app.crypto2.BaseAlgorithm;
import app.crypto2.Codec;

public final class CryptoConfig {
    @Nullable
    public final Codec requestCipher;// 请求数据加密算法
    /**
     * Compared against CryptoMode values; buildCryptoConfig can also store -1 here when a request
     * cipher was found but no response mode was resolved.
     */
    public final int mode;// 响应数据加密模式
    @Nullable
    public final Codec responseCipher;// 响应结果解密算法
    @Nullable
    public final BaseAlgorithm bodyCipher;// 响应body数据校验/解密算法(可能实现BodyDecryptor、JsonDataDecryptor)
    @Nullable
    public final FieldNames fieldNames;

    public CryptoConfig(@Nullable Codec requestCipher, int mode, @Nullable Codec responseCipher, @Nullable BaseAlgorithm bodyCipher, @Nullable FieldNames fieldNames) {
        this.requestCipher = requestCipher;
        this.mode = mode;
        this.responseCipher = responseCipher;
        this.bodyCipher = bodyCipher;
        this.fieldNames = fieldNames;
    }

    @Nullable
    public final Codec getRequestCipher() {
        return this.requestCipher;
    }

    public final int getMode() {
        return this.mode;
    }

    @Nullable
    public final Codec getResponseCipher() {
        return this.responseCipher;
    }

    @Nullable
    public final BaseAlgorithm getBodyCipher() {
        return this.bodyCipher;
    }

    @Nullable
    public final FieldNames getFieldNames() {
        return this.fieldNames;
    }

    /**
     * Defaults the mode to MODE_JSON and leaves field names null.
     */
    public CryptoConfig(@Nullable Codec requestCipher, @Nullable Codec responseCipher, @Nullable BaseAlgorithm bodyCipher) {
        this(requestCipher, CryptoMode.MODE_JSON, responseCipher, bodyCipher, null);
    }

}
