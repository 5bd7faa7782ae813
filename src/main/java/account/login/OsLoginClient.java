/*
 * Overrides two requests of the base login client and forwards each, with the given email, to the
 * remote account. Both return without calling the callback when no remote account is present. A
 * RemoteException is logged and not rethrown, so the callback is not called then either.
 */
package account.login;

import android.content.Context;
import android.os.RemoteException;

import app.util.Logger;
import login.UserStore;
import response.LoginCallback;
import response.VerificationCodeCallback;

public class OsLoginClient extends LoginClientImpl {
    public static final String TAG = "OsLoginClientImpl";

    public OsLoginClient(Context context, UserStore userStore) {
        super(context, userStore);
    }

    @Override
    public void bindDevice(String email, String verifyCode, LoginCallback response) {
        // If no remote account is bound, the request is dropped and response is never
        // called.
        if(remoteAccount == null) return;
        try{
            // Adds the app key and this app's package name to the email and code.
            remoteAccount.updateUserInfo(email, verifyCode, appKey, context.getPackageName(), response);
        }catch (RemoteException e) {
            e.printStackTrace();
            Logger.error(TAG, e, "emailLogin");
        }
    }

    @Override
    public void setUserListener(String email, VerificationCodeCallback response) {
        if(remoteAccount == null) return;
        try{
            remoteAccount.bindDevice(email, response);
        }catch (RemoteException e) {
            Logger.error(TAG, e, "getVerificationCode");
        }
    }
}
