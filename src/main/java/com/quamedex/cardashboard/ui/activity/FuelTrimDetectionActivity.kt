/*
 * Runs a fuel trim check screen. It queries a connected adapter, keeps the numeric short and long
 * term trims that arrive on YmHelper's event flow, and turns them into a result and advice text.
 * Control goes from the detect button, through a three second wait for answers, to a flame-out
 * panel and a confirmation dialog. Confirming starts a timed progress run of about ten seconds
 * that ends on the result panel. The four panel groups are switched by visibility, and isChecking
 * makes the back button ask first while the run lasts.
 */
package com.quamedex.cardashboard.ui.activity

import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.base.BindingActivity
import app.ui.binding.SummaryBinding
import ads.AdHelper
import ads.SettingsStore
import ads.YmHelper
import ad.sdk.Advert
import command.Command
import command.CommandResult
import kotlinx.coroutines.flow.FlowCollector
import com.bumptech.glide.Glide
import com.tencent.mars.xlog.DFLog
import dialog2.BindResultDialog
import dialog2.ConfirmDialog
import dialog2.ImageBannerDialog
import dialog2.ImageDialogHelper2
import dialog2.MessageDialog2
import dialog2.NewMessageDialog
import dialog2.SimpleDialog
import dialog2.TipDialogHelper
import dialog3.DialogUrlBean
import dialog3.WindowBackground
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import resources.AppResources2
import java.text.DecimalFormat

class FuelTrimDetectionActivity : BindingActivity<SummaryBinding>() {

    // 发送的查询命令
    private val commands = ArrayList<String>().apply {
        // Sent together as one query by sendTestCmd; FlowStateCollector stores only the answers
        // for 06 and 07, and answers for any other entry are parsed and dropped.
        addAll(listOf(
            "06",
            "07",
            "08",
            "08"
        ))
    }

    private lateinit var loadingDialog: MessageDialog2
    private lateinit var flameOutDialog: ConfirmDialog
    /**
     * True from the confirmed start of the progress run until the bar reaches 100 or the user
     * confirms leaving; while true, back asks before closing.
     */
    private var isChecking = false
    /**
     * Null until a numeric answer arrives, then holds the latest value received; no shown code
     * sets it back to null.
     */
    private var fuelTrimShort: Double? = null // 短期燃油调整值（%）
    private var fuelTrimLong: Double? = null // 长期燃油调整值（%）
    private var adsDialog: SimpleDialog? = null
    /**
     * Always two decimals, e.g. 3.5 prints as 3.50 and -7 as -7.00.
     */
    private val decimalFormat = DecimalFormat("0.00")

    override fun onAfterBind(savedInstanceState: Bundle?) {

        // The flag is cleared before the notice is shown, so the notice appears once even if it is
        // dismissed early.
        if (SettingsStore.isFirstStartStartVoltageCheck()) {
            SettingsStore.setFirstStartStartVoltageCheck(false)
            showFirstRunNotice()
        }

        // 加载图片资源
        Glide.with(this)
            .load(AppResources2.Images.startImage)
            .into(binding.imageSixth)

        // 返回点击（listSecond）
        binding.listSecond.setOnClickListener { onBackPressed() }

        // 开始面板点击（textNinth）
        binding.textNinth.setOnClickListener {
            showStartPanel() // 切换到开始面板
        }

        // 检测按钮点击（textTenth）
        binding.textTenth.setOnClickListener {
            startCheckFuelTrim() // 开始燃油调整值检测
        }

        // 说明按钮点击（imageFifth）
        binding.imageFifth.setOnClickListener { showSpecDialog() }

        // 熄火状态按钮（textEleventh）
        binding.textEleventh.setOnClickListener {
            // Replaces the message set when the dialog was built with the confirm text, on every
            // tap.
            flameOutDialog.setMessage(resources.getString(AppResources2.Strings.flameOutConfirm))
            flameOutDialog.show()
        }

        // Started before the dialogs below are built; the collector only writes the two trim
        // fields, and the click handlers above touch the dialogs only on later taps, after
        // onAfterBind has assigned them.
        observeFlowState()

        // 初始化加载弹窗和熄火确认弹窗
        loadingDialog = MessageDialog2(this)
            .apply { setMessage(resources.getString(AppResources2.Strings.loadingMessage)) }
        // Confirming starts the progress run in checkStartVoltage; the lambda's Boolean result is
        // handed back to ConfirmDialog.
        flameOutDialog = ConfirmDialog(this) {
            checkStartVoltage() // 确认后开始检测
            true
        }.apply { setMessage(resources.getString(AppResources2.Strings.flameOutMessage)) }
    }

    /**
     * 检测中按返回时先弹窗确认
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Only during an active progress run does back show the exit confirmation.
        if (isChecking) {
            TipDialogHelper.createDialog(object : TipDialogHelper.TipDialogController {
                override fun isCancelable(): Boolean = true

                override fun onDialogStart(dialog: Dialog?) {}

                override fun isCanceledOnTouchOutside(): Boolean = true

                override fun getTitleTextRes(): Int? = null

                override fun getMessageTextRes(): Int = AppResources2.Strings.exitCheckMessage

                override fun getNegativeTextRes(): Int? = null

                override fun onDialogDismiss(dialog: Dialog?) {}

                override fun onPositiveClick(btn: View, dialog: Dialog?) {
                    // Clears the flag first so the nested onBackPressed call takes the else branch
                    // and closes the screen instead of showing this dialog again.
                    isChecking = false
                    onBackPressed()
                }

                override fun getPositiveText(context: Context): CharSequence = getString(AppResources2.Strings.exitCheckConfirm)

                override fun getStyle(): WindowBackground = WindowBackground.Translucent
            }).showFromActivity(this)
        } else {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        // 已连接设备时发送查询命令
        if (YmHelper.isConnected()) {
            // Re-queries on every resume, so the trim fields can already be filled when the user
            // taps detect.
            sendTestCmd()
        }
    }

    /**
     * 首次运行提示
     */
    private fun showFirstRunNotice() {
        // The bean carries no image URLs, only the notice text as title.
        val imageDialogBean = DialogUrlBean(
            urlList = null,
            title = getString(AppResources2.Strings.firstRunNotice)
        )
        ImageDialogHelper2.createDialog(CheckDialogFactory(imageDialogBean)).apply {
            setTag(TAG)
        }.showFromActivity(this@FuelTrimDetectionActivity)
    }

    /**
     * 显示检测中状态并推进进度，结束后显示结果
     */
    private fun checkStartVoltage() {
        // Marks the run as active so back presses ask for confirmation until it ends.
        isChecking = true
        binding.gpStart.visibility = View.GONE // 隐藏开始面板
        binding.gpResult.visibility = View.GONE // 隐藏结果面板
        binding.gpFlame.visibility = View.GONE // 隐藏熄火状态
        binding.gpCheck.visibility = View.VISIBLE // 显示检测中状态
        lifecycleScope.launch {
            // 51 steps of 200 ms: progress goes 0, 2, …, 100, so the result appears after about
            // 10.2 s.
            for (i in 0..50) {
                binding.progressBar.progress = i * 2
                delay(200)
                // Tested after the delay, so only on i = 50 does this pass, once the bar has shown
                // 100 for 200 ms. The trims are read at that moment, so answers that arrived
                // during the run are used.
                if (binding.progressBar.progress == 100) {
                    isChecking = false
                    binding.gpCheck.visibility = View.GONE
                    binding.gpResult.visibility = View.VISIBLE
                    // 显示燃油调整值数据
                    showFuelTrimValues(fuelTrimShort, fuelTrimLong)
                }
            }
        }
        // Runs alongside the coroutine: four passes of 2.5 s, about 10 s, close to the progress
        // run's length.
        startProgressAnimation()
    }

    /**
     * 根据燃油调整值显示结果
     */
    @SuppressLint("SetTextI18n")
    private fun showFuelTrimValues(short: Double?, long: Double?) {
        // 填充燃油调整值，无数据时显示占位符
        binding.textFifth.text = "${resources.getString(AppResources2.Strings.fuelTrimValueFormat, short?.let { decimalFormat.format(it) } ?: "---")}%" // 短期燃油调整值
        // A null trim prints --- inside the format string; a percent sign is always appended, e.g.
        // long = 4.0 fills in 4.00 followed by %.
        binding.textFourth.text = "${resources.getString(AppResources2.Strings.fuelTrimValueFormat, long?.let { decimalFormat.format(it) } ?: "---")}%" // 长期燃油调整值

        // Long term bounds are -23 and 16, short term bounds -10 and 10. The ranges are closed, so
        // boundary values count as in range, e.g. long 16.0 with short -10.0 gives the normal
        // result.
        when {
            // 短期和长期燃油调整值都有效
            (short != null && long != null) -> {
                when {
                    // 长期燃油调整值 < -23
                    long < -23 -> {
                        when {
                            short < -10 -> {
                                binding.textEighth.text = getString(AppResources2.Strings.fuelTrimResultLow)
                                binding.textSixth.text = getString(AppResources2.Strings.fuelTrimAdviceLow)
                            }
                            short > 10 -> {
                                binding.textEighth.text = getString(AppResources2.Strings.fuelTrimResultLowLongHighShort)
                                binding.textSixth.text = getString(AppResources2.Strings.fuelTrimAdviceHigh)
                            }
                            short in -10.0..10.0 -> {
                                binding.textEighth.text = getString(AppResources2.Strings.fuelTrimResultLow)
                                binding.textSixth.text = getString(AppResources2.Strings.fuelTrimAdviceLow)
                            }
                        }
                    }
                    // 长期燃油调整值 > 16
                    long > 16 -> {
                        when {
                            short < -10 -> {
                                binding.textEighth.text = getString(AppResources2.Strings.fuelTrimResultHighLongLowShort)
                                binding.textSixth.text = getString(AppResources2.Strings.fuelTrimAdviceLow)
                            }
                            short > 10 -> {
                                binding.textEighth.text = getString(AppResources2.Strings.fuelTrimResultHigh)
                                binding.textSixth.text = getString(AppResources2.Strings.fuelTrimAdviceHigh)
                            }
                            short in -10.0..10.0 -> {
                                binding.textEighth.text = getString(AppResources2.Strings.fuelTrimResultHigh)
                                binding.textSixth.text = getString(AppResources2.Strings.fuelTrimAdviceHigh)
                            }
                        }
                    }
                    // 长期燃油调整值在 -23 到 16 之间
                    long in -23.0..16.0 -> {
                        when {
                            short < -10 -> {
                                binding.textEighth.text = getString(AppResources2.Strings.fuelTrimResultLow)
                                binding.textSixth.text = getString(AppResources2.Strings.fuelTrimAdviceLow)
                            }
                            short > 10 -> {
                                binding.textEighth.text = getString(AppResources2.Strings.fuelTrimResultHigh)
                                binding.textSixth.text = getString(AppResources2.Strings.fuelTrimAdviceHigh)
                            }
                            short in -10.0..10.0 -> {
                                binding.textEighth.text = getString(AppResources2.Strings.fuelTrimResultNormal)
                                binding.textSixth.text = getString(AppResources2.Strings.fuelTrimAdviceNormal)
                            }
                        }
                    }
                }
            }
            // 仅短期燃油调整值有效
            (short != null) -> {
                when {
                    short < -10 -> {
                        binding.textEighth.text = getString(AppResources2.Strings.fuelTrimResultLow)
                        binding.textSixth.text = getString(AppResources2.Strings.fuelTrimAdviceLow)
                    }
                    short > 10 -> {
                        binding.textEighth.text = getString(AppResources2.Strings.fuelTrimResultHigh)
                        binding.textSixth.text = getString(AppResources2.Strings.fuelTrimAdviceHigh)
                    }
                    short in -10.0..10.0 -> {
                        binding.textEighth.text = getString(AppResources2.Strings.fuelTrimResultNormal)
                        binding.textSixth.text = getString(AppResources2.Strings.fuelTrimAdviceNormal)
                    }
                }
            }
            // 仅长期燃油调整值有效
            (long != null) -> {
                when {
                    long < -23 -> {
                        binding.textEighth.text = getString(AppResources2.Strings.fuelTrimResultLow)
                        binding.textSixth.text = getString(AppResources2.Strings.fuelTrimAdviceLow)
                    }
                    long > 16 -> {
                        binding.textEighth.text = getString(AppResources2.Strings.fuelTrimResultHigh)
                        binding.textSixth.text = getString(AppResources2.Strings.fuelTrimAdviceHigh)
                    }
                    long in -23.0..16.0 -> {
                        binding.textEighth.text = getString(AppResources2.Strings.fuelTrimResultNormal)
                        binding.textSixth.text = getString(AppResources2.Strings.fuelTrimAdviceNormal)
                    }
                }
            }
            // 无有效数据
            else -> {
                binding.textEighth.text = "---"
                binding.textSixth.text = "------"
            }
        }
    }

    /**
     * 开始进度条动画
     */
    private fun startProgressAnimation() {
        // Distance is the width stored in the image's layout params, not its measured width.
        val distance = binding.imageSixth.layoutParams.width
        val animator = ObjectAnimator.ofFloat(binding.iconView, "translationX", 0f, distance.toFloat())
        animator.addListener(object : AnimatorListenerAdapter() {})
        // repeatCount 3 gives four passes, each restarting from 0.
        animator.repeatCount = 3
        animator.duration = 2500
        animator.start()
    }

    /**
     * 监听设备返回的数据流
     */
    @SuppressLint("SetTextI18n")
    private fun observeFlowState() {
        // Collected in lifecycleScope, so collection lasts until the activity is destroyed, also
        // while the screen is in the background.
        val eventFlow = YmHelper.eventFlow
        lifecycleScope.launch {
            eventFlow.collect(FlowStateCollector(this@FuelTrimDetectionActivity))
        }
    }

    /**
     * 开始检测燃油调整值
     */
    private fun startCheckFuelTrim(delay: Boolean = true) {
        // 检查设备连接
        if (!YmHelper.isConnected()) {
            requestBuyObdAds() // 未连接弹出购买OBD广告
            return
        }

        // 尚无燃油调整值或需要延迟检查时重新查询
        if ((fuelTrimShort == null && fuelTrimLong == null) || delay) {
            sendTestCmd() // 发送查询燃油调整值的命令
            if (delay) {
                // 3秒后再检查结果
                loadingDialog.show()
                loadingDialog.setMessage(resources.getString(AppResources2.Strings.loadingMessage))
                lifecycleScope.launch {
                    // Waits 3 s for answers to reach FlowStateCollector, then rechecks with delay
                    // false. If the link dropped meanwhile, the loader is dismissed here and the
                    // recheck goes to the advert dialog.
                    delay(3000)
                    if (!YmHelper.isConnected()) loadingDialog.dismiss()
                    startCheckFuelTrim(false)
                }
            } else {
                // Both trims are still null after the wait: the loader closes and a no-data notice
                // shows, closing itself after 3 s. The query sent just above can still fill the
                // fields before a later tap.
                loadingDialog.dismiss()
                // 未获取到数据显示提示弹窗
                BindResultDialog(
                    context = this@FuelTrimDetectionActivity,
                    titleRes = AppResources2.Strings.noDataTitle,
                    secondRes = AppResources2.Strings.noDataMessage,
                    166
                ).apply {
                    this@FuelTrimDetectionActivity.lifecycleScope.launch {
                        delay(3000); dismiss()
                    }
                }.show()
            }
            return
        }

        // 数据已存在，显示熄火状态
        loadingDialog.dismiss()
        showFlameOutState()
    }

    /**
     * 显示熄火状态
     */
    private fun showFlameOutState() {
        // 加载图片资源
        Glide.with(this)
            .load(AppResources2.Images.flameOutImage)
            .into(binding.imageFirst)

        // 文本信息
        binding.textSecond.text = resources.getString(AppResources2.Strings.flameOutText)

        // 状态分组切换
        binding.gpStart.visibility = View.GONE
        binding.gpResult.visibility = View.GONE
        binding.gpCheck.visibility = View.GONE
        binding.gpFlame.visibility = View.VISIBLE
    }

    /**
     * 显示开始面板
     */
    private fun showStartPanel() {
        // Like the other panel methods, sets all four groups so only one panel is visible.
        binding.gpStart.visibility = View.VISIBLE
        binding.gpResult.visibility = View.GONE
        binding.gpCheck.visibility = View.GONE
        binding.gpFlame.visibility = View.GONE
    }

    /**
     * 请求购买OBD广告
     */
    private fun requestBuyObdAds() {
        // The dialog is already on screen: nothing to do.
        if (adsDialog?.isAdded == true) {
            return
        }
        // Reuses the dialog built from an earlier load instead of loading adverts again.
        if (adsDialog != null) {
            adsDialog?.setTag("TAG_DIALOG_BUY_OBD")
            adsDialog?.showFromActivity(this@FuelTrimDetectionActivity)
            return
        }

        DFLog.d(TAG, "requstBuyOBDAds: ")

        AdHelper.loadAds("OBD001", object : AdHelper.AdCallback {
            override fun onAdsLoaded(ads: List<Advert>) {
                // Only adverts with an image URL contribute; an empty list still builds and shows
                // the dialog.
                val url = arrayListOf<String>()
                ads.forEach { advert ->
                    advert.imageUrl?.let {
                        url.add(it)
                    }
                }
                val bean = DialogUrlBean(
                    url,
                    getString(AppResources2.Strings.buyObdAdText),
                    getString(AppResources2.Strings.buyObdAdButton)
                )
                // Cached so the next call reuses it instead of loading again.
                adsDialog =
                    ImageBannerDialog.createDialog(BuyObdDialogFactory(bean, this@FuelTrimDetectionActivity))
                adsDialog?.setTag("TAG_DIALOG_BUY_OBD")
                adsDialog?.showFromActivity(this@FuelTrimDetectionActivity)
            }
        })
    }

    /**
     * 发送测试命令
     */
    private fun sendTestCmd() {
        lifecycleScope.launch {
            // One transaction carries a single query for every entry of commands; the answers are
            // not read here, only FlowStateCollector stores them.
            YmHelper.createTransaction()
                .addCommands(Command.forQueryData(*commands.toTypedArray()))
                .emit()
        }
    }

    /**
     * 跳转链接说明页面
     */
    private fun openLinkInstructions() {
        startActivity(Intent(this, LinkInstructionsActivity::class.java))
    }

    /**
     * 显示说明弹窗
     */
    private fun showSpecDialog() {
        NewMessageDialog(
            resources.getString(AppResources2.Strings.specDialogTitle),
            resources.getString(AppResources2.Strings.specDialogMessage),
            this,
            AppResources2.Images.specDialogImage,
            AppResources2.Drawables.specDialogIcon,
            310,
            428,
            resources.getString(AppResources2.Strings.specDialogButton)
        ).show()
    }

    /**
     * Takes bank 1's trims from the adapter's answers: the short term (06) and the long term (07)
     * value in percent.
     */
    private class FlowStateCollector(private val activity: FuelTrimDetectionActivity) : FlowCollector<CommandResult> {
        override suspend fun emit(value: CommandResult) {
            // A non-numeric answer returns early and keeps the previous value; a numeric answer
            // for a PID other than 06 or 07 is parsed and ignored.
            val trim = value.result.toDoubleOrNull() ?: return
            when (value.command.pid) {
                "06" -> activity.fuelTrimShort = trim
                "07" -> activity.fuelTrimLong = trim
            }
        }
    }
}

// The binding's groups under the names of the screen's panels.
private val SummaryBinding.gpStart get() = groupFirst
private val SummaryBinding.gpResult get() = groupSecond
private val SummaryBinding.gpCheck get() = groupThird
private val SummaryBinding.gpFlame get() = groupFourth
