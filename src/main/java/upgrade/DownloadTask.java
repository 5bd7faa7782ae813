/*
 * Default download task that drives a lazily created FileDownloader and relays each of its events
 * twice. The notifier gets them on the main thread through the post methods; an optional extra
 * listener then gets them directly, on whatever thread the downloader uses.
 */
package upgrade;

import java.io.File;

import download.Downloader;
import download.FileDownloader;

public class DownloadTask extends BaseDownloadTask implements Downloader.DownloadListener {

    private Downloader downloader;
    private Downloader.DownloadListener listener;

    @Override
    public void onStart() {
        postStart();
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void cancel2() {
        getDownloader().cancel();
    }

    @Override
    public void download(String url, File savePath) {
        getDownloader().download(url, savePath);
    }

    @Override
    public void onCancel() {
        // A cancel reaches the notifier as onDownloadFinish.
        postFinish();
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public void onProgress(long current, long total) {
        postProgress(current, total);
        if (listener != null) {
            listener.onProgress(current, total);
        }
    }

    @Override
    public void onComplete(File file) {
        postSuccess(file);
        if (listener != null) {
            listener.onComplete(file);
        }
    }

    /**
     * Synchronized so that concurrent first calls still create a single downloader, with this task
     * registered as its listener.
     */
    public final synchronized Downloader getDownloader() {
        if (downloader == null) {
            downloader = new FileDownloader();
            downloader.setListener(this);
        }
        return downloader;
    }

    @Override
    public void onError(Throwable e) {
        postError(e);
        if (listener != null) {
            listener.onError(e);
        }
    }

    public void setListener(Downloader.DownloadListener listener) {
        this.listener = listener;
    }
}
