package account.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import cn.mellator.user.bean.Token;
import cn.mellator.user.bean.UserBean;

/**
 * Account events the service sends to its observers. Callbacks stay in this process (the account
 * service the app binds is its own), so asInterface hands back the local object and reads a binder
 * from another process as null.
 */
public interface AccountCallbacks extends IInterface {
    void onLoginSuccess(Token token) throws RemoteException;

    void onTokenRefresh(Token token) throws RemoteException;

    void onLoginOut() throws RemoteException;

    void onGetUser(UserBean user) throws RemoteException;

    void onGetUserJson(String userJson) throws RemoteException;

    void onError(String code, String message) throws RemoteException;

    abstract class AccountCallback extends Binder implements AccountCallbacks {
        public static final String DESCRIPTOR = "account.ipc.AccountCallbacks";

        public AccountCallback() {
            attachInterface(this, DESCRIPTOR);
        }

        public static AccountCallbacks asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof AccountCallbacks ? (AccountCallbacks) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
