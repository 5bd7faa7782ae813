/*
 * Base for the server-facing part of a session. runUpgradeCheck marks the check as started and
 * calls the subclass's checkVersion, and the subclass hands its CheckResult back through
 * transmitResult from any thread. transmitResult moves to the main thread, ends the check and
 * passes the result to the notifier. It then either finishes the session or shows the notifier's
 * dialog, whose dismissal finishes the session later. setSession must be called first, as
 * SessionBuilder.build does.
 */
package upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import app.util.Logger;

/**
 * 与服务器交互至检查到有更新
 */
public abstract class UpgradeFlow {

    protected UpgradeSession session;
    private FlowListener listener;

    public abstract UpgradeInfo getUpgradeInfo();

    /**
     * 检测是否有更新
     */
    public abstract void checkVersion();

    /**
     * 停止会话时会触发该方法
     */
    public abstract void prepareCheck();

    public final void runUpgradeCheck() {
        // Throws NullPointerException if no session is attached.
        session.onUpgradeCheckStart2();
        if (listener != null) {
            listener.onCheckStart();
        }
        checkVersion();
    }

    public void setListener(FlowListener listener) {
        this.listener = listener;
    }

    public final void setSession(UpgradeSession session) {
        this.session = session;
    }

    /**
     * 传递结果
     *
     * @param functionName 方法名
     * @param result 检测结果
     */
    public final void transmitResult(final String functionName, final CheckResult result) {
        //此处扔更新结果到主线程
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Logger.debug("%s transmitResult  session = %s", functionName, session);
                // With no session attached there is nothing left to notify.
                if (session == null) {
                    return;
                }
                session.onUpgradeCheckFinish2();
                session.notifier.notifyResult(result);
                // Only an explicit false from intercept suppresses the dialog; with no
                // interceptor, or with true, the dialog path below runs.
                final UpdateInterceptor interceptor = session.getInterceptor();
                //先由调用者拦截，再决定dialog是否弹出
                if (interceptor != null && !interceptor.intercept(session, result)) {
                    Logger.info("拦截更新弹窗弹出");
                    session.onSessionFinish2(functionName);
                } else {
                    Activity activity = AppContext.getInstance().getCurrentActivity();
                    if (DialogUtils.isActivityAlive(activity)) {
                        final Dialog dialog = session.notifier.createDialog(AppContext.getInstance().getCurrentActivity());
                        if (dialog != null) {
                            dialog.setOnDismissListener(session.notifier);
                            dialog.setOnShowListener(session.notifier);
                            if (DialogUtils.showDialog(dialog)) {
                                if (interceptor != null) {
                                    interceptor.onDialogSkipped();
                                }
                                // Returns without finishing the session; the notifier, set as
                                // dismiss listener above, finishes it when the dialog is
                                // dismissed.
                                return;
                            }
                        }
                    }
                    // Reached when there is no live Activity, when createDialog returns null, or
                    // when showDialog refuses the dialog.
                    session.onSessionFinish2(functionName);
                }
            }
        });
    }

    public interface FlowListener {

        void onCheckStart();

        void onCheckEnd();
    }

}
