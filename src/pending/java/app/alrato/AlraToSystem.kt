/*
 * Implements the system environment for one head-unit platform. Model and device lookups are
 * delegated to a common Android environment. Radio control is translated into command writes on a
 * shared TwUtilHelper. When the app config enables tracing, power events are recorded in
 * powerState, which drives the two flag properties. Radio support depends on a system property
 * that is read once. The settings intent falls back to another settings screen when the system
 * navigation page cannot be opened.
 */
package app.alrato

import android.content.ComponentName
import android.content.Intent
import android.os.Message
import app.util.AppUtils
import app.util.Logger
import appconfig.AppConfigHolder
import radio.RadioOrder
import radio.RadioOrderTarget
import systemenv.CommonAndroidSystemEnv
import systemenv.SystemEnv
import systemenv.SystemProperties

class AlraToSystem : SystemEnv, TwUtilHelper.CommandHandler {

    private val settingsStore = CommonAndroidSystemEnv()

    /**
     * Computed on first access only, so later changes to the property are not seen; only the exact
     * value "1" counts as enabled.
     */
    private val pipEnabledLazy by lazy {
        "1" == SystemProperties.get("persist.tw.forcepip")
    }

    /**
     * Holds arg1 of the last power event. It stays 0 unless init registered the power handler.
     */
    private var powerState = 0

    val radioSource: TwUtilHelper by lazy { TwUtilHelper.getInstance() }

    override val isRadioSupported: Boolean
        get() = isPipEnabled

    /**
     * A new Intent is built on each access, and the package manager is queried every time.
     */
    override val settingsIntent: Intent?
        get() = Intent().also {
               //确保可以正常打开
               it.setClassName(
                   "com.android.settings",
                   "com.android.settings.NaviActivity"
               )

               val context = AppUtils.getApplication()
               val list = context.packageManager.queryIntentActivities(it, 0)
               // The fallback applies when nothing resolves or the first match is not exported,
               // and it also names the fragment to open.
               if (list.isEmpty() || !list[0].activityInfo.exported) {
                   //系统设置导航页打不开时，改用定制设置的导航页面
                   it.component = ComponentName(
                       "com.quamedex.carsetting",
                       "com.quamedex.carsetting.ui.MainActivity"
                   )
                   it.putExtra("carsetting.fragment", "NaviChooseFragment")
               }
           }

    /**
     * With powerState 5 isFlagFalse is true and isFlagTrue is true; with 1 both are false; with
     * the initial 0 only isFlagTrue is true.
     */
    override val isFlagFalse get() = powerState == 5

    override val isFlagTrue get() = powerState != 1

    init {
        //仅更新状态
        AppConfigHolder.getInstance().config.alraToConfig?.let { config ->
            val enableHandler = config.traceEnabled
            if (enableHandler) {
                // The handler writes powerState from the event thread without synchronisation; it
                // is registered only when traceEnabled is set in the alraTo config.
                radioSource.registerCommandHandler(object :
                    TwUtilHelper.CommandHandler {
                    override fun handleCommand(msg: Message) {
                        powerState = msg.arg1
                        Logger.log("AlraToSystem", "PowerEvent:" + msg.arg1)
                    }
                }, PowerSource.PowerEvent)
            }
        }
        Logger.log("AlraToSystem", "init:")
    }

    override fun getModel(key: String?): String? {
        return settingsStore.getModel(key)
    }

    override fun getDevice(key: String?): String? {
        return settingsStore.getDevice(key)
    }

    /**
     * Does nothing; the power events are handled by the separate anonymous handler registered in
     * init.
     */
    override fun handleCommand(msg: Message?) {
    }

 //检测设备是否强制开启画中画
    val isPipEnabled: Boolean
        get() = pipEnabledLazy

    /**
     * Returns true for every recognised order and false only when no branch matches. Next,
     * Previous, Am and Fm first request the audio source through requestRadioSource.
     */
    override fun ctrlLocalRadio(radioOrder: RadioOrder, is4And1: Boolean): Boolean {
        if (radioOrder == RadioOrder.Next) {
            requestRadioSource(radioSource, is4And1) {
                it.wrapper.sendCommand(
                    PowerSource.ButtonEvent.command,
                    1,
                    21
                )
            }
        } else if (radioOrder == RadioOrder.Previous) {
            requestRadioSource(radioSource, is4And1) {
                it.wrapper.sendCommand(
                    PowerSource.ButtonEvent.command,
                    1,
                    19
                )
            }
        } else if (radioOrder == RadioOrder.Open) {
            // Open and Close write the source command directly, without requestRadioSource; Open
            // picks the 4-in-1 or plain local code from is4And1, and Close writes 0.
            radioSource.writeCommand(
                PowerSource.AudioVideoSource.command,
                192,
                if (is4And1) AudioSource.LocalRadio4And1.code else AudioSource.LocalRadio.code
            )
        } else if (radioOrder == RadioOrder.Close) {
            radioSource.writeCommand(
                PowerSource.AudioVideoSource.command,
                192,
                0
            )
        } else if (radioOrder is RadioOrder.Switch) {
            val target = radioOrder.target
            if (target is RadioOrderTarget.Local) {
                // The Local branch always requests the plain local source code, whatever the value
                // of is4And1.
                radioSource.requestSourceCode(AudioSource.LocalRadio.code)
                // Writes 2 when the target is LocalScan and 0 otherwise.
                val enableScan = if (radioOrder.target is RadioOrderTarget.LocalScan) 2 else 0
                radioSource.writeCommand(
                    PowerSource.Radio.code,
                    5,
                    enableScan
                )
            } else if (target is RadioOrderTarget.Am) {
                requestRadioSource(radioSource, is4And1) {
                    if (is4And1) {
                        // In 4-in-1 mode AM and FM each use a single two-argument write with a
                        // different value, while plain mode writes the radio code with a third
                        // argument.
                        it.writeCommand(40458, 4)
                    } else {
                        it.writeCommand(
                            PowerSource.Radio.code,
                            1,
                            1
                        )
                    }
                }
            } else if (target is RadioOrderTarget.Fm) {
                requestRadioSource(radioSource, is4And1) {
                    if (is4And1) {
                        it.writeCommand(40458, 3)
                    } else {
                        it.writeCommand(
                            PowerSource.Radio.code,
                            1,
                            0
                        )
                    }
                }
            }
        } else {
            Logger.log(
                "AlraToSystem",
                "The radio ctrl order is not match.[is4And1:$is4And1, $radioOrder]"
            )
            return false
        }
        return true
    }

    /**
     * Requests the 4-in-1 or plain local radio source according to is4And1, then runs block on the
     * same helper. With a null block it only requests the source.
     */
    fun requestRadioSource(
        source: TwUtilHelper,
        is4And1: Boolean,
        block: ((TwUtilHelper) -> Unit)?
    ) {
        if (is4And1) {
            source.requestSource(AudioSource.LocalRadio4And1)
        } else {
            source.requestSource(AudioSource.LocalRadio)
        }

        if (block != null) {
            block(source)
        }
    }

}
