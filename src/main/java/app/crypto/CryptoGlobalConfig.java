/*
 * App-wide crypto settings assembled through Builder: default switches for signing, request
 * encryption, response decryption and body handling, a default CryptoConfig, field names, app
 * credentials, and named ciphers. Name lookups try the local map and then the provider. All fields
 * are final once built. The Builder's enable methods only turn switches on, so each switch stays
 * false unless its method is called.
 */
package app.crypto;

import androidx.annotation.Nullable;

import app.crypto2.AppInfo;
import app.crypto2.BaseAlgorithm;
import app.crypto2.Codec;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

public class CryptoGlobalConfig {
    public final AppInfo appInfo;
    @Nullable
    public final CryptoConfig defaultConfig;
    public final boolean signEnabled;// 是否默认开启签名，默认值：false
    public final boolean requestEncryptEnabled;// 是否默认开启请求参数加密，默认值：false
    public final boolean responseEncryptEnabled;// 是否默认开启响应结果解密，默认值：false
    public final boolean bodyEncryptEnabled;// 是否默认开启body(data)数据接口加解密，默认值：false
    public final Map<String, Codec> ciphers;
    public final CryptoProvider provider;
    public final FieldNames fieldNames;

    /**
     * The local map wins over the provider, and null comes back when neither has the name. A null
     * key returns null before any lookup; this matters because a map built by Builder is a
     * TreeMap, whose get(null) throws.
     */
    @Nullable
    public Codec findCipher(String key) {
        if (key == null) {
            return null;
        }
        Codec cipher = null;
        Map<String, Codec> ciphers = this.ciphers;
        if (ciphers != null) {
            cipher = ciphers.get(key);
        }
        if (cipher == null) {
            CryptoProvider provider = this.provider;
            if (provider != null) {
                cipher = provider.findCipher(key);
            }
        }
        return cipher;
    }

    /**
     * Unlike findCipher, this asks only the provider and has no local map to consult.
     */
    @Nullable
    public BaseAlgorithm findFieldNames(String key) {
        if (key == null) {
            return null;
        }
        return this.provider.findFieldNames(key);
    }

    public CryptoGlobalConfig(AppInfo appInfo, @Nullable CryptoConfig defaultConfig, boolean signEnabled, boolean requestEncryptEnabled, boolean responseEncryptEnabled, boolean bodyEncryptEnabled, Map<String, Codec> ciphers, CryptoProvider provider, FieldNames fieldNames) {
        this.appInfo = appInfo;
        this.defaultConfig = defaultConfig;
        this.signEnabled = signEnabled;
        this.requestEncryptEnabled = requestEncryptEnabled;
        this.responseEncryptEnabled = responseEncryptEnabled;
        this.bodyEncryptEnabled = bodyEncryptEnabled;
        // An empty or null map is stored as null, so findCipher goes straight to the provider;
        // otherwise the map is wrapped read-only.
        this.ciphers = ciphers != null && ciphers.size() != 0 ? Collections.unmodifiableMap(ciphers) : null;
        this.provider = provider;
        this.fieldNames = fieldNames;
    }
    /**
     * Mutable, chainable staging for the constructor; its fields are public, so they can be set
     * directly as well as through the setters.
     */
    public static class Builder {
        @Nullable
        public CryptoConfig defaultConfig;
        public FieldNames fieldNames;
        public boolean signEnabled;
        public boolean requestEncryptEnabled;
        public boolean responseEncryptEnabled;
        public boolean bodyEncryptEnabled;
        public Map<String, Codec> ciphers;
        public CryptoProvider provider;
        public AppInfo appInfo;

        public CryptoGlobalConfig build() {
            return new CryptoGlobalConfig(this.appInfo, this.defaultConfig, this.signEnabled, this.requestEncryptEnabled, this.responseEncryptEnabled, this.bodyEncryptEnabled, this.ciphers, this.provider, this.fieldNames);
        }

        public Builder enableSign() {
            this.signEnabled = true;
            return this;
        }

        public Builder enableRequestEncrypt() {
            this.requestEncryptEnabled = true;
            return this;
        }

        public Builder enableResponseEncrypt() {
            this.responseEncryptEnabled = true;
            return this;
        }

        public Builder enableBodyEncrypt() {
            this.bodyEncryptEnabled = true;
            return this;
        }

        /**
         * The TreeMap is created on first use, so names are kept sorted and a null name throws
         * NullPointerException; a repeated name replaces the earlier cipher.
         */
        public Builder putCipher(String key, Codec encrypt) {
            Map<String, Codec> ciphers = this.ciphers;
            if (ciphers == null) {
                ciphers = new TreeMap<>();
                this.ciphers = ciphers;
            }
            ciphers.put(key, encrypt);
            return this;
        }

        public Builder setAppInfo(AppInfo appInfo) {
            this.appInfo = appInfo;
            return this;
        }

        public Builder setDefaultConfig(CryptoConfig defaultConfig) {
            this.defaultConfig = defaultConfig;
            return this;
        }

        public Builder setFieldNames(FieldNames fieldNames) {
            this.fieldNames = fieldNames;
            return this;
        }

        public Builder setProvider(CryptoProvider provider) {
            this.provider = provider;
            return this;
        }
    }

}
