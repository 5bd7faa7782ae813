/*
 * Holds fixed integer resource ids for a dialog theme and a button style.
 */
package upgrade;

public final class ResourceIds {

    public static final class ThemeRes {

        public static int dialogTheme = 2131886183;
    }

    public static final class StyleRes {

        public static int buttonStyle = 2132082688;
    }
}
