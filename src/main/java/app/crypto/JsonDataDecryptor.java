/*
 * Contract for algorithms that verify or decrypt the data field of a parsed JSON response.
 */
package app.crypto;

import http.HeaderProvider;

import org.json.JSONObject;

public interface JsonDataDecryptor extends CryptoAlgorithm {

    boolean isEncryptedData();

    byte[] decryptJsonData(JSONObject json, HeaderProvider headers, byte[] data, DecryptResult result);
}
