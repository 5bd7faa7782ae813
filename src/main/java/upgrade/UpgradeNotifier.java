/*
 * Abstract front end of a session: it receives the check result, builds the update dialog, gets
 * download events and reports a finished download to the server. It acts as the dialog's show and
 * dismiss listener. Dismissal finishes the session, which in turn detaches this notifier by
 * setting session and resultListener to null. Subclasses implement onResultReceived, createDialog
 * and getAppId, and may override the empty hooks.
 */
package upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import app.util.Logger;
import http.Callback;
import http.ErrorUtils;
import http.HttpProxy;
import http.JsonRequestBody;
import http.Request;
import http.RequestOptions;

import java.io.File;
import java.util.TreeMap;

/**
 * 更新提示
 */
public abstract class UpgradeNotifier implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener {

    /**
     * Set by SessionBuilder.build and cleared when the session finishes.
     */
    protected UpgradeSession session;
    private UpgradeResultListener resultListener;
    protected ImageLoader imageLoader;

    /**
     * 对于弹出更新弹窗的结果，请在该方法中进行封装
     */
    public abstract void onResultReceived(CheckResult result);

    /**
     * 弹出更新弹窗
     */
    public abstract Dialog createDialog(Activity activity);


    /**
     * dialog消失，该事件相当于onSessionFinish()
     */
    public void onDialogDismiss(Dialog dialog) {

    }

    /**
     * dialog show
     */
    public void onDialogShow(Dialog dialog) {

    }

    /**
     * 处理检测到有更新弹出的业务
     */
    public void notifyResult(final CheckResult result) {
        // The subclass sees the result before the optional listener does.
        onResultReceived(result);
        if (resultListener != null) {
            resultListener.onResult(result);
        }
    }

    /**
     * 这里是下载任务收到数据，完成可执行文件的下载
     *
     * @param upgradeFile 这里请注意非可执行文件，请自行过滤
     */
    public void onDownloadSuccess(File upgradeFile) {

    }

    /**
     * 需要根据具体项目的情况,获取对应的服务器主键
     */
    @Nullable
    public abstract String getAppId();

    /**
     * 任务开始
     */
    public void onDownloadStart() {

    }

    /**
     * 下载失败
     */
    public void onDownloadError(Throwable e) {

    }

    /**
     * 正在下载
     */
    public void onDownloadProgress(long current, long max) {

    }

    /**
     * 一次下载完成
     */
    public void onDownloadFinish() {

    }


    /**
     * 下载成功的时候,将信息上报服务器
     */
    public final void reportDownloadSuccess(File upgradeFile) {
        onDownloadSuccess(upgradeFile);
        final String appId = getAppId();
        // With a null or empty id, onDownloadSuccess has still been called, but nothing is
        // reported to the server.
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        RequestOptions options = new RequestOptions();
        // Needs an attached session; BaseDownloadTask calls this only while one is attached.
        final UpgradeInfo info = session.getUpgradeInfo();
        // TreeMap keeps the body keys in sorted order: appId, cid, strategyId.
        final TreeMap<String, Object> params = new TreeMap<>();
        params.put("appId", appId);
        params.put("cid", info.getCid());
        params.put("strategyId", info.getStrategyId());
        options.putHeader("Origin-Flag", info.getOriginFlag());
        HttpProxy proxy = HttpProxy.SingletonHolder.getInstance();
        Request.Factory builder = new Request.Factory();
        String url = info.getRequestUrl();
        Request request = builder.request;
        request.url = url;
        request.method = "POST";
        request.bodyProvider = new JsonRequestBody(params);
        request.options = options;
        request.callbackOnMainThread = false;
        // The callback only logs the outcome; the result has no effect on the session.
        request.callback = new ReportCallback();
        proxy.execute(builder.build());
    }

    public void setSession(UpgradeSession session) {
        this.session = session;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // The hook runs before the session finishes, while session is still attached.
        onDialogDismiss((Dialog) dialog);
        if (session != null) {
            // Finishing here detaches this notifier from the session.
            session.onSessionFinish2("onDismiss");
        }
        if (imageLoader != null) {
            // The image loader is dropped on each dismissal, so a reused notifier needs
            // setImageLoader again.
            imageLoader = null;
        }
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        this.onDialogShow((Dialog) dialog);
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setResultListener(UpgradeResultListener resultListener) {
        this.resultListener = resultListener;
    }

    private static class ReportCallback implements Callback<String> {

        @Override
        public void onSuccess(String result) {
            Logger.log("自升级成功上报结果", result);
        }

        @Override
        public void onFailure(Exception e) {
            Logger.info(ErrorUtils.appendErrorMessage(e, new StringBuilder("自升级成功上报错误：")));
        }
    }
}
