/*
 * Runs a static battery-voltage check for an OBD adapter reached through YmHelper. The start
 * button calls startVoltageCheck: with no connection it shows a buy-OBD ad dialog; with a
 * connection it first makes sure a voltage reading exists and then runs a timed progress phase
 * before classifying the result. The voltage arrives asynchronously: sendTestCommand queues an
 * ATRV request, and observeBatteryFlow stores the parsed reply in voltage. The checking flag marks
 * the progress phase, and onBackPressed asks for confirmation before leaving while it is set.
 */
package com.quamedex.cardashboard.ui.activity

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import androidx.core.animation.doOnEnd
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import resources.AppResources2
import com.bumptech.glide.Glide
import com.tencent.mars.xlog.DFLog
import dialog2.BindResultDialog
import dialog2.ImageBannerDialog
import dialog2.MessageDialog2
import dialog2.NewMessageDialog
import dialog2.SimpleDialog
import dialog2.TipDialogHelper
import dialog2.ImageDialogHelper2
import dialog3.DialogUrlBean
import dialog3.WindowBackground
import ads.AdHelper
import ads.SettingsStore
import ads.YmHelper
import ad.sdk.Advert
import app.ui.binding.ActivityStaticVoltageBinding
import app.base.BindingActivity
import command.Command
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.text.DecimalFormat

class StaticVoltageDetectionActivity : BindingActivity<ActivityStaticVoltageBinding>() {

    /**
     * True only while startBatteryCheck's progress phase runs; onBackPressed reads it to decide
     * whether to confirm before exiting.
     */
    private var checking: Boolean = false
    /**
     * Assigned at the end of onAfterBind, so it must exist before startVoltageCheck can run.
     */
    internal lateinit var loadingDialog: MessageDialog2
    /**
     * 0.0 means no reading yet, and startVoltageCheck treats it that way; observeBatteryFlow
     * overwrites it with each parsed ATRV reply.
     */
    private var voltage = 0.0
    /**
     * Starts at 100, so startVoltageCheck takes the VoltagePoller path unless something sets it to
     * 0.
     */
    internal var batteryLevel = 100
    var adDialog: SimpleDialog? = null

    /**
     * Lower bounds of the result bands used by updateVoltageDisplay, in volts. voltageHigh and
     * voltageFull are equal, so exactly 12.8 counts as High and anything above it as Full.
     */
    private val voltageCritical = 11.8
    private val voltageWeak = 12.2
    private val voltageNormal = 12.4
    private val voltageGood = 12.6
    private val voltageHigh = 12.8
    private val voltageFull = 12.8
    private val voltageFormat = DecimalFormat("0.0")
    private val testCommands = arrayListOf("0C")

    override fun onAfterBind(savedInstanceState: Bundle?) {
        // The flag is cleared before the dialog is shown, so the info dialog opens automatically
        // only on the first visit.
        if (SettingsStore.isFirstStartBatteryCheck()) {
            SettingsStore.setFirstStartBatteryCheck(false)
            showInfoDialog()
        }

        binding.tvInfoLink.paintFlags = binding.tvInfoLink.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.tvInfoLink.setOnClickListener { showInfoDialog() }

        Glide.with(this).load(AppResources2.Images.guideFirst)
            .into(binding.ivGuideFirst)
        Glide.with(this).load(AppResources2.Images.guideSecond)
            .into(binding.ivGuideSecond)
        Glide.with(this).load(AppResources2.Images.scanArea)
            .into(binding.ivScanArea)

        binding.ivBack.setOnClickListener { onBackPressed() }
        binding.tvRetest.setOnClickListener { showStartView() }
        binding.tvStart.setOnClickListener { startVoltageCheck() }
        binding.tvHelp.setOnClickListener { showHelpDialog() }
        observeBatteryFlow()

        loadingDialog = MessageDialog2(this).apply {
            setMessage(resources.getString(AppResources2.Strings.loadingMessage))
        }
    }

    fun startBatteryCheck() {
        checking = true
        binding.gpStart.visibility = View.GONE
        binding.gpResult.visibility = View.GONE
        binding.gpCheck.visibility = View.VISIBLE
        // Sets progress to 0, 2, …, 100 at 200 ms per step, so the result appears after about 51 ×
        // 200 ms = 10.2 s. It shows the voltage value current at that moment.
        lifecycleScope.launch {
            // Progress goes from 0 to 100 in steps of 2
            repeat(51) {
                binding.pbCheck.progress = (it * 2)
                delay(200)
                if (binding.pbCheck.progress == 100) {
                    checking = false
                    binding.also {
                        it.gpCheck.visibility = View.GONE
                        it.gpResult.visibility = View.VISIBLE
                    }
                    updateVoltageDisplay(voltage)
                }
            }
        }

        // Runs alongside the coroutine, not after it, because launch returns at once.
        startProgressAnimation()
    }

    @SuppressLint("SetTextI18n")
    fun updateVoltageDisplay(voltage: Double) {
        // Formats to one decimal place, for example 12.46 becomes "12.5V". The band is still
        // chosen from the unrounded value.
        binding.tvVoltage.text = voltageFormat.format(voltage) + "V"
        // Picks the first matching band. For example, 12.3 fails < 11.8 and the 11.8–12.2 band but
        // is ≥ 12.2 and < 12.4, so it shows the Normal image and texts. A NaN would match no
        // branch.
        when {
            voltage < voltageCritical -> {
                binding.ivResult.setImageResource(AppResources2.Drawables.voltageCritical)
                binding.tvResultTitle.setText(AppResources2.Strings.voltageCriticalTitle)
                binding.tvResultDesc.setText(AppResources2.Strings.voltageCriticalDesc)
            }

            voltage >= voltageCritical && voltage < voltageWeak -> {
                binding.ivResult.setImageResource(AppResources2.Drawables.voltageWeak)
                binding.tvResultTitle.setText(AppResources2.Strings.voltageWeakTitle)
                binding.tvResultDesc.setText(AppResources2.Strings.voltageWeakDesc)
            }

            voltage >= voltageWeak && voltage < voltageNormal -> {
                binding.ivResult.setImageResource(AppResources2.Drawables.voltageNormal)
                binding.tvResultTitle.setText(AppResources2.Strings.voltageNormalTitle)
                binding.tvResultDesc.setText(AppResources2.Strings.voltageNormalDesc)
            }

            voltage >= voltageNormal && voltage < voltageGood -> {
                binding.ivResult.setImageResource(AppResources2.Drawables.voltageGood)
                binding.tvResultTitle.setText(AppResources2.Strings.voltageGoodTitle)
                binding.tvResultDesc.setText(AppResources2.Strings.voltageGoodDesc)
            }

            voltage >= voltageGood && voltage <= voltageHigh -> {
                binding.ivResult.setImageResource(AppResources2.Drawables.voltageHigh)
                binding.tvResultTitle.setText(AppResources2.Strings.voltageHighTitle)
                binding.tvResultDesc.setText(AppResources2.Strings.voltageHighDesc)
            }

            voltage > voltageFull -> {
                binding.ivResult.setImageResource(AppResources2.Drawables.voltageFull)
                binding.tvResultTitle.setText(AppResources2.Strings.voltageFullTitle)
                binding.tvResultDesc.setText(AppResources2.Strings.voltageFullDesc)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun observeBatteryFlow() {
        val dataFlow = YmHelper.eventFlow
        lifecycleScope.launch {
            dataFlow
                .flowWithLifecycle(lifecycle)
                .collect {
                    // Only RequestATRV replies are used. "12.4V" loses its suffix and parses to
                    // 12.4; an unparseable reply keeps the previous voltage. flowWithLifecycle
                    // collects only while the activity is at least STARTED.
                    if (it.command.service == Command.Service.RequestATRV) voltage = it.result.removeSuffix("V").toDoubleOrNull() ?: voltage
                }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // During a check, back opens a confirmation dialog instead of leaving.
        if (checking) {
            TipDialogHelper.createDialog(object : TipDialogHelper.TipDialogController {

                override fun isCancelable(): Boolean = true

                override fun onDialogDismiss(dialog: Dialog?) {}

                override fun getTitleTextRes(): Int? = null

                override fun getMessageTextRes(): Int = AppResources2.Strings.exitCheckingMessage

                override fun onDialogStart(dialog: Dialog?) {}

                override fun onPositiveClick(btn: View, dialog: Dialog?) {
                    // Clears the flag before calling onBackPressed again, so the second call
                    // reaches super.onBackPressed and finishes instead of reopening the dialog.
                    checking = false
                    this@StaticVoltageDetectionActivity.onBackPressed()
                }

                override fun getPositiveText(context: Context): CharSequence = context.getString(AppResources2.Strings.exitCheckingConfirm)

                override fun getNegativeTextRes(): Int? = null

                override fun getStyle(): WindowBackground = WindowBackground.Translucent

            }).showFromActivity(this)
        } else {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        // Requests a reading each time the screen resumes, so a voltage may already be stored when
        // the user presses start.
        if (YmHelper.isConnected()) {
            sendTestCommand()
        }
    }

    private fun showStartView() {
        binding.gpStart.visibility = View.VISIBLE
        binding.gpResult.visibility = View.GONE
        binding.gpCheck.visibility = View.GONE
    }

    private fun requestBuyObdAds() {
        // Does nothing if the dialog is already showing. A dialog built earlier is shown again
        // without loading the ads a second time.
        if (this.adDialog?.isAdded == true) return
        if (this.adDialog != null) {
            this.adDialog?.setTag("TAG_DIALOG_BUY_OBD")
            this.adDialog?.showFromActivity(this)
            return
        }
        DFLog.d(TAG, "requstBuyOBDAds: ")
        AdHelper.loadAds(
            "OBD001",
            object : AdHelper.AdCallback {
                override fun onAdsLoaded(advert: List<Advert>) {
                    // Keeps only adverts with an image URL; the banner gets an empty list if none
                    // have one.
                    var imgList = ArrayList<String>()
                    for (ad in advert) {
                        if (ad.imageUrl != null) {
                            imgList.add(ad.imageUrl!!)
                        }
                    }

                    val urlBean = DialogUrlBean(
                        imgList,
                        this@StaticVoltageDetectionActivity.getString(AppResources2.Strings.buyObdTitle),
                        this@StaticVoltageDetectionActivity.getString(AppResources2.Strings.buyObdSubtitle)
                    )

                    // Caching the dialog here is what lets later calls take the reuse path above.
                    this@StaticVoltageDetectionActivity.adDialog =
                        ImageBannerDialog.createDialog(
                            BuyObdDialogFactory(urlBean, this@StaticVoltageDetectionActivity)
                        )
                    this@StaticVoltageDetectionActivity.adDialog?.setTag("TAG_DIALOG_BUY_OBD")
                    this@StaticVoltageDetectionActivity.adDialog?.showFromActivity(
                        this@StaticVoltageDetectionActivity
                    )
                }
            })
    }

    fun showInfoDialog() {
        val urlBean =
            DialogUrlBean(null, this.getString(AppResources2.Strings.staticVoltageInfo))
        ImageDialogHelper2.createDialog(CheckDialogFactory(urlBean)).also {
            it.setTag(this.TAG)
            it.showFromActivity(this)
        }
    }

    fun openLinkInstructions() {
        startActivity(Intent(this, LinkInstructionsActivity::class.java))
    }

    fun showHelpDialog() {
        val title = resources.getString(AppResources2.Strings.helpTitle)
        val subtitle = resources.getString(AppResources2.Strings.helpContent)
        val comfirm = resources.getString(AppResources2.Strings.helpConfirm)
        val topRadius = AppResources2.Images.helpDialogImage
        val bottomRadius = AppResources2.Drawables.helpDialogBackground
        NewMessageDialog(
            title,
            subtitle,
            this,
            topRadius,
            bottomRadius,
            310,
            428,
            comfirm
        ).show()
    }

    fun startVoltageCheck(
        showRetry: Boolean = true
    ) {
        // Without a connection, the check cannot start, so the buy-OBD dialog is shown instead.
        if (!YmHelper.isConnected()) {
            requestBuyObdAds()
        } else {
            // No reading yet: request one and, on the first attempt, wait 3 s and call again with
            // showRetry = false. If the second pass still finds 0.0, it shows the no-voltage
            // dialog, which closes itself after 3 s. This limits the wait to one retry.
            if (voltage == 0.0) {
                sendTestCommand()
                if (showRetry) {
                    loadingDialog.show().also {
                        loadingDialog.setMessage(resources.getString(AppResources2.Strings.loadingMessage))
                        lifecycleScope.launch {
                            delay(3000)
                            // If the link dropped during the wait, the loading dialog is closed
                            // here. The recursive call then takes the not-connected branch.
                            if (!YmHelper.isConnected()) loadingDialog.dismiss()
                            this@StaticVoltageDetectionActivity.startVoltageCheck(false)
                        }
                    }
                } else {
                    loadingDialog.dismiss()
                    BindResultDialog(
                        this, AppResources2.Strings.noVoltageTitle, AppResources2.Strings.noVoltageMessage,
                        166
                    ).apply {
                        this@StaticVoltageDetectionActivity.lifecycleScope.launch {
                            delay(3000); dismiss()
                        }
                    }.show()
                }
            } else {
                // Uses a copy of batteryLevel taken at the moment of the call, so the poller
                // compares against that snapshot.
                val level = batteryLevel
                if (level != 0) {
                    loadingDialog.show().also {
                        loadingDialog.setMessage(resources.getString(AppResources2.Strings.checkingMessage))
                        lifecycleScope.launch {
                            // VoltagePoller waits up to 3 s for the level to change, then starts the
                            // check.
                            VoltagePoller(level, this@StaticVoltageDetectionActivity)()
                        }
                    }
                } else {
                    // A level of 0 skips the poller and starts the progress phase immediately.
                    loadingDialog.dismiss()
                    startBatteryCheck()
                }
            }
        }
    }

    private fun startProgressAnimation() {
        // The scan line travels from 0 to the scan area's layout-params width.
        val width = binding.ivScanArea.layoutParams.width

        val any = ObjectAnimator.ofFloat(binding.ivScanLine, "translationX", 0.0f, width.toFloat())
        any.doOnEnd { }
        // repeatCount 3 gives four passes of 2.5 s, about 10 s in total, roughly matching the 10.2
        // s progress loop in startBatteryCheck.
        any.repeatCount = 3
        any.duration = 2500
        any.start()
    }

    fun sendTestCommand() {
        lifecycleScope.launch {
            // Sends one transaction with the query commands for testCommands followed by an ATRV
            // voltage request. The reply is picked up by observeBatteryFlow, not returned here.
            if (testCommands.size > 0) {
                YmHelper.createTransaction()
                    .addCommands(Command.forQueryData(*testCommands.toTypedArray()))
                    .addCommands(Command.forRequestATRV(""))
                    .emit()
            } else {
                YmHelper.waitForScan()
            }
        }
    }
}
