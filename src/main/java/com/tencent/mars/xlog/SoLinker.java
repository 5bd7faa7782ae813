package com.tencent.mars.xlog;

/**
 * Loads the native libraries of the xlog appender. A library that cannot be loaded is reported and
 * skipped, so the app still starts; logging then goes through whatever Log implementation is
 * installed.
 */
final class SoLinker {

    private SoLinker() {
    }

    static boolean loadLibrary(String name) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (UnsatisfiedLinkError | SecurityException e) {
            android.util.Log.w("SoLinker", "cannot load lib" + name + ": " + e.getMessage());
            return false;
        }
    }
}
