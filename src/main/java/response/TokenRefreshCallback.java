package response;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import cn.mellator.user.bean.Token;

/**
 * The result of a token refresh. Callbacks stay in this process (the account service the app binds
 * is its own), so asInterface hands back the local object and reads a binder from another process
 * as null.
 */
public interface TokenRefreshCallback extends IInterface {
    void onTokenRefresh(Token token) throws RemoteException;

    void onTokenError(String code) throws RemoteException;

    abstract class TokenRefreshStub extends Binder implements TokenRefreshCallback {
        public static final String DESCRIPTOR = "response.TokenRefreshCallback";

        public TokenRefreshStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static TokenRefreshCallback asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof TokenRefreshCallback ? (TokenRefreshCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
