package response;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The login QR code: its content, the code to poll with and its lifetime in seconds. Callbacks
 * stay in this process (the account service the app binds is its own), so asInterface hands back
 * the local object and reads a binder from another process as null.
 */
public interface LoginQrCodeCallback extends IInterface {
    void onResult(String qrcode, String code, int expiresIn) throws RemoteException;

    void onError(String code) throws RemoteException;

    abstract class LoginQrCodeStub extends Binder implements LoginQrCodeCallback {
        public static final String DESCRIPTOR = "response.LoginQrCodeCallback";

        public LoginQrCodeStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static LoginQrCodeCallback asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof LoginQrCodeCallback ? (LoginQrCodeCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
