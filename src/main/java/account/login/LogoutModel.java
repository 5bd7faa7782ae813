/*
 * Asks a login client taken from AccountManager to log out, and passes the outcome to an attached
 * LogoutView. Both callbacks post to a main-looper handler, so the view is touched on the main
 * thread. Nothing reaches the view after onDestroy sets it to null, and setView must come before
 * logout for a result to be shown.
 */
package account.login;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import account.ipc.AccountManager;
import mvp.LifecycleModel;
import mvp.LogoutView;
import response.LogoutCallback;

public class LogoutModel implements LifecycleModel {
    public static final String TAG = "LogoutModel";
    public LogoutView view;
    public Handler handler = new Handler(Looper.getMainLooper());

    public LoginClient client;

    public LogoutModel(){
        // The client is fetched once at construction, and every logout uses that instance.
        client = AccountManager.getInstance().getService();
    }

    public void logout(){
        client.loginOut(new LogoutCallback.LogoutStub(){
            @Override
            public void onLogout() throws RemoteException {
                handler.post(this::dispatchLogout);
            }

            private void dispatchLogout() {
                if(view != null){
                    view.onLogoutSuccess();
                }
            }

            @Override
            public void onLogoutError(String errorMsg) throws RemoteException {
                handler.post(() -> dispatchLogoutError(errorMsg));
            }

            private void dispatchLogoutError(String error) {
                if(view != null){
                    view.onLogoutFailed(error);
                }
            }
        });
    }

    public void setView(LogoutView view) {
        this.view = view;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        view = null;
    }
}
