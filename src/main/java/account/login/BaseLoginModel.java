/*
 * Abstract lifecycle-aware model behind a login screen. A subclass supplies the initial login
 * type, and the constructor stores it along with the login client from the AccountManager
 * singleton and an image loader. The view is attached through setView and dropped in onDestroy.
 * loadAdvertisement asks the configured AdManager for an advertising space, downloads the image of
 * the first default advert and passes the bitmap to the view if one is still attached. onDestroy
 * cancels ad requests under TAG, the same tag loadAdvertisement submits with.
 */
package account.login;

import account.ipc.AccountManager;
import ad.sdk.AdManager;
import ad.sdk.Advert;
import ad.sdk.AdvertisingSpace;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import app.util.Logger;
import mvp.BaseView;
import mvp.LifecycleModel;
import http.Callback;
import java.util.List;
import net.rentarex.ImageCache;
import net.rentarex.ImageLoader;

public abstract class BaseLoginModel<T extends BaseView> implements LifecycleModel {
    public static final String TAG = "BaseLoginModel";
    public ImageLoader advertLoader;
    public Context context;
    public T view;
    public int loginType;
    public LoginClient loginClient;

    public BaseLoginModel(Context context) {
        // getLoginType is abstract and is called from this constructor, so a subclass override
        // runs before the subclass's own fields are initialised and must not rely on them.
        loginType = getLoginType();
        this.context = context;
        loginClient = AccountManager.getInstance().getService();
        advertLoader = new ImageLoader(new ImageCache(context));
    }

    public abstract int getLoginType();

    @Override
    public void onStart() {
    }

    @Override
    public void onCreate() {
        Logger.info(TAG, "onCreate %s", view);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        view = null;
        // Cancellation is skipped when no AdManager is configured, matching the null guard in
        // loadAdvertisement.
        if (AccountManager.getInstance().getConfig().getAuthConfig() != null) {
            AccountManager.getInstance().getConfig().getAuthConfig().cancelAdRequest(TAG);
        }
    }

    public int getCurrentLoginType() {
        return loginType;
    }

    public void loadAdvertisement() {
        AdManager adManager = AccountManager.getInstance().getConfig().getAuthConfig();

        if (adManager != null) {
            String asId;
            // Environment 0 selects the default advertising-space id; any other value uses the
            // configured id.
            if (AccountManager.getInstance().getConfig().getEnvironment() == 0) {
                asId = AccountManager.getInstance().getConfig().getDefaultAsId();
            } else {
                asId = AccountManager.getInstance().getConfig().getAsId();
            }
            AdManager.AdRequest.AdRequestBuilder builder = new AdManager.AdRequest.AdRequestBuilder(asId);
            builder.setCallback(new Callback<AdvertisingSpace>() {
                @Override
                public void onFailure(Exception e) {
                    e.printStackTrace();
                }
                @Override
                public void onSuccess(AdvertisingSpace advertisingSpace) {
                    Logger.info(TAG, "advertisingSpace = %s", advertisingSpace);
                    if (advertisingSpace != null) {
                        List<Advert> adverts = advertisingSpace.getDefaultAdverts();
                        Logger.info(TAG, "getAdverts %s", adverts.size());
                        // Only the first default advert is shown; an empty list shows nothing.
                        if (adverts.size() > 0) {
                            Advert advert = adverts.get(0);
                            String imgUrl = advert.getImageUrl();
                            // view is checked here and again in the image callback, because
                            // onDestroy may detach it while the image downloads.
                            if (view != null && !TextUtils.isEmpty(imgUrl)) {
                                advertLoader.load(imgUrl, new ImageLoader.ImageCallback() {
                                    @Override
                                    public void onSuccess(Bitmap bitmap, boolean fromCache) {
                                        // Copying the field to a local keeps the null check and
                                        // the call on the same reference even if view is cleared
                                        // in between.
                                        T baseView = view;
                                        if (baseView != null) {
                                            baseView.showAdvert(bitmap);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Exception e) {

                                    }
                                });
                            }
                        }
                    }

                }
            });
            builder.setAllowFallback(false);
            // The TAG set here is what onDestroy passes to cancelAdRequest.
            builder.setTag(TAG).submit(adManager);
        }
    }

    /**
     * Overrides the value the constructor took from getLoginType.
     */
    public void setCurrentLoginType(int type) {
        Logger.info(TAG, "setCurrentLoginType %s", type);
        this.loginType = type;
    }

    public void setView(T view) {
        this.view = view;
        Logger.info(TAG, "setView %s", view);
    }
}
