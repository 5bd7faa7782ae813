/*
 * Bound service that, outside the overseas region, builds a user store and a login worker in
 * onCreate, connects the worker, and hands both to clients as an AccountBinder. In the overseas
 * region it stops itself and disables its own component instead. Both fields then stay null, so
 * onBind returns null and onDestroy has nothing to disconnect.
 */
package cn.mellator.user.account;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;

import login.AccountBinder;
import login.LoginService;
import login.LoginServiceImpl;
import login.UserManager;
import login.UserStore;

import cardoor.util.RegionUtils;

import app.util.Logger;

public class AccountService extends Service {
    public static final String TAG = "AccountService";

    public LoginService worker;
    public UserStore accountData;

    /**
     * Stops the running instance, then disables the component with DONT_KILL_APP, so later start
     * or bind requests no longer reach it while the app process keeps running.
     */
    public final void disableComponent() {
        stopSelf();
        ComponentName comp = new ComponentName(this, AccountService.class);
        getPackageManager().setComponentEnabledSetting(
                comp, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP
        );
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.i(TAG, "onBind " + intent);
        // Both fields are null when onCreate took the overseas branch, and a null binder gives the
        // client no interface.
        if (null != accountData && null != worker) {
            return new AccountBinder(accountData, worker);
        }
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        boolean isOversea = RegionUtils.isOverseas(this);
        Logger.log(TAG, "onCreate is overseas %s", isOversea);
        if (isOversea) {
            // 海外版本不做该服务
            disableComponent();
            return;
        }

        // Store index 0 and false as the worker's second argument set this service apart from its
        // overseas counterpart, which passes 1 and true.
        accountData = UserManager.getInstance(this, 0);
        worker = new LoginServiceImpl(this,false, accountData);
        worker.connect();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.i(TAG, "onDestroy");
        if (null != worker) {
            worker.disconnect();
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.i(TAG, "onUnbind");
        // Returning true asks the system to call onRebind when clients bind again after all of
        // them had unbound.
        return true;
    }
}
