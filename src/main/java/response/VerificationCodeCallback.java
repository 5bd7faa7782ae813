package response;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The result of sending an e-mail verification code. Callbacks stay in this process (the account
 * service the app binds is its own), so asInterface hands back the local object and reads a binder
 * from another process as null.
 */
public interface VerificationCodeCallback extends IInterface {
    void onCodeSent() throws RemoteException;

    void onError(String code) throws RemoteException;

    abstract class VerificationCodeStub extends Binder implements VerificationCodeCallback {
        public static final String DESCRIPTOR = "response.VerificationCodeCallback";

        public VerificationCodeStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static VerificationCodeCallback asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof VerificationCodeCallback ? (VerificationCodeCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
