/*
 * Runs a static battery-voltage test screen over an adapter connection managed by YmHelper.
 * observeBatteryData parses ATRV responses into the shared voltage field. startCheckBattery uses
 * the connection state and that field to request a reading, show a no-voltage notice, open a
 * buy-OBD dialog, or start checkBattery. checkBattery drives a progress bar and scan-line
 * animation for about ten seconds, then reveals the result views that updateVoltageDisplay fills.
 * The checking flag ties these together: while it is set, incoming readings go straight to the
 * display and the back button asks for confirmation.
 */
package com.quamedex.cardashboard.ui

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.core.animation.doOnEnd
import androidx.lifecycle.lifecycleScope
import ad.sdk.Advert
import app.R
import app.base.BindingActivity
import com.bumptech.glide.Glide
import com.quamedex.cardashboard.common.extension.collectOn
import com.quamedex.cardashboard.ui.activity.BuyObdDialogFactory
import com.quamedex.cardashboard.ui.activity.CheckDialogFactory
import com.quamedex.cardashboard.ui.activity.LinkInstructionsActivity
import com.tencent.mars.xlog.DFLog
import command.Command
import app.ui.binding.ActivityStaticVoltageBinding
import dialog2.SimpleDialog
import dialog2.ImageBannerDialog
import dialog2.BindResultDialog
import dialog2.TipDialogHelper
import dialog2.ImageDialogHelper2
import dialog2.NewMessageDialog
import dialog2.MessageDialog2
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ads.AdHelper
import ads.SettingsStore
import ads.YmHelper
import dialog3.DialogUrlBean
import dialog3.WindowBackground
import java.text.DecimalFormat

class BatteryDetectionActivity : BindingActivity<ActivityStaticVoltageBinding>() {

    /**
     * Latest parsed voltage, where 0.0 means no reading is held; observeBatteryData sets it and
     * zeroes it again once shown during a check, so startCheckBattery treats zero as "request a
     * reading first".
     */
    private var voltage: Double = 0.0
    private lateinit var loadingDialog: MessageDialog2
    /**
     * Set from checkBattery until the user confirms leaving; while true, readings are displayed
     * immediately and back press shows a confirmation dialog.
     */
    private var checking = false
    var adsDialog: SimpleDialog? = null
    /**
     * Used by startCheckBattery as a delay in milliseconds before checkBattery (100 ms here), and
     * by CheckLoop as the value whose change ends its wait; zero skips the delay.
     */
    private var retryCount = 100
    /**
     * Band edges in volts for updateVoltageDisplay; voltageMax equals voltageHigh, so the top band
     * starts just above 12.8.
     */
    private val voltageVeryLow = 11.8
    private val voltageLow = 12.2
    private val voltageMedium = 12.4
    private val voltageGood = 12.6
    private val voltageHigh = 12.8
    private val voltageMax = 12.8
    /**
     * One decimal place, so a reading of 12.46 is shown as 12.5V.
     */
    private val voltageFormat = DecimalFormat("0.0")
    /**
     * Query codes sent ahead of the ATRV request in sendTestCmd; while non-empty, sendTestCmd
     * takes the transaction branch.
     */
    private val testCommands = ArrayList<String>().apply { add("0C") }

    /**
     * loadingDialog is lateinit and must be assigned before startCheckBattery runs; that is met
     * because the start click can only arrive after this method returns.
     */
    override fun onAfterBind(savedInstanceState: Bundle?) {
        if (SettingsStore.isFirstStartBatteryCheck()){
            SettingsStore.setFirstStartBatteryCheck(false)
            showExitConfirm()
        }
        binding.tvInfoLink.paintFlags = binding.tvInfoLink.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.tvInfoLink.setOnClickListener { showExitConfirm() }
        Glide.with(this).load(R.drawable.guide_first).into(binding.ivGuideFirst)
        Glide.with(this).load(R.drawable.guide_second).into(binding.ivGuideSecond)
        Glide.with(this).load(R.drawable.scan_area).into(binding.ivScanArea)
        binding.ivBack.setOnClickListener { onBackPressed() }
        binding.tvRetest.setOnClickListener { showStartView() }
        binding.tvStart.setOnClickListener { startCheckBattery() }
        binding.tvHelp.setOnClickListener { showInstructionDialog() }
        observeBatteryData()
        loadingDialog = MessageDialog2(this)
        loadingDialog.setMessage(resources.getString(R.string.loadingMessage))
    }

    /**
     * Switches to the check group, then steps i from 0 to 50 with 200 ms between steps, setting
     * progress to i * 2, so the bar reaches 100 after 50 steps.
     */
    private fun checkBattery() {
        checking = true
        binding.gpStart.visibility = View.GONE
        binding.gpResult.visibility = View.GONE
        binding.gpCheck.visibility = View.VISIBLE
        lifecycleScope.launch {
            var i = 0
            binding.pbCheck.progress = i * 2
            delay(200L)
            while (true) {
                // Tested before incrementing, so the result group appears one 200 ms delay after
                // the bar hits 100, and the loop ends at i = 51; a reading shown earlier in the
                // check was already zeroed, so it is not shown twice.
                if (binding.pbCheck.progress == 100) {
                    checking = false
                    binding.gpCheck.visibility = View.GONE
                    binding.gpResult.visibility = View.VISIBLE
                    if (voltage != 0.0) updateVoltageDisplay(voltage)
                }
                if (++i >= 51) break
                binding.pbCheck.progress = i * 2
                delay(200L)
            }
        }
        // Starts at once, running alongside the progress coroutine rather than after it.
        startAnimation()
    }

    /**
     * Maps a reading to six bands: below 11.8 critical, 11.8 up to 12.2 weak, 12.2 up to 12.4
     * normal, 12.4 up to 12.6 good, 12.6 to 12.8 high, above 12.8 full; e.g. 12.3 shows "12.3V"
     * with the normal image and texts.
     */
    @SuppressLint("SetTextI18n")
    private fun updateVoltageDisplay(d: Double) {
        binding.tvVoltage.text = "${voltageFormat.format(d)}V"
        when {
            d < voltageVeryLow -> {
                binding.ivResult.setImageResource(R.drawable.voltage_critical)
                binding.tvResultTitle.setText(R.string.voltageCriticalTitle)
                binding.tvResultDesc.setText(R.string.voltageCriticalDesc)
            }
            d >= voltageVeryLow && d < voltageLow -> {
                binding.ivResult.setImageResource(R.drawable.voltage_weak)
                binding.tvResultTitle.setText(R.string.voltageWeakTitle)
                binding.tvResultDesc.setText(R.string.voltageWeakDesc)
            }
            d >= voltageLow && d < voltageMedium -> {
                binding.ivResult.setImageResource(R.drawable.voltage_normal)
                binding.tvResultTitle.setText(R.string.voltageNormalTitle)
                binding.tvResultDesc.setText(R.string.voltageNormalDesc)
            }
            d >= voltageMedium && d < voltageGood -> {
                binding.ivResult.setImageResource(R.drawable.voltage_good)
                binding.tvResultTitle.setText(R.string.voltageGoodTitle)
                binding.tvResultDesc.setText(R.string.voltageGoodDesc)
            }
            // Inclusive at both ends, so exactly 12.8 lands here rather than in the full band.
            d in voltageGood..voltageHigh -> {
                binding.ivResult.setImageResource(R.drawable.voltage_high)
                binding.tvResultTitle.setText(R.string.voltageHighTitle)
                binding.tvResultDesc.setText(R.string.voltageHighDesc)
            }
            d > voltageMax -> {
                binding.ivResult.setImageResource(R.drawable.voltage_full)
                binding.tvResultTitle.setText(R.string.voltageFullTitle)
                binding.tvResultDesc.setText(R.string.voltageFullDesc)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun observeBatteryData() {
        YmHelper.eventFlow.collectOn(this) {
            if (it.command.service == Command.Service.RequestATRV && it.result.isNotEmpty()) {
                voltage = it.result.removeSuffix("V").toDouble()
                if (checking) {
                    updateVoltageDisplay(voltage)
                    // Zeroing after display keeps checkBattery's end step from showing the same
                    // reading again and makes the next start request a fresh one; outside a check
                    // the value is kept for startCheckBattery.
                    voltage = 0.0
                }
            }
        }
    }

    /**
     * Confirming clears checking and calls this method again, which then takes the super path and
     * leaves.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (checking) {
            TipDialogHelper.createDialog(object : TipDialogHelper.TipDialogController {
                override fun isCancelable(): Boolean = true
                override fun onDialogStart(dialog: Dialog?) {}
                override fun isCanceledOnTouchOutside(): Boolean = true
                @StringRes
                override fun getTitleTextRes(): Int? = null
                override fun getMessageTextRes(): Int = R.string.exitCheckingMessage
                @StringRes
                override fun getNegativeTextRes(): Int? = null
                override fun onDialogDismiss(dialog: Dialog?) {}
                override fun onPositiveClick(btn: View, dialog: Dialog?) {
                    checking = false
                    onBackPressed()
                }
                override fun getPositiveText(context: Context): CharSequence = getString(R.string.exitCheckingConfirm)
                override fun getStyle(): WindowBackground = WindowBackground.Translucent
            }).showFromActivity(this)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Requests a reading on every resume while connected, so a voltage may already be held when
     * the user taps start.
     */
    override fun onResume() {
        super.onResume()
        if (YmHelper.isConnected()) sendTestCmd()
    }

    /**
     * Only switches visible groups; voltage and checking are left as they are.
     */
    private fun showStartView() {
        binding.gpStart.visibility = View.VISIBLE
        binding.gpResult.visibility = View.GONE
        binding.gpCheck.visibility = View.GONE
    }

    /**
     * Used when no adapter is connected: a dialog already added is left alone, a cached one is
     * shown again, otherwise OBD001 ads are loaded and the dialog built from them is cached in
     * adsDialog.
     */
    private fun requstBuyOBDAds() {
        if (adsDialog?.isAdded == true) return
        if (adsDialog != null) {
            adsDialog?.setTag("TAG_DIALOG_BUY_OBD")
            adsDialog?.showFromActivity(this)
        } else {
            DFLog.d(TAG, "requstBuyOBDAds: ")
            AdHelper.loadAds("OBD001", object : AdHelper.AdCallback {
                override fun onAdsLoaded(list: List<Advert>) {
                    // Despite its name, this collects image URLs; adverts without one are skipped.
                    val packageName = ArrayList<String>()
                    for (adData in list) {
                        if (adData.imageUrl != null) {
                            packageName.add(adData.imageUrl!!)
                        }
                    }
                    val dialogData =
                        DialogUrlBean(
                            packageName,
                            getString(R.string.buy_obd_title),
                            getString(R.string.buy_obd_content)
                        )
                    adsDialog = ImageBannerDialog.createDialog(BuyObdDialogFactory(dialogData, this@BatteryDetectionActivity))
                    adsDialog?.apply {
                        setTag("TAG_DIALOG_BUY_OBD")
                        showFromActivity(this@BatteryDetectionActivity)
                    }
                }
            })
        }
    }

    /**
     * Moves the scan line from 0 to the scan area's declared layout width; repeatCount 3 gives
     * four runs of 2500 ms, about 10 s, close to the progress loop's length.
     */
    private fun startAnimation() {
        val parentC = binding.ivScanArea
        val scaleX = ObjectAnimator.ofFloat(
            binding.ivScanLine, "translationX", 0f,
            parentC.getLayoutParams().width.toFloat()
        )
        scaleX.doOnEnd { }
        scaleX.repeatCount = 3
        scaleX.duration = 2500
        scaleX.start()
    }

    /**
     * Sends one transaction holding a data query for testCommands followed by an ATRV request,
     * whose answer is what observeBatteryData looks for.
     */
    private fun sendTestCmd() {
        lifecycleScope.launch {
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

    /**
     * Shows the static-voltage info dialog tagged with TAG; called on first launch and from the
     * underlined info link.
     */
    private fun showExitConfirm() {
        val data = DialogUrlBean(null, getString(R.string.staticVoltageInfo))
        val dialog = ImageDialogHelper2.createDialog(CheckDialogFactory(data))
        dialog.setTag(TAG)
        dialog.showFromActivity(this)
    }

    private fun startLinkInstructions() {
        startActivity(Intent(this, LinkInstructionsActivity::class.java))
    }

    private fun showInstructionDialog() {
        NewMessageDialog(
            resources.getString(R.string.helpTitle),
            resources.getString(R.string.helpContent),
            this,
            R.drawable.help_dialog_image,
            R.drawable.help_dialog_background,
            310,
            428,
            resources.getString(R.string.helpConfirm)
        ).show()
    }

    /**
     * Start-button entry. Not connected opens the ad dialog. With no reading it requests one,
     * waits 3 s with the loading dialog, then re-enters with wait = false; if still no reading, it
     * requests again and shows a no-voltage dialog for 3 s. With a reading it waits retryCount ms,
     * then runs checkBattery.
     */
    private fun startCheckBattery(wait: Boolean = true) {
        if (!YmHelper.isConnected()) return requstBuyOBDAds()
        if (voltage == 0.0) {
            sendTestCmd()
            if (wait) {
                loadingDialog.show()
                loadingDialog.setMessage(resources.getString(R.string.loadingMessage))
                lifecycleScope.launch {
                    delay(3000)
                    // Needed only on disconnect, because the re-entry then returns through
                    // requstBuyOBDAds without touching the loading dialog; when connected, the
                    // re-entry dismisses it itself.
                    if (!YmHelper.isConnected()) loadingDialog.dismiss()
                    startCheckBattery(false)
                }
            } else {
                loadingDialog.dismiss()
                val dialog = BindResultDialog(this, R.string.noVoltageTitle, R.string.noVoltageMessage, 166)
                lifecycleScope.launch {
                    delay(3000)
                    dialog.dismiss()
                }
                dialog.show()
            }
        } else if (retryCount != 0) {
            // Copied before launching so the delay uses the value at tap time even if retryCount
            // changes meanwhile.
            val count = retryCount
            loadingDialog.show()
            loadingDialog.setMessage(resources.getString(R.string.checkingMessage))
            lifecycleScope.launch {
                delay(count.toLong())
                loadingDialog.dismiss()
                checkBattery()
            }
        } else {
            loadingDialog.dismiss()
            checkBattery()
        }
    }

    /**
     * Waits on the activity's retryCount, then shows a result dialog or starts checkBattery; being
     * nested, it reads the activity's private members directly.
     */
    class CheckLoop(
        private val expectedRetry: Int,
        private val activity: BatteryDetectionActivity,
    ) {
        // Polls up to six times, 500 ms apart; a changed retry count ends the wait early.
        suspend fun check() {
            var hasChanged = false
            for (i in 0..5) {
                delay(500L)
                if (expectedRetry != activity.retryCount) {
                    hasChanged = true
                    break
                }
            }

            // A change to a nonzero value shows the result dialog for 3 s; no change within 3 s,
            // or a change to zero, runs checkBattery instead. For example, with expectedRetry 100
            // and retryCount still 100, checkBattery runs.
            if (hasChanged && activity.retryCount != 0) {
                activity.loadingDialog.dismiss()
                val dialog = BindResultDialog(
                    activity,
                    R.string.resultTitle,
                    R.string.resultMessage, 166
                )
                activity.lifecycleScope.launch { delay(3000); dialog.dismiss() }
                dialog.show()
            } else {
                activity.loadingDialog.dismiss()
                activity.checkBattery()
            }
        }
    }
}
