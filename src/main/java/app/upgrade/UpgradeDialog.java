/*
 * Shows the update dialog for a received check result and drives downloading and installing the
 * package. onResultReceived stores the response, its config and whether an update is ready.
 * createDialog then picks a button layout when the config has no images, or a banner layout
 * otherwise, and setupDialog wires the update and close actions. The update action installs an
 * already-downloaded package if it passes the checks; otherwise it deletes the file and starts the
 * session's download task, whose callbacks switch the same views. A posted WindowAttachTask
 * watches the host activity and rebuilds the dialog when its size changes sharply.
 */
package app.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnAttachStateChangeListener;
import android.view.View.OnLayoutChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quamedex.bases.upgrade.impl.universal.banner.RollPagerAdapter;
import com.quamedex.bases.upgrade.impl.universal.banner.RollPagerView;

import java.io.File;
import java.util.Locale;

import app.banner.BannerHintAdapter;

import upgrade.AppContext;
import upgrade.BaseDownloadTask;
import upgrade.DialogUtils;
import upgrade.FileChecker;
import upgrade.ImageLoader;
import upgrade.UpgradeNotifier;
import upgrade.CheckResult;

import app.util.AppUtils;
import app.util.IntParser;
import app.util.Logger;
import app.util.NetworkUtil;
import app.util.ToastUtils;
import app.util.ViewUtils;

public class UpgradeDialog extends UpgradeNotifier {

    public final String logTag = "CommonCheckNotifier";
    //正常的进度条
    public ProgressBar progressBar;
    //更新按钮
    public Button updateButton;
    //应用名称
    public TextView nameText;
    //备注title
    public TextView titleText;
    //更新信息描述
    public TextView versionText;
    //大小
    public TextView sizeText;
    //提示
    public TextView hintText;
    //升级备注
    public TextView subText;
    //关闭按钮
    public ImageView closeImage;
    //app图标
    public ImageView iconImage;
    //更新信息备注
    public TextView noticeText;
    //轮播界面
    public RollPagerView bannerView;

    public TextView statusText;
    //升级信息
    public UpgradeInfo upgradeInfo;
    /**
     * Strings are loaded from the resource application, not from the activity that hosts the
     * dialog.
     */
    public Context context = AppContext.getInstance().getResourceApplication();
    /**
     * Starts true, so the button layout is used unless createDialog finds a non-empty image list.
     */
    public boolean noImages = true;
    /**
     * Copied from the response's ready flag in onResultReceived. It decides whether the update
     * button is shown and whether the dialog may be locked.
     */
    public boolean forceUpdate;
    /**
     * Set once the progress views are switched in, so repeated progress callbacks do not redo the
     * swap. resetProgress clears it.
     */
    public boolean progressShown = false;
    /**
     * Becomes true in onDialogShow. Until then, showProgress leaves the views as they are.
     */
    public boolean windowShown = false;
    public UpgradeResponse result;
    public TextView extraText;

    public UpgradeDialog(ImageLoader imageLoader) {
        super();

        setImageLoader(imageLoader);
    }

    /**
     * Rounds to the nearest pixel: 30 dp at density 1.5 gives 45 + 0.5 = 45.5, which truncates to
     * 45 px.
     */
    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5);
    }

    /**
     * Walks down the ContextWrapper chain until it reaches an Activity, and returns null when the
     * chain ends at a context that is neither.
     */
    public static Activity findActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }

            if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            } else {
                break;
            }
        }

        return null;
    }

    /**
     * Names the file after the installed package name and the offered version, so version "2.1"
     * gives "<package>_2.1.apk" in the external cache directory. The same name is used both to
     * find an earlier download and as the download target.
     */
    public final File buildApkFile(String version) {
        String filename = AppUtils.getPackageName(AppContext.getInstance().getApplication()) + "_" + version + ".apk";
        File file = new File(AppContext.getInstance().getApplication().getExternalCacheDir(), filename);
        return file;
    }

    /**
     * Reports whether either of two fixed packages is installed. getPackageInfo throws when a
     * package is absent, and that counts as not found. The result only decides whether
     * onDialogShow makes the window fullscreen.
     */
    public final boolean hasVoiceAssistant(Context context) {

        boolean hasVoice = false;
        try {
            context.getPackageManager().getPackageInfo("com.quamedex.aios.voice", 0);
            hasVoice = true;
        } catch (Exception e) {
            //no op
        }

        if (!hasVoice) {
            try {
                context.getPackageManager().getPackageInfo("com.aispeech.aios", 0);
                hasVoice = true;
            } catch (Exception e) {
                //no op
            }
        }

        return hasVoice;
    }

    public final View inflateView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.dialog_upgrade, null, false);
    }

    /**
     * Hides the button layout, shows the banner layout and rebinds the shared view fields to the
     * banner's views. Fields such as updateButton, sizeText and noticeText are not assigned here
     * and keep whatever they held before. The pager rolls through the config images every 5000 ms.
     */
    public final View bindBannerLayout(View contentView) {

        //移除按钮升级样式
        contentView.findViewById(R.id.layout_button).setVisibility(View.GONE);
        View layoutView = contentView.findViewById(R.id.layout_banner);
        layoutView.setVisibility(View.VISIBLE);

        iconImage = contentView.findViewById(R.id.iv_banner_icon);
        nameText = contentView.findViewById(R.id.tv_banner_name);
        versionText = contentView.findViewById(R.id.tv_banner_version);
        statusText = contentView.findViewById(R.id.tv_banner_status);
        progressBar = contentView.findViewById(R.id.pb_banner_progress);

        bannerView = (RollPagerView) contentView.findViewById(R.id.roll_pager);
        //设置播放时间间隔
        bannerView.setup(new RollPagerAdapter(bannerView, upgradeInfo.getImages(), imageLoader), 5000, new BannerHintAdapter(context));

        AppUtils.AppInfo appInfo = AppUtils.getAppInfo(AppContext.getInstance().getApplication());
        iconImage.setImageDrawable(appInfo.getIcon());
        nameText.setText(appInfo.getLabel());
        versionText.setText(upgradeInfo.getVersion());

        return layoutView;
    }

    /**
     * Mirrors bindBannerLayout for the button style: it binds those views, then hides the progress
     * views and fills in the size, name, icon and description.
     */
    public final View bindButtonLayout(View contentView) {
        View buttonLayout = contentView.findViewById(R.id.layout_button);
        buttonLayout.setVisibility(View.VISIBLE);

        //移除轮播样式
        contentView.findViewById(R.id.layout_banner).setVisibility(View.GONE);

        iconImage = contentView.findViewById(R.id.iv_icon);
        updateButton = contentView.findViewById(R.id.btn_update);
        nameText = contentView.findViewById(R.id.tv_name);
        sizeText = contentView.findViewById(R.id.tv_size);
        versionText = contentView.findViewById(R.id.tv_version);

        hintText = contentView.findViewById(R.id.tv_hint);
        subText = contentView.findViewById(R.id.tv_sub);
        titleText = contentView.findViewById(R.id.tv_title);
        statusText = contentView.findViewById(R.id.tv_status);

        progressBar = contentView.findViewById(R.id.pb_progress);
        noticeText = contentView.findViewById(R.id.tv_notice);

        resetProgress();
        updateInfoViews();
        return buttonLayout;
    }


    public final boolean isAttached(View view) {
        return view.isAttachedToWindow();
    }

    /**
     * In the button layout this swaps the update button for the progress views; in the banner
     * layout it sets a downloading label. Either change happens only once, and only after the
     * window is showing.
     */
    public final void showProgress() {
        if (!progressShown && windowShown) {
            if (noImages) {
                ViewUtils.hide(updateButton);
                ViewUtils.show(statusText, progressBar, hintText, subText, titleText);
            } else {
                statusText.setText(context.getString(R.string.upgrade_downloading));
            }
        }

        // The flag is set even when the window was not yet shown, in which case the swap above is
        // skipped.
        if (progressBar != null) {
            progressShown = true;
        }

        Logger.debug(logTag, "进度显示 show");
    }

    /**
     * Returns the button layout to its idle state. The update button stays visible only when an
     * update is ready, so without one the user sees no update button.
     */
    public final void resetProgress() {
        progressShown = false;

        if (forceUpdate) {
            ViewUtils.show(updateButton);
        } else {
            ViewUtils.hide(updateButton);
        }

        ViewUtils.hide(hintText, statusText, progressBar, subText, titleText);
    }

    /**
     * Binds the chosen layout into the dialog, wires the update and close clicks, and posts a
     * WindowAttachTask. The content starts hidden and is made visible by onDialogShow or
     * RelayoutRunnable. LayoutChangeListener also calls this again with a freshly inflated view,
     * which rebinds every view field to the new views.
     */
    public final void setupDialog(final Dialog dialog, View contentView) {
        dialog.setContentView(contentView);
        // 先隐藏内容视图，窗口显示后再显示
        dialog.getWindow().getDecorView().findViewById(android.R.id.content).setVisibility(View.INVISIBLE);

        View rootView;
        View.OnClickListener downloadListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug(logTag, "点击更新");
                if (upgradeInfo != null) {
                    if (TextUtils.isEmpty(upgradeInfo.getPath())) {
                        ToastUtils.show(R.string.upgrade_path_empty, true);
                        return;
                    }

                    // An existing file is installed only if it passes the package check against
                    // the offered flag and, when the session has one, the file checker. Any
                    // failing case falls through to deleting the file and downloading again.
                    File apk = buildApkFile(upgradeInfo.getVersion());
                    if (apk.exists()) {
                        Logger.info(logTag, "更新包已存在");
                        if (DialogUtils.isUpgradePackageValid(AppContext.getInstance().getApplication(), apk.getAbsolutePath(), IntParser.parseInt(upgradeInfo.getFlag(), 0))) {
                            Logger.info(logTag, "通过更新包检查");

                            //安装前检查器
                            FileChecker checker = session.getChecker();
                            boolean success;
                            if (checker != null) {
                                // The checker runs first, so installApk is never reached for a
                                // file the checker rejects.
                                success = checker.isValidFile(apk) && DialogUtils.installApk(apk);
                            } else {
                                success = DialogUtils.installApk(apk);
                            }

                            if (success) {
                                Logger.info(logTag, "打开更新包成功");
                                return;
                            } else {
                                Logger.info(logTag, "打开更新包失败");
                            }

                        } else {
                            Logger.info(logTag, "更新包检查不通过");
                        }
                    } else {
                        Logger.info(logTag, "更新包不存在");
                    }

                    // Removes a stale or rejected package so the download starts from an empty
                    // target. Deleting a missing file just returns false.
                    apk.delete();

                    BaseDownloadTask worker = session.getDownloadTask();
                    if (worker != null) {
                        worker.download(upgradeInfo.getPath(), buildApkFile(upgradeInfo.getVersion()));
                    } else {
                        Logger.debug(logTag, "No download worker.");

                        // Without a download worker nothing can proceed, so the dialog is closed
                        // after the toast.
                        Toast.makeText(dialog.getContext(), R.string.upgrade_download_failed, Toast.LENGTH_SHORT).show();
                        //异常退出
                        dialog.dismiss();
                    }
                } else {
                    Logger.debug(logTag, "数据为空");
                }
            }
        };

        // Both layouts share this listener; only the id of the button it is attached to differs.
        if (noImages) {
            rootView = bindButtonLayout(contentView);
            closeImage = contentView.findViewById(R.id.iv_close);
            updateButton.setOnClickListener(downloadListener);
        } else {
            rootView = bindBannerLayout(contentView);
            closeImage = contentView.findViewById(R.id.iv_banner_close);
            contentView.findViewById(R.id.btn_banner_update).setOnClickListener(downloadListener);
        }

        // The dialog is locked only when an update is ready and the config also asks for a forced
        // update. The close icon is made invisible rather than gone, so it keeps its space in the
        // layout.
        if (forceUpdate && upgradeInfo.isForce()) {
            dialog.setCancelable(false);
            closeImage.setVisibility(View.INVISIBLE);
        } else {
            View.OnClickListener dismissListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            };

            closeImage.setOnClickListener(dismissListener);
            // Taps on the area around the panel reach contentView and dismiss the dialog. The
            // empty listener on rootView consumes taps inside the panel so they do not fall
            // through to contentView.
            contentView.setOnClickListener(dismissListener);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        View liner = rootView;
        // Posted rather than run now, so it runs on the UI thread after the current setup has
        // finished.
        liner.post(new WindowAttachTask(this, dialog, liner, contentView));
    }

    /**
     * Sizes the window to the measured view, capped at the root view's size minus 30 dp. Example:
     * at density 2, a root 1080 px wide and a view 1200 px wide give min(1080 - 60, 1200) = 1020
     * px. The sizes are read inside a posted runnable rather than immediately.
     */
    public final void updateWindowSize(final Activity activity, final View rootView, final Window window, final View view) {
        view.post(new Runnable() {
            @Override
            public void run() {
                WindowManager.LayoutParams params = window.getAttributes();
                int widthSize = view.getWidth();
                int heightSize = view.getHeight();

                int widthPixels = Math.min(rootView.getWidth() - UpgradeDialog.dpToPx(activity, 30), widthSize);
                int heightPixels = Math.min(rootView.getHeight() - UpgradeDialog.dpToPx(activity, 30), heightSize);

                params.width = widthPixels;
                params.height = heightPixels;
                params.gravity = Gravity.CENTER;

                Logger.info(logTag, "updateWindowSize " + widthPixels + ", " + heightPixels);

                window.setAttributes(params);

                Logger.info(logTag, "rootSize " + view.getWidth() + ", " + view.getHeight());
            }
        });
    }

    /**
     * If the image list is null, or upgradeInfo itself is null, the exception is caught and
     * noImages keeps its current value. That value is true unless an earlier call set it to false.
     */
    @Override
    public Dialog createDialog(final Activity activity) {

        try {
            noImages = upgradeInfo.getImages().isEmpty();
        } catch (Exception e) {
            Logger.info(logTag, "图片列表为null");
        }

        Dialog dialog = newDialog(activity, R.style.UpgradeDialogTheme);
        setupDialog(dialog, inflateView(activity));
        return dialog;
    }

    public Dialog newDialog(Activity activity, int styleId) {
        return new Dialog(activity, styleId);
    }

    /**
     * Returns null when there is no result, no parsed info or no config.
     */
    @Override
    public String getAppId() {
        if (result == null || result.getInfo() == null) {
            return null;
        }

        UpgradeInfo info = result.getInfo().getConfig();
        return info == null ? null : info.getAppId();
    }

    /**
     * In the button layout, each download outcome returns the views to idle through resetProgress.
     * The banner layout only changes its status text.
     */
    @Override
    public void onDownloadSuccess(File downFile) {
        Logger.info(logTag, "下载更新包成功 %s", downFile);
        if (noImages) {
            resetProgress();
        } else {
            statusText.setText(context.getString(R.string.upgrade_download_complete));
        }

    }

    /**
     * Runs when the dialog window is showing. It marks the window as shown, stretches the window
     * to fill the screen and reveals the content hidden in setupDialog. For an unsuccessful check,
     * it also replaces the version text and shows either a network toast or a generic error toast.
     */
    @Override
    public void onDialogShow(Dialog dialog) {

        windowShown = true;

        Window window = dialog.getWindow();
        boolean hasVoice = hasVoiceAssistant(dialog.getContext());
        if (hasVoice) {

            //全局全屏状态.状态栏组件被隐藏
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

        // 显示内容视图
        window.getDecorView().findViewById(android.R.id.content).setVisibility(View.VISIBLE);

        // result is read without a null check, so onResultReceived has to run before the dialog
        // shows.
        if (!(result.isSuccess())) {
            Logger.info(logTag, "更新失败：%s", result.getError());
            versionText.setText(R.string.upgrade_check_failed);
            if (!NetworkUtil.isConnected(AppContext.getInstance().getApplication())) {
                ToastUtils.showText(context, R.string.upgrade_network_unavailable, false);
            } else {
                ToastUtils.showText(context, R.string.upgrade_check_error, false);
            }
        }
    }

    /**
     * Only the banner layout shows a failure toast here; the button layout just returns to idle.
     */
    @Override
    public void onDownloadError(Throwable error) {
        Logger.error("下载更新包失败 %s", error.getCause());

        if (noImages) {
            resetProgress();
        } else {
            statusText.setText(context.getString(R.string.upgrade_download_error));
            ToastUtils.show(R.string.upgrade_download_failed, true);
        }
    }

    /**
     * The banner layout is left unchanged when a download finishes.
     */
    @Override
    public void onDownloadFinish() {
        Logger.info(logTag, "下载更新包暂停");
        if (noImages) {
            resetProgress();
        }
    }

    /**
     * The percentage is computed in float and truncated: 512 of 2048 bytes gives 25, and equal
     * current and total give 100 directly. The button layout shows the bare number, while the
     * banner layout shows a fixed downloading label.
     */
    @Override
    public void onDownloadProgress(long current, long total) {
        if (!progressShown) {
            showProgress();
        }

        int progress;

        if (current == total) {
            progress = 100;
        } else {
            progress = (int) ((float) current * 100F / (float) total);
        }

        if (progressBar != null) {
            progressBar.setMax(100);
            progressBar.setProgress(progress);
        }

        if (statusText != null && noImages) {
            statusText.setText(String.valueOf(progress));
        } else if (statusText != null) {
            statusText.setText(R.string.upgrade_downloading);
        }

        Logger.info(logTag, "下载更新包进度 current = %s, total = %s, progress = %s", current, total, progress);
    }

    /**
     * Switches to the progress views when a download starts, unless a progress callback has
     * already done so.
     */
    @Override
    public void onDownloadStart() {
        if (!progressShown) {
            showProgress();
        }
    }

    /**
     * Expects an UpgradeResponse, and the cast throws for any other CheckResult. A ready update
     * sets forceUpdate, which then controls the update button and the forced-dialog lock.
     */
    @Override
    public void onResultReceived(CheckResult result) {
        Logger.info(logTag, "onReceiveResult = %s", result);

        this.result = (UpgradeResponse) result;
        UpgradeInfo2 configInfo2 = (this.result).getInfo();
        upgradeInfo = configInfo2 != null ? configInfo2.getConfig() : null;

        forceUpdate = (this.result).isReady();
    }

    /**
     * The description replaces the version text only when an update is ready. Otherwise the notice
     * text is hidden but keeps its space. The size label formats the installed app's size using
     * the English locale.
     */
    public final void updateInfoViews() {
        AppUtils.AppInfo appInfo = AppUtils.getAppInfo(AppContext.getInstance().getApplication());
        sizeText.setText(String.format(Locale.ENGLISH, context.getString(R.string.upgrade_size_format), AppUtils.getAppSize(AppContext.getInstance().getApplication())));

        //是否强制升级
        if (forceUpdate && upgradeInfo != null) {
            versionText.setText(upgradeInfo.getDescribe());
        } else {
            noticeText.setVisibility(View.INVISIBLE);
        }

        nameText.setText(appInfo.getLabel());
        iconImage.setImageDrawable(appInfo.getIcon());
    }

    /**
     * Posted from setupDialog. It finds the activity behind the dialog's context and, while
     * rootView is attached, keeps a layout listener on that activity's decor view. Nothing happens
     * when no activity is found.
     */
    protected static class WindowAttachTask implements Runnable {
        private final UpgradeDialog upgradeDialog;
        private final Dialog dialog;
        private final View rootView;
        private final View contentView;

        WindowAttachTask(UpgradeDialog upgradeDialog, final Dialog dialog, View rootView, View contentView) {
            this.upgradeDialog = upgradeDialog;
            this.dialog = dialog;
            this.rootView = rootView;
            this.contentView = contentView;
        }

        @Override
        public void run() {
            Window window = dialog.getWindow();
            final Activity activity = UpgradeDialog.findActivity(dialog.getContext());
            if (activity != null) {
                final View decorView = activity.getWindow().getDecorView();
                final OnLayoutChangeListener layoutChangeListener = new LayoutChangeListener(this, activity, window, decorView);
                AttachStateListener attachStateListener = new AttachStateListener(this, decorView, layoutChangeListener);

                // A view that is already attached before the listener is added would never get the
                // attach callback, so the attach step is run directly here.
                if (upgradeDialog.isAttached(rootView)) {
                    attachStateListener.onViewAttachedToWindow(rootView);
                }
                rootView.addOnAttachStateChangeListener(attachStateListener);

                Logger.info("CommonCheckNotifier",
                        "decorViewSize:" + decorView.getWidth() + ", " + decorView.getHeight()
                                + ", rootViewSize:" + rootView.getWidth() + ", " + contentView.getHeight());
            }
        }

        /**
         * On attach it adds the layout listener and forces a layout pass. On detach it removes the
         * listener, so a detached dialog no longer reacts to the activity's size changes.
         */
        private static class AttachStateListener implements OnAttachStateChangeListener {
            private final WindowAttachTask attachTask;
            private final OnLayoutChangeListener layoutListener;
            private final View decorView;

            AttachStateListener(WindowAttachTask attachTask, View contentView, View.OnLayoutChangeListener layoutListener) {
                this.attachTask = attachTask;
                this.decorView = contentView;
                this.layoutListener = layoutListener;
            }

            @Override
            public void onViewAttachedToWindow(View v) {
                decorView.addOnLayoutChangeListener(layoutListener);
                decorView.requestLayout();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                decorView.removeOnLayoutChangeListener(layoutListener);
            }
        }

        private static class LayoutChangeListener implements OnLayoutChangeListener {

            private final WindowAttachTask attachTask;
            private final Activity activity;
            private final Window window;
            private final View decorView;

            LayoutChangeListener(WindowAttachTask attachTask, Activity activity, Window window, View decorView) {
                this.attachTask = attachTask;
                this.activity = activity;
                this.window = window;
                this.decorView = decorView;
            }

            /**
             * A size change counts when the width or height differs by more than a quarter of the
             * larger value. Example: a width going from 1920 to 1080 differs by 840, which is over
             * 1920 / 4 = 480, so it counts; going from 1920 to 1600 differs by 320 and does not.
             */
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {

                if (activity.isFinishing()) {
                    Logger.warn("CommonCheckNotifier", " activity isFinished.");
                    return;
                }
                Rect rect = new Rect(left, top, right, bottom);
                Rect oldRect = new Rect(oldLeft, oldTop, oldRight, oldBottom);
                //变化大于25%重新适配界面大小
                boolean widthChange = Math.abs(rect.width() - oldRect.width()) > (Math.max(rect.width(), oldRect.width()) / 4);
                boolean heightChange = Math.abs(rect.height() - oldRect.height()) > (Math.max(rect.height(), oldRect.height()) / 4);

                Logger.info("CommonCheckNotifier",
                        v + " onLayoutChange: "
                                + rect.width() + ", " + rect.height() + "; "
                                + oldRect.width() + ", " + oldRect.height() + ", "
                                + "Changed:" + widthChange + ", " + heightChange);

                if (widthChange || heightChange) {
                    // The dialog's decor view is taken off the window manager and the content is
                    // rebuilt for the new size. Re-adding the view is posted to the activity's
                    // decor view, so it runs later on the UI thread rather than inside this
                    // callback.
                    window.getWindowManager().removeView(window.getDecorView());
                    attachTask.upgradeDialog.setupDialog(attachTask.dialog, attachTask.upgradeDialog.inflateView(activity));
                    decorView.post(new RelayoutRunnable(this));
                }
            }

            /**
             * setupDialog hides the content again, so the content is made visible before the decor
             * view is added back with the window's current attributes.
             */
            private static class RelayoutRunnable implements Runnable {
                private final LayoutChangeListener listener;

                public RelayoutRunnable(LayoutChangeListener listener) {

                    this.listener = listener;
                }

                @Override
                public void run() {
                    listener.window.getDecorView().findViewById(android.R.id.content).setVisibility(View.VISIBLE);
                    listener.window.getWindowManager().addView(listener.window.getDecorView(), listener.window.getAttributes());
                }
            }
        }
    }
}
