/*
 * Static logging front end: each level method swaps a null tag for "" and a null message for
 * "null", echoes to Android's Log only while Advert.debugEnabled is set, and always passes a
 * one-letter level code, tag and message to FileLogger.write.
 */
package app.log;

import android.util.Log;

import dd.FileLogger;
import tc.Advert;

public class Logger {

  /**
   * Only FileLogger gets this level; the logcat calls below are gated by Advert.debugEnabled
   * instead.
   */
  public static void setLogLevel(int level) {
    FileLogger.setLevel(level);
  }

  public static void verbose (String tag, String message) {
    if (tag == null) tag="";
    if (message == null) message="null";
    if (Advert.debugEnabled) Log.v(tag, message);
    FileLogger.write("V", tag, message);
  }

  public static void debug (String tag, String message) {
    if (tag == null) tag="";
    if (message == null) message="null";
    if (Advert.debugEnabled) Log.d(tag, message);
    FileLogger.write("D", tag, message);
  }

  public static void info (String tag, String message) {
    if (tag == null) tag="";
    if (message == null) message="null";
    if (Advert.debugEnabled) Log.i(tag, message);
    FileLogger.write("I", tag, message);
  }

  public static void warn (String tag, String message) {
    if (tag == null) tag="";
    if (message == null) message="null";
    if (Advert.debugEnabled) Log.w(tag, message);
    FileLogger.write("W", tag, message);
  }

  public static void error (String tag, String message) {
    if (tag == null) tag="";
    if (message == null) message="null";
    if (Advert.debugEnabled) Log.e(tag, message);
    FileLogger.write("E", tag, message);
  }

  public static void errorWithThrowable (String tag, String message, Throwable tr) {
    if (tag == null) tag="";
    if (message == null) message="null";
    if (Advert.debugEnabled) Log.e(tag, message, tr);
    // Logcat gets message and throwable in one call, but FileLogger gets them as two separate
    // writes, message first.
    FileLogger.write("E", tag, message);
    FileLogger.writeWithThrowable("E", tag, tr);
  }
}
