/*
 * Holds process-wide upgrade state: the host Application, a second Application used as the
 * resource source, and the most recently resumed Activity. getInstance lazily creates one shared
 * instance. init or initWithResources must run once before the getters return anything, since it
 * fills the application fields and registers the lifecycle callbacks that track the current
 * Activity. startUpgrade and stopUpgrade only forward to the given session.
 */
package upgrade;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AppContext {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile AppContext instance;
    private Application application;
    private Application resourceApplication;
    /**
     * Written by the lifecycle callbacks; volatile so that readers on other threads see the latest
     * value.
     */
    private volatile Activity currentActivity;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    public static AppContext getInstance() {
        if (AppContext.instance == null) {
            synchronized (AppContext.class) {
                if (AppContext.instance == null) {
                    AppContext.instance = new AppContext();
                }
            }
        }
        return AppContext.instance;
    }

    /**
     * 获取最近一个resumed的Activity
     */
    @Nullable
    public Activity getCurrentActivity() {
        // Pausing does not clear this, so it stays the last resumed Activity until that Activity
        // is destroyed; it is null until an Activity resumes after init.
        return currentActivity;
    }

    @NonNull
    public Application getApplication() {
        // Null until init or initWithResources has run.
        return application;
    }

    /**
     * 如果是插件,则该application与getApplication是两个不同的对象,否则二者相同
     */
    @NonNull
    public Application getResourceApplication() {
        return resourceApplication;
    }

    /**
     * 初始化
     */
    public void init(@NonNull Context context) {
        // Uses the same context for both roles, so getApplication and getResourceApplication
        // return the same object.
        initWithResources(context, context);
    }

    /**
     * @param hostContext      宿主的上下文，或插件运行时的极简上下文
     * @param resourcesContext 更新用到的资源来源上下文(例如R.string.xx等)
     */
    public void initWithResources(@NonNull Context hostContext, @NonNull Context resourcesContext) {
        // A second call throws even with valid arguments, which also keeps the lifecycle callbacks
        // from being registered twice.
        if (this.application != null) {
            throw new IllegalStateException("Initialize only once!");
        }
        if (hostContext == null) {
            throw new IllegalArgumentException("hostContext can not be null!");
        }
        if (resourcesContext == null) {
            throw new IllegalArgumentException("resourcesContext can not be null!");
        }
        // The cast needs getApplicationContext to return an Application; any other context type
        // throws ClassCastException here.
        application = (Application) hostContext.getApplicationContext();
        resourceApplication = (Application) resourcesContext.getApplicationContext();
        // Must come after the assignments above, since registerLifecycle registers on application.
        registerLifecycle();
    }

    /**
     * you will start a upgrade session,session is a instance to record the current status of rom
     * updating ,you can obtain some info from session ,like upgrade state.
     */
    @MainThread
    public void startUpgrade(@NonNull UpgradeSession session) {
        session.start();
    }

    /**
     * you will stop a upgrade session ,this method gave the developer high flexibility. <br></>
     * discard the upgrade result  in the case of auto update ,or disregard the reminding result of
     * {@link UpdateInterceptor}
     */
    @MainThread
    public void stopUpgrade(@NonNull UpgradeSession session) {
        session.stop();
    }

    public final void registerLifecycle() {
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Clears only when the destroyed Activity is the tracked one, so destroying an
                // older Activity leaves a newer current one in place.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        };
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }
}
