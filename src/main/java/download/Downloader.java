package download;

import java.io.File;

/**
 * Fetches one file at a time and reports to its listener from its worker thread.
 */
public interface Downloader {

    void setListener(DownloadListener listener);

    void download(String url, File dest);

    void cancel();

    interface DownloadListener {
        void onStart();

        void onProgress(long current, long total);

        void onCancel();

        void onComplete(File file);

        void onError(Throwable e);
    }
}
