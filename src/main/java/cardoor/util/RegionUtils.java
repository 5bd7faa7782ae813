/*
 * Caches a region code in the shared static field region: -1 until set, then 1 for overseas or 0
 * otherwise, filled from manifest meta-data by loadRegion or directly by setOverseas.
 */
package cardoor.util;

import android.content.Context;

import app.util.Logger;

public final class RegionUtils {


    public static int region = -1;


    public static void loadRegion(Context context) {

        final String metaData = MetaDataUtils.getMetaDataString(context, "cn.mellator.account.region");
        // "overseas" sets 1; any other or absent value sets 0.
        if ("overseas".equals(metaData)) {
            region = 1;
        } else {
            region = 0;
        }


    }


    /**
     * Throws until loadRegion or setOverseas has been called.
     */
    public static int getRegion() {
        if (region == -1) {
            throw new IllegalArgumentException("region must init first");
        }
        return region;
    }


    public static void setOverseas(boolean isOverseas) {


        region = isOverseas ? 1 : 0;
    }


    /**
     * Loads the region on first use, so unlike getRegion it does not throw when unset; true only
     * when region is 1.
     */
    public static boolean isOverseas(Context context) {


        if (region < 0) {
            loadRegion(context);
        }

        if (region >= 0) {
            return region == 1;
        } else {
            Logger.info("RegionUtils", "region %s", region);
            return false;
        }
    }
}
