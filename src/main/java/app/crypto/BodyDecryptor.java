/*
 * Contract for algorithms that turn a whole response body into result bytes.
 */
package app.crypto;

import http.HeaderProvider;

public interface BodyDecryptor extends CryptoAlgorithm {

    byte[] decryptBody(HeaderProvider headers, byte[] source, DecryptResult result);

}
