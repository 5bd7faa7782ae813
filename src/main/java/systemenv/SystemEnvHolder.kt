/*
 * The SystemEnv is chosen once, when the object is first accessed. A device with TWUtil and the
 * model "sp7731e_1h10_native" gets Sp7731eSystem, any other TWUtil device gets TwSystem, and all
 * remaining devices get CommonAndroidSystemEnv.
 */
package systemenv

import android.os.Build
import android.util.Log
import tw.TwSystem
import sp7731e.Sp7731eSystem

object SystemEnvHolder {

    val env: SystemEnv

    init {
        env = if (hasTwUtil()) {
            if (Build.MODEL == "sp7731e_1h10_native") {
                Sp7731eSystem()
            } else {
                TwSystem()
            }
        } else {
            CommonAndroidSystemEnv()
        }
    }

    /**
     * 检测是否有TWUtil的hal实现库
     * @return true/false
     */
    fun hasTwUtil(): Boolean {
        return try {
            // When the class is absent, Class.forName throws ClassNotFoundException, which the
            // catch below turns into false.
            Class.forName("android.tw.john.TWUtil")
            true
        } catch (e: Exception) {
            Log.e("variety-SystemEnv", "class[android.tw.john.TWUtil] not found.")
            false
        }
    }
}
