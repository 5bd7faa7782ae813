/*
 * Works with launcher (home) activities, always starting from createHomeIntent and adding
 * CATEGORY_DEFAULT, NEW_TASK or an explicit component as each call needs. Query methods report the
 * installed home activities and whether this app resolves as home, turning errors into an empty
 * list or false. Launch methods open home, a given home component or the system resolver. The last
 * group writes this app's package into system properties, stopping at the first property that
 * already holds a value.
 */
package app.util

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import systemenv.SystemProperties

/**
 * 描述：主要用来区分多桌面手机，可以处理一些基本的多桌面逻辑
 */
object HomeScreenUtil {

    /**
     * 切换到多桌面组件
     */
    fun toggleHomeComponent(context: Context, homeHelpActivityComponent: ComponentName) {
        val pm = context.packageManager
        val intent = createHomeIntent().addCategory(Intent.CATEGORY_DEFAULT)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // The helper is enabled only while the home intent starts, then returned to its manifest
        // default; DONT_KILL_APP keeps this process alive through both changes.
        pm.setComponentEnabledSetting(homeHelpActivityComponent, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP)
        context.startActivity(intent)
        pm.setComponentEnabledSetting(homeHelpActivityComponent, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP)
    }

    /**
     * 获取Home的Activity的对象
     */
    fun resolveHomeActivity(context: Context): ResolveInfo? {
        val intent = createHomeIntent().addCategory(Intent.CATEGORY_DEFAULT)
        // Returns whatever the system resolves for the home intent, which may be null.
        return context.packageManager.resolveActivity(intent, 0)
    }

    /**
     * 获取当前已安装多桌面组件的个数
     */
    fun getHomeActivityCount(context: Context): Int {
        return queryHomeActivities(context).size
    }

    fun queryHomeActivities(context: Context): List<ResolveInfo> {
        // MATCH_DEFAULT_ONLY keeps activities declaring CATEGORY_DEFAULT; any failure gives an
        // empty list, so getHomeActivityCount reports 0.
        return try {
            context.packageManager
                .queryIntentActivities(
                    createHomeIntent(),
                    PackageManager.MATCH_DEFAULT_ONLY
                            or PackageManager.GET_RESOLVED_FILTER)
        } catch (e: Throwable) {
            emptyList()
        }
    }

    /**
     * 直接显示Home界面
     */
    fun openHomeScreen(context: Context) {
        context.startActivity(createHomeIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun createHomeIntent(): Intent {
        return Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_HOME)
    }

    fun isDefaultLauncher(context: Context): Boolean {
        return try {
            val resolveInfo = resolveHomeActivity(context)
            // True only when the resolved activity is in this app's package; null or any error
            // gives false.
            resolveInfo != null && context.packageName == resolveInfo.activityInfo.packageName
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }


    fun sendHomeIntent(context: Context, homeComponentName: ComponentName) {
        val sendIntent = createHomeIntent().apply {
            component = homeComponentName
            addCategory(Intent.CATEGORY_DEFAULT)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        try {
            // If creating or sending the PendingIntent throws, the same intent is started
            // directly.
            val pendingIntent = PendingIntent.getActivity(context, 0, sendIntent, 0)
            pendingIntent.send()
        } catch (e: Exception) {
            context.startActivity(sendIntent)
        }
    }

    fun openResolverActivity(context: Context): Boolean {
        return try {
            val intent = HomeScreenUtil.createHomeIntent()
                .addCategory(Intent.CATEGORY_DEFAULT)
                .apply {
                    // Explicitly names the framework resolver; if starting it throws, a toast
                    // shows the message and false is returned.
                    component =
                            ComponentName("android", "com.android.internal.app.ResolverActivity")
                }

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            true
        } catch (t: Throwable) {
            ToastUtils.show("打开失败:[${t.message}]", false)
            false
        }
    }

    fun setDefaultLaunchers(launchers: Map<String, String>) {
        launchers.forEach { (property, launcher) ->
            try {
                // Entries are tried in map order, and this return leaves setDefaultLaunchers
                // itself, so after the first true no later entry is touched; exceptions are logged
                // and the loop continues.
                if(setSystemPropertyIfEmpty(property, launcher)) {
                    return
                }
            } catch (e: Exception) {
                Logger.d(
                    "HomeScreenUtil", "set default launcher for [$property=$launcher] fail.", e)
            }
        }
    }

    fun setSystemPropertyIfEmpty(property:String, value: String): Boolean{
        val original = SystemProperties.get(property)

        // Null or empty gives false with no write; otherwise value is written only if different,
        // and true is returned.
        return if (original.isNullOrEmpty()) {
            return false
        } else {
            if (original != value) {
                SystemProperties.set(
                    property,
                    value
                )
            }
            return true
        }
    }


    fun applyLauncherProperties(context: Context){
        // Example: if the first property is empty and the second holds another package, the second
        // gets this package and the last three are skipped.
        setDefaultLaunchers(
            mapOf(
                "persist.nwd.launcher.default" to context.packageName,
                "persist.yunovo.default.launcher" to context.packageName,
                "persist.launcher.packagename" to context.packageName,
                "ro.fyt.launcher" to context.packageName,
                "ro.lockscreen.disable.default" to "false"
            )
        )
    }
}
