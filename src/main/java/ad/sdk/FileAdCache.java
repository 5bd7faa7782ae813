/*
 * Stores ad cache entries on disk, one file per key. Each file holds the header count, then each
 * header name and value as writeUTF strings, then the data length and the bytes; get reads back
 * exactly that layout. The file-touching methods are synchronized on the instance. So setFlag's
 * read, change and rewrite of one entry cannot interleave with another call on the same cache.
 */
package ad.sdk;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps each entry in its own file in dir: the headers, then the data.
 */
public class FileAdCache implements AdCache {
    private final File dir;

    public FileAdCache(File dir) {
        this.dir = dir;
    }

    private File fileOf(String key) {
        // Example: a key whose hash code is 255 maps to "ff.ad". Two keys with equal hash codes
        // share a file, so the later put replaces the earlier entry.
        return new File(dir, Integer.toHexString(key.hashCode()) + ".ad");
    }

    @Override
    public synchronized CacheEntry get(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            CacheEntry entry = new CacheEntry();
            Map<String, String> headers = new LinkedHashMap<>();
            for (int i = in.readInt(); i > 0; i--) {
                headers.put(in.readUTF(), in.readUTF());
            }
            entry.headers = headers;
            entry.data = new byte[in.readInt()];
            in.readFully(entry.data);
            return entry;
        } catch (Exception e) {
            // A truncated or unreadable file is deleted and reported as a miss, rather than
            // failing the caller.
            file.delete();
            return null;
        }
    }

    @Override
    public synchronized void put(String key, CacheEntry entry) {
        dir.mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(fileOf(key)))) {
            out.writeInt(entry.headers.size());
            for (Map.Entry<String, String> header : entry.headers.entrySet()) {
                out.writeUTF(header.getKey());
                // writeUTF cannot take null, so a null header value is stored as "" and reads back
                // as an empty string.
                out.writeUTF(header.getValue() == null ? "" : header.getValue());
            }
            out.writeInt(entry.data.length);
            out.write(entry.data);
        } catch (Exception e) {
            // A failed write can leave a partial file; deleting it keeps get from reading half an
            // entry.
            fileOf(key).delete();
        }
    }

    @Override
    public synchronized void remove(String key) {
        fileOf(key).delete();
    }

    @Override
    public synchronized void clear() {
        // listFiles gives null when the folder is missing or unreadable. Otherwise every file in
        // dir is deleted, not only the ".ad" files.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * Writes go straight to disk, so this only makes sure the folder is there.
     */
    @Override
    public void flush() {
        dir.mkdirs();
    }

    /**
     * Marks whether the entry of key holds updated data, as its "flag" header.
     */
    @Override
    public synchronized void setFlag(String key, boolean flag) {
        // The lock is reentrant, so get and put run inside this call's lock. A key without an
        // entry is left untouched, and the flag is stored as the text "true" or "false".
        CacheEntry entry = get(key);
        if (entry != null) {
            Map<String, String> headers = new LinkedHashMap<>(entry.headers);
            headers.put("flag", String.valueOf(flag));
            entry.headers = headers;
            put(key, entry);
        }
    }
}
