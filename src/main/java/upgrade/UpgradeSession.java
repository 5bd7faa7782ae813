/*
 * One upgrade run, moving through the string states idle, start, upgrade_check_start,
 * upgrade_check_finish and finish. SessionBuilder assembles it, requiring a flow and a notifier
 * and attaching the session to both. start and stop then go through the flow, while UpgradeFlow,
 * the notifier and the download task call back into the SessionListener methods. Finishing is
 * one-way and detaches the download task and notifier, so their later events are dropped.
 */
package upgrade;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import app.util.Logger;
import app.util.Preconditions;

/**
 * 升级会话对象
 */

public final class UpgradeSession implements SessionListener {

    public final static String STATE_IDLE = "idle";
    public final static String STATE_START = "start";
    public final static String STATE_FINISH = "finish";
    public final static String STATE_UPGRADE_CHECK_START = "upgrade_check_start";
    public final static String STATE_UPGRADE_CHECK_FINISH = "upgrade_check_finish";

    //状态
    private String state = STATE_IDLE;

    //标识
    private Object tag;

    //是否静默
    private boolean silent = false;

    //与升级服务器交互的流程控制
    private UpgradeFlow flow;

    //通知器，提醒有新版本
    UpgradeNotifier notifier;

    //拦截更新,如果该接口返回不弹出更新Dialog,ResultListener不受影响
    private UpdateInterceptor interceptor;

    //文件校验
    private FileChecker checker;

    //自定义下载器句柄，注意：你需要提供一个可靠的下载过程，下载成功后将文件路径回调即可
    private BaseDownloadTask downloadTask;

    //升级信息
    private UpgradeInfo upgradeInfo;

    //session状态监听器
    private StatusListener statusListener;

    /**
     * Every other part is set through SessionBuilder.
     */
    public UpgradeSession(UpgradeInfo upgradeInfo) {
        this.upgradeInfo = upgradeInfo;
    }





    @Override
    public void onUpgradeCheckFinish2() {
        Logger.info("onUpgradeCheckFinish()");
        setState(STATE_UPGRADE_CHECK_FINISH);
        if (statusListener != null) {
            statusListener.onCheckFinish();
        }
    }

    @Override
    public void onUpgradeCheckStart2() {
        Logger.info("onUpgradeCheckStart()");
        setState(STATE_UPGRADE_CHECK_START);
        if (statusListener != null) {
            statusListener.onCheckStart();
        }
    }

    @Override
    public void onSessionStart2() {
        Logger.info("onSessionStart()");
        // Only the state changes; no listener is told that the session started.
        setState(STATE_START);
    }

    @Override
    public void onSessionFinish2(String functionName) {
        Logger.info(functionName + " onSessionFinish() 111");
        // A second call returns here without detaching anything again.
        if (TextUtils.equals(state, STATE_FINISH)) {
            return;
        }
        setState(STATE_FINISH);
        // Only a task given to the builder is detached; tasks made by getDownloadTask are not
        // stored.
        if (downloadTask != null) {
            downloadTask.setSession(null);
        }
        if (notifier != null) {
            notifier.setSession(null);
            notifier.setResultListener(null);
        }
    }

    /**
     * 获取消息提醒容器
     */
    @Nullable
    public UpgradeNotifier getNotifier() {
        return notifier;
    }

    /**
     * 获取下载任务句柄,未设置时每次返回一个新的默认下载任务
     */
    @NonNull
    public BaseDownloadTask getDownloadTask() {
        BaseDownloadTask task = downloadTask;
        if (task == null) {
            // Not stored in downloadTask, so each call returns a new default task attached to this
            // session.
            task = new DownloadTask();
            task.setSession(this);
        }
        return task;
    }

    /**
     * 获取文件校验器
     */
    @Nullable
    public FileChecker getChecker() {
        return checker;
    }

    /**
     * 获取升级对象
     */
    @NonNull
    public UpgradeInfo getUpgradeInfo() {
        return upgradeInfo;
    }

    public boolean isSilent() {
        return silent;
    }

    public void start() {
        onSessionStart2();
        // Needs a flow, which build guarantees; the state is start before the check begins.
        flow.runUpgradeCheck();
    }

    /**
     * 获取拦截器
     *
     */
    public UpdateInterceptor getInterceptor() {
        return interceptor;
    }

    /**
     * Told when a check starts and finishes; it is called synchronously from onUpgradeCheckStart2
     * and onUpgradeCheckFinish2.
     */
    public interface StatusListener {
        void onCheckStart();

        void onCheckFinish();
    }

    public final synchronized void setState(String state) {
        this.state = state;
    }

    public void stop() {
        // prepareCheck runs whatever the state, even when the session is idle or already finished.
        flow.prepareCheck();
        // In the idle or finish state nothing happens beyond prepareCheck.
        if (TextUtils.equals(state, STATE_START)) {
            onSessionFinish2("stop-" + state);
        } else if (TextUtils.equals(state, STATE_UPGRADE_CHECK_START)) {
            // A check still in progress is closed first, so the status listener sees onCheckFinish
            // before the session finishes.
            onUpgradeCheckFinish2();
            onSessionFinish2("stop-" + state);
        } else if (TextUtils.equals(state, STATE_UPGRADE_CHECK_FINISH)) {
            onSessionFinish2("stop-" + state);
        }
    }

    public Object getTag() {
        return tag;
    }

    public interface ResultFilter {

        boolean accept(Object tag);
    }

    /**
     * session 创建管理类
     */
    public static class SessionBuilder {

        private UpgradeSession session;

        public SessionBuilder(UpgradeInfo info) {
            session = new UpgradeSession(info);
        }

        public UpgradeSession build() {
            // Both flow and notifier must have been set; each value passed through is then given
            // this session, so flow and notifier are attached only here.
            Preconditions.checkNotNull(session.flow, "upgradeChecker == null.").setSession(session);
            Preconditions.checkNotNull(session.notifier, "upgradeCheckNotifier == null.").setSession(session);
            return session;
        }

        public SessionBuilder setDownloadTask(BaseDownloadTask downloadTask) {
            // Unlike the flow and the notifier, the task is attached right away, before build.
            session.downloadTask = downloadTask;
            if (downloadTask != null) {
                downloadTask.setSession(session);
            }
            return this;
        }

        public SessionBuilder setInterceptor(UpdateInterceptor interceptor) {
            session.interceptor = interceptor;
            return this;
        }

        public SessionBuilder setTag(Object tag) {
            session.tag = tag;
            return this;
        }

        public SessionBuilder setChecker(FileChecker checker) {
            session.checker = checker;
            return this;
        }

        public SessionBuilder setNotifier(UpgradeNotifier notifier) {
            session.notifier = notifier;
            return this;
        }

        public SessionBuilder setSilent(boolean silent) {
            session.silent = silent;
            return this;
        }

        public SessionBuilder setFlow(UpgradeFlow flow) {
            session.flow = flow;
            return this;
        }

        public SessionBuilder setStatusListener(StatusListener statusListener) {
            session.statusListener = statusListener;
            return this;
        }
    }
}
