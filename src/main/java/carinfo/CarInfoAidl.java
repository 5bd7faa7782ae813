package carinfo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The head unit's car info service, bound with the action com.tw.carinfoservice.CarService.Bind.
 * A client registers a CarServiceCallback and the service calls its notify methods as car values
 * change. The service's own token and codes are not in this tree; these follow the callback's
 * package and number the calls from FIRST_CALL_TRANSACTION in declaration order.
 */
public interface CarInfoAidl extends IInterface {
    String DESCRIPTOR = "com.tw.carinfoservice.CarInfoAidl";

    void registerCallback(CarServiceCallback callback) throws RemoteException;

    void unregisterCallback(CarServiceCallback callback) throws RemoteException;

    /* Local-side IPC implementation stub class */
    abstract class CarInfoStub extends Binder implements CarInfoAidl {
        public static final int TRANSACTION_REGISTER_CALLBACK = FIRST_CALL_TRANSACTION;
        public static final int TRANSACTION_UNREGISTER_CALLBACK = FIRST_CALL_TRANSACTION + 1;

        public CarInfoStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service object itself when it lives in this process, otherwise a Proxy over the
         * binder. A null binder gives null.
         */
        public static CarInfoAidl asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof CarInfoAidl) {
                return (CarInfoAidl) iin;
            }
            return new Proxy(obj);
        }

        @Override public IBinder asBinder() { return this; }

        /**
         * Client side of the service. The callback travels as its binder.
         */
        public static class Proxy implements CarInfoAidl {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override public IBinder asBinder() { return remote; }

            @Override public void registerCallback(CarServiceCallback callback) throws RemoteException {
                send(TRANSACTION_REGISTER_CALLBACK, callback);
            }

            @Override public void unregisterCallback(CarServiceCallback callback) throws RemoteException {
                send(TRANSACTION_UNREGISTER_CALLBACK, callback);
            }

            private void send(int code, CarServiceCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(code, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
