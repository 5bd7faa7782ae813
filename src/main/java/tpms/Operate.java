package tpms;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The TPMS app's service (com.quamedex.tpms.service.TPMSService). A client registers a
 * TpmsListener and the app pushes each tyre's readings to it. The app's own token and codes are
 * not in this tree; these follow its package and number the calls from FIRST_CALL_TRANSACTION.
 */
public interface Operate extends IInterface {
    String DESCRIPTOR = "com.quamedex.tpms.Operate";

    void registerListener(TpmsListener listener) throws RemoteException;

    /* Local-side IPC implementation stub class */
    abstract class OperateStub extends Binder implements Operate {
        public static final int TRANSACTION_REGISTER_LISTENER = FIRST_CALL_TRANSACTION;

        public OperateStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service object itself when it lives in this process, otherwise a Proxy over the
         * binder. A null binder gives null.
         */
        public static Operate asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof Operate) {
                return (Operate) iin;
            }
            return new Proxy(obj);
        }

        @Override public IBinder asBinder() { return this; }

        /**
         * Client side of the service. The listener travels as its binder.
         */
        public static class Proxy implements Operate {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override public IBinder asBinder() { return remote; }

            @Override public void registerListener(TpmsListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_REGISTER_LISTENER, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
