/*
 * Binds to a tire-pressure service in another package, registers a callback with it, and relays
 * connection state and incoming TpmsData to a TmpsListener. The constructor starts binding. On
 * connection, the binder is linked to a death recipient, wrapped as Operate and given the
 * callback, and connected is set. Each received record replaces the cache entry for its type under
 * a lock on the cache, and the listener is handed the whole cache. clearReceiver empties that
 * cache under the same lock.
 */
package ads;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import androidx.collection.SparseArrayCompat;

import listeners.TmpsListener;

import com.quamedex.cardashboard.bean.TmpsAidlState;
import com.tencent.mars.xlog.DFLog;

import tire.TpmsData;

import tpms.Operate;
import tpms.TpmsListener;

public class TmpsHelper {
    public final String tag = "TmpsHelper";
    public Context context;
    public Operate service;
    public TmpsListener listener;
    public boolean connected;
    public TmpsAidlState aidlState;
    /**
     * Holds the latest TpmsData per data type, with initial capacity 4; every write and clear
     * synchronizes on this object.
     */
    public SparseArrayCompat<TpmsData> cache = new SparseArrayCompat<>(4);

    /**
     * Returns the live array, not a copy, and does not wait for the reconnect, so it may be empty
     * then. Callers reading it should synchronize on it too.
     */
    public SparseArrayCompat<TpmsData> getCache() {
        if (!connected) {
            connect();
        }
        return cache;
    }

    /**
     * Field initializers, including connection and callback, run before this body. listener is set
     * before connect() because connect reports StartConnect through it.
     */
    public TmpsHelper(Context context, TmpsListener listener) {
        this.listener = listener;
        this.context = context;
        connect();
    }

    /**
     * BIND_AUTO_CREATE starts the service if it is not running. If bindService throws, the error
     * is only printed, so the listener is left at StartConnect with no failure reported.
     */
    public final void connect() {
        listener.onAidlStateChanged(TmpsAidlState.StartConnect);
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.quamedex.tpms",
                    "com.quamedex.tpms.service.TPMSService"));
            Log.d(tag, "initDataSource: com.quamedex.tpms    com.quamedex.tpms.service.TPMSService");
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public BroadcastReceiver clearReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            synchronized (cache) {
                cache.clear();
            }
        }
    };


    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            DFLog.d(tag, "onServiceConnected" + name + service.toString());
            TmpsHelper.this.listener.onAidlStateChanged(TmpsAidlState.Connecting);
            try {
                // Throws RemoteException if the remote process has already died; the exception is
                // printed and setup continues.
                service.linkToDeath(deathRecipient, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            TmpsHelper.this.service = Operate.OperateStub.asInterface(service);
            if (TmpsHelper.this.service != null) {
                try {
                    TmpsHelper.this.service.registerListener(callback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            // Set whether or not asInterface or registerListener succeeded, so getCache won't
            // reconnect after a failed registration.
            connected = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            DFLog.d(tag, "onServiceDisconnected" + name);
            listener.onAidlStateChanged(TmpsAidlState.ConnectFail);
            connected = false;
        }
    };

    public IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {

        }
    };

    /**
     * Calls into this stub come from the remote service on binder threads, not the main thread,
     * which is why cache access is synchronized.
     */
    public final TpmsListener callback = new TpmsListener.TpmsListenerStub() {


        @Override
        public String getDeviceInfo() throws RemoteException {
            return context.getPackageName();
        }

        @Override
        public void onTireStatus(int position, int status) throws RemoteException {

        }

        @Override
        public void onPressureChanged(int position, int pressure, boolean highPressureWarning) throws RemoteException {

        }

        @Override
        public void onTireUpdate(int position, int state) throws RemoteException {

        }

        @Override
        public void onStatusChanged(int status) throws RemoteException {

        }

        @Override
        public void onAlarmChanged(int code, boolean alarm) throws RemoteException {

        }

        @Override
        public void onDataReceived(TpmsData data) throws RemoteException {
            DFLog.d(tag, "onDataChange: " + data);
            // Example: a record whose getType() is 2 replaces slot 2, onCacheUpdated runs while
            // the lock is held, then onDataTwo is called. A type outside 0 to 3 is cached and
            // reported only through onCacheUpdated. Holding the lock during onCacheUpdated makes
            // clearReceiver wait until it returns.
            if (data != null) {
                synchronized (cache) {
                    cache.put(data.getType(), data);
                    TmpsHelper.this.listener.onCacheUpdated(cache);
                }
                switch (data.getType()) {
                    case 0:
                        TmpsHelper.this.listener.onDataZero(data);
                        break;
                    case 1:
                        TmpsHelper.this.listener.onDataOne(data);
                        break;
                    case 2:
                        TmpsHelper.this.listener.onDataTwo(data);
                        break;
                    case 3:
                        TmpsHelper.this.listener.onDataThree(data);
                        break;
                }
            }
        }

        @Override
        public void onDetectionStarted() throws RemoteException {

        }

        @Override
        public void onCodeChanged(int preCode) throws RemoteException {

        }

        @Override
        public void onWarning(int code) throws RemoteException {

        }
    };


}
