package upgrade;

/**
 * 版本信息
 */
public final class BuildInfo {
    /** Whether the build type is debug */
    public static final boolean DEBUG = false;
    /** Application id */
    public static final String APPLICATION_ID = "com.quamedex.bases.upgrade";
    /** Build type **/
    public static final String BUILD_TYPE = "release";
    /** App version code */
    public static final int VERSION_CODE = 1;
    /** App version name */
    public static final String VERSION_NAME = "1.0";
}
