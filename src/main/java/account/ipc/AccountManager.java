/*
 * Singleton entry point for the account feature. `initWithConfig` picks the region and resolves
 * the mainland and overseas domain names from the config and optional user properties. It then
 * enables the matching account service component, installs a token authenticator and the region's
 * API URL set, and creates a `LoginClient` that logs in with the app key. Most other calls check
 * that initialization finished and delegate to that client, and `switchEnvironment` repeats the
 * region-dependent setup for the other region. `init` must run first, since several methods use
 * `accountService` or `application` without checking them.
 */
package account.ipc;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import cn.mellator.user.account.AccountService;
import cn.mellator.user.account.OsAccountService;
import cn.mellator.user.bean.Token;
import cn.mellator.user.bean.UserBean;
import cn.mellator.user.view.LoginActivity;
import cn.mellator.user.view.LogoutActivity;

import account.login.LoginClient;
import account.login.LoginMonitor;
import account.login.ServiceRule;

import app.track.LoginTrackBase;
import app.track.LoginTrackReporter;
import app.util.Logger;

import cardoor.util.AutoFitManager;
import cardoor.util.FileUtils;
import cardoor.util.LoginUtils;
import cardoor.util.RegionUtils;

import login.LoginConfig;
import login.UserManager;

import api.ApiUrls;
import api.MainlandApiUrls;
import api.OverseasApiUrls;

import net.rentarex.TokenAuthenticator;

import network.NetworkClient;

import response.LoginCallback;
import response.LogoutCallback;
import response.TokenRefreshCallback;

import java.util.List;

public class AccountManager {
    public static final String TAG = "AccountManager";
    /**
     * Volatile so the double-checked locking in `getInstance` never publishes a partly built
     * instance to another thread.
     */
    public static volatile AccountManager instance;
    public Application application;
    public LoginClient accountService;
    public String domainName;
    public String osDomainName;
    public LoginConfig sdkConfig;
    public boolean overseas;
    public boolean initialized;
    /**
     * Tracking object handed to `LoginClient`. When the caller passes null, a `LoginTrackReporter`
     * built for the detected region is used instead.
     */
    public LoginTrackBase environment;

    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized(AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the flag that the asynchronous login callback in `initWithConfig` sets. Until that
     * callback succeeds, every guarded method logs and does nothing.
     */
    public boolean isSdkInitialized() {
        if(!initialized) {
            Logger.log(TAG, "sdk not init");
            return false;
        }
        return true;
    }

    /**
     * 跳转 到用户中心页面，接入方会被安排到登录页或者个人中心页面（由用户登陆状态决定）
     */
    public void openAccountPage() {
        // A cached non-empty token opens the logout page. Otherwise the login page opens with type
        // 2 for overseas or type 1 for mainland.
        Token token = getToken();
        if (token != null && !TextUtils.isEmpty(token.getToken())) {
            LogoutActivity.start(application);
        } else if (overseas) {
            LoginActivity.startLoginType2(application);
        } else {
            LoginActivity.startLoginType1(application);
        }
    }

    /**
     * 跳转个人中心，只有国内可以进行此跳转
     */
    public boolean openPersonalCenter() {
        if (overseas) {
            throw new IllegalArgumentException("overseas not support go personal center");
        }
        String packageName = "cn.mellator.travel";
        return LoginUtils.launchApp(application, packageName);
    }

    /**
     * sdk初始化
     * @param app context
     */
    public void init(Application app, String appKey, LoginConfig config) {
        // Passing a null environment makes `initWithConfig` build its default
        // `LoginTrackReporter`.
        initWithConfig(app, appKey, config, null, null);
    }

    public void initWithCallback(Application app, String appKey, LoginConfig config, Callback callback) {
        initWithConfig(app, appKey, config, null, callback);
    }

    /**
     * sdk初始化
     * @param app context
     * @param callback 初始化结果回调
     */
    public void initWithConfig(Application app, String appKey, LoginConfig config, LoginTrackBase environment, Callback callback) {
        // An already initialized caller with a callback gets onSuccess right away, and
        // initialization is not run again.
        if(initialized && null != callback) {
            callback.onSuccess();
            return;
        }
        if (null == app) {
            throw new IllegalArgumentException("context must have");
        }
        if (null == config) {
            throw new IllegalArgumentException("config must have");
        }
        // A non-negative timeout value forces the region: 1 means overseas and any other value
        // such as 0 means mainland. A negative value leaves the region to `RegionUtils`' own
        // detection.
        if (config.getTimeout() >= 0) {
            RegionUtils.setOverseas(config.getTimeout() == 1);
        }
        this.application = app;
        AutoFitManager.getInstance().init(app);
        // Read after the optional override above, so a forced region is what the rest of the setup
        // sees.
        boolean over = RegionUtils.isOverseas(app);
        this.environment = environment;
        if (null == this.environment) {
            this.environment = new LoginTrackReporter(app, app.getPackageName(), over);
        }
        // The app id serves as the mainland domain and the app secret as the overseas domain. Only
        // one of them has to be non-null.
        this.domainName = config.getAppId();
        this.osDomainName = config.getAppSecret();
        if (this.domainName == null && this.osDomainName == null) {
            throw new IllegalArgumentException("domainName must have");
        }
        // 未在列表中的项使用属性中的值覆盖
        if (config.isEnabled()) {
            List<String> permissions = config.getPermissions();
            if(permissions == null || !permissions.contains("LOG")) {
                Logger.enabled = Boolean.parseBoolean(FileUtils.readUserProperty("LOG", "false"));
            }
            if(permissions == null || !permissions.contains("DOMAIN_NAME")) {
                this.domainName = FileUtils.readUserProperty("DOMAIN_NAME", this.domainName);
            }
            if(permissions == null || !permissions.contains("OS_DOMAIN_NAME")) {
                this.osDomainName = FileUtils.readUserProperty("OS_DOMAIN_NAME", this.osDomainName);
            }
        }

        // 更行环境
        updateServiceComponents(app);

        UserManager userManager = UserManager.getInstance(application, RegionUtils.getRegion());
        NetworkClient.Holder.getInstance().setAuthenticator(new TokenAuthenticator(userManager, RegionUtils.getRegion()));
        // 1.1设置当前是什么地区
        this.overseas = over;
        // 1.2通过接口管理类，创建相应的对象，用于网络请求
        ApiUrls.setCurrent(over ? new OverseasApiUrls(this.osDomainName) : new MainlandApiUrls(this.domainName));

        Log.i(TAG, "LOG " + Logger.enabled + " DOMAIN " + this.domainName + " OS_DOMAIN " + this.osDomainName);

        // On a repeated init the existing client is kept, so it keeps the region flag and app key
        // it was first created with.
        if (null == this.accountService) {
            this.accountService = new LoginClient(app, over, new ServiceRule(), this.environment, appKey);//调用构造函数
        }
        this.sdkConfig = config;
        // 加载用户初始化数据
        this.accountService.loginWithAppKey(appKey, new Callback() {
            @Override
            public void onSuccess() {
                initialized = true;
                if(callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                initialized = false;
                if(callback != null) {
                    callback.onFailure(code, msg);
                }
            }
        });

        // Started whatever the outcome of the login above.
        LoginMonitor.getInstance(app).start();
    }

    public boolean isLoggedIn() {
        // Needs `accountService`, which exists only after `init` has run.
        Token token = accountService.getCacheToken();
        return token != null && !TextUtils.isEmpty(token.getToken());
    }

    /**
     * 跳转登陆页面
     */
    public void loginWechat() {
        // The region check comes before the init check, so the wrong region throws even before
        // initialization.
        if (overseas) {
            throw new IllegalArgumentException("overseas not support wechat login");
        }
        if(isSdkInitialized()) {
            LoginActivity.startLoginType0(application);
        }
    }
    public void loginQuameDex() {
        if (overseas) {
            throw new IllegalArgumentException("overseas not support QuameDex login");
        }
        if(isSdkInitialized()) {
            LoginActivity.startLoginType1(application);
        }
    }

    public void loginCarMate() {
        if (!overseas) {
            throw new IllegalArgumentException("mainland not support car mate login");
        }
        if(isSdkInitialized()) {
            LoginActivity.startLoginType2(application);
        }
    }

    public void loginEmail() {
        if (!overseas) {
            throw new IllegalArgumentException("mainland not support email login");
        }
        if(isSdkInitialized()) {
            LoginActivity.startLoginType3(application);
        }
    }

    /**
     * 退出登录
     * @param callback 退出结果回调
     */
    public void updateUserData(LogoutCallback callback) {
        // Performs a logout through `loginOut`, passing the callback on for the result.
        if(isSdkInitialized()) {
            accountService.loginOut(callback);
        }
    }

    /**
     * 更新用户信息
     * @param callback 异步更新用户相关数据
     */
    public void updateUserInfo(LoginCallback callback) {
        // Asks the client to fetch the user info asynchronously and report it through the
        // callback.
        if(isSdkInitialized()) {
            accountService.getUserInfo(callback);
        }
    }

    /**
     * 注册登录状态监听
     * @param callback 监听回调
     */
    public void getUserInfo(AccountCallbacks callback) {
        // Registers the callback as a login-state listener. `unregisterListener` removes it.
        if(isSdkInitialized()) {
            accountService.addLoginListener(callback);
        }
    }

    /**
     * @param type 0国内， 1海外
     * @param callback 切换结果
     */
    public void switchEnvironment(String appKey, int type, Callback callback) {
        // Guards on `application` rather than `initialized`, so it works once init has started
        // even if its login has not finished.
        if (null == application) {
            throw new IllegalArgumentException("account sdk need init first");
        }
        // Requesting the current region returns without calling the callback. Any type other than
        // 1 counts as mainland, e.g. type 5 while mainland is a no-op.
        if ((type == 1) == overseas) {
            Logger.log(TAG, "the app version is same");
            return;
        }
        this.overseas = type == 1;
        RegionUtils.setOverseas(type == 1);
        // Stores the new type in the config's builder so `getConfig` reflects the switch.
        sdkConfig.getBuilder().setType(type);

        if (null != accountService) {
            // The old client is destroyed before its replacement is created, so listeners
            // registered on it are not carried over.
            accountService.destroy();
        }
        // 更行环境
        updateServiceComponents(application);

        UserManager userManager = UserManager.getInstance(application, RegionUtils.getRegion());
        NetworkClient.Holder.getInstance().setAuthenticator(new TokenAuthenticator(userManager, RegionUtils.getRegion()));

        ApiUrls.setCurrent(overseas ? new OverseasApiUrls(this.osDomainName) : new MainlandApiUrls(this.domainName));
        this.accountService = new LoginClient(application, type == 1, new ServiceRule(), environment, appKey);
        // Unlike `init`, this path leaves `initialized` unchanged on failure.
        this.accountService.loginWithAppKey(appKey, new Callback() {
            @Override
            public void onSuccess() {
                if(callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if(callback != null) {
                    callback.onFailure(code, msg);
                }
            }
        });

        LoginMonitor.getInstance(application).start();
    }

    /**
     * 更新token
     * @param callback 刷新结果回调
     */
    public void updateVehicle(TokenRefreshCallback callback) {
        // Refreshes the token with no init check, so `accountService` must already exist.
        this.accountService.refreshToken(callback);
    }

    public void unregisterListener(AccountCallbacks callback) {
        if(isSdkInitialized()) {
            this.accountService.removeLoginListener(callback);
        }
    }

    public void reset() {
        this.accountService.destroy();
    }

    /**
     * Enables exactly one of the two account services, the overseas one or the mainland one
     * according to `RegionUtils`, and disables the other. `DONT_KILL_APP` keeps the process
     * running while the component state changes.
     */
    public final void updateServiceComponents(Application app) {
        ComponentName disableTargetService;
        ComponentName enableTargetService;
        if (RegionUtils.isOverseas(app)) {
            disableTargetService = new ComponentName(app, AccountService.class);
            enableTargetService = new ComponentName(app, OsAccountService.class);
        } else {
            disableTargetService = new ComponentName(app, OsAccountService.class);
            enableTargetService = new ComponentName(app, AccountService.class);
        }
        Logger.logf(TAG, "disableTargetService %s", disableTargetService);
        Logger.logf(TAG, "enableTargetService %s", enableTargetService);
        app.getPackageManager().setComponentEnabledSetting(disableTargetService, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        app.getPackageManager().setComponentEnabledSetting(enableTargetService, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    public Token getToken() {
        return accountService.getCacheToken();
    }

    public UserBean getUser() {
        return accountService.getCacheUser();
    }

    public LoginConfig getConfig() {
        return this.sdkConfig;
    }

    public LoginClient getService() {
        return this.accountService;
    }

    /**
     * Result callback used both by init and by region switching.
     */
    public interface Callback {
        void onSuccess();
        void onFailure(String code, String msg);
    }
}
