package app.crypto2;

/**
 * A cipher for request and response bodies: encrypt gives the encoded cipher text, decode turns
 * such text back into plain bytes, decrypt works on raw bytes.
 */
public interface Codec extends BaseAlgorithm {
    String encrypt(byte[] plain);

    byte[] decode(String cipherText);

    byte[] decrypt(byte[] cipher);
}
