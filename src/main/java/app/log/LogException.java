/*
 * Unchecked exception carrying only a detail message, so callers need not declare it.
 */
package app.log;

public class LogException extends RuntimeException {
  public LogException(String detailMessage) {
    super(detailMessage);
  }
}
