/*
 * Builds account storage locations and preference key names, switching each between two name sets
 * by the osVariant flag fixed at construction; static helpers parse newline-separated package
 * lists and place the user package file and picture folder.
 */
package cardoor.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class AccountPaths {

    /**
     * When true, every instance path and key uses the "os" form, e.g. .cardoor/ostoken instead of
     * .cardoor/token.
     */
    public boolean osVariant = false;

    public AccountPaths(boolean isOs) {
        osVariant = isOs;
    }


    /**
     * Splits on "\n" only, dropping empty lines and duplicates: "a\n\nb\na" gives {a, b}, and null
     * or empty input gives an empty set. A trailing "\r" stays in its entry.
     */
    public static Set<String> parseLineSet(String allPkg) {
        Set<String> ret = new HashSet<>();
        if (!TextUtils.isEmpty(allPkg)) {
            String[] split = allPkg.split("\n");
            for (String pkg : split) {
                if (!TextUtils.isEmpty(pkg)) {
                    ret.add(pkg);
                }
            }
        }
        return ret;
    }

    /**
     * Same steps and result as parseLineSet.
     */
    public static Set<String> parseLineSetCopy(String allPkg) {
        Set<String> ret = new HashSet<>();
        if (!TextUtils.isEmpty(allPkg)) {
            String[] split = allPkg.split("\n");
            for (String pkg : split) {
                if (!TextUtils.isEmpty(pkg)) {
                    ret.add(pkg);
                }
            }
        }
        return ret;
    }

    public static File getUserPkgFile(Context ctx) {
        File base = ctx.getFilesDir();
        return new File(base, "df_user_pkg");
    }

    public static File getPicDir(Context ctx){
        File base = ctx.getExternalCacheDir();
        return new File(base,"pic");
    }


    /**
     * Bind and track files sit under FileUtils.getCacheRoot, while token and user files sit under
     * the external cache directory.
     */
    public File getBindFile(Context ctx) {
        String base = FileUtils.getCacheRoot(ctx);
        return new File(base, osVariant ? ".cardoor/osbpkg" : ".cardoor/bpkg");
    }

    public File getTokenFile(Context ctx) {
        File file = ctx.getExternalCacheDir();
        return new File(file, osVariant ? ".cardoor/ostoken" : ".cardoor/token");
    }

    public File getTrackFile(Context ctx) {
        String dir = FileUtils.getCacheRoot(ctx);
        return new File(dir, osVariant ? ".cardoor/ostrack" : ".cardoor/track");
    }

    public String getTokenKey() {
        return osVariant ? "AccountOsTokenKey" : "AccountTokenKey";
    }

    public String getUserKey() {
        return osVariant ? "AccountOsUserKey" : "AccountUserKey";
    }


    public File getUserFile(Context ctx) {
        File file = ctx.getExternalCacheDir();
        return new File(file, osVariant ? ".cardoor/osuser" : ".cardoor/user");
    }


}
