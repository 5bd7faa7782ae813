package app.crypto;

import app.crypto2.BaseAlgorithm;
import app.crypto2.Codec;

/**
 * Per-request crypto settings. Any cipher may be null, and SecurityHelper skips the matching step
 * when it is.
 */
public final class CryptoConfig {
    @ik.e_2
    public final Codec requestCipher;// 请求数据加密算法
    public final int mode;// 响应数据加密模式
    @ik.e_2
    public final Codec responseCipher;// 响应结果解密算法
    @ik.e_2
    public final BaseAlgorithm bodyCipher;// 响应body数据校验/解密算法(可能实现BodyDecryptor、JsonDataDecryptor)
    @ik.e_2
    public final FieldNames fieldNames;

    public CryptoConfig(@ik.e_2 Codec requestCipher, int mode, @ik.e_2 Codec responseCipher, @ik.e_2 BaseAlgorithm bodyCipher, @ik.e_2 FieldNames fieldNames) {
        this.requestCipher = requestCipher;
        this.mode = mode;
        this.responseCipher = responseCipher;
        this.bodyCipher = bodyCipher;
        this.fieldNames = fieldNames;
    }

    @ik.e_2
    public final Codec getRequestCipher() {
        return this.requestCipher;
    }

    public final int getMode() {
        return this.mode;
    }

    @ik.e_2
    public final Codec getResponseCipher() {
        return this.responseCipher;
    }

    @ik.e_2
    public final BaseAlgorithm getBodyCipher() {
        return this.bodyCipher;
    }

    @ik.e_2
    public final FieldNames getFieldNames() {
        return this.fieldNames;
    }

    /**
     * Shorthand for JSON-wrapped responses with no field names of its own. decryptResponse then
     * falls back to the global FieldNames, and after that to the code / "0" / data defaults.
     */
    public CryptoConfig(@ik.e_2 Codec requestCipher, @ik.e_2 Codec responseCipher, @ik.e_2 BaseAlgorithm bodyCipher) {
        this(requestCipher, CryptoMode.MODE_JSON, responseCipher, bodyCipher, null);
    }

}
