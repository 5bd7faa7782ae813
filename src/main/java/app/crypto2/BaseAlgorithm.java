package app.crypto2;

/**
 * A security algorithm that can check a signature over data.
 */
public interface BaseAlgorithm {
    boolean verify(String data, String signature);
}
