/*
 * Mirror of the domestic account service with the region test inverted: only in the overseas
 * region does onCreate build the user store with index 1 and a login worker with true, connect it,
 * and expose both through an AccountBinder. In any other region it disables its own component and
 * leaves both fields null.
 */
package cn.mellator.user.account;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;

import login.AccountBinder;
import login.LoginService;
import login.LoginServiceImpl;
import login.UserManager;
import login.UserStore;

import cardoor.util.RegionUtils;

import app.util.Logger;

public class OsAccountService extends Service {
    public static final String TAG = "OsAccountService";

    public LoginService worker;
    public UserStore accountData;


    /**
     * Stops this instance, then disables the component without killing the app process.
     */
    public final void disableComponent() {
        stopSelf();
        ComponentName comp = new ComponentName(this, OsAccountService.class);
        getPackageManager().setComponentEnabledSetting(
                comp, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP
        );
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "onBind " + intent);
        // The fields stay null when onCreate disabled the service, so no binder is returned.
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
        // The early return leaves accountData and worker null, and both onBind and onDestroy check
        // for that.
        if (!isOversea) {
            // 国内版本不做该服务
            disableComponent();
            return;
        }

        accountData = UserManager.getInstance(this, 1);
        worker = new LoginServiceImpl(this,true, accountData);
        worker.connect();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log(TAG, "onDestroy");
        // Disconnects only when onCreate got past the region check and created the worker.
        if (null != worker) {
            worker.disconnect();
        }
    }
}
