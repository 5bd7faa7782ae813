/*
 * Compile-time build constants for the charting library: debugging off, release build type, an
 * empty flavor, and a version code and name.
 */
package app.charting.meta;

public final class ChartingBuildConfig {
  public static final boolean DEBUG_ENABLED = false;

  public static final String LIBRARY_PACKAGE = "com.github.mikephil.charting";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "3.1.0";
}
