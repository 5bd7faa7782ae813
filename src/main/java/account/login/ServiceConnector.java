/*
 * Binds to an account service chosen by a ServiceRuleSource and keeps that binding alive,
 * switching packages when a bind stalls or repeats too often. bindService asks the source for an
 * intent while passing it the packages to skip, unbinds any old service, binds the new one and
 * arms a 3000 ms timeout. Shared state is guarded by lock, and a background handler thread runs
 * the timeout retry and a one-minute clearing of the blocked list. Binder death triggers a fresh
 * bind, and progress is reported through ConnectCallback.
 */
package account.login;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import account.ipc.AccountManager2;
import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ServiceConnector implements Runnable{
    public static final String TAG = "ServiceConnectTask";
    public static final int MSG_BIND_TIMEOUT = 34;
    public static final int MSG_CLEAR_ABNORMAL = 51;
    public final Context context;
    public final ServiceRuleSource intentFactory;
    public final ConnectCallback callback;
    public AccountManager2 accountService;
    /**
     * Package of the connected service; bindService returns early when the chosen target equals
     * it, and resetState clears it.
     */
    public String connectedPackage;
    public boolean bindingStarted;
    public String lastPackage;
    public int abnormalCount = 0;
    public long lastBindTime = 0L;
    /**
     * Packages the rule source is told to skip. A bind timeout adds one only for its retry,
     * too-frequent binds add one, and the list is emptied one minute after a connection.
     */
    public final List<String> abnormalPackages = new ArrayList<>();

    public final Object lock = new Object();

    public final Handler handler;

    public ServiceConnector(Context context, ServiceRuleSource intentFactory, ConnectCallback callback) {
        this.context = context;
        this.intentFactory = intentFactory;
        this.callback = callback;

        HandlerThread thread = new HandlerThread("connect_thread");
        thread.start();
        // Runs on its own HandlerThread, so timeout retries and clearing take the lock off the
        // main thread.
        handler = new Handler(thread.getLooper()) {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                if(msg.what == MSG_BIND_TIMEOUT){
                    Logger.debug(TAG, "BIND_SERVICE_TIME_OUT bind service time out");
                    final String targetPackageName = (String) msg.obj;
                    // The timed-out package is blocked only for the retry, so the source can pick
                    // another target, and is removed right after, unless recordBind also added it.
                    synchronized (lock) {
                        abnormalPackages.add(targetPackageName);
                        bindService();
                        abnormalPackages.remove(targetPackageName);
                    }
                }else if (msg.what == MSG_CLEAR_ABNORMAL){
                    synchronized (lock) {
                        if(Logger.debugEnabled) {
                            Logger.debug(TAG, "clear abnormal package list size %s",abnormalPackages.size());
                            for (String abnormalPackage: abnormalPackages) {
                                Logger.debug(TAG, "abnormalPackageName %s", abnormalPackage);
                            }
                        }
                        abnormalPackages.clear();
                    }
                }
            }
        };
    }

    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            synchronized (lock) {
                // A connection cancels the pending timeout and any earlier clear; the clear is
                // re-armed below for one minute later.
                handler.removeMessages(MSG_CLEAR_ABNORMAL);
                handler.removeMessages(MSG_BIND_TIMEOUT);
                Logger.debug(TAG, "remove BIND_SERVICE_TIME_OUT message %s", handler);

                connectedPackage = name.getPackageName();
                Logger.debug(TAG, "onServiceConnected %s", connectedPackage);

                accountService = AccountManager2.Stub.asInterface(service);
                try {
                    // Death of the service process reaches deathRecipient, which rebinds.
                    service.linkToDeath(deathRecipient, 0);
                } catch (RemoteException e) {
                    Logger.error(TAG, e, "linkToDeath");
                }
                if(callback != null) {
                    callback.onConnected(name, service, accountService);
                }
            }
            // Posted outside the lock; one minute after each connection the blocked list is
            // emptied, so blocked packages can be chosen again.
            handler.sendEmptyMessageDelayed(MSG_CLEAR_ABNORMAL, 60 * 1000); // 一分钟后清空block list
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.info(TAG, "onServiceDisconnected %s", name.getPackageName());
            synchronized (lock) {
            	if(callback != null) {
                    callback.onServiceDisconnected(name);
                }
            }
        }
    };
    public final IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            Logger.info(TAG, "binderDied");
            synchronized (lock) {
                // State is reset before the new bind, so the connected-package check no longer
                // matches the dead service and the same package can be bound again.
                if (bindingStarted) {
                    context.unbindService(serviceConnection);
                }
                resetState();
                if(callback != null) {
                    callback.onUnbound();
                }
            }
            bindService();
        }
    };

    public final void recordBind(ComponentName componentName) {
        Logger.info(TAG, "last check service %s， current want to bind service %s", lastPackage, componentName.getPackageName());
        // Example: binding the same package five times with each gap at most 4000 ms raises
        // abnormalCount from 1 to 5, blocks the package on the fifth and resets the count; a
        // different package or a longer gap resets it to 0.
        if(TextUtils.equals(componentName.getPackageName(), lastPackage)) {
            Logger.info(TAG, "同个服务时间差 %s", (System.currentTimeMillis() - lastBindTime));
            if(System.currentTimeMillis() - lastBindTime <= 4000){
                abnormalCount++;
                Log.e(TAG, "bind service abnormal " + abnormalCount + " times");
                if(abnormalCount >= 5) {
                    Log.e(TAG, "4s bind service 5 times !!!");
                    abnormalPackages.add(componentName.getPackageName());
                    abnormalCount = 0;
                }
            }else {
                Logger.debug(TAG, "normal bind");
                abnormalCount = 0;
            }
        }else {
            Logger.debug(TAG, "normal bind");
            abnormalCount = 0;
        }
        lastPackage = componentName.getPackageName();
        lastBindTime = System.currentTimeMillis();
    }

    @Override
    public void run() {
        // The rule source supplies every intent, so binding cannot proceed without it.
        if(intentFactory == null) {
            throw new IllegalStateException("service bind need rule");
        }
        bindService();
    }

    public interface ConnectCallback{
        void onBindResult(boolean result);

        void onUnbound();

        void onConnected(ComponentName componentName, IBinder iBinder, AccountManager2 accountService);

        void onServiceDisconnected(ComponentName componentName);
    }

    public final void bindService() {
        synchronized (lock){
            handler.removeMessages(MSG_BIND_TIMEOUT);
            Logger.debug(TAG, "remove BIND_SERVICE_TIME_OUT message %s", handler);

            Intent intent = intentFactory.setBlockedPackages(abnormalPackages).getServiceIntent(context);
            Logger.debug(TAG, "want to bind intent %s", intent);
            Logger.debug(TAG, "mConnectBindPackageName %s", connectedPackage);

            // With no intent or component there is nothing to bind, so the callback gets false and
            // no timeout is armed.
            if (intent == null || intent.getComponent() == null) {
            	if(callback != null) {
                    callback.onBindResult(false);
                }
                return;
            }

            // Recorded before the equality check, so repeated requests for the already connected
            // package also count toward blocking it.
            recordBind(intent.getComponent());

            // Already connected to the chosen package, so the binding is kept and no timeout is
            // armed.
            if (TextUtils.equals(connectedPackage, intent.getComponent().getPackageName())) {
                Logger.debug(TAG, "target service == current service");
                return;
            }
            // 解绑旧服务，准备绑定新服务
            unbindService();

            // A false result calls bindService again at once; the lock is reentrant, and each
            // retry records the bind again.
            bindingStarted = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            Logger.debug(TAG, "bind new service %s", bindingStarted);
            if (!bindingStarted) {
                bindService();   //重试
            }

            // The timeout carries the target package so the retry can block exactly that one; a
            // connection within 3000 ms removes it.
            Message message = Message.obtain();
            message.what = MSG_BIND_TIMEOUT;
            message.obj = intent.getComponent().getPackageName();
            handler.sendMessageDelayed(message, 3000);
            Logger.debug(TAG, "send BIND_SERVICE_TIME_OUT message %s", handler);
        }
    }

    /**
     * Clears the connection, so the next bindService treats any target as new.
     */
    public final void resetState() {
        accountService = null;
        connectedPackage = null; // 解绑后必清空
        bindingStarted = false;
    }


    /**
     * 解绑服务，清理绑定状态
     */
    public void unbindService() {
        Logger.debug(TAG, "unBindService %s bind state %s", connectedPackage, bindingStarted);
        synchronized (lock) {
            // Unlinking first keeps a later death of the old service from triggering a rebind
            // through deathRecipient.
            if (bindingStarted) {
                if (accountService != null) {
                    accountService.asBinder().unlinkToDeath(deathRecipient, 0);
                }

                context.unbindService(serviceConnection);

            }
            resetState();

            // onUnbound is reported even when nothing was bound, which includes every bind that
            // replaces an old service.
            if(callback != null) {
                callback.onUnbound();
            }
        }
    }
}
