/*
 * System properties are read and written by reflection on android.os.SystemProperties. The get and
 * set methods are resolved lazily, each once, by the loader objects. If resolution fails the
 * method stays null, after which get returns the caller's default and set does nothing. Errors
 * thrown during invocation are logged and swallowed, so no call here throws to the caller.
 */
package systemenv

import android.annotation.SuppressLint
import app.util.Logger
import java.lang.reflect.Method
import kotlin.jvm.JvmStatic

/**
 * 反射方式调用属性读写
 */
@SuppressLint("PrivateApi")
object SystemProperties {
    /**
     * A null result is cached like any other, so a failed lookup is never retried.
     */
    private val getMethodLazy: Lazy<Method?> = lazy(GetMethodLoader)
    private val setMethodLazy: Lazy<Method?> = lazy(SetMethodLoader)

    val getMethod: Method?
        get() = getMethodLazy.value

    val setMethod: Method?
        get() = setMethodLazy.value

    /**
     * 获取属性
     * @param key 属性key
     * @return 属性值, 读取失败时返回null
     */
    @JvmStatic
    fun get(key: String): String? {
        return getOrDefault(key, null)
    }

    /**
     * 获取属性
     * @param key 属性key
     * @param def 读取失败时的默认值
     * @return 属性值, 读取失败时返回默认值
     */
    @JvmStatic
    fun getOrDefault(key: String, def: String?): String? {
        return try {
            // The receiver is null because the target is a static method. A null method or a
            // non-String result both yield def, so getOrDefault("k", "d") returns "d" when lookup
            // failed.
            getMethod?.invoke(null, key) as? String ?: def
        } catch (ex: Exception) {
            Logger.error("SysProp", ex, "get property failed! k=$key")
            def
        }
    }

    /**
     * 设置属性
     * @param key 属性key
     * @param value 属性值
     */
    @JvmStatic
    fun set(key: String, value: String?) {
        try {
            // When setMethod is null, the call is skipped silently and nothing is logged.
            setMethod?.invoke(null, key, value)
        } catch (ex: Exception) {
            Logger.error("SysProp", ex, "set property failed! k=$key, v=$value")
        }
    }

    /**
     * android.os.SystemProperties.get(String)装载，失败时为null
     */
    private object GetMethodLoader : () -> Method? {
        override fun invoke(): Method? {
            return try {
                // Class.getMethod finds only public methods, and any lookup failure is mapped to
                // null.
                Class.forName("android.os.SystemProperties").getMethod(
                    "get", String::class.java
                )
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * android.os.SystemProperties.set(String, String)装载，失败时为null
     */
    private object SetMethodLoader : () -> Method? {
        override fun invoke(): Method? {
            return try {
                Class.forName("android.os.SystemProperties").getMethod(
                    "set", String::class.java, String::class.java
                )
            } catch (e: Exception) {
                null
            }
        }
    }
}
