/*
 * Prints a float computed as 64 × s ÷ s, with s = 0.1/3600, to show how far float rounding moves
 * the result from exactly 64.
 */
package app.obd;

/**
 * 用于检测精度丢失的问题
 */
public final class FloatSanityCheck {

    public static final void runCheck() {
        long t1 = System.currentTimeMillis();
        long a = 100L;
        long t2 = t1 + a;
        long diff = t2 - t1;
        float period = (float) diff / 1000F;
        float speed = 64F;
        float s1 = period / 3600F;
        float procisE = speed * s1;
        float doubleS = procisE / s1;
        System.out.println(doubleS);
    }

    public static void main(String[] args) {
        runCheck();
    }
}
