/*
 * Defines a Binder callback contract in which each method hands a listener a float, int, boolean,
 * string, Bundle, or fixed group of ints, and it holds both ends of the cross-process call. A
 * sender holding an IBinder calls Stub.asInterface. That returns the object itself when it lives
 * in the same process, and otherwise a Proxy. Each Proxy method writes the interface token and its
 * arguments into a Parcel and sends them under a fixed transaction code. On the receiving side,
 * Stub.onTransact checks the token, reads the arguments back in the same order and calls the
 * matching abstract method, which a subclass implements. The TRANSACTION_ constants and the read
 * and write order form the wire contract both processes must share; ParcelHelper adds a null flag
 * for Bundles, and EmptyCallback answers every call with nothing.
 */
package carinfo;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Extends IInterface so every implementation can report the Binder behind it through asBinder:
 * Stub returns itself, Proxy returns the remote handle and EmptyCallback returns null. Every
 * method declares RemoteException because a call through a Proxy crosses a process boundary and
 * can fail in transport, for example when the receiving process has died.
 */
public interface CarServiceCallback extends IInterface {
    /**
     * Interface token shared by both ends. Proxy writes it at the head of every request, and
     * Stub.onTransact checks it with enforceInterface before reading any argument. The Stub
     * constructor also registers the local object under it so that queryLocalInterface can find
     * that object. A sender and a receiver holding different values cannot talk, because every
     * typed transaction would fail the check.
     */
    String DESCRIPTOR = "com.tw.carinfoservice.CarServiceCallBack";

    /**
     * Arguments go out float first, then string. The string may be null, since Parcel.writeString
     * accepts null and readString returns it. The wire code is fixed by the explicit constant
     * TRANSACTION_FLOAT_TEXT_C in Stub, FIRST_CALL_TRANSACTION + 0 = 1, not by where this line
     * sits. Adding a method therefore means adding a constant, a switch case and a Proxy method in
     * step.
     */
    void notifyFloatTextC(float value, String text) throws RemoteException;

    /**
     * Booleans never travel as booleans. Proxy writes 1 for true and 0 for false, and Stub turns
     * any nonzero int back into true, so a peer that sends 2 still arrives as true.
     */
    void notifyFlagB(boolean enabled) throws RemoteException;

    /**
     * A single int, passed through unchanged in both directions under code FIRST_CALL_TRANSACTION
     * + 2 = 3.
     */
    void notifyIntF(int value) throws RemoteException;

    void notifyFloatTextG(float value, String text) throws RemoteException;

    /**
     * Shares its suffix with notifyFlagS1, but this one sends a float and a string under code 5,
     * while the boolean variant uses code 23.
     */
    void notifyFloatTextS1(float value, String text) throws RemoteException;

    void notifyFloatTextM1(float value, String text) throws RemoteException;

    void notifyFloatTextI1(float value, String text) throws RemoteException;

    /**
     * An int payload under code 8. Suffixes are not unique across payload types here, so the
     * constant name, not the suffix, identifies the transaction.
     */
    void notifyIntE2(int value) throws RemoteException;

    void notifyFlagN2(boolean enabled) throws RemoteException;

    void notifyFlagS2(boolean enabled) throws RemoteException;

    void notifyFlagT(boolean enabled) throws RemoteException;

    void notifyFlagZ1(boolean enabled) throws RemoteException;

    void notifyFlagE0(boolean enabled) throws RemoteException;

    void notifyFlagD(boolean enabled) throws RemoteException;

    void notifyIntO(int value) throws RemoteException;

    void notifyIntJ(int value) throws RemoteException;

    /**
     * Sends an int, not a float, before its string. It shares the E1 suffix with notifyFloatTextE1
     * but has its own code, 17 versus 39, so the receiver knows which type to read.
     */
    void notifyIntTextE1(int value, String text) throws RemoteException;

    void notifyFloatTextU(float value, String text) throws RemoteException;

    void notifyFloatTextE(float value, String text) throws RemoteException;

    void notifyFloatTextQ(float value, String text) throws RemoteException;

    /**
     * A float with no string. It shares the Q suffix with notifyFloatTextQ but uses its own code,
     * FIRST_CALL_TRANSACTION + 20 = 21, against 20 for the float-and-text variant.
     */
    void notifyFloatQ(float value) throws RemoteException;

    void notifyIntT0(int value) throws RemoteException;

    void notifyFlagS1(boolean enabled) throws RemoteException;

    void notifyFlagJ1(boolean enabled) throws RemoteException;

    void notifyFlagR(boolean enabled) throws RemoteException;

    void notifyFlagZ0(boolean enabled) throws RemoteException;

    void notifyFlagT2(boolean enabled) throws RemoteException;

    /**
     * The Bundle may be null. It is sent through ParcelHelper with a leading presence int, so a
     * null argument arrives as null rather than as an empty Bundle.
     */
    void notifyBundleJ0(Bundle bundle) throws RemoteException;

    void notifyFloatTextX(float value, String text) throws RemoteException;

    void notifyFloatTextC0(float value, String text) throws RemoteException;

    void notifyFloatTextL2(float value, String text) throws RemoteException;

    void notifyFloatTextL0(float value, String text) throws RemoteException;

    /**
     * Float and string under code 33. This is distinct from notifyTextN1, which carries only a
     * string under code 47.
     */
    void notifyFloatTextN1(float value, String text) throws RemoteException;

    /**
     * Int payload under code 34, unrelated on the wire to notifyFloatTextD1 at code 44 despite the
     * shared suffix.
     */
    void notifyIntD1(int value) throws RemoteException;

    void notifyFlagY2(boolean enabled) throws RemoteException;

    void notifyFlagR1(boolean enabled) throws RemoteException;

    void notifyFloatTextH1(float value, String text) throws RemoteException;

    void notifyFloatTextW1(float value, String text) throws RemoteException;

    void notifyFloatTextE1(float value, String text) throws RemoteException;

    void notifyFloatTextL(float value, String text) throws RemoteException;

    void notifyFloatTextQ2(float value, String text) throws RemoteException;

    void notifyFloatTextL1(float value, String text) throws RemoteException;

    void notifyFloatTextU0(float value, String text) throws RemoteException;

    void notifyFloatTextD1(float value, String text) throws RemoteException;

    void notifyFloatTextP1(float value, String text) throws RemoteException;

    void notifyFloatTextM(float value, String text) throws RemoteException;

    /**
     * Carries only a string, which may be null. The receiver gets whatever readString returns.
     */
    void notifyTextN1(String text) throws RemoteException;

    void notifyFlagC1(boolean enabled) throws RemoteException;

    void notifyIntTextK(int value, String text) throws RemoteException;

    /**
     * The two ints are written value1 then value2 and read back in that order. Swapping parameters
     * at one end therefore silently swaps their meaning instead of failing.
     */
    void notifyIntPairI1(int value1, int value2) throws RemoteException;

    void notifyIntPairJ0(int value1, int value2) throws RemoteException;

    void notifyIntPairU1(int value1, int value2) throws RemoteException;

    void notifyIntPairY1(int value1, int value2) throws RemoteException;

    void notifyIntTextA0(int value, String text) throws RemoteException;

    void notifyIntTextQ1(int value, String text) throws RemoteException;

    /**
     * The only int-and-string method without a suffix, under code FIRST_CALL_TRANSACTION + 55 =
     * 56.
     */
    void notifyIntText(int value, String text) throws RemoteException;

    void notifyIntTextT1(int value, String text) throws RemoteException;

    void notifyFlagO0(boolean enabled) throws RemoteException;

    /**
     * Sixteen ints go out as sixteen consecutive writeInt calls, v0 first, and come back as
     * sixteen readInt calls in argument order. No length or type marker travels with them, so both
     * ends must keep exactly this count and order.
     */
    void notifySixteenInts(int v0, int v1, int v2, int v3, int v4, int v5, int v6, int v7,
            int v8, int v9, int v10, int v11, int v12, int v13, int v14, int v15) throws RemoteException;

    void notifyIntR0(int value) throws RemoteException;

    void notifyIntV(int value) throws RemoteException;

    void notifyFloatTextS0(float value, String text) throws RemoteException;

    /**
     * Same null-flag Bundle encoding as notifyBundleJ0, sent under code FIRST_CALL_TRANSACTION +
     * 62 = 63.
     */
    void notifyBundleV0(Bundle bundle) throws RemoteException;

    /**
     * Paired with the highest constant, FIRST_CALL_TRANSACTION + 63 = 64. A further method would
     * take FIRST_CALL_TRANSACTION + 64.
     */
    void notifyFloatTextW(float value, String text) throws RemoteException;

    /* Reads and writes nullable Parcelables preceded by a presence flag */
    class ParcelHelper {
        /**
         * Alias for writeNullable. Because it accepts any Parcelable, the generic parameter of
         * writeNullable is inferred as Parcelable itself.
         */
        public static void writeValue(Parcel out, Parcelable value, int flags) {
            writeNullable(out, value, flags);
        }
        /**
         * Alias for readNullable that takes a raw Creator. The element type is lost, so the result
         * comes back as Object and the caller must cast it.
         */
        public static Object readValue(Parcel in, Parcelable.Creator creator) {
            return readNullable(in, creator);
        }
        /**
         * Reads one int presence flag. Only if that flag is nonzero does it let the Creator parse
         * the object body from the same position. Example: a stream starting with 0 yields null
         * after consuming four bytes, while a stream starting with 1 continues with whatever the
         * Creator reads.
         */
        public static <T> T readNullable(Parcel in, Parcelable.Creator<T> creator) {
            int parcelable = in.readInt();
            // Any nonzero value counts as present. This matches the 1 written by writeNullable and
            // also accepts other nonzero values from a peer.
            if (parcelable != 0) {
                return creator.createFromParcel(in);
            } else {
                return null;
            }
        }
        /**
         * Counterpart of readNullable. The flag comes before the body so that the reader can
         * decide whether to call the Creator before touching the object's bytes. parcelableFlags
         * is passed straight to writeToParcel; Proxy passes 0.
         */
        public static <T extends Parcelable> void writeNullable(Parcel out, T value, int parcelableFlags) {
            if (value != null) {
                out.writeInt(1);
                // The body follows the flag directly with no length prefix. The reader's Creator
                // must consume exactly what writeToParcel produced, or any field written after it
                // would be misread.
                value.writeToParcel(out, parcelableFlags);
            } else {
                // Null is encoded as a lone 0 with no body, so a null Bundle costs one int on the
                // wire.
                out.writeInt(0);
            }
        }
    }

    /**
     * Implements every callback with an empty body, so it can fill a CarServiceCallback slot where
     * no notification should have any effect. No Binder stands behind it: asBinder returns null,
     * and Stub.asInterface given null returns null rather than a Proxy.
     */
    class EmptyCallback implements CarServiceCallback {
        @Override public void notifyFloatTextC(float f, String s) throws RemoteException {}

        @Override public void notifyFlagB(boolean b) throws RemoteException {}

        @Override public void notifyIntF(int i) throws RemoteException {}

        @Override public void notifyFloatTextG(float f, String s) throws RemoteException {}

        @Override public void notifyFloatTextS1(float f, String s) throws RemoteException {}

        @Override public void notifyFloatTextM1(float f, String s) throws RemoteException {}

        @Override public void notifyFloatTextI1(float f, String s) throws RemoteException {}

        @Override public void notifyIntE2(int i) throws RemoteException {}

        @Override public void notifyFlagN2(boolean b) throws RemoteException {}

        @Override public void notifyFlagS2(boolean b) throws RemoteException {}

        @Override public void notifyFlagT(boolean b) throws RemoteException {}

        @Override public void notifyFlagZ1(boolean b) throws RemoteException {}

        @Override public void notifyFlagE0(boolean b) throws RemoteException {}

        @Override public void notifyFlagD(boolean b) throws RemoteException {}

        @Override public void notifyIntO(int i) throws RemoteException {}

        @Override public void notifyIntJ(int i) throws RemoteException {}

        @Override public void notifyIntTextE1(int i, String s) throws RemoteException {}

        @Override public void notifyFloatTextU(float f, String s) throws RemoteException {}

        @Override public void notifyFloatTextE(float f, String s) throws RemoteException {}

        @Override public void notifyFloatTextQ(float f, String s) throws RemoteException {}

        @Override public void notifyFloatQ(float f) throws RemoteException {}

        @Override public void notifyIntT0(int i) throws RemoteException {}

        @Override public void notifyFlagS1(boolean b) throws RemoteException {}

        @Override public void notifyFlagJ1(boolean b) throws RemoteException {}

        @Override public void notifyFlagR(boolean b) throws RemoteException {}

        @Override public void notifyFlagZ0(boolean b) throws RemoteException {}

        @Override public void notifyFlagT2(boolean b) throws RemoteException {}

        @Override public void notifyBundleJ0(Bundle bundle) throws RemoteException {}

        @Override public void notifyFloatTextX(float f, String s) throws RemoteException {}

        @Override public void notifyFloatTextC0(float f, String s) throws RemoteException {}

        @Override public void notifyFloatTextL2(float f, String s) throws RemoteException {}

        @Override public void notifyFloatTextL0(float f, String s) throws RemoteException {}

        @Override public void notifyFloatTextN1(float f, String s) throws RemoteException {}

        @Override public void notifyIntD1(int i) throws RemoteException {}

        @Override public void notifyFlagY2(boolean b) throws RemoteException {}

        @Override public void notifyFlagR1(boolean b) throws RemoteException {}

        @Override public void notifyFloatTextH1(float f, String s) throws RemoteException {}

        @Override public void notifyFloatTextW1(float f, String s) throws RemoteException {}

        @Override public void notifyFloatTextE1(float f, String s) throws RemoteException {}

        @Override public void notifyFloatTextL(float f, String s) throws RemoteException {}

        @Override public void notifyFloatTextQ2(float f, String s) throws RemoteException {}

        @Override public void notifyFloatTextL1(float f, String s) throws RemoteException {}

        @Override public void notifyFloatTextU0(float f, String s) throws RemoteException {}

        @Override public void notifyFloatTextD1(float f, String s) throws RemoteException {}

        @Override public void notifyFloatTextP1(float f, String s) throws RemoteException {}

        @Override public void notifyFloatTextM(float f, String s) throws RemoteException {}

        @Override public void notifyTextN1(String s) throws RemoteException {}

        @Override public void notifyFlagC1(boolean b) throws RemoteException {}

        @Override public void notifyIntTextK(int i, String s) throws RemoteException {}

        @Override public void notifyIntPairI1(int i, int j) throws RemoteException {}

        @Override public void notifyIntPairJ0(int i, int j) throws RemoteException {}

        @Override public void notifyIntPairU1(int i, int j) throws RemoteException {}

        @Override public void notifyIntPairY1(int i, int j) throws RemoteException {}

        @Override public void notifyIntTextA0(int i, String s) throws RemoteException {}

        @Override public void notifyIntTextQ1(int i, String s) throws RemoteException {}

        @Override public void notifyIntText(int i, String s) throws RemoteException {}

        @Override public void notifyIntTextT1(int i, String s) throws RemoteException {}

        @Override public void notifyFlagO0(boolean b) throws RemoteException {}

        @Override public void notifySixteenInts(int i, int i1, int i2, int i3, int i4, int i5,
                                                int i6, int i7, int i8, int i9, int i10, int i11,
                                                int i12, int i13, int i14, int i15)
                throws RemoteException {}

        @Override public void notifyIntR0(int i) throws RemoteException {}

        @Override public void notifyIntV(int i) throws RemoteException {}

        @Override public void notifyFloatTextS0(float f, String s) throws RemoteException {}

        @Override public void notifyBundleV0(Bundle bundle) throws RemoteException {}

        @Override public void notifyFloatTextW(float f, String s) throws RemoteException {}

        /**
         * Because this returns null, the object has no Binder to give another process. Its methods
         * only run when called directly in the same process.
         */
        @Override public IBinder asBinder() { return null; }
    }

    /* Local-side IPC implementation stub class */
    public static abstract class Stub extends Binder implements CarServiceCallback {
        /**
         * Registers this object with Binder under DESCRIPTOR. That registration is what lets
         * queryLocalInterface in asInterface return the object itself when caller and Stub share a
         * process. Subclasses get it through the implicit super call; without it, asInterface
         * would wrap even a local Stub in a Proxy.
         */
        public Stub() { this.attachInterface(this, CarServiceCallback.DESCRIPTOR); }

        /** Cast an IBinder object into an CarServiceCallback interface,
         generating a proxy if needed. */
        public static CarServiceCallback asInterface(IBinder obj) {
            // A null binder, such as the one EmptyCallback reports, yields null instead of a Proxy
            // around nothing.
            if ((obj == null)) return null;
            // queryLocalInterface returns the object registered by attachInterface only when obj
            // is a Binder living in this process under the same descriptor. For a handle to
            // another process it returns null.
            IInterface iin = obj.queryLocalInterface(CarServiceCallback.DESCRIPTOR);
            // The instanceof test covers an object registered under this descriptor that does not
            // implement the interface. In that case control falls through and a Proxy is built.
            if (((iin != null) && (iin instanceof CarServiceCallback))) {
                return ((CarServiceCallback) iin);
            }
            // Cross-process path. Every call on the returned Proxy is written into a Parcel and
            // sent with transact, so it can throw RemoteException if the other process has died.
            return new CarServiceCallback.Stub.Proxy(obj);
        }

        /**
         * A Stub is itself the Binder. Passing it to another process sends this object, and
         * asInterface on the far side wraps it in a Proxy whose calls land back in onTransact
         * here.
         */
        @Override public IBinder asBinder() { return this; }

        /**
         * Dispatches one incoming transaction. For each known code it checks the token, reads the
         * arguments in the order the Proxy wrote them, calls the abstract method, writes a success
         * header and returns true. For remote callers this runs on a Binder thread, and the sender
         * waits for the reply. A slow notify method therefore holds up the sending thread, and
         * several Binder threads may enter these methods at once.
         */
        @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Descriptor query. It is answered with DESCRIPTOR and returns before any
                // enforceInterface check, so it needs no token in data.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(CarServiceCallback.DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_FLOAT_TEXT_C: {
                    // enforceInterface reads the token the Proxy wrote first and throws
                    // SecurityException if it differs from DESCRIPTOR. This stops a Parcel meant
                    // for another interface from being parsed as these arguments. It must precede
                    // the argument reads because it consumes the token from the front of data.
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    // Java evaluates arguments left to right, so readFloat runs before readString,
                    // mirroring the Proxy's writeFloat then writeString. Reversing the two calls
                    // would read the bytes as the wrong types.
                    this.notifyFloatTextC(data.readFloat(), data.readString());
                    // Records success in the reply so that the sender's readException returns
                    // normally instead of rethrowing.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_FLAG_B: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    // The flag is decoded as 0 != int. Proxy sends 1 for true, which comes back
                    // true; 0 comes back false; any other nonzero value would also read as true.
                    this.notifyFlagB((0 != data.readInt()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_INT_F: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    // Code 3, FIRST_CALL_TRANSACTION + 2, selects this branch; the int is handed
                    // on unchanged.
                    this.notifyIntF(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_FLOAT_TEXT_G: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    // Code 4. The payload layout is identical to code 1, so only the code decides
                    // that notifyFloatTextG runs rather than notifyFloatTextC.
                    this.notifyFloatTextG(data.readFloat(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_FLOAT_TEXT_S1: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    // Code 5, a float and a string. The boolean notifyFlagS1 is code 23 and would
                    // read a single int instead.
                    this.notifyFloatTextS1(data.readFloat(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_FLOAT_TEXT_M1: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    this.notifyFloatTextM1(data.readFloat(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_FLOAT_TEXT_I1: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    this.notifyFloatTextI1(data.readFloat(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_INT_E2: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    // Code 8, a single int, consumed with one readInt after the token.
                    this.notifyIntE2(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_FLAG_N2: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    // Code 9. The int written by Proxy.notifyFlagN2 as 1 or 0 becomes true or
                    // false here.
                    this.notifyFlagN2((0 != data.readInt()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_FLAG_S2: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    this.notifyFlagS2((0 != data.readInt()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_FLAG_T: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    this.notifyFlagT((0 != data.readInt()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_FLAG_Z1: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    this.notifyFlagZ1((0 != data.readInt()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_FLAG_E0: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    this.notifyFlagE0((0 != data.readInt()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_FLAG_D: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    this.notifyFlagD((0 != data.readInt()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_INT_O: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    // Code 15, one int.
                    this.notifyIntO(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_INT_J: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    // Code 16, one int.
                    this.notifyIntJ(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_INT_TEXT_E1: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    // The first value is read with readInt, not readFloat, because notifyIntTextE1
                    // sends an int. Treating it like the float variant at code 39 would
                    // reinterpret the same four bytes as a different type.
                    this.notifyIntTextE1(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_FLOAT_TEXT_U: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    this.notifyFloatTextU(data.readFloat(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_FLOAT_TEXT_E: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    this.notifyFloatTextE(data.readFloat(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_FLOAT_TEXT_Q: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    this.notifyFloatTextQ(data.readFloat(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_FLOAT_Q: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    // Only a float is read here. The string-carrying notifyFloatTextQ is a
                    // separate case at code 20.
                    this.notifyFloatQ(data.readFloat());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_INT_T0: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    // Code 22, one int.
                    this.notifyIntT0(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_FLAG_S1: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    this.notifyFlagS1((0 != data.readInt()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_FLAG_J1: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    this.notifyFlagJ1((0 != data.readInt()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_FLAG_R: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    this.notifyFlagR((0 != data.readInt()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_FLAG_Z0: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    this.notifyFlagZ0((0 != data.readInt()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_FLAG_T2: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    // Code 27, a boolean. The similarly named notifyIntTextT1 at code 57 reads an
                    // int and a string.
                    this.notifyFlagT2((0 != data.readInt()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_BUNDLE_J0: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    // The Bundle is read through ParcelHelper.readNullable, which first consumes
                    // the presence int the Proxy wrote. A 0 flag delivers null to notifyBundleJ0;
                    // any other value has Bundle.CREATOR rebuild the Bundle from the following
                    // bytes.
                    this.notifyBundleJ0(ParcelHelper.readNullable(data, Bundle.CREATOR));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_FLOAT_TEXT_X: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    // Code 29, a float and a string.
                    this.notifyFloatTextX(data.readFloat(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_FLOAT_TEXT_C0: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    this.notifyFloatTextC0(data.readFloat(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_FLOAT_TEXT_L2: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    // Code 31. The L, L0, L1 and L2 variants share one layout and differ only in
                    // code: 40, 32, 42 and 31.
                    this.notifyFloatTextL2(data.readFloat(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_FLOAT_TEXT_L0: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    this.notifyFloatTextL0(data.readFloat(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_FLOAT_TEXT_N1: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    this.notifyFloatTextN1(data.readFloat(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_INT_D1: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    // Code 34, one int.
                    this.notifyIntD1(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_FLAG_Y2: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    this.notifyFlagY2((0 != data.readInt()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_FLAG_R1: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    this.notifyFlagR1((0 != data.readInt()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_FLOAT_TEXT_H1: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    // Code 37, a float and a string.
                    this.notifyFloatTextH1(data.readFloat(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_FLOAT_TEXT_W1: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    this.notifyFloatTextW1(data.readFloat(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_FLOAT_TEXT_E1: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    // Code 39, a float then a string. Compare code 17, which reads an int in the
                    // first position.
                    this.notifyFloatTextE1(data.readFloat(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_FLOAT_TEXT_L: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    this.notifyFloatTextL(data.readFloat(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_FLOAT_TEXT_Q2: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    this.notifyFloatTextQ2(data.readFloat(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_FLOAT_TEXT_L1: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    this.notifyFloatTextL1(data.readFloat(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_FLOAT_TEXT_U0: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    this.notifyFloatTextU0(data.readFloat(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_FLOAT_TEXT_D1: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    // Code 44, a float then a string, unlike the int-only code 34.
                    this.notifyFloatTextD1(data.readFloat(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_FLOAT_TEXT_P1: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    this.notifyFloatTextP1(data.readFloat(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_FLOAT_TEXT_M: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    this.notifyFloatTextM(data.readFloat(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_TEXT_N1: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    // The only transaction that carries just a string. A null sent by the Proxy
                    // arrives as null.
                    this.notifyTextN1(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_FLAG_C1: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    this.notifyFlagC1((0 != data.readInt()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_INT_TEXT_K: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    // Code 49, an int then a string.
                    this.notifyIntTextK(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_INT_PAIR_I1: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    // Both readInt calls run in argument order, so the first int written by
                    // Proxy.notifyIntPairI1 becomes value1 and the second becomes value2.
                    this.notifyIntPairI1(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_INT_PAIR_J0: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    // Code 51, two ints. This is unrelated to the Bundle transaction at code 28
                    // that shares the J0 suffix.
                    this.notifyIntPairJ0(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_INT_PAIR_U1: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    this.notifyIntPairU1(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_INT_PAIR_Y1: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    this.notifyIntPairY1(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_INT_TEXT_A0: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    // Code 54, an int then a string.
                    this.notifyIntTextA0(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_INT_TEXT_Q1: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    this.notifyIntTextQ1(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_INT_TEXT: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    // Code 56, an int then a string.
                    this.notifyIntText(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_INT_TEXT_T1: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    this.notifyIntTextT1(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_FLAG_O0: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    // Code 58, a boolean.
                    this.notifyFlagO0((0 != data.readInt()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_SIXTEEN_INTS: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    // Sixteen readInt calls, evaluated left to right, map the Proxy's data0
                    // through data15 onto v0 through v15 in order.
                    this.notifySixteenInts(data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt(),
                            data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt(),
                            data.readInt(), data.readInt(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_INT_R0: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    // Code 60, one int.
                    this.notifyIntR0(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_INT_V: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    // Code 61, one int.
                    this.notifyIntV(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_FLOAT_TEXT_S0: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    this.notifyFloatTextS0(data.readFloat(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_BUNDLE_V0: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    // Same presence-flag read as the BUNDLE_J0 case, feeding notifyBundleV0.
                    this.notifyBundleV0(ParcelHelper.readNullable(data, Bundle.CREATOR));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_FLOAT_TEXT_W: {
                    data.enforceInterface(CarServiceCallback.DESCRIPTOR);
                    // Code 64, the highest assigned. Any code above it, up to
                    // LAST_CALL_TRANSACTION, reaches the check below.
                    this.notifyFloatTextW(data.readFloat(), data.readString());
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown user transaction codes still have to carry this interface's token
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                // Example: code 65, FIRST_CALL_TRANSACTION + 64, matches no case but lies in the
                // call range. Its token is still checked, and a mismatch throws SecurityException
                // before the default handling runs.
                data.enforceInterface(CarServiceCallback.DESCRIPTOR);
            }
            // Every code not handled above goes to Binder's default onTransact. That returns false
            // for a user code it does not recognise, which tells the sender the transaction was
            // not understood.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Each transaction code is FIRST_CALL_TRANSACTION plus a running index.
         * FIRST_CALL_TRANSACTION is 1, so this one is 1 and the list runs to 64. Each value is
         * part of the contract with the peer process: Proxy sends it and onTransact switches on
         * it. Renumbering one side alone routes calls to the wrong method or to none.
         */
        public static final int TRANSACTION_FLOAT_TEXT_C = (FIRST_CALL_TRANSACTION + 0);
        /**
         * Index 1, code 2: the first boolean transaction.
         */
        public static final int TRANSACTION_FLAG_B = (FIRST_CALL_TRANSACTION + 1);
        public static final int TRANSACTION_INT_F = (FIRST_CALL_TRANSACTION + 2);
        public static final int TRANSACTION_FLOAT_TEXT_G = (FIRST_CALL_TRANSACTION + 3);
        public static final int TRANSACTION_FLOAT_TEXT_S1 = (FIRST_CALL_TRANSACTION + 4);
        public static final int TRANSACTION_FLOAT_TEXT_M1 = (FIRST_CALL_TRANSACTION + 5);
        public static final int TRANSACTION_FLOAT_TEXT_I1 = (FIRST_CALL_TRANSACTION + 6);
        public static final int TRANSACTION_INT_E2 = (FIRST_CALL_TRANSACTION + 7);
        public static final int TRANSACTION_FLAG_N2 = (FIRST_CALL_TRANSACTION + 8);
        public static final int TRANSACTION_FLAG_S2 = (FIRST_CALL_TRANSACTION + 9);
        public static final int TRANSACTION_FLAG_T = (FIRST_CALL_TRANSACTION + 10);
        public static final int TRANSACTION_FLAG_Z1 = (FIRST_CALL_TRANSACTION + 11);
        public static final int TRANSACTION_FLAG_E0 = (FIRST_CALL_TRANSACTION + 12);
        public static final int TRANSACTION_FLAG_D = (FIRST_CALL_TRANSACTION + 13);
        public static final int TRANSACTION_INT_O = (FIRST_CALL_TRANSACTION + 14);
        public static final int TRANSACTION_INT_J = (FIRST_CALL_TRANSACTION + 15);
        public static final int TRANSACTION_INT_TEXT_E1 = (FIRST_CALL_TRANSACTION + 16);
        public static final int TRANSACTION_FLOAT_TEXT_U = (FIRST_CALL_TRANSACTION + 17);
        public static final int TRANSACTION_FLOAT_TEXT_E = (FIRST_CALL_TRANSACTION + 18);
        public static final int TRANSACTION_FLOAT_TEXT_Q = (FIRST_CALL_TRANSACTION + 19);
        /**
         * Index 20, code 21. Its neighbours 20 and 22 belong to notifyFloatTextQ and notifyIntT0,
         * so the float-only and float-with-text Q variants are told apart only by code.
         */
        public static final int TRANSACTION_FLOAT_Q = (FIRST_CALL_TRANSACTION + 20);
        public static final int TRANSACTION_INT_T0 = (FIRST_CALL_TRANSACTION + 21);
        public static final int TRANSACTION_FLAG_S1 = (FIRST_CALL_TRANSACTION + 22);
        public static final int TRANSACTION_FLAG_J1 = (FIRST_CALL_TRANSACTION + 23);
        public static final int TRANSACTION_FLAG_R = (FIRST_CALL_TRANSACTION + 24);
        public static final int TRANSACTION_FLAG_Z0 = (FIRST_CALL_TRANSACTION + 25);
        public static final int TRANSACTION_FLAG_T2 = (FIRST_CALL_TRANSACTION + 26);
        /**
         * Index 27, code 28: one of the two codes whose payload is a flagged Bundle rather than
         * primitives.
         */
        public static final int TRANSACTION_BUNDLE_J0 = (FIRST_CALL_TRANSACTION + 27);
        public static final int TRANSACTION_FLOAT_TEXT_X = (FIRST_CALL_TRANSACTION + 28);
        public static final int TRANSACTION_FLOAT_TEXT_C0 = (FIRST_CALL_TRANSACTION + 29);
        public static final int TRANSACTION_FLOAT_TEXT_L2 = (FIRST_CALL_TRANSACTION + 30);
        public static final int TRANSACTION_FLOAT_TEXT_L0 = (FIRST_CALL_TRANSACTION + 31);
        public static final int TRANSACTION_FLOAT_TEXT_N1 = (FIRST_CALL_TRANSACTION + 32);
        public static final int TRANSACTION_INT_D1 = (FIRST_CALL_TRANSACTION + 33);
        public static final int TRANSACTION_FLAG_Y2 = (FIRST_CALL_TRANSACTION + 34);
        public static final int TRANSACTION_FLAG_R1 = (FIRST_CALL_TRANSACTION + 35);
        public static final int TRANSACTION_FLOAT_TEXT_H1 = (FIRST_CALL_TRANSACTION + 36);
        public static final int TRANSACTION_FLOAT_TEXT_W1 = (FIRST_CALL_TRANSACTION + 37);
        public static final int TRANSACTION_FLOAT_TEXT_E1 = (FIRST_CALL_TRANSACTION + 38);
        public static final int TRANSACTION_FLOAT_TEXT_L = (FIRST_CALL_TRANSACTION + 39);
        public static final int TRANSACTION_FLOAT_TEXT_Q2 = (FIRST_CALL_TRANSACTION + 40);
        public static final int TRANSACTION_FLOAT_TEXT_L1 = (FIRST_CALL_TRANSACTION + 41);
        public static final int TRANSACTION_FLOAT_TEXT_U0 = (FIRST_CALL_TRANSACTION + 42);
        public static final int TRANSACTION_FLOAT_TEXT_D1 = (FIRST_CALL_TRANSACTION + 43);
        public static final int TRANSACTION_FLOAT_TEXT_P1 = (FIRST_CALL_TRANSACTION + 44);
        public static final int TRANSACTION_FLOAT_TEXT_M = (FIRST_CALL_TRANSACTION + 45);
        /**
         * Index 46, code 47: the string-only payload.
         */
        public static final int TRANSACTION_TEXT_N1 = (FIRST_CALL_TRANSACTION + 46);
        public static final int TRANSACTION_FLAG_C1 = (FIRST_CALL_TRANSACTION + 47);
        public static final int TRANSACTION_INT_TEXT_K = (FIRST_CALL_TRANSACTION + 48);
        public static final int TRANSACTION_INT_PAIR_I1 = (FIRST_CALL_TRANSACTION + 49);
        public static final int TRANSACTION_INT_PAIR_J0 = (FIRST_CALL_TRANSACTION + 50);
        public static final int TRANSACTION_INT_PAIR_U1 = (FIRST_CALL_TRANSACTION + 51);
        public static final int TRANSACTION_INT_PAIR_Y1 = (FIRST_CALL_TRANSACTION + 52);
        public static final int TRANSACTION_INT_TEXT_A0 = (FIRST_CALL_TRANSACTION + 53);
        public static final int TRANSACTION_INT_TEXT_Q1 = (FIRST_CALL_TRANSACTION + 54);
        public static final int TRANSACTION_INT_TEXT = (FIRST_CALL_TRANSACTION + 55);
        public static final int TRANSACTION_INT_TEXT_T1 = (FIRST_CALL_TRANSACTION + 56);
        public static final int TRANSACTION_FLAG_O0 = (FIRST_CALL_TRANSACTION + 57);
        /**
         * Index 58, code 59: the largest payload, sixteen ints after the token.
         */
        public static final int TRANSACTION_SIXTEEN_INTS = (FIRST_CALL_TRANSACTION + 58);
        public static final int TRANSACTION_INT_R0 = (FIRST_CALL_TRANSACTION + 59);
        public static final int TRANSACTION_INT_V = (FIRST_CALL_TRANSACTION + 60);
        public static final int TRANSACTION_FLOAT_TEXT_S0 = (FIRST_CALL_TRANSACTION + 61);
        public static final int TRANSACTION_BUNDLE_V0 = (FIRST_CALL_TRANSACTION + 62);
        /**
         * Last index, 63, giving code 64. The next free code would be FIRST_CALL_TRANSACTION + 64.
         */
        public static final int TRANSACTION_FLOAT_TEXT_W = (FIRST_CALL_TRANSACTION + 63);

        /**
         * Client side that turns each callback into a synchronous Binder transaction on remote.
         * Every method follows one pattern: obtain request and reply Parcels, write the token and
         * the arguments, and call transact with flags 0. readException then rethrows any failure
         * reported by the far side, and both Parcels are recycled in finally.
         */
        public static class Proxy implements CarServiceCallback {
            /**
             * Holds the IBinder given to the constructor, which asBinder also returns; every
             * transact in this class goes through it.
             */
            public IBinder remote;
            /**
             * Stores the handle as given without checking it. asInterface never passes null here,
             * because it returns early for a null binder.
             */
            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            /**
             * Returns the remote handle, so passing a Proxy onward hands over the original Binder
             * rather than a second wrapper.
             */
            @Override public IBinder asBinder() {
                return remote;
            }

            /* Returns the interface descriptor */
            public String interfaceName() {
                // Returns DESCRIPTOR, the token this Proxy writes before each request.
                return CarServiceCallback.DESCRIPTOR;
            }

            /**
             * Writes the token, then the float, then the string, and sends code 1. The receiving
             * onTransact reads them back in the same order.
             */
            @Override public void notifyFloatTextC(float data, String strData) throws RemoteException {
                // Parcels come from a pool through obtain and go back through recycle in the
                // finally block, so both are released whether transact succeeds or throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must be written first, because enforceInterface on the receiving
                    // side reads it before any argument.
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeFloat(data);
                    _data.writeString(strData);
                    // Flags 0 make this a two-way call. The thread blocks until the receiver's
                    // onTransact has run the callback and filled _reply.
                    remote.transact(Stub.TRANSACTION_FLOAT_TEXT_C, _data, _reply, 0);
                    // Rethrows an exception the receiver wrote into the reply. On success it only
                    // consumes the header written by writeNoException.
                    _reply.readException();
                } finally {
                    // Neither Parcel may be touched after recycle, since the pool can hand it to
                    // another caller.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends code 2 with the boolean encoded as one int.
             */
            @Override public void notifyFlagB(boolean data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    // true becomes 1 and false becomes 0, which the receiver maps back with 0 !=
                    // readInt.
                    _data.writeInt(((data) ? (1) : (0)));
                    remote.transact(Stub.TRANSACTION_FLAG_B, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends one int under code 3.
             */
            @Override public void notifyIntF(int data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeInt(data);
                    remote.transact(Stub.TRANSACTION_INT_F, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 4. The layout matches notifyFloatTextC, so only the transaction code tells the
             * receiver which callback to run.
             */
            @Override public void notifyFloatTextG(float data, String strData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeFloat(data);
                    _data.writeString(strData);
                    remote.transact(Stub.TRANSACTION_FLOAT_TEXT_G, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Float and string under code 5.
             */
            @Override public void notifyFloatTextS1(float data, String strData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeFloat(data);
                    _data.writeString(strData);
                    remote.transact(Stub.TRANSACTION_FLOAT_TEXT_S1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Float and string under code 6.
             */
            @Override public void notifyFloatTextM1(float data, String strData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeFloat(data);
                    _data.writeString(strData);
                    remote.transact(Stub.TRANSACTION_FLOAT_TEXT_M1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Float and string under code 7, not to be confused with the two-int notifyIntPairI1
             * at code 50.
             */
            @Override public void notifyFloatTextI1(float data, String strData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeFloat(data);
                    _data.writeString(strData);
                    remote.transact(Stub.TRANSACTION_FLOAT_TEXT_I1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * One int under code 8.
             */
            @Override public void notifyIntE2(int data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeInt(data);
                    remote.transact(Stub.TRANSACTION_INT_E2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Boolean as 1 or 0 under code 9.
             */
            @Override public void notifyFlagN2(boolean data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeInt(((data) ? (1) : (0)));
                    remote.transact(Stub.TRANSACTION_FLAG_N2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Boolean under code 10.
             */
            @Override public void notifyFlagS2(boolean data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeInt(((data) ? (1) : (0)));
                    remote.transact(Stub.TRANSACTION_FLAG_S2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Boolean under code 11.
             */
            @Override public void notifyFlagT(boolean data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeInt(((data) ? (1) : (0)));
                    remote.transact(Stub.TRANSACTION_FLAG_T, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Boolean under code 12.
             */
            @Override public void notifyFlagZ1(boolean data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeInt(((data) ? (1) : (0)));
                    remote.transact(Stub.TRANSACTION_FLAG_Z1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Boolean under code 13.
             */
            @Override public void notifyFlagE0(boolean data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeInt(((data) ? (1) : (0)));
                    remote.transact(Stub.TRANSACTION_FLAG_E0, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Boolean under code 14.
             */
            @Override public void notifyFlagD(boolean data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeInt(((data) ? (1) : (0)));
                    remote.transact(Stub.TRANSACTION_FLAG_D, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * One int under code 15.
             */
            @Override public void notifyIntO(int data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeInt(data);
                    remote.transact(Stub.TRANSACTION_INT_O, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * One int under code 16.
             */
            @Override public void notifyIntJ(int data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeInt(data);
                    remote.transact(Stub.TRANSACTION_INT_J, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Int and string under code 17.
             */
            @Override public void notifyIntTextE1(int data, String strData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    // Written with writeInt, not writeFloat. The receiver's case for code 17 reads
                    // an int, so both sides agree on a four-byte integer followed by the string.
                    _data.writeInt(data);
                    _data.writeString(strData);
                    remote.transact(Stub.TRANSACTION_INT_TEXT_E1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Float and string under code 18; its U0 counterpart uses code 43.
             */
            @Override public void notifyFloatTextU(float data, String strData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeFloat(data);
                    _data.writeString(strData);
                    remote.transact(Stub.TRANSACTION_FLOAT_TEXT_U, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Float and string under code 19.
             */
            @Override public void notifyFloatTextE(float data, String strData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeFloat(data);
                    _data.writeString(strData);
                    remote.transact(Stub.TRANSACTION_FLOAT_TEXT_E, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Float and string under code 20.
             */
            @Override public void notifyFloatTextQ(float data, String strData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeFloat(data);
                    _data.writeString(strData);
                    remote.transact(Stub.TRANSACTION_FLOAT_TEXT_Q, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Float only under code 21.
             */
            @Override public void notifyFloatQ(float data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    // Only the float follows the token, and code 21 tells the receiver not to
                    // expect a string.
                    _data.writeFloat(data);
                    remote.transact(Stub.TRANSACTION_FLOAT_Q, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * One int under code 22.
             */
            @Override public void notifyIntT0(int data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeInt(data);
                    remote.transact(Stub.TRANSACTION_INT_T0, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Boolean under code 23, distinct from the float-and-text notifyFloatTextS1 at code 5.
             */
            @Override public void notifyFlagS1(boolean data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeInt(((data) ? (1) : (0)));
                    remote.transact(Stub.TRANSACTION_FLAG_S1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Boolean under code 24.
             */
            @Override public void notifyFlagJ1(boolean data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeInt(((data) ? (1) : (0)));
                    remote.transact(Stub.TRANSACTION_FLAG_J1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Boolean under code 25; notifyFlagR1 uses code 36.
             */
            @Override public void notifyFlagR(boolean data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeInt(((data) ? (1) : (0)));
                    remote.transact(Stub.TRANSACTION_FLAG_R, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Boolean under code 26.
             */
            @Override public void notifyFlagZ0(boolean data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeInt(((data) ? (1) : (0)));
                    remote.transact(Stub.TRANSACTION_FLAG_Z0, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Boolean under code 27.
             */
            @Override public void notifyFlagT2(boolean data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeInt(((data) ? (1) : (0)));
                    remote.transact(Stub.TRANSACTION_FLAG_T2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Nullable Bundle under code 28.
             */
            @Override public void notifyBundleJ0(Bundle bundle) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    // Reaches the interface's nested ParcelHelper through Stub by inheritance. A
                    // null Bundle is sent as a single 0; a non-null one is sent as 1 followed by
                    // its contents, written with flags 0.
                    Stub.ParcelHelper.writeNullable(_data, bundle, 0);
                    remote.transact(Stub.TRANSACTION_BUNDLE_J0, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Float and string under code 29.
             */
            @Override public void notifyFloatTextX(float data, String strData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeFloat(data);
                    _data.writeString(strData);
                    remote.transact(Stub.TRANSACTION_FLOAT_TEXT_X, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Float and string under code 30.
             */
            @Override public void notifyFloatTextC0(float data, String strData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeFloat(data);
                    _data.writeString(strData);
                    remote.transact(Stub.TRANSACTION_FLOAT_TEXT_C0, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Float and string under code 31.
             */
            @Override public void notifyFloatTextL2(float data, String strData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeFloat(data);
                    _data.writeString(strData);
                    remote.transact(Stub.TRANSACTION_FLOAT_TEXT_L2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Float and string under code 32.
             */
            @Override public void notifyFloatTextL0(float data, String strData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeFloat(data);
                    _data.writeString(strData);
                    remote.transact(Stub.TRANSACTION_FLOAT_TEXT_L0, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Float and string under code 33.
             */
            @Override public void notifyFloatTextN1(float data, String strData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeFloat(data);
                    _data.writeString(strData);
                    remote.transact(Stub.TRANSACTION_FLOAT_TEXT_N1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * One int under code 34.
             */
            @Override public void notifyIntD1(int data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeInt(data);
                    remote.transact(Stub.TRANSACTION_INT_D1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Boolean under code 35.
             */
            @Override public void notifyFlagY2(boolean data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeInt(((data) ? (1) : (0)));
                    remote.transact(Stub.TRANSACTION_FLAG_Y2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Boolean under code 36.
             */
            @Override public void notifyFlagR1(boolean data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeInt(((data) ? (1) : (0)));
                    remote.transact(Stub.TRANSACTION_FLAG_R1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Float and string under code 37.
             */
            @Override public void notifyFloatTextH1(float data, String strData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeFloat(data);
                    _data.writeString(strData);
                    remote.transact(Stub.TRANSACTION_FLOAT_TEXT_H1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Float and string under code 38; notifyFloatTextW uses code 64.
             */
            @Override public void notifyFloatTextW1(float data, String strData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeFloat(data);
                    _data.writeString(strData);
                    remote.transact(Stub.TRANSACTION_FLOAT_TEXT_W1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Float and string under code 39, versus the int-first payload at code 17.
             */
            @Override public void notifyFloatTextE1(float data, String strData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeFloat(data);
                    _data.writeString(strData);
                    remote.transact(Stub.TRANSACTION_FLOAT_TEXT_E1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Float and string under code 40.
             */
            @Override public void notifyFloatTextL(float data, String strData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeFloat(data);
                    _data.writeString(strData);
                    remote.transact(Stub.TRANSACTION_FLOAT_TEXT_L, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Float and string under code 41.
             */
            @Override public void notifyFloatTextQ2(float data, String strData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeFloat(data);
                    _data.writeString(strData);
                    remote.transact(Stub.TRANSACTION_FLOAT_TEXT_Q2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Float and string under code 42.
             */
            @Override public void notifyFloatTextL1(float data, String strData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeFloat(data);
                    _data.writeString(strData);
                    remote.transact(Stub.TRANSACTION_FLOAT_TEXT_L1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Float and string under code 43.
             */
            @Override public void notifyFloatTextU0(float data, String strData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeFloat(data);
                    _data.writeString(strData);
                    remote.transact(Stub.TRANSACTION_FLOAT_TEXT_U0, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Float and string under code 44.
             */
            @Override public void notifyFloatTextD1(float data, String strData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeFloat(data);
                    _data.writeString(strData);
                    remote.transact(Stub.TRANSACTION_FLOAT_TEXT_D1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Float and string under code 45.
             */
            @Override public void notifyFloatTextP1(float data, String strData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeFloat(data);
                    _data.writeString(strData);
                    remote.transact(Stub.TRANSACTION_FLOAT_TEXT_P1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Float and string under code 46.
             */
            @Override public void notifyFloatTextM(float data, String strData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeFloat(data);
                    _data.writeString(strData);
                    remote.transact(Stub.TRANSACTION_FLOAT_TEXT_M, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * String only under code 47.
             */
            @Override public void notifyTextN1(String strData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    // Only a string follows the token. A null is accepted by writeString and sent
                    // as null.
                    _data.writeString(strData);
                    remote.transact(Stub.TRANSACTION_TEXT_N1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Boolean under code 48.
             */
            @Override public void notifyFlagC1(boolean data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeInt(((data) ? (1) : (0)));
                    remote.transact(Stub.TRANSACTION_FLAG_C1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Int and string under code 49.
             */
            @Override public void notifyIntTextK(int data, String strData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeInt(data);
                    _data.writeString(strData);
                    remote.transact(Stub.TRANSACTION_INT_TEXT_K, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Two ints under code 50.
             */
            @Override public void notifyIntPairI1(int data1, int data2) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    // data1 is written before data2, matching the receiver's left-to-right readInt
                    // calls for code 50.
                    _data.writeInt(data1);
                    _data.writeInt(data2);
                    remote.transact(Stub.TRANSACTION_INT_PAIR_I1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Two ints under code 51.
             */
            @Override public void notifyIntPairJ0(int data1, int data2) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeInt(data1);
                    _data.writeInt(data2);
                    remote.transact(Stub.TRANSACTION_INT_PAIR_J0, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Two ints under code 52.
             */
            @Override public void notifyIntPairU1(int data1, int data2) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeInt(data1);
                    _data.writeInt(data2);
                    remote.transact(Stub.TRANSACTION_INT_PAIR_U1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Two ints under code 53.
             */
            @Override public void notifyIntPairY1(int data1, int data2) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeInt(data1);
                    _data.writeInt(data2);
                    remote.transact(Stub.TRANSACTION_INT_PAIR_Y1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Int and string under code 54.
             */
            @Override public void notifyIntTextA0(int data, String strData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeInt(data);
                    _data.writeString(strData);
                    remote.transact(Stub.TRANSACTION_INT_TEXT_A0, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Int and string under code 55.
             */
            @Override public void notifyIntTextQ1(int data, String strData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeInt(data);
                    _data.writeString(strData);
                    remote.transact(Stub.TRANSACTION_INT_TEXT_Q1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Int and string under code 56.
             */
            @Override public void notifyIntText(int data, String strData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeInt(data);
                    _data.writeString(strData);
                    remote.transact(Stub.TRANSACTION_INT_TEXT, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Int and string under code 57.
             */
            @Override public void notifyIntTextT1(int data, String strData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeInt(data);
                    _data.writeString(strData);
                    remote.transact(Stub.TRANSACTION_INT_TEXT_T1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Boolean under code 58.
             */
            @Override public void notifyFlagO0(boolean data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeInt(((data) ? (1) : (0)));
                    remote.transact(Stub.TRANSACTION_FLAG_O0, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sixteen ints under code 59.
             */
            @Override public void notifySixteenInts(int data0, int data1, int data2, int data3,
                                                    int data4, int data5, int data6, int data7,
                                                    int data8, int data9, int data10, int data11,
                                                    int data12, int data13, int data14, int data15)
                    throws RemoteException  {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // Writes the token, then data0 through data15 in order. The receiver reads
                    // them back the same way with no count prefix, so adding or dropping one here
                    // without changing the receiver misreads every later value.
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeInt(data0);
                    _data.writeInt(data1);
                    _data.writeInt(data2);
                    _data.writeInt(data3);
                    _data.writeInt(data4);
                    _data.writeInt(data5);
                    _data.writeInt(data6);
                    _data.writeInt(data7);
                    _data.writeInt(data8);
                    _data.writeInt(data9);
                    _data.writeInt(data10);
                    _data.writeInt(data11);
                    _data.writeInt(data12);
                    _data.writeInt(data13);
                    _data.writeInt(data14);
                    _data.writeInt(data15);
                    remote.transact(Stub.TRANSACTION_SIXTEEN_INTS, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * One int under code 60.
             */
            @Override public void notifyIntR0(int data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeInt(data);
                    remote.transact(Stub.TRANSACTION_INT_R0, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * One int under code 61.
             */
            @Override public void notifyIntV(int data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeInt(data);
                    remote.transact(Stub.TRANSACTION_INT_V, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Float and string under code 62.
             */
            @Override public void notifyFloatTextS0(float data, String strData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeFloat(data);
                    _data.writeString(strData);
                    remote.transact(Stub.TRANSACTION_FLOAT_TEXT_S0, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Nullable Bundle under code 63.
             */
            @Override public void notifyBundleV0(Bundle bundle) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    // Same nullable Bundle encoding as notifyBundleJ0, but it travels as code 63
                    // so that notifyBundleV0 receives it.
                    Stub.ParcelHelper.writeNullable(_data, bundle, 0);

                    remote.transact(Stub.TRANSACTION_BUNDLE_V0, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Float and string under code 64, the last assigned transaction.
             */
            @Override public void notifyFloatTextW(float data, String strData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(CarServiceCallback.DESCRIPTOR);
                    _data.writeFloat(data);
                    _data.writeString(strData);
                    remote.transact(Stub.TRANSACTION_FLOAT_TEXT_W, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
