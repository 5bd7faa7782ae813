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
    public void bindDevice(String username, String password, LoginCallback remoteListener) {
        // If no remote account is bound, the request is dropped and remoteListener is never
        // called.
        if(remoteAccount == null) return;
        try{
            remoteAccount.updateUserInfo(username, password, appKey, context.getPackageName(), remoteListener);
        }catch (RemoteException e) {
            e.printStackTrace();
            Logger.error(TAG, e, "emailLogin");
        }
    }

    @Override
    public void setUserListener(String account, VerificationCodeCallback verificationCodeCallback) {
        // If no remote account is bound, the request is dropped and the callback is never called.
        if(remoteAccount == null) return;
        try{
            remoteAccount.bindDevice(account, verificationCodeCallback);
        }catch (RemoteException e) {
            Logger.error(TAG, e, "getVerificationCode");
        }
    }
}
