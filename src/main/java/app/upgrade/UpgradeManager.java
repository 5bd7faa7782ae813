/*
 * Creates one process-wide download task in a static initializer and gives it a listener that
 * checks and installs each finished file. Start, progress and cancel events are ignored, and
 * errors only show a toast.
 */
package app.upgrade;

import android.content.Intent;

import app.util.ToastUtils;

import download.Downloader;

import java.io.File;

import upgrade.AppContext;
import upgrade.BaseDownloadTask;
import upgrade.DialogUtils;
import upgrade.DownloadTask;
import upgrade.FileChecker;

public class UpgradeManager {

    public static DownloadTask manager;

    public static DownloadTask getManager() {
        return manager;
    }

    static{
        manager = new DownloadTask();
        manager.setListener(new Downloader.DownloadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(long current, long total) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onComplete(File value) {
                // The checker comes from whatever session the shared task currently holds. A null
                // checker means the file is installed without checking.
                FileChecker checker = UpgradeManager.getManager().getSession().getChecker();
                boolean valid;
                if(checker != null){
                    // Because of the short-circuit, installApk runs only after the checker accepts
                    // the file.
                    valid = checker.isValidFile(value) && DialogUtils.installApk(value);
                }else{
                    valid = DialogUtils.installApk(value);
                }
                if(valid){
                    // After a successful install, a broadcast with this action is sent through the
                    // application context.
                    Intent intent =  new Intent("action.dismiss.window");
                    AppContext.getInstance().getApplication().sendBroadcast(intent);
                }else{
                    // A rejected or uninstallable file is deleted before the failure toast is
                    // shown.
                    value.delete();
                    ToastUtils.show(AppResources.StringRes.string8 ,  true);
                }
            }

            @Override
            public void onError(Throwable t) {
                ToastUtils.show(AppResources.StringRes.string5 ,   true);
            }
        });
    }

    public static BaseDownloadTask getDownloader(){
        return manager;
    }
}
