/*
 * Base for a download implementation: subclasses do the transfer in download and cancel2 and
 * report events through the post methods. Those methods move to the main thread and forward to the
 * attached session's notifier. Each posted runnable reads session only when it runs, so once
 * setSession(null) detaches the task, events already queued are dropped.
 */
package upgrade;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

public abstract class BaseDownloadTask {

    /**
     * Bound to the main looper, so notifier callbacks run on the main thread whichever thread
     * calls a post method.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private UpgradeSession session;

    public UpgradeSession getSession() {
        return session;
    }

    public final void postSuccess(final File file) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (session != null) {
                    // Goes through reportDownloadSuccess rather than onDownloadSuccess, so the
                    // success is also reported to the server.
                    session.notifier.reportDownloadSuccess(file);
                }
            }
        });
    }

    public final void postError(final Throwable e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (session != null) {
                    session.notifier.onDownloadError(e);
                }
            }
        });
    }

    public final void postFinish() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (session != null) {
                    session.notifier.onDownloadFinish();
                }
            }
        });
    }

    public final void postProgress(final long current, final long total) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (session != null) {
                    session.notifier.onDownloadProgress(current, total);
                }
            }
        });
    }

    public final void postStart() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (session != null) {
                    session.notifier.onDownloadStart();
                }
            }
        });
    }

    public final void setSession(UpgradeSession session) {
        this.session = session;
    }

    public abstract void download(String url, File savePath);

    public abstract void cancel2();
}
