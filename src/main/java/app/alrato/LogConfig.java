/*
 * Immutable pair of logging flags; TwUtilHelper reads logEnabled once, when it is constructed.
 */
package app.alrato;

public class LogConfig {
    public final boolean logEnabled;
    public final boolean traceEnabled;

    public LogConfig(boolean logEnabled, boolean traceEnabled) {
        this.logEnabled = logEnabled;
        this.traceEnabled = traceEnabled;
    }
}
