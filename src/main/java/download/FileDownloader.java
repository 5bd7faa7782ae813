/*
 * Each download call starts a new thread that runs fetch. fetch streams the response into the .tmp
 * file and calls the listener from that thread: onStart first, then onProgress for each chunk,
 * then onCancel, onComplete or onError.
 */
package download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads over HttpURLConnection on a thread of its own into a .tmp file beside the
 * destination, which takes the destination's name once complete.
 */
public class FileDownloader implements Downloader {
    private DownloadListener listener;
    /**
     * Volatile because cancel runs on the caller's thread while the worker reads the flag. There
     * is one flag per downloader, so it covers whatever fetch is running, and download clears it.
     */
    private volatile boolean canceled;

    @Override
    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void download(final String url, final File dest) {
        canceled = false;
        new Thread("FileDownloader") {
            @Override
            public void run() {
                fetch(url, dest);
            }
        }.start();
    }

    @Override
    public void cancel() {
        canceled = true;
    }

    private void fetch(String url, File dest) {
        listener.onStart();
        File tmp = new File(dest.getPath() + ".tmp");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            int responseCode = connection.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                throw new IOException("download failed: responseCode = " + responseCode);
            }
            long total = connection.getContentLengthLong();
            long current = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                // The flag is checked after each read, so a cancel takes effect within one chunk
                // of up to 8192 bytes.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    if (canceled) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    current += n;
                    // With an unknown length, getContentLengthLong gives -1 and total is reported
                    // as the bytes so far; for example, (8192, 8192) after the first full chunk.
                    listener.onProgress(current, total > 0 ? total : current);
                }
            }
            // A cancel that lands after the last chunk still counts: the .tmp file is removed and
            // onCancel is sent.
            if (canceled) {
                tmp.delete();
                listener.onCancel();
            } else if (tmp.renameTo(dest)) {
                listener.onComplete(dest);
            } else {
                // A failed rename is thrown into the catch below, so it reaches onError like a
                // network fault.
                throw new IOException("cannot write " + dest);
            }
        } catch (Exception e) {
            // Any failure, including a non-200 response, removes the .tmp file before the listener
            // hears of it.
            tmp.delete();
            listener.onError(e);
        }
    }
}
