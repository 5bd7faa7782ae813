/*
 * Builds and starts an upgrade session for a request, wiring in the shared downloader,
 * DefaultUpgradeFilter, a notifier and a status listener that shows a loading dialog. All three
 * newTask helpers end in buildTask, which substitutes an UpgradeDialog when no notifier is given.
 * The static helpers at the end track a pending upgrade in preferences under haveUpgrade and
 * newVersionCode, and clear both once the installed version catches up.
 */
package app.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.util.AppUtils;
import app.util.Logger;
import app.util.PrefsUtils;

import upgrade.AppContext;
import upgrade.DialogUtils;
import upgrade.FileChecker;
import upgrade.ImageLoader;
import upgrade.UpgradeInfo;
import upgrade.UpgradeNotifier;
import upgrade.UpgradeResultListener;
import upgrade.UpgradeSession;

public class UpgradeChecker {

    /**
     * Passes a null notifier, so the session always gets a new UpgradeDialog.
     */
    public static UpgradeSession newTask(final boolean silent, UpgradeRequest flow,
                                         FileChecker checker , UpgradeResultListener l , ImageLoader imageLoader){
        return buildTask(silent, flow , null ,  checker ,  l  , imageLoader);
    }

    /**
     * Builds a session with no file checker and no result listener.
     */
    public static UpgradeSession newTaskSimple(final boolean silent, UpgradeRequest flow ,  ImageLoader imageLoader){
        return newTask(silent ,  flow ,  null  , null,  imageLoader);
    }

    public static UpgradeSession newTaskWithListener(final boolean silent, UpgradeRequest flow ,
                                         UpgradeResultListener l ,  ImageLoader imageLoader){
        return newTask(silent ,  flow ,  null ,  l,  imageLoader);
    }

    /**
     * The image loader is required even when a notifier is supplied, because it is checked before
     * the notifier is chosen.
     */
    public static UpgradeSession buildTask(final boolean silent, UpgradeRequest flow, UpgradeNotifier notifier , FileChecker checker , UpgradeResultListener l , ImageLoader imageLoader){
        if (imageLoader == null) {
            throw new NullPointerException("imageLoader can not be null!!!");
        }
        UpgradeInfo info = flow.getUpgradeInfo();
        UpgradeSession.SessionBuilder  builder = new UpgradeSession.SessionBuilder(info);
        UpgradeSession.SessionBuilder target = builder;
        target.setSilent(silent);
        target.setFlow(flow);
        // The downloader is the single static task from UpgradeManager, so every session built
        // here shares it.
        UpgradeSession session = builder.setDownloadTask(UpgradeManager.getDownloader())
                .setInterceptor(new DefaultUpgradeFilter()).setChecker(checker)
                .setNotifier(notifier == null ? new UpgradeDialog(imageLoader) : notifier)
                .setStatusListener(new UpgradeSession.StatusListener() {

                    // Holds the loading dialog between onCheckStart and onCheckFinish; each
                    // session gets its own listener instance and so its own field.
                    public Dialog dialog;

                    @Override
                    public void onCheckStart() {
                        if (!silent) {
                            //不是后台检查，弹出loading
                            Activity activity = AppContext.getInstance().getCurrentActivity();
                            if (DialogUtils.isActivityAlive(activity)) {
                                Logger.log("UpgradeCheckHelper", "弹loading：" + activity);
                                // A second onCheckStart on the same session first dismisses the
                                // dialog already showing, so each session has at most one loading
                                // dialog up.
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                dialog = new Dialog(activity ,  AppResources.StyleRes.style1);
                                final View view = LayoutInflater.from(activity).inflate(AppResources.LayoutRes.layout3, (ViewGroup) activity.getWindow().getDecorView(),
                                        false);
                                // The view stays hidden until onShow has stretched the window to
                                // full screen, so the content never appears at the default dialog
                                // size.
                                view.setVisibility(View.INVISIBLE);
                                dialog.setContentView(view);
                                dialog.setCancelable(false);
                                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                    @Override
                                    public void onShow(DialogInterface iInterface) {
                                        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                                        params.width = WindowManager.LayoutParams.MATCH_PARENT;
                                        params.height = WindowManager.LayoutParams.MATCH_PARENT;
                                        dialog.getWindow().setAttributes(params);
                                        view.setVisibility(View.VISIBLE);
                                    }
                                });
                                DialogUtils.showDialog(dialog);
                            }
                        } else {
                            Logger.log("UpgradeCheckHelper", "后台检查 不弹loading");
                        }
                    }

                    @Override
                    public void onCheckFinish() {
                        if (dialog != null) {
                            // The no-argument Handler uses the looper of the thread calling
                            // onCheckFinish. Dismissal runs 100 ms later, only if the current
                            // activity is alive and the dialog is still showing, and any failure
                            // from dismiss is ignored.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (DialogUtils.isActivityAlive(AppContext.getInstance().getCurrentActivity()) && dialog.isShowing()) {
                                        try {
                                            dialog.dismiss();
                                        } catch (Exception ignored) {
                                        }
                                    }
                                }
                            }, 100);
                        }
                    }
                }).build();
        // The listener is set only after build(), so it goes on whichever notifier was chosen, the
        // default or the one passed in.
        if(l != null){
            session.getNotifier().setResultListener(l);
        }
        // The session is handed to startUpgrade before it is returned to the caller.
        AppContext.getInstance().startUpgrade(session);
        return session;
    }

    /**
     * Clears the flag when the installed version code is at least the stored one. With no stored
     * value, the default of -1 lets any version pass, so both keys are rewritten to false and -1.
     * Example: with 121 stored, installed 120 keeps the flag and installed 121 clears it.
     */
    public static void resetUpgradeFlag() {
        if (AppUtils.getVersionCode(AppContext.getInstance().getApplication()) >= getNewVersionCode()) {
            PrefsUtils.putBoolean(AppContext.getInstance().getApplication(), "haveUpgrade", false);
            PrefsUtils.putInt(AppContext.getInstance().getApplication(), "newVersionCode", -1);
        }
    }

    public static int getNewVersionCode() {
        return PrefsUtils.getInt(AppContext.getInstance().getApplication(), "newVersionCode", -1);
    }

    /**
     * Runs the reset first, so a flag left over from a version that is now installed reads as
     * false.
     */
    public static boolean hasUpgrade() {
        resetUpgradeFlag();
        return PrefsUtils.getBoolean(AppContext.getInstance().getApplication(), "haveUpgrade");
    }
}
