/*
 * Connects the account service to the app. init configures and starts AccountManager. On success
 * it marks the account ready, requests user info through the shared callback and sends
 * onAccountReady to listeners. The callback passes login, token refresh, logout and user-info
 * events on to every registered UserListener. When an event arrives off the main thread, the
 * dispatch is posted to the main looper, so listeners always run on the main thread. One instance
 * is shared through the companion object.
 */
package car.user

import account.ipc.AccountCallbacks
import account.ipc.AccountManager
import ads.BrandConfig
import app.api.LocaleUtils
import app.util.Logger
import cn.mellator.user.bean.Token
import cn.mellator.user.bean.UserBean
import com.quamedex.cardashboard.App
import login.LoginConfig
import android.app.Application
import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject

class UserManager private constructor() {

    val accountManager: AccountManager = AccountManager.getInstance()

    /**
     * Each forEach walks a snapshot, so a listener that adds or removes listeners inside a
     * callback causes no ConcurrentModificationException. A listener added during a dispatch
     * misses that event.
     */
    val userListeners: CopyOnWriteArrayList<UserListener> = CopyOnWriteArrayList()

    /* 账号中心账号状态是否就绪 */
    var accountReady = false

    /**
     * Every dispatch that starts off the main thread is posted here.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * On the main thread, listeners are called synchronously before the method returns. From any
     * other thread they run later, in posting order.
     */
    private val callback: AccountCallbacks.AccountCallback = object : AccountCallbacks.AccountCallback() {
        // Errors are only logged and never reach listeners.
        override fun onError(code: String, message: String) {
            Logger.debug(TAG, "onError %s %s", code, message)
        }

        override fun onLoginSuccess(token: Token) {
            Logger.debug(TAG, "onLoginSuccess")
            if (Looper.myLooper() != Looper.getMainLooper()) {
                mainHandler.post {
                    userListeners.forEach {
                        it.onLoginSuccess(token)
                    }
                }
            } else {
                userListeners.forEach {
                    it.onLoginSuccess(token)
                }
            }
        }

        override fun onTokenRefresh(token: Token) {
            Logger.debug(TAG, "onTokenRefresh")
            if (Looper.myLooper() != Looper.getMainLooper()) {
                mainHandler.post {
                    userListeners.forEach {
                        it.onTokenRefresh(token)
                    }
                }
            } else {
                userListeners.forEach {
                    it.onTokenRefresh(token)
                }
            }
        }

        override fun onLoginOut() {
            Logger.debug(TAG, "onLoginOut")
            if (Looper.myLooper() != Looper.getMainLooper()) {
                mainHandler.post {
                    userListeners.forEach {
                        it.onLoginOut()
                    }
                }
            } else {
                userListeners.forEach {
                    it.onLoginOut()
                }
            }
        }

        override fun onGetUser(bean: UserBean) {
            Logger.debug(TAG, "onGetUser %s", bean)
            if (Looper.myLooper() != Looper.getMainLooper()) {
                mainHandler.post {
                    userListeners.forEach {
                        it.onGetUser(bean)
                    }
                }
            } else {
                userListeners.forEach {
                    it.onGetUser(bean)
                }
            }
        }

        // If the string is not valid JSON or json2Bean throws, the exception is printed, bean
        // stays null and no listener is called. Parsed users reach listeners through onGetUser,
        // the same as the bean path.
        override fun onGetUserJson(userJs: String) {
            Logger.debug(TAG, "onGetUserJson %s", userJs)
            var bean: UserBean? = null
            try {
                val jsonObject = JSONObject(userJs)
                bean = UserBean.json2Bean(jsonObject)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (bean != null) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    // Copying into a val gives the posted lambda a non-null UserBean it can
                    // capture.
                    val userBean = bean
                    mainHandler.post {
                        userListeners.forEach {
                            it.onGetUser(userBean)
                        }
                    }
                } else {
                    userListeners.forEach {
                        it.onGetUser(bean!!)
                    }
                }
            }
        }
    }

    /**
     * Null is ignored. Duplicates are kept, so a listener added twice gets each event twice and
     * needs two removals.
     */
    fun addUserListener(listener: UserListener?) {
        Logger.debug(TAG, "addUserListener %s", listener)
        if (listener != null) {
            userListeners.add(listener)
        }
    }

    fun removeUserListener(listener: UserListener?) {
        Logger.debug(TAG, "removeUserListener %s", listener)
        if (listener != null) {
            userListeners.remove(listener)
        }
    }

    /**
     * Demo or production values are chosen from App.isDemoMode. If initialization fails,
     * accountReady stays false and onAccountReady is never sent from here.
     */
    fun init(application: Application) {
        val appId = if (App.isDemoMode) {
            "YOUR_TEST_APP_ID"
        } else {
            "YOUR_APP_ID"
        }
        val baseUrl = if (App.isDemoMode) {
            "http://overseas.dev.example/dashboard/api"
        } else {
            "https://restapi.example/dashboard/api"
        }
        val messageBaseUrl = if (App.isDemoMode) {
            "http://help.test.example/help/api"
        } else {
            "https://api.example/dashboard/api"
        }
        val builder = LoginConfig.Builder()
        builder.setAppId(messageBaseUrl)
        builder.setAppSecret(baseUrl)
        val config = builder
                .addPermission("LOG")
                .setAuthConfig(BrandConfig.getConfig())
                .setTimeout(if (LocaleUtils.isChineseLocale()) 0 else 1)
                .setChannel("ZHTX010")
                .setOverseasChannel("ZHTX010")
                .setEnabled(false)
                .build()

        accountManager.initWithCallback(application, appId, config, object : AccountManager.Callback {
            override fun onSuccess() {
                Logger.debug(TAG, "account init success")
                // The flag is set before notifying, so a listener that reads accountReady inside
                // onAccountReady sees true. Results from getUserInfo arrive later through
                // callback.
                accountReady = true
                accountManager.getUserInfo(callback)
                notifyListeners()
            }

            override fun onFailure(code: String, message: String) {
                Logger.error(TAG, "account init error %s %s", code, message)
            }
        })

    }

    /**
     * This follows the same main-thread rule as the callback. Each call sends onAccountReady
     * again, so listeners may receive it more than once.
     */
    fun notifyListeners() {
        AccountManager.getInstance().token
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post {
                userListeners.forEach {
                    it.onAccountReady()
                }
            }
        } else {
            userListeners.forEach {
                it.onAccountReady()
            }
        }
    }

    companion object {
        private const val TAG = "UserManager"
        private var instance: UserManager? = null

        fun ensureInstance(): UserManager? {
            if (instance == null) {
                instance = UserManager()
            }
            return instance
        }

        /**
         * Synchronized on the companion, so concurrent first calls through here create a single
         * UserManager. The non-null assertion holds because ensureInstance assigns instance before
         * returning it.
         */
        @Synchronized
        fun getInstance(): UserManager {
            return ensureInstance()!!
        }
    }
}
