package response;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import cn.mellator.user.bean.Token;
import cn.mellator.user.bean.UserBean;

/**
 * Results of a login step: the QR poll, the e-mail login, the user info and the device unbind.
 * Callbacks stay in this process (the account service the app binds is its own), so asInterface
 * hands back the local object and reads a binder from another process as null.
 */
public interface LoginCallback extends IInterface {
    void onLoginState(boolean pass) throws RemoteException;

    void onToken(Token token) throws RemoteException;

    void onLoginResult(boolean success, String code) throws RemoteException;

    void onUserInfo(UserBean user) throws RemoteException;

    void onFail(String code) throws RemoteException;

    void onCancel(String userJson) throws RemoteException;

    abstract class LoginStub extends Binder implements LoginCallback {
        public static final String DESCRIPTOR = "response.LoginCallback";

        public LoginStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static LoginCallback asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof LoginCallback ? (LoginCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
