package com.tencent.mars.xlog;

import java.io.File;

final class FileUtils {

    private FileUtils() {
    }

    /**
     * Deletes a file, or a folder with all it holds.
     */
    static boolean delete(String path) {
        File file = new File(path);
        return deleteAllInDir(path) && (!file.exists() || file.delete());
    }

    /**
     * Empties a folder and keeps the folder itself.
     */
    static boolean deleteAllInDir(String path) {
        File[] children = new File(path).listFiles();
        boolean ok = true;
        if (children != null) {
            for (File child : children) {
                ok &= delete(child.getPath());
            }
        }
        return ok;
    }
}
