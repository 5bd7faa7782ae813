package response;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The result of a logout. Callbacks stay in this process (the account service the app binds is its
 * own), so asInterface hands back the local object and reads a binder from another process as
 * null.
 */
public interface LogoutCallback extends IInterface {
    void onLogout() throws RemoteException;

    void onLogoutError(String code) throws RemoteException;

    abstract class LogoutStub extends Binder implements LogoutCallback {
        public static final String DESCRIPTOR = "response.LogoutCallback";

        public LogoutStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static LogoutCallback asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof LogoutCallback ? (LogoutCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
