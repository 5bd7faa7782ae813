/*
 * Carries the outcome of a version check: a success flag, an optional error, and a ready flag that
 * starts false and changes only through setReady.
 */
package upgrade;

public class CheckResult {

    private boolean success;
    private Exception error;
    private boolean ready;

    public CheckResult(boolean success, Exception error) {
        this.success = success;
        this.error = error;
    }

    public Exception getError() {
        return error;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
