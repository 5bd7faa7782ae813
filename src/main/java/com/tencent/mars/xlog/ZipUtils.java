/*
 * Writes a zip archive of a folder's files. zipFile opens the output stream, and add walks the
 * tree depth first, naming each entry by its path below the root with "/" separators and copying
 * the file's bytes into it.
 */
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class ZipUtils {

    private ZipUtils() {
    }

    /**
     * Zips every file under srcDir, with paths relative to it, into zipPath.
     */
    static void zipFile(String srcDir, String zipPath) throws IOException {
        File src = new File(srcDir);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
            add(out, src, "");
        }
    }

    private static void add(ZipOutputStream out, File file, String path) throws IOException {
        File[] children = file.listFiles();
        // A path that is not a folder, or that cannot be listed, adds nothing, so zipping a plain
        // file yields an empty archive.
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = path + child.getName();
            // Folders get no entry of their own, so an empty folder leaves nothing in the archive;
            // a file b.txt in folder a becomes entry a/b.txt.
            if (child.isDirectory()) {
                add(out, child, name + "/");
                continue;
            }
            out.putNextEntry(new ZipEntry(name));
            try (InputStream in = new FileInputStream(child)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            out.closeEntry();
        }
    }
}
