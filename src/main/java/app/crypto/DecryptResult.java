/*
 * Mutable outcome shared between decryptors and their caller. valid starts true and message starts
 * null, and each setter returns this so calls can be chained. decryptResponse reads only valid.
 */
package app.crypto;

public final class DecryptResult {
    public boolean valid = true;
    public String message = null;

    public final DecryptResult markInvalid() {
        this.valid = false;
        return this;
    }

    public final DecryptResult setMessage(String message) {
        this.message = message;
        return this;
    }

    public final String getMessage() {
        return this.message;
    }

    public final DecryptResult setValid(boolean valid) {
        this.valid = valid;
        return this;
    }

    public final boolean isValid() {
        return this.valid;
    }

    public final DecryptResult markValid() {
        this.valid = true;
        return this;
    }

}
