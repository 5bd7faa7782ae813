package car.user

import cn.mellator.user.bean.Token
import cn.mellator.user.bean.UserBean

/**
 * Account events as UserManager hands them on, always on the main thread.
 */
interface UserListener {
    fun onLoginSuccess(token: Token)

    fun onTokenRefresh(token: Token)

    fun onLoginOut()

    fun onGetUser(bean: UserBean)

    fun onAccountReady()
}
