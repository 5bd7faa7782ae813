/*
 * Declares the callback interface and the Binder stub that turns incoming transactions into calls
 * on it. TpmsListenerStub.onTransact subtracts FIRST_CALL_TRANSACTION from the code to get a call
 * index from 0 to 9. It checks the interface token, reads the arguments in the order the method
 * takes them, then writes a no-exception header to the reply. Only index 0, getDeviceInfo, also
 * writes a string result, and codes outside the range go to Binder's own handling.
 */
package tpms;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import tire.TpmsData;

/**
 * The callback a client registers with the TPMS app's Operate service. The app calls it from its
 * own process, so TpmsListenerStub decodes each call: the codes run from FIRST_CALL_TRANSACTION
 * in declaration order, flags travel as ints and the reading behind a presence marker.
 */
public interface TpmsListener extends IInterface {
    String DESCRIPTOR = "com.quamedex.tpms.TpmsListener";

    String getDeviceInfo() throws RemoteException;

    void onTireStatus(int position, int status) throws RemoteException;

    void onPressureChanged(int position, int pressure, boolean highPressureWarning) throws RemoteException;

    void onTireUpdate(int position, int state) throws RemoteException;

    void onStatusChanged(int status) throws RemoteException;

    void onAlarmChanged(int code, boolean alarm) throws RemoteException;

    void onDataReceived(TpmsData data) throws RemoteException;

    void onDetectionStarted() throws RemoteException;

    void onCodeChanged(int preCode) throws RemoteException;

    void onWarning(int code) throws RemoteException;

    /* Local-side IPC implementation stub class */
    abstract class TpmsListenerStub extends Binder implements TpmsListener {
        /**
         * attachInterface registers this object under DESCRIPTOR, so queryLocalInterface on this
         * binder in the same process returns it directly and no proxy is needed.
         */
        public TpmsListenerStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override public IBinder asBinder() { return this; }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Example: a code of FIRST_CALL_TRANSACTION + 2 gives call 2, which dispatches to
            // onPressureChanged.
            int call = code - FIRST_CALL_TRANSACTION;
            // Codes below the first call code give a negative index and go to Binder's default
            // handling, as do codes past the tenth method.
            if (call < 0 || call > 9) {
                return super.onTransact(code, data, reply, flags);
            }
            // enforceInterface reads the token the caller wrote first and throws SecurityException
            // if it differs from DESCRIPTOR, before any argument is read.
            data.enforceInterface(DESCRIPTOR);
            String info = null;
            switch (call) {
                case 0: info = getDeviceInfo(); break;
                case 1: onTireStatus(data.readInt(), data.readInt()); break;
                case 2: onPressureChanged(data.readInt(), data.readInt(), data.readInt() != 0); break;
                case 3: onTireUpdate(data.readInt(), data.readInt()); break;
                case 4: onStatusChanged(data.readInt()); break;
                case 5: onAlarmChanged(data.readInt(), data.readInt() != 0); break;
                // A leading int of 0 means no reading follows and the listener gets null; any
                // other value makes TpmsData.CREATOR read the following fields.
                case 6: onDataReceived(data.readInt() != 0 ? TpmsData.CREATOR.createFromParcel(data) : null); break;
                case 7: onDetectionStarted(); break;
                case 8: onCodeChanged(data.readInt()); break;
                // The range check above already limits call to 0..9, so default is reached only by
                // index 9.
                default: onWarning(data.readInt()); break;
            }
            // The header is written for void calls too, so a proxy's readException on the reply
            // finds no error.
            reply.writeNoException();
            // getDeviceInfo is the only method with a return value, so only its reply carries a
            // string after the header.
            if (call == 0) {
                reply.writeString(info);
            }
            return true;
        }
    }
}
