/*
 * File helpers on plain java.io: instance methods resolve names against rootDir, and
 * writeStreamToFile chains createSubDir, createFileIn and a buffered copy. The static methods
 * stand alone; most catch their own exceptions and answer with a fallback such as 0, -1, "" or a
 * default string instead of throwing, using closeQuietly for cleanup.
 */
package cardoor.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Properties;

import builders.ListJoiner;

public class FileUtils {

    /**
     * Public and mutable, so changing it redirects later createSubDir, createFileIn and fileExists
     * calls; it must keep its trailing separator because names are appended directly.
     */
    public String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    public static final String TAG = FileUtils.class.getSimpleName();

    public File createSubDir(String dirName) {

        // mkdir creates only the last level and its result is ignored, so the File is returned
        // whether or not the folder exists.
        File dir = new File(rootDir + dirName + File.separator);
        dir.mkdir();
        return dir;
    }

    public File createFileIn(String fileName, String dir) throws IOException {

        // An existing file is returned as is; writeStreamToFile then truncates it by opening a new
        // output stream.
        File file = new File(ListJoiner.appendToString(new StringBuilder().append(rootDir).append(dir), File.separator, fileName));
        file.createNewFile();
        return file;
    }

    public boolean fileExists(String fileName, String dir) {

        File file = new File(ListJoiner.appendToString(new StringBuilder().append(rootDir).append(dir), File.separator, fileName));
        return file.exists();
    }

    /**
     * Children are deleted before their folder because File.delete fails on a non-empty directory;
     * a missing path does nothing and failures are ignored.
     */
    public static void deleteRecursive(File file) {
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for (File f : files) {
                        deleteRecursive(f);
                    }
                }

                file.delete();
            } else if (file.isFile()) {
                file.delete();
            }
        }
    }

    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);

        if (file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * Returns 0 on success and -1 on any exception, after closing both streams and removing the
     * partly written destination; copies 1 KB per read until read returns 0 or -1.
     */
    public static int copyFile(String src, String dst) {

        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(src);
            os = new FileOutputStream(dst);
            byte[] buff = new byte[1024];
            int len;
            while ((len = is.read(buff)) > 0) {
                os.write(buff, 0, len);
            }

            is.close();
            os.close();
        } catch (Exception e) {
            closeQuietly(is);
            closeQuietly(os);
            deleteFile(dst);
            return -1;
        }

        return 0;
    }

    /**
     * Creates missing parent folders, then an empty file; an existing file is returned with its
     * content kept.
     */
    public static File ensureFile(String path) throws IOException {


        File file = new File(path);


        if (!file.exists()) {

            File parent = file.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }

            file.createNewFile();
        }

        return file;
    }

    /**
     * Falls back to the internal files directory when external storage is unmounted and removable,
     * or when there is no external cache directory; otherwise returns the external storage root
     * itself, so callers append their own subfolders.
     */
    public static String getCacheRoot(Context context) {

        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()) {
            return context.getFilesDir().getPath();
        }

        File file = context.getExternalCacheDir();
        if (file == null) {
            return context.getFilesDir().getPath();
        }

        return Environment.getExternalStorageDirectory().getAbsoluteFile().getPath();
    }

    /**
     * Size comes from available() on a fresh stream; null, missing or non-regular files and read
     * errors give 0.
     */
    public static long getFileSize(File file) {

        if (file == null || !file.exists() || !file.isFile()) {
            return 0;
        }

        try {
            FileInputStream is = new FileInputStream(file);

            long size = is.available();

            is.close();

            return size;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }


    /**
     * Same result as getFileSize, but the stream is closed in finally so it is released on errors
     * too.
     */
    public static long getFileSizeByPath(String filePath) {
        long ret = 0;
        if (isRegularFilePath(filePath)) {

            File file = new File(filePath);
            FileInputStream is = null;
            try {
                is = new FileInputStream(file);
                ret = Long.valueOf(is.available());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {

                closeQuietly(is);
            }
        }
        return ret;
    }


    public static boolean isRegularFile(File file) {

        if (file == null || !file.exists() || !file.isFile()) {
            return false;
        }

        return true;
    }


    public static boolean isRegularFilePath(String path) {
        return isRegularFile(new File(path));
    }


    /**
     * Each line read gets "\n" appended, so a file with lines x and y returns "x\ny\n"; a missing
     * or empty file, or an error before any line, gives "". Bytes use the platform default
     * charset.
     */
    public static String readTextFile(String path) {

        File file = new File(path);
        if (!file.exists() || !file.isFile()) {

            return "";
        }

        FileInputStream is = null;
        BufferedReader in = null;
        String line;
        StringBuffer data = null;
        try {
            is = new FileInputStream(file);
            in = new BufferedReader(new InputStreamReader(is));

            data = new StringBuffer();
            while ((line = in.readLine()) != null) {
                data.append(line + "\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(is);
            closeQuietly(in);
        }

        return TextUtils.isEmpty(data) ? "" : data.toString();
    }


    /**
     * Returns defaultValue when the path is not a readable file, the key is absent or loading
     * fails; the file is decoded as UTF-8.
     */
    public static String readProperty(String path, String key, String defaultValue) {

        InputStream stream = null;
        try {
            File file = new File(path);
            if (!file.isFile() || !file.canRead()) {

                return defaultValue;
            }

            Log.i(TAG, "readProp " + file.getAbsolutePath());

            Properties properties = new Properties();
            stream = new FileInputStream(file);
            InputStreamReader streamReader = new InputStreamReader(stream, "UTF-8");
            properties.load(streamReader);

            String prop = properties.getProperty(key);

            streamReader.close();
            stream.close();

            if (prop != null) {

                Log.i(TAG, "property [" + key + "]: " + prop);
                return prop;
            }
        } catch (Exception e) {

            e.printStackTrace();
            closeQuietly(stream);
        }

        return defaultValue;
    }


    /**
     * Reads the key from a fixed properties file under the external storage root.
     */
    public static String readUserProperty(String key, String defaultValue) {


        String userPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/QuameDex/user.properties";
        return readProperty(userPath, key, defaultValue);
    }

    /**
     * True for null or a successful close, false only when close throws.
     */
    public static boolean closeQuietly(Closeable closeable) {

        if (closeable != null) {
            try {
                closeable.close();
                return true;
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Creates the file and parents if needed, writes the line plus "\n" and syncs the descriptor
     * so data reaches storage before returning; I/O errors are printed and swallowed.
     */
    public static void writeLine(String path, String line, boolean append) {

        FileOutputStream stream = null;
        OutputStreamWriter outputStreamWriter = null;
        try {
            File file = ensureFile(path);
            stream = new FileOutputStream(file, append);
            outputStreamWriter = new OutputStreamWriter(stream);
            outputStreamWriter.write(line + "\n");
            outputStreamWriter.flush();

            stream.getFD().sync();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(stream);
            closeQuietly(outputStreamWriter);
        }
    }

    /**
     * Returns the file even if copying stops early, or null if it could not be created; the input
     * is read in 4 KB chunks but not closed, so the caller keeps ownership of it.
     */
    public File writeStreamToFile(String dir, String fileName, InputStream is) {
        File file = null;
        OutputStream os = null;
        try {
            createSubDir(dir);
            file = createFileIn(fileName, dir);
            os = new FileOutputStream(file);
            int num = -1;
            byte[] buffer = new byte[4096];
            while ((num = is.read(buffer)) != -1) {
                os.write(buffer, 0, num);
            }
            os.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                os.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return file;
    }

}
