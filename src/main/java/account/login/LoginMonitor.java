package account.login;

import android.content.Context;

/**
 * Starts the account login: the account service of this app is ready once the app runs, so start
 * tells the waiting clients to bind it.
 */
public final class LoginMonitor {
    private static LoginMonitor instance;

    public Context context;

    public static synchronized LoginMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new LoginMonitor();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void start() {
        ServiceMonitor.getInstance(context).notifyServiceInit(context.getPackageName());
    }
}
