/*
 * Applies per-request crypto settings to HTTP traffic. buildCryptoConfig merges RequestFlags bits,
 * the flags' pool config, provider lookups and the global default into one CryptoConfig.
 * encryptRequest uses that config through encryptPostBody to wrap an outgoing body, and
 * decryptResponse uses a config to verify and decrypt a response body. Global settings are read
 * from AppManager.AppConfigHolder on each call. Body rewrites put PLACEHOLDER into a JSONObject
 * and then text-replace it in the serialized string, so content is spliced in without JSON
 * escaping.
 */
package app.crypto;

import android.text.TextUtils;

import app.core.AppManager;
import app.crypto2.BaseAlgorithm;
import app.crypto2.Codec;
import app.util.Logger;

import http.HeaderProvider;
import http.RequestFlags;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class SecurityHelper {
    public static final String TAG = "SecurityHelper";
    /**
     * Marker written as a JSON string value and later replaced in the serialized text.
     */
    public static final String PLACEHOLDER = "*_*#—##decrypt##—#_#";
    /**
     * Matches the marker together with its quotes, so replacing it inserts content as a raw JSON
     * value rather than as a string.
     */
    public static final String QUOTED_PLACEHOLDER = "\"*_*#—##decrypt##—#_#\"";

    /**
     * Tags the builder under RequestFlags.class so a later stage can read the flags back with
     * tag(RequestFlags.class); null flags add no tag.
     */
    public static void attachRequestInfo(Request.Builder builder, RequestFlags requestFlags) {
        if (requestFlags != null) {
            builder.tag(RequestFlags.class, requestFlags);
        }
    }

    /**
     * Returns rewritten body bytes, or null when nothing applies. That happens with a null source
     * or config, no response cipher, a code not equal to the success value, an empty data field, a
     * JSON parse error, or a mode other than MODE_JSON and MODE_RAW. A failed check returns
     * buildVerifyFailedBody output instead of throwing.
     */
    public static byte[] decryptResponse(String key, HeaderProvider headers, CryptoConfig decryptConfig, byte[] source, Charset charset) throws IOException {
        if (source == null) {
            return null;
        } else if (decryptConfig == null) {
            Logger.warn(TAG, key + " 没有找到解密ResponseBody data算法！");
            return null;
        } else {
            String verifyType = null;
            BaseAlgorithm bodyCipher = decryptConfig.bodyCipher;
            // One result is shared by the body decryptor, the data decryptor and the signature
            // check. It starts valid, so only an explicit mark or a false verify leads to the
            // failure body.
            DecryptResult decryptResult = new DecryptResult();
            byte[] data = null;
            if (bodyCipher instanceof BodyDecryptor) {
                data = ((BodyDecryptor) bodyCipher).decryptBody(headers, source, decryptResult);

                verifyType = "body";
            }
            // A non-null result from the body decryptor is final and skips all field handling.
            if (data != null) {
                return data;
            }
            // Field names come from this config, else from the global config. Names still null
            // fall back to code, 0 and data, so a body like {"code":"0","data":"..."} works
            // without configuration.
            FieldNames names = decryptConfig.fieldNames;
            if (names == null) {
                CryptoGlobalConfig cryptoConfig = AppManager.AppConfigHolder.get().appConfig.cryptoGlobalConfig;
                if (cryptoConfig != null) {
                    names = cryptoConfig.fieldNames;
                }
            }
            String codeKey = null;
            String successValue = null;
            String dataKey = null;
            if (names != null) {
                codeKey = names.codeKey;
                successValue = names.successValue;
                dataKey = names.dataKey;
            }
            if (dataKey == null) {
                dataKey = "data";
            }
            if (successValue == null) {
                successValue = "0";
            }
            if (codeKey == null) {
                codeKey = "code";
            }

            // Catches a failure reported by decryptBody even when it returned null.
            if (!decryptResult.valid) {
                return buildVerifyFailedBody(key, source, charset, codeKey, dataKey, verifyType);
            }
            Codec decryptCipher = decryptConfig.responseCipher;
            // Without a response cipher, null is returned even when the body algorithm is a
            // JsonDataDecryptor.
            if (decryptCipher == null) {
                return null;
            }
            int decryptMode = decryptConfig.mode;

            if (decryptMode == CryptoMode.MODE_JSON) {
                try {
                    JSONObject response = new JSONObject(new String(source, charset));
                    // optString gives an empty string for a missing key, so a body without the
                    // code field never matches the non-null success value.
                    if (successValue.equals(response.optString(codeKey))) {
                        String dataStr = response.optString(dataKey);
                        if (!TextUtils.isEmpty(dataStr)) {
                            byte[] decryptData = null;
                            boolean verifyData = false;
                            if (bodyCipher instanceof JsonDataDecryptor) {
                                byte[] dataByte;
                                // Encrypted data is decoded first, and verifyData records that the
                                // decode ran, so a null decode is not retried below. Plain data is
                                // passed as the field text encoded in the platform default
                                // charset.
                                if (((JsonDataDecryptor) bodyCipher).isEncryptedData()) {
                                    dataByte = decryptCipher.decode(dataStr);
                                    decryptData = dataByte;
                                    verifyData = true;
                                } else {
                                    dataByte = dataStr.getBytes();
                                }
                                byte[] jsonDataBody = ((JsonDataDecryptor) bodyCipher).decryptJsonData(response, headers, dataByte, decryptResult);
                                if (jsonDataBody != null) {
                                    return jsonDataBody;
                                }
                                // Set after a null return, so an invalid result from
                                // decryptJsonData is reported as a data check.
                                verifyType = "data";

                            } else if (bodyCipher != null && !(bodyCipher instanceof BodyDecryptor)) {
                                // Any other non-null algorithm that is not a BodyDecryptor
                                // verifies the data text against the top-level signature field.
                                // With no signature field, no check runs and the result stays
                                // valid.
                                String signature = response.optString("signature");
                                if (!TextUtils.isEmpty(signature)) {
                                    verifyType = "default";
                                    decryptResult.valid = bodyCipher.verify(dataStr, signature);
                                }
                            }
                            if (!decryptResult.valid) {
                                return buildVerifyFailedBody(key, source, charset, codeKey, dataKey, verifyType);
                            }

                            // Decodes here only when no JsonDataDecryptor decode already ran; a
                            // null decode ends in a null return.
                            if (decryptData == null && !verifyData) {
                                decryptData = decryptCipher.decode(dataStr);
                            }
                            if (decryptData != null) {
                                // 先写入占位符，再替换为解密后的原始内容
                                response.put(dataKey, PLACEHOLDER);
                                // Example: {"code":"0","data":"abc"} with abc decoding to {"x":1}
                                // becomes {"code":"0","data":{"x":1}}, key order aside. The quotes
                                // are removed along with the marker, so the result parses only if
                                // the decrypted text is itself a JSON value.
                                String json = response.toString();
                                json = json.replace(QUOTED_PLACEHOLDER, new String(decryptData, charset));
                                return json.getBytes(charset);
                            }
                        }
                    }
                } catch (JSONException e) {
                    Logger.error(TAG, e, key + " decrypt data error!");
                }
            } else if (decryptMode == CryptoMode.MODE_RAW) {
                // MODE_RAW decrypts the whole body, with no code check and no field handling.
                return decryptCipher.decrypt(source);
            }

            return null;
        }
    }

    /**
     * Returns the body wrapped as {"data":"<cipher text>"}, encoded in charset or in the platform
     * default when charset is null. With no config, no request cipher or a null cipher result, the
     * original body comes back unchanged. Only the unquoted marker is replaced, so the cipher text
     * sits inside the quotes without JSON escaping. A JSONException is rethrown unchecked.
     */
    public static byte[] encryptPostBody(String key, CryptoConfig encryptConfig, byte[] body, Charset charset) {
        byte[] encryptBody = null;
        if (encryptConfig != null) {
            Codec encryptCipher = encryptConfig.requestCipher;
            if (encryptCipher != null) {
                String plainBody = new String(body);
                Logger.debug(TAG, encryptCipher + " encryptPostRequestBody body=" + plainBody);
                String bodyText = encryptCipher.encrypt(body);
                if (bodyText != null) {
                    try {
                        if (charset == null) {
                            charset = Charset.defaultCharset();
                        }
                        JSONObject result = new JSONObject();
                        result.put("data", PLACEHOLDER);
                        String encrypt = result.toString();
                        encrypt = encrypt.replace(PLACEHOLDER, bodyText);
                        encryptBody = encrypt.getBytes(charset);
                        Logger.debug(TAG, encryptCipher + " encryptPostRequestBody encrypt body=" + new String(encryptBody));
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
            } else {
                Logger.warn(TAG, key + " 没有找到Body加密算法！！！");
            }
        }
        return encryptBody != null ? encryptBody : body;
    }

    /**
     * A null body returns null; other bodies go through encryptPostBody, which keeps them
     * unchanged when no request cipher resolves.
     */
    public static byte[] encryptRequest(String key, RequestFlags requestFlags, byte[] body, Charset charset) {
        if (body == null) {
            return null;
        }
        CryptoConfig encryptConfig = buildCryptoConfig(requestFlags);
        return encryptPostBody(key, encryptConfig, body, charset);
    }

    /**
     * Returns a RequestSigner when signing is on and both an app id and a secret are found, else
     * null. Each empty cache value is filled separately from the global appInfo, so an id from the
     * cache can pair with the global secret.
     */
    public static RequestSigner getAppCredentials(RequestFlags requestFlags) {
        CryptoGlobalConfig cryptoConfig = AppManager.AppConfigHolder.get().appConfig.cryptoGlobalConfig;
        boolean isEnableSign;
        // && binds tighter than ||, so hasBit1 forces signing; otherwise signing follows the
        // global signEnabled unless hasBit2 is set. Example: flags with only hasBit2 and
        // signEnabled true give false, while null flags follow signEnabled.
        if (requestFlags != null && requestFlags.hasBit1() || (requestFlags == null || !requestFlags.hasBit2()) && cryptoConfig != null && cryptoConfig.signEnabled) {
            isEnableSign = true;
        } else {
            isEnableSign = false;
        }
        if (isEnableSign) {
            String appId = null;
            String appSecret = null;
            if (requestFlags != null && requestFlags.cache != null) {
                appId = requestFlags.cache.getAppId();
                appSecret = requestFlags.cache.getAppSecret();
            }
            if (cryptoConfig != null && cryptoConfig.appInfo != null) {
                if (TextUtils.isEmpty(appId)) {
                    appId = cryptoConfig.appInfo.getAppId();
                }
                if (TextUtils.isEmpty(appSecret)) {
                    appSecret = cryptoConfig.appInfo.getAppSecret();
                }
            }
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appSecret)) {
                return new RequestSigner(appId, appSecret);
            }
            // A non-empty secret is logged as ***.
            Logger.warn(TAG, "appId=" + appId + ", appSecret=" + (TextUtils.isEmpty(appSecret) ? appSecret : "***") + " 为空。");
        }

        return null;
    }

    /**
     * Resolves the request cipher, the response cipher with its mode, and the body algorithm
     * separately. Each part is active when its enable bit is set (hasBit4, hasBit16, hasBit64), or
     * when its global switch is on and its disable bit (hasBit8, hasBit32, hasBit128) is clear.
     * Sources are tried in order: the flags' pool config, the provider config for the listener's
     * key, a named lookup on the global config, then the global default config.
     */
    public static CryptoConfig buildCryptoConfig(RequestFlags requestFlags) {
        CryptoGlobalConfig cryptoConfig = AppManager.AppConfigHolder.get().appConfig.cryptoGlobalConfig;

        boolean enableEncodeGet = false;
        boolean disableEncodeBody = false;
        if (requestFlags != null) {
            enableEncodeGet = requestFlags.hasBit4();
            disableEncodeBody = requestFlags.hasBit8();
        }
        // -1 means no response mode has been found yet; later sources set it only while it is
        // still -1.
        int decryptMode = -1;
        Codec encryptCipher = null;
        if (enableEncodeGet || !disableEncodeBody && cryptoConfig != null && cryptoConfig.requestEncryptEnabled) {
            if (requestFlags != null && requestFlags.pool != null) {
                encryptCipher = requestFlags.pool.requestCipher;
            }

            if (encryptCipher == null && cryptoConfig != null) {
                if (requestFlags != null && requestFlags.listener != null) {
                    CryptoConfig properties = cryptoConfig.provider.findConfig(requestFlags.listener.key);
                    if (properties != null) {
                        encryptCipher = properties.requestCipher;
                    }

                    if (encryptCipher == null) {
                        encryptCipher = cryptoConfig.findCipher(requestFlags.listener.name);
                    }
                }

                if (encryptCipher == null) {
                    CryptoConfig defConfig = cryptoConfig.defaultConfig;
                    if (defConfig != null) {
                        encryptCipher = defConfig.requestCipher;
                    }
                }
            }
        }

        Codec decryptCipher = null;
        boolean enableDecryptResponse = false;
        boolean disableDecryptResponse = false;
        if (requestFlags != null) {
            enableDecryptResponse = requestFlags.hasBit16();
            disableDecryptResponse = requestFlags.hasBit32();
        }

        if (enableDecryptResponse || !disableDecryptResponse && cryptoConfig != null && cryptoConfig.responseEncryptEnabled) {
            if (requestFlags != null && requestFlags.pool != null) {
                CryptoConfig poolCfg = requestFlags.pool;
                decryptCipher = poolCfg.responseCipher;
                // The pool's mode is kept even when its cipher is null, so it outranks both the
                // listener kind and the default mode. Example: a pool with mode 0 and a null
                // cipher, plus a default config with mode 1 and a cipher, give the default cipher
                // in mode 0.
                decryptMode = poolCfg.mode;
            }

            if (decryptCipher == null && requestFlags != null && requestFlags.listener != null) {
                if (decryptMode == -1) {
                    // The listener's kind is taken before its cipher lookups, so it stays even
                    // when the cipher later comes from the default config.
                    decryptMode = requestFlags.listener.kind;
                }

                if (cryptoConfig != null) {
                    CryptoConfig rule = cryptoConfig.provider.findConfig(requestFlags.listener.key);
                    if (rule != null) {
                        decryptCipher = rule.responseCipher;
                    }

                    if (decryptCipher == null) {
                        decryptCipher = cryptoConfig.findCipher(requestFlags.listener.header);
                    }
                }
            }

            if (decryptCipher == null && cryptoConfig != null) {
                CryptoConfig defConfig = cryptoConfig.defaultConfig;
                if (defConfig != null) {
                    decryptCipher = defConfig.responseCipher;
                    if (decryptMode == -1) {
                        decryptMode = defConfig.mode;
                    }
                }
            }
        }

        BaseAlgorithm bodyCipher = null;
        boolean enableEncodeBody = false;
        boolean disableEncodeBody1 = false;
        if (requestFlags != null) {
            enableEncodeBody = requestFlags.hasBit64();
            disableEncodeBody1 = requestFlags.hasBit128();
        }

        if (enableEncodeBody || !disableEncodeBody1 && cryptoConfig != null && cryptoConfig.bodyEncryptEnabled) {
            if (requestFlags != null && requestFlags.pool != null) {
                bodyCipher = requestFlags.pool.bodyCipher;
            }

            if (bodyCipher == null && cryptoConfig != null) {
                if (requestFlags != null && requestFlags.listener != null) {
                    CryptoConfig properties = cryptoConfig.provider.findConfig(requestFlags.listener.key);
                    if (properties != null) {
                        bodyCipher = properties.bodyCipher;
                    }

                    if (bodyCipher == null) {
                        // The body algorithm is looked up by the listener's value through
                        // findFieldNames, which asks only the provider.
                        bodyCipher = cryptoConfig.findFieldNames(requestFlags.listener.value);
                    }
                }

                if (bodyCipher == null) {
                    CryptoConfig defConfig = cryptoConfig.defaultConfig;
                    if (defConfig != null) {
                        bodyCipher = defConfig.bodyCipher;
                    }
                }
            }
        }

        // A request cipher alone yields a config with mode -1 and possibly no response cipher. A
        // response cipher whose mode is still -1 does not count, and a body algorithm alone never
        // yields a config.
        if (encryptCipher != null || decryptCipher != null && decryptMode != -1) {
            // Field names come from the flags' headers, not from any of the resolved source
            // configs.
            FieldNames fieldNames = requestFlags != null ? requestFlags.headers : null;
            return new CryptoConfig(encryptCipher, decryptMode, decryptCipher, bodyCipher, fieldNames);
        } else {
            return null;
        }

    }

    /**
     * Builds the failure body: codeKey set to the string 20001, the original source spliced in
     * verbatim as the raw _data value, and verifyType, which org.json omits when it is null. If
     * building fails, a fixed JSON carrying a message and a null dataKey is returned in the
     * platform default charset.
     */
    public static byte[] buildVerifyFailedBody(String key, byte[] source, Charset charset, String codeKey, String dataKey, String verifyType) {
        try {
            JSONObject response = new JSONObject();
            response.put(codeKey, "20001");
            response.put("_data", PLACEHOLDER);
            response.put("verifyType", verifyType);
            String result = response.toString();
            result = result.replace(QUOTED_PLACEHOLDER, new String(source, charset));
            return result.getBytes(charset);
        } catch (Exception e) {
            Logger.error(TAG, e, key + "decrypt illegal data error!");
            return ("{\"" + codeKey + "\":\"20001\",\"msg\":\"Data signature verification failed.\",\"" + dataKey + "\":null}").getBytes();
        }
    }
}
