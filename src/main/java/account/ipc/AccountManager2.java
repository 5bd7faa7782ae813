/*
 * Defines a cross-process account service contract together with both ends of its Binder channel:
 * callers obtain an AccountManager2 from a binder through Stub.asInterface, and each method call
 * is either dispatched directly to a same-process Stub or carried by Proxy as a Parcel
 * transaction. Proxy writes the interface token, then the arguments in a fixed order, then calls
 * transact with a per-method code; Stub.onTransact checks the token, reads the arguments back in
 * that same order, calls the concrete implementation and writes an exception header plus any
 * result. When the remote side does not handle a code, Proxy falls back to a process-wide default
 * implementation stored in a static field, which can be installed only once. DefaultImpl is a
 * do-nothing implementation whose getters return null or false.
 */
package account.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import cn.mellator.user.bean.Token;
import cn.mellator.user.bean.UserBean;

import response.LoginCallback;
import response.LoginQrCodeCallback;
import response.LogoutCallback;
import response.TokenRefreshCallback;
import response.VerificationCodeCallback;

/**
 * Every method declares RemoteException because, through Proxy, each call is a blocking Binder
 * transaction that can fail if the service process is gone; Stub subclasses in the same process
 * are called directly.
 */
public interface AccountManager2 extends IInterface {

    public void requestLogin(String appKey, String packageName, LoginCallback loginCallback) throws RemoteException;
    public void removeObserver(AccountCallbacks callback) throws RemoteException;
    public void addObserver(AccountCallbacks callback) throws RemoteException;
    public void setPassword(String tokenJson, String userJson) throws RemoteException;
    public void checkAccount(String loginCode, LoginCallback loginCallback) throws RemoteException;
    public void updateUserInfo(String email, String verifyCode, String appKey, String packageName, LoginCallback loginCallback) throws RemoteException;
    public Token getToken() throws RemoteException;
    public void sendVerifyCode(int loginType, String appKey, String packageName, LoginQrCodeCallback loginQrCodeCallback) throws RemoteException;
    public void registerCallback(TokenRefreshCallback tokenRefreshCallback) throws RemoteException;
    public void bindDevice(String email, VerificationCodeCallback verificationCodeCallback) throws RemoteException;
    public boolean isLogin() throws RemoteException;
    public void unregisterListener(LogoutCallback logoutCallback) throws RemoteException;
    public void saveUser(UserBean userBean, Token token) throws RemoteException;
    public void logout(String email, LoginCallback loginCallback) throws RemoteException;
    public UserBean getUserInfo() throws RemoteException;
    public void deleteAccount(String str) throws RemoteException;
    public void setAccountInfo(String appKey, String packageName) throws RemoteException;
    public void removeAccount(String str) throws RemoteException;

    /**
     * Server-side base class: a concrete service extends Stub, implements the interface methods,
     * and hands the Stub to clients as its binder; incoming transactions reach those methods only
     * through onTransact below.
     */
    public abstract class Stub extends Binder implements AccountManager2 {
        /**
         * Holds the same token that every Proxy method writes and every onTransact case enforces;
         * the literal is repeated throughout, so all copies must change together or calls will be
         * rejected as a token mismatch.
         */
        public static final String DESCRIPTOR = "cn.mellator.user.IAccountManager";

        /**
         * Client-side wrapper around a remote binder; each method packs its arguments into a
         * Parcel, sends it with the matching TRANSACTION_ code, and unpacks the reply, so its
         * write order must mirror the read order in Stub.onTransact.
         */
        public static class Proxy implements AccountManager2 {
            /**
             * Shared by all Proxy instances in the process; it is consulted only when transact
             * returns false, and it is set through Stub.setDefaultImpl2, which refuses to replace
             * an existing value.
             */
            public static AccountManager2 defaultImpl;
            /**
             * The binder handed to asInterface; every transaction in this class is sent through
             * it.
             */
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Returns the same token that is written at the start of every outgoing Parcel.
             */
            public String getInterfaceDescriptor() {
                return "cn.mellator.user.IAccountManager";
            }

            @Override
            public boolean isLogin() throws RemoteException {
                // Stays false unless the reply's int is nonzero; the Stub encodes true as 1 and
                // false as 0.
                boolean loggedIn = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.mellator.user.IAccountManager");
                    // transact returning false means the remote side did not handle this code;
                    // only then, and only if a default implementation exists, the answer comes
                    // from that local object instead of the reply.
                    if (!this.remote.transact(TRANSACTION_isLogin, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isLogin();
                    }
                    // Must be read before the result: it consumes the exception header written by
                    // writeNoException, or rethrows an exception the service recorded, so skipping
                    // it would misalign the following readInt.
                    reply.readException();
                    if (reply.readInt() != 0) {
                        loggedIn = true;
                    }
                    return loggedIn;
                } finally {
                    // Both parcels come from a shared pool via obtain, so they are returned in
                    // finally even when transact or readException throws; the result has already
                    // been copied into a local by then.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void requestLogin(String appKey, String packageName, LoginCallback loginCallback) throws RemoteException {
                // A null callback is sent as a null binder rather than skipped, so the slot count
                // stays the same and the Stub's readStrongBinder still lines up.
                IBinder binder = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.mellator.user.IAccountManager");
                    // Order is appKey, packageName, callback binder; onTransact case 2 reads two
                    // strings then one binder in exactly this sequence.
                    data.writeString(appKey);
                    data.writeString(packageName);
                    if (loginCallback != null) {
                        binder = loginCallback.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    // The reply is read when the remote handled the call, or when no default
                    // implementation exists; otherwise the call is replayed locally on the default
                    // implementation with the original arguments.
                    if (this.remote.transact(TRANSACTION_requestLogin, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().requestLogin(appKey, packageName, loginCallback);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendVerifyCode(int loginType, String appKey, String packageName, LoginQrCodeCallback loginQrCodeCallback) throws RemoteException {
                IBinder binder = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.mellator.user.IAccountManager");
                    // The int goes first, matching case 3 in onTransact, which calls readInt
                    // before the two readString calls; swapping them would hand string bytes to
                    // the int parameter.
                    data.writeInt(loginType);
                    data.writeString(appKey);
                    data.writeString(packageName);
                    if (loginQrCodeCallback != null) {
                        binder = loginQrCodeCallback.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    // Same handled-or-fallback rule as the other void methods; no result follows
                    // the exception header for this call.
                    if (this.remote.transact(TRANSACTION_sendVerifyCode, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().sendVerifyCode(loginType, appKey, packageName, loginQrCodeCallback);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterListener(LogoutCallback logoutCallback) throws RemoteException {
                IBinder binder = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // Only the callback's binder is sent, so the service side sees a binder-backed
                    // wrapper built by LogoutStub.asInterface rather than the caller's own object
                    // when the two run in different processes.
                    data.writeInterfaceToken("cn.mellator.user.IAccountManager");
                    if (logoutCallback != null) {
                        binder = logoutCallback.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    if (this.remote.transact(TRANSACTION_unregisterListener, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().unregisterListener(logoutCallback);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setAccountInfo(String appKey, String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.mellator.user.IAccountManager");
                    // Two strings in order appKey then packageName; case 5 reads them with two
                    // readString calls evaluated left to right.
                    data.writeString(appKey);
                    data.writeString(packageName);
                    if (this.remote.transact(TRANSACTION_setAccountInfo, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().setAccountInfo(appKey, packageName);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void checkAccount(String loginCode, LoginCallback loginCallback) throws RemoteException {
                IBinder binder = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.mellator.user.IAccountManager");
                    // loginCode is written before the callback binder, matching case 6 which reads
                    // a string and then a binder.
                    data.writeString(loginCode);
                    if (loginCallback != null) {
                        binder = loginCallback.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    if (this.remote.transact(TRANSACTION_checkAccount, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().checkAccount(loginCode, loginCallback);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerCallback(TokenRefreshCallback tokenRefreshCallback) throws RemoteException {
                IBinder binder = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.mellator.user.IAccountManager");
                    // Sent as a binder so the service can call the caller back later across
                    // processes; null is passed through as a null binder.
                    if (tokenRefreshCallback != null) {
                        binder = tokenRefreshCallback.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    if (this.remote.transact(TRANSACTION_registerCallback, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().registerCallback(tokenRefreshCallback);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Token getToken() throws RemoteException {
                // Stays null when the reply's presence flag is 0, which is what onTransact writes
                // when the service's getToken returned null.
                Token token = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.mellator.user.IAccountManager");
                    if (this.remote.transact(TRANSACTION_getToken, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        // Presence flag written by case 8: 1 means a Token follows in the reply
                        // and is rebuilt with its CREATOR, 0 means no object and nothing more to
                        // read.
                        if (reply.readInt() != 0) {
                            token = Token.CREATOR.createFromParcel(reply);
                        }
                    } else {
                        // Fallback path: the reply parcel is never read here, and the default
                        // implementation's value is returned as is.
                        token = Stub.getDefaultImpl().getToken();
                    }
                    return token;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public UserBean getUserInfo() throws RemoteException {
                UserBean userBean = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.mellator.user.IAccountManager");
                    if (this.remote.transact(TRANSACTION_getUserInfo, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        // Same presence-flag scheme as getToken: a reply of 0 yields null, and 1
                        // is followed by the fields that UserBean.CREATOR reads back.
                        if (reply.readInt() != 0) {
                            userBean = UserBean.CREATOR.createFromParcel(reply);
                        }
                    } else {
                        userBean = Stub.getDefaultImpl().getUserInfo();
                    }
                    return userBean;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void deleteAccount(String str) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.mellator.user.IAccountManager");
                    // A single string is the whole payload; a null str is written and read back by
                    // readString in case 10.
                    data.writeString(str);
                    if (this.remote.transact(TRANSACTION_deleteAccount, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().deleteAccount(str);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeAccount(String str) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.mellator.user.IAccountManager");
                    // Identical layout to deleteAccount but sent under code 11, so the Stub routes
                    // it to removeAccount; the two differ only in their transaction code.
                    data.writeString(str);
                    if (this.remote.transact(TRANSACTION_removeAccount, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().removeAccount(str);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void saveUser(UserBean userBean, Token token) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.mellator.user.IAccountManager");
                    // Each object is preceded by a presence flag; for example saveUser(null,
                    // token) writes 0, then 1, then the token's fields, and case 12 reads 0 to get
                    // a null UserBean, then 1 to rebuild the Token.
                    if (userBean != null) {
                        data.writeInt(1);
                        // Flags 0 mean a plain argument write; the Stub side writes results with
                        // flag 1 instead.
                        userBean.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The Token block must come after the UserBean block, since case 12 reads the
                    // UserBean flag and object first and only then the Token flag.
                    if (token != null) {
                        data.writeInt(1);
                        token.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.remote.transact(TRANSACTION_saveUser, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().saveUser(userBean, token);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void addObserver(AccountCallbacks accountCallback) throws RemoteException {
                IBinder binder = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // Observer registration sends only the binder, so adding and removing across
                    // processes relies on the service matching callbacks by what arrives through
                    // AccountCallback.asInterface.
                    data.writeInterfaceToken("cn.mellator.user.IAccountManager");
                    if (accountCallback != null) {
                        binder = accountCallback.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    if (this.remote.transact(TRANSACTION_addObserver, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().addObserver(accountCallback);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeObserver(AccountCallbacks accountCallback) throws RemoteException {
                IBinder binder = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // Mirrors addObserver under code 14; the same callback should be passed here
                    // as was passed to addObserver.
                    data.writeInterfaceToken("cn.mellator.user.IAccountManager");
                    if (accountCallback != null) {
                        binder = accountCallback.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    if (this.remote.transact(TRANSACTION_removeObserver, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().removeObserver(accountCallback);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void bindDevice(String email, VerificationCodeCallback verificationCodeCallback) throws RemoteException {
                IBinder binder = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.mellator.user.IAccountManager");
                    // Email string first, callback binder second, matching case 15's readString
                    // then readStrongBinder.
                    data.writeString(email);
                    if (verificationCodeCallback != null) {
                        binder = verificationCodeCallback.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    if (this.remote.transact(TRANSACTION_bindDevice, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().bindDevice(email, verificationCodeCallback);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void updateUserInfo(String email, String verifyCode, String appKey, String packageName, LoginCallback loginCallback) throws RemoteException {
                IBinder binder = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // Five slots in order: email, verifyCode, appKey, packageName, callback
                    // binder; case 16 reads four strings left to right and then the binder, so
                    // reordering any of these writes swaps arguments on the service side.
                    data.writeInterfaceToken("cn.mellator.user.IAccountManager");
                    data.writeString(email);
                    data.writeString(verifyCode);
                    data.writeString(appKey);
                    data.writeString(packageName);
                    if (loginCallback != null) {
                        binder = loginCallback.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    if (this.remote.transact(TRANSACTION_updateUserInfo, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().updateUserInfo(email, verifyCode, appKey, packageName, loginCallback);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setPassword(String tokenJson, String userJson) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.mellator.user.IAccountManager");
                    // Two strings, tokenJson then userJson, read back by case 17 in the same
                    // order.
                    data.writeString(tokenJson);
                    data.writeString(userJson);
                    if (this.remote.transact(TRANSACTION_setPassword, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().setPassword(tokenJson, userJson);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void logout(String email, LoginCallback loginCallback) throws RemoteException {
                IBinder binder = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.mellator.user.IAccountManager");
                    // Same layout as checkAccount, a string then a callback binder, but sent under
                    // code 18.
                    data.writeString(email);
                    if (loginCallback != null) {
                        binder = loginCallback.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    if (this.remote.transact(TRANSACTION_logout, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().logout(email, loginCallback);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
        /**
         * Each code selects one case in onTransact and must be unique; the codes run from 1 to 18
         * and are numbered independently of the method declaration order, so proxy and stub must
         * both use these constants rather than positions.
         */
        public static final int TRANSACTION_addObserver = 13;
        public static final int TRANSACTION_bindDevice = 15;
        public static final int TRANSACTION_checkAccount = 6;
        public static final int TRANSACTION_deleteAccount = 10;
        public static final int TRANSACTION_getToken = 8;
        public static final int TRANSACTION_getUserInfo = 9;
        public static final int TRANSACTION_isLogin = 1;
        public static final int TRANSACTION_logout = 18;
        public static final int TRANSACTION_registerCallback = 7;
        public static final int TRANSACTION_removeAccount = 11;
        public static final int TRANSACTION_removeObserver = 14;
        public static final int TRANSACTION_requestLogin = 2;
        public static final int TRANSACTION_saveUser = 12;
        public static final int TRANSACTION_sendVerifyCode = 3;
        public static final int TRANSACTION_setAccountInfo = 5;
        public static final int TRANSACTION_setPassword = 17;
        public static final int TRANSACTION_unregisterListener = 4;
        public static final int TRANSACTION_updateUserInfo = 16;

        /**
         * Attaching this object under the descriptor lets queryLocalInterface in asInterface
         * return the Stub itself for same-process callers, skipping Parcel marshalling.
         */
        public Stub() {
            attachInterface(this, "cn.mellator.user.IAccountManager");
        }

        /**
         * Null binder gives null; a binder whose local interface is an AccountManager2 (a Stub in
         * this process) is returned directly; any other binder, including one from another
         * process, is wrapped in a new Proxy.
         */
        public static AccountManager2 asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("cn.mellator.user.IAccountManager");
            return (queryLocalInterface == null || !(queryLocalInterface instanceof AccountManager2)) ? new Proxy(iBinder) : (AccountManager2) queryLocalInterface;
        }

        /**
         * One-shot setter: a second call throws once a value is stored, a null argument returns
         * false and leaves the field unset, and a non-null first value is stored and returns true.
         */
        public static boolean setDefaultImpl2(AccountManager2 accountManager2) {
            if (Proxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (accountManager2 == null) {
                return false;
            } else {
                Proxy.defaultImpl = accountManager2;
                return true;
            }
        }

        /**
         * Read by every Proxy method when the remote reports an unhandled code; returns null until
         * setDefaultImpl2 succeeds.
         */
        public static AccountManager2 getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        @Override
        public IBinder asBinder() {
            // The Stub is its own binder, so passing it over IPC gives the other process a handle
            // that delivers transactions to onTransact.
            return this;
        }

        /**
         * Returns true for each code it handles after writing the reply; argument reads use Java's
         * left-to-right evaluation, so nested readString calls in one argument list come back in
         * the order Proxy wrote them.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_isLogin /*1*/:
                    // Each case checks the caller's interface token before touching arguments; a
                    // mismatch throws, and the implementation method is not called.
                    data.enforceInterface("cn.mellator.user.IAccountManager");
                    boolean isLogin = isLogin();
                    reply.writeNoException();
                    // Booleans travel as ints, 1 for true and 0 for false, which Proxy.isLogin
                    // turns back by testing for nonzero.
                    reply.writeInt(isLogin ? 1 : 0);
                    return true;
                case TRANSACTION_requestLogin /*2*/:
                    data.enforceInterface("cn.mellator.user.IAccountManager");
                    // The first readString becomes appKey and the second packageName, since Java
                    // evaluates arguments left to right; the binder is wrapped by
                    // LoginStub.asInterface before the call.
                    requestLogin(data.readString(), data.readString(), LoginCallback.LoginStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sendVerifyCode /*3*/:
                    data.enforceInterface("cn.mellator.user.IAccountManager");
                    // readInt runs before the two readString calls because of left-to-right
                    // evaluation, matching the int-first layout in Proxy.sendVerifyCode.
                    sendVerifyCode(data.readInt(), data.readString(), data.readString(), LoginQrCodeCallback.LoginQrCodeStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unregisterListener /*4*/:
                    data.enforceInterface("cn.mellator.user.IAccountManager");
                    unregisterListener(LogoutCallback.LogoutStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setAccountInfo /*5*/:
                    data.enforceInterface("cn.mellator.user.IAccountManager");
                    setAccountInfo(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_checkAccount /*6*/:
                    data.enforceInterface("cn.mellator.user.IAccountManager");
                    checkAccount(data.readString(), LoginCallback.LoginStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_registerCallback /*7*/:
                    data.enforceInterface("cn.mellator.user.IAccountManager");
                    registerCallback(TokenRefreshCallback.TokenRefreshStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getToken /*8*/:
                    data.enforceInterface("cn.mellator.user.IAccountManager");
                    Token token = getToken();
                    reply.writeNoException();
                    if (token != null) {
                        reply.writeInt(1);
                        // Flag 1 marks the object as a return value for writeToParcel; the
                        // preceding int 1 tells Proxy.getToken that a Token follows.
                        token.writeToParcel(reply, 1);
                    } else {
                        // A null Token is sent as a bare 0 with no object data, and Proxy.getToken
                        // then returns null.
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_getUserInfo /*9*/:
                    data.enforceInterface("cn.mellator.user.IAccountManager");
                    UserBean userInfo = getUserInfo();
                    reply.writeNoException();
                    if (userInfo != null) {
                        reply.writeInt(1);
                        // Same scheme as getToken: int 1 then the object, or int 0 alone when
                        // getUserInfo returned null.
                        userInfo.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_deleteAccount /*10*/:
                    data.enforceInterface("cn.mellator.user.IAccountManager");
                    deleteAccount(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_removeAccount /*11*/:
                    data.enforceInterface("cn.mellator.user.IAccountManager");
                    removeAccount(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_saveUser /*12*/:
                    data.enforceInterface("cn.mellator.user.IAccountManager");
                    UserBean userBean;
                    // Reads the UserBean's presence flag first; the Token's flag is read only
                    // afterwards, inside the saveUser argument list, which keeps the order
                    // Proxy.saveUser wrote.
                    if (data.readInt() != 0) {
                        userBean = UserBean.CREATOR.createFromParcel(data);
                    } else {
                        userBean = null;
                    }
                    saveUser(userBean, data.readInt() != 0 ? Token.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_addObserver /*13*/:
                    data.enforceInterface("cn.mellator.user.IAccountManager");
                    // Callback binders are converted by AccountCallback.asInterface before the
                    // implementation sees them, so observer methods receive AccountCallbacks
                    // values rather than raw binders.
                    addObserver(AccountCallbacks.AccountCallback.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_removeObserver /*14*/:
                    data.enforceInterface("cn.mellator.user.IAccountManager");
                    removeObserver(AccountCallbacks.AccountCallback.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_bindDevice /*15*/:
                    data.enforceInterface("cn.mellator.user.IAccountManager");
                    bindDevice(data.readString(), VerificationCodeCallback.VerificationCodeStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_updateUserInfo /*16*/:
                    data.enforceInterface("cn.mellator.user.IAccountManager");
                    // Four readString calls evaluated in order give email, verifyCode, appKey and
                    // packageName, followed by the callback binder.
                    updateUserInfo(data.readString(), data.readString(), data.readString(), data.readString(), LoginCallback.LoginStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setPassword /*17*/:
                    data.enforceInterface("cn.mellator.user.IAccountManager");
                    setPassword(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_logout /*18*/:
                    data.enforceInterface("cn.mellator.user.IAccountManager");
                    logout(data.readString(), LoginCallback.LoginStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // The standard interface-query code: the reply carries the descriptor with no
                // token check and no exception header.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("cn.mellator.user.IAccountManager");
                    return true;
                default:
                    // Unknown codes go to Binder's own handling, which can report the transaction
                    // as unhandled; that false result is what sends a Proxy caller to the default
                    // implementation.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * Every method here does nothing: void calls return at once, getters return null, and isLogin
     * returns false, so it fits as a fallback that can be passed to Stub.setDefaultImpl2.
     */
    public class DefaultImpl implements AccountManager2 {
        @Override
        public void addObserver(AccountCallbacks accountCallback) throws RemoteException {}

        @Override
        public IBinder asBinder() {
            // Returns no binder, so this object cannot be sent to another process as a service
            // handle.
            return null;
        }

        @Override
        public void bindDevice(String email, VerificationCodeCallback verificationCodeCallback) throws RemoteException {}

        @Override
        public void checkAccount(String loginCode, LoginCallback loginCallback) throws RemoteException {}

        @Override
        public void deleteAccount(String str) throws RemoteException {}

        @Override
        public Token getToken() throws RemoteException {
            // Always null; a Proxy falling back to this object reports no token.
            return null;
        }

        @Override
        public UserBean getUserInfo() throws RemoteException {
            // Always null, just as a remote service that sends a presence flag of 0 would produce.
            return null;
        }

        @Override
        public boolean isLogin() throws RemoteException {
            // Always reports logged out.
            return false;
        }

        @Override
        public void logout(String email, LoginCallback loginCallback) throws RemoteException {}

        @Override
        public void registerCallback(TokenRefreshCallback tokenRefreshCallback) throws RemoteException {}

        @Override
        public void removeAccount(String str) throws RemoteException {}

        @Override
        public void removeObserver(AccountCallbacks accountCallback) throws RemoteException {}

        @Override
        public void requestLogin(String appKey, String packageName, LoginCallback loginCallback) throws RemoteException {}

        @Override
        public void saveUser(UserBean userBean, Token token) throws RemoteException {}

        @Override
        public void sendVerifyCode(int loginType, String appKey, String packageName, LoginQrCodeCallback loginQrCodeCallback) throws RemoteException {}

        @Override
        public void setAccountInfo(String appKey, String packageName) throws RemoteException {}

        @Override
        public void setPassword(String tokenJson, String userJson) throws RemoteException {}

        @Override
        public void unregisterListener(LogoutCallback logoutCallback) throws RemoteException {}

        @Override
        public void updateUserInfo(String email, String verifyCode, String appKey, String packageName, LoginCallback loginCallback) throws RemoteException {}
    }
}
