/*
 * Runs a screen that checks a car's charging voltage through the adapter that YmHelper talks to,
 * moving among five panels (start, flame-out, rpm, progress check and result) by making one group
 * visible and hiding the other four. Tapping start either offers the buy dialog when no adapter is
 * connected, or requests charging state and waits for a snapshot before moving on. Snapshots
 * arrive through observeState, which stores the voltage and switches to the rpm panel or refreshes
 * the result. The progress check runs a timed loop and shows lastVoltage when it ends, and back
 * presses during it need confirmation.
 */
package com.quamedex.cardashboard.ui.activity

import ad.sdk.Advert
import ads.AdHelper
import ads.SettingsStore
import ads.YmHelper
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.animation.doOnEnd
import androidx.lifecycle.lifecycleScope
import app.base.BindingActivity
import app.ui.binding.MainPanelBinding
import com.bumptech.glide.Glide
import com.quamedex.cardashboard.common.extension.observeChargingState
import command.Command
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
import java.util.ArrayList

/**
 * 充电电压检测页面。
 */
class ChargingVoltageDetectionActivity : BindingActivity<MainPanelBinding>() {

    /**
     * Holds the latest snapshot reading. showStartPage clears it to 0.0, so the next check asks
     * for a new reading.
     */
    private var voltage: Double = 0.0
    /**
     * Value shown on the result page. showStartPage clears it to 0.0, as it does voltage.
     */
    private var lastVoltage: Double = 0.0
    /**
     * Set when the rpm panel is shown, either by confirming flameOutDialog or by the first
     * snapshot with the charging line connected. It is cleared by showStartPage and before a
     * progress check. While it is set, each connected snapshot rewrites the result texts directly.
     */
    private var started: Boolean = false
    /**
     * True from the start of checkStartVoltage until its loop finishes or the user confirms
     * leaving. onBackPressed reads it to decide whether to prompt.
     */
    private var checking: Boolean = false

    /**
     * Both lateinit dialogs are assigned at the end of onAfterBind, and the click handlers that
     * use them can only run after that.
     */
    private lateinit var flameOutDialog: ConfirmDialog
    private lateinit var loadingDialog: MessageDialog2
    /**
     * Cached after the first successful ad load, so later taps show the same dialog without
     * loading ads again.
     */
    private var obdDialog: SimpleDialog? = null
    /**
     * Runs in at most two passes. The first pass requests state, shows loading and after 3000 ms
     * calls itself with showLoadingFirst false. The second pass then shows the flame-out panel if
     * a snapshot set voltage, shows BindResultDialog for 3000 ms if voltage is still 0.0, or
     * offers the buy dialog if the link dropped.
     */
    private fun startCheckChargingVoltage(showLoadingFirst: Boolean = true) {
        if (!YmHelper.isConnected()) {
            showBuyObdDialog()
            return
        }
        // A voltage of 0.0 means no snapshot has been stored since the activity started or since
        // the last showStartPage.
        if (voltage == 0.0) {
            fetchChargingState()
            if (showLoadingFirst) {
                loadingDialog.show()
                loadingDialog.setMessage(getString(AppResources2.Strings.loadingMessage))
                // The retry runs in lifecycleScope, so it is cancelled along with the activity and
                // never touches a destroyed one.
                lifecycleScope.launch {
                    delay(3000)
                    // When still connected, the loading dialog stays up here and the second pass
                    // closes it on either of its connected branches.
                    if (!YmHelper.isConnected()) loadingDialog.dismiss()
                    startCheckChargingVoltage(false)
                }
            } else {
                loadingDialog.dismiss()
                val dialog = BindResultDialog(
                    this,
                    AppResources2.Strings.bindResultTitle,
                    AppResources2.Strings.bindResultContent,
                    166
                )
                lifecycleScope.launch {
                    delay(3000)
                    dialog.dismiss()
                }
                dialog.show()
            }
        } else {
            loadingDialog.dismiss()
            showFlameOutPage()
        }
    }

    /**
     * Loads the flame-out image and hint and leaves only gpFlame visible.
     */
    private fun showFlameOutPage() {
        Glide.with(this)
            .load(AppResources2.Values.flameOutImage)
            .into(binding.imageFifth)
        binding.textSecond.setText(getString(AppResources2.Strings.flameOutHint))
        binding.gpStart.visibility = View.GONE
        binding.gpResult.visibility = View.GONE
        binding.gpCheck.visibility = View.GONE
        binding.gpRpm.visibility = View.GONE
        binding.gpFlame.visibility = View.VISIBLE
    }

    /**
     * Same panel switch as showFlameOutPage, but for gpRpm.
     */
    private fun showRpmPage() {
        Glide.with(this)
            .load(AppResources2.Values.rpmImage)
            .into(binding.imageTenth)
        binding.textEighth.setText(getString(AppResources2.Strings.rpmHint))
        binding.gpStart.visibility = View.GONE
        binding.gpResult.visibility = View.GONE
        binding.gpCheck.visibility = View.GONE
        binding.gpFlame.visibility = View.GONE
        binding.gpRpm.visibility = View.VISIBLE
    }

    /**
     * The info dialog appears only on the first visit, because the SettingsStore flag is cleared
     * before it is shown.
     */
    override fun onAfterBind(savedInstanceState: Bundle?) {
        if (SettingsStore.isFirstStartChargingVoltageCheck()) {
            SettingsStore.setFirstStartChargingVoltageCheck(false)
            showObdInfoDialog()
        }
        Glide.with(this)
            .load(AppResources2.Values.chargingImage)
            .into(binding.imageSeventh)

        Glide.with(this)
            .load(AppResources2.Values.voltageImage)
            .into(binding.imageEighth)

        Glide.with(this)
            .load(AppResources2.Values.scanImage)
            .into(binding.imageSecond)
        // From the flame-out or rpm panel, back returns to the start panel and discards the stored
        // readings. Anywhere else it goes through onBackPressed, which may prompt.
        binding.linearFirst.setOnClickListener {
            if (binding.gpFlame.visibility == View.VISIBLE || binding.gpRpm.visibility == View.VISIBLE
            ) {
                showStartPage()
            } else {
                onBackPressed()
            }
        }

        binding.textSeventh.setOnClickListener {
            showStartPage()
        }
        binding.textNinth.setOnClickListener {
            startCheckChargingVoltage()
        }
        binding.imageNinth.setOnClickListener {
            showInstructionDialog()
        }
        binding.textTenth.setOnClickListener {
            showFlameOutPageClick()
        }
        // Clears started before checking, so a later snapshot with the charging line connected
        // switches to the rpm panel instead of refreshing the result.
        binding.textEleventh.setOnClickListener {
            started = false
            checkStartVoltage()
        }
        observeState()

        loadingDialog = MessageDialog2(this)
        loadingDialog.setMessage(getString(AppResources2.Strings.loadingMessage))
        flameOutDialog = ConfirmDialog(this, {
            started = true
            showRpmPage()
            true
        })
        flameOutDialog.setMessage(getString(AppResources2.Strings.flameOutTip))
    }

    /**
     * The message is set again on every tap before showing.
     */
    private fun showFlameOutPageClick() {
        flameOutDialog.setMessage(getString(AppResources2.Strings.flameOutTip))
        flameOutDialog.show()
    }

    private fun showInstructionDialog() {
        NewMessageDialog(
            getString(AppResources2.Strings.instructionTitle),
            getString(AppResources2.Strings.instructionContent),
            this,
            AppResources2.Values.instructionImage,
            AppResources2.Drawables.instructionDialogBackground,
            310,
            428,
            getString(AppResources2.Strings.instructionButton)
        ).show()
    }


    /**
     * Normal is 13.3 to 14.7 inclusive. The thresholds compare the unrounded value, so 14.72
     * displays as "14.7V" yet takes the high branch. A NaN matches no branch and leaves the
     * previous icon and texts in place.
     */
    private fun showVoltage(voltage: Double) {
        binding.textFourteenth.text = "${DecimalFormat("0.0").format(voltage)}V"
        if (voltage < 13.3) {
            binding.imageFourth.setImageResource(AppResources2.Drawables.voltageLowIcon)
            binding.textSixth.setText(AppResources2.Strings.voltageLow)
            binding.textFourth.setText(AppResources2.Strings.voltageAbnormalAdvice)
        } else if (13.3 <= voltage && voltage <= 14.7) {
            binding.imageFourth.setImageResource(AppResources2.Drawables.voltageNormalIcon)
            binding.textSixth.setText(AppResources2.Strings.voltageNormal)
            binding.textFourth.setText(AppResources2.Strings.voltageNormalAdvice)
        } else if (voltage > 14.7) {
            binding.imageFourth.setImageResource(AppResources2.Drawables.voltageHighIcon)
            binding.textSixth.setText(AppResources2.Strings.voltageHigh)
            binding.textFourth.setText(AppResources2.Strings.voltageAbnormalAdvice)
        }
    }


    /**
     * The loop takes 51 steps of 200 ms, about 10.2 s, raising progress 0, 2, …, 100. Only the
     * last step, where progress is 100, swaps to the result panel. It shows whatever lastVoltage
     * holds then, so with no snapshot yet that is "0.0V" in the low branch.
     */
    private fun checkStartVoltage() {
        checking = true
        binding.gpStart.visibility = View.GONE
        binding.gpResult.visibility = View.GONE
        binding.gpFlame.visibility = View.GONE
        binding.gpRpm.visibility = View.GONE
        binding.gpCheck.visibility = View.VISIBLE
        lifecycleScope.launch {
            for (i in 0..50) {
                binding.progressBar.progress = 2 * i
                delay(200)
                if (binding.progressBar.progress == 100) {
                    checking = false
                    binding.gpCheck.visibility = View.GONE
                    binding.gpResult.visibility = View.VISIBLE
                    showVoltage(lastVoltage)
                }
            }
        }
        // Four runs of 2500 ms take about 10 s, roughly matching the progress loop.
        animateScanLine()//扫描线动画
    }

    @SuppressLint("SetTextI18n")
    private fun observeState() {
        YmHelper.eventFlow.observeChargingState(this) { carChargingModel ->
            if (!carChargingModel.isChargingSettingsSnapshot) {
                return@observeChargingState
            }
            voltage = carChargingModel.voltage()
            lastVoltage = carChargingModel.voltage()
            if (!started && carChargingModel.isChargingLineConnected) {
                started = true
                showRpmPage()
                return@observeChargingState
            }
            if (started && carChargingModel.isChargingLineConnected) {
                showVoltage(lastVoltage)
            }
        }
    }

    /**
     * While checking, a tip dialog asks to confirm. Confirming clears checking and calls
     * onBackPressed again, which then takes the super branch. Cancelling leaves the check running.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (checking) {
            TipDialogHelper.createDialog(
                object : TipDialogHelper.TipDialogController {
                    override fun getMessageText(context: Context): CharSequence = getString(AppResources2.Strings.exitCheckMessage)

                    override fun onPositiveClick(btn: View, dialog: Dialog?) {
                        checking = false
                        this@ChargingVoltageDetectionActivity.onBackPressed()

                    }

                    override fun getNegativeText(context: Context): CharSequence = getString(AppResources2.Strings.exitCancel)

                    override fun getTitleTextRes(): Int? = null

                    override fun getPositiveText(context: Context): CharSequence = getString(AppResources2.Strings.exitConfirm)

                    override fun isCancelable(): Boolean = true

                    override fun onDialogDismiss(dialog: Dialog?) {

                    }

                    override fun isCanceledOnTouchOutside(): Boolean = true

                    override fun onDialogStart(dialog: Dialog?) {

                    }

                    override fun getStyle(): WindowBackground = WindowBackground.Translucent

                }
            ).showFromActivity(this)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Each return to the screen asks for fresh state when connected, so a snapshot may arrive and
     * switch panels through observeState.
     */
    override fun onResume() {
        super.onResume()
        if (YmHelper.isConnected()) {
            fetchChargingState()
        }
    }

    /**
     * Zeroing voltage makes the next startCheckChargingVoltage request a new reading instead of
     * jumping to the flame-out panel.
     */
    private fun showStartPage() {
        started = false
        voltage = 0.0
        lastVoltage=0.0
        binding.gpStart.visibility = View.VISIBLE
        binding.gpResult.visibility = View.GONE
        binding.gpCheck.visibility = View.GONE
        binding.gpRpm.visibility = View.GONE
        binding.gpFlame.visibility = View.GONE
    }

    /**
     * Does nothing if the dialog is already added, reshows the cached dialog if there is one, and
     * otherwise loads the "OBD001" ads to build it. The banner uses only ads with a non-null
     * imageUrl, so an empty ad list yields an empty image list.
     */
    private fun showBuyObdDialog() {
        val dialog = obdDialog
        if (dialog != null && dialog.isAdded) {
            return
        }
        if (obdDialog != null) {
            obdDialog?.apply {
                setTag("TAG_DIALOG_BUY_OBD")
                showFromActivity(this@ChargingVoltageDetectionActivity)
            }
            return
        }
        DFLog.d(TAG, "requstBuyOBDAds: ")
        AdHelper.loadAds("OBD001", object : AdHelper.AdCallback {
            override fun onAdsLoaded(ads: List<Advert>) {
                val images = ArrayList<String>()
                for (ad in ads) {
                    val adImage = ad.imageUrl
                    if (adImage != null) {
                        images.add(adImage)
                    }
                }
                val dialogUrlBean = DialogUrlBean(
                    images,
                    getString(AppResources2.Strings.buyObdContent),
                    getString(AppResources2.Strings.buyObdButton)
                )
                obdDialog = ImageBannerDialog.createDialog(BuyObdDialogFactory(dialogUrlBean, this@ChargingVoltageDetectionActivity))
                obdDialog?.apply {
                    setTag("TAG_DIALOG_BUY_OBD")
                    showFromActivity(this@ChargingVoltageDetectionActivity)
                }
            }
        })
    }

    /**
     * The scan line moves right by imageSecond's layout-params width, not its measured width. The
     * empty doOnEnd leaves it at the end position after the last repeat.
     */
    private fun animateScanLine() {
        val width = binding.imageSecond.getLayoutParams().width
        val animator = ObjectAnimator.ofFloat(binding.appImageView, "translationX", 0f, width.toFloat())
        animator.doOnEnd {
        }
        animator.setRepeatCount(3)
        animator.setDuration((2500).toLong())
        animator.start()
    }

    /**
     * Sends both commands in a single transaction. Replies come back only through
     * YmHelper.eventFlow, which observeState consumes, not through this call.
     */
    private fun fetchChargingState() {
        lifecycleScope.launch {
            YmHelper.createTransaction().addCommands(Command.forQueryData("0C") + Command.forRequestATRV()).emit()
        }
    }

    /**
     * Shows the text-only dialog (urlList null) under TAG.
     */
    private fun showObdInfoDialog() {
        val bean = DialogUrlBean(
            urlList = null,
            title = getString(AppResources2.Strings.obdInfoContent),
        )
        ImageDialogHelper2.createDialog(CheckDialogFactory(bean)).apply {
            setTag(TAG)
            showFromActivity(this@ChargingVoltageDetectionActivity)
        }
    }

    private fun openLinkInstructions() {
        startActivity(Intent(this, LinkInstructionsActivity::class.java))
    }

}

// The binding's groups under the names of the screen's panels.
private val MainPanelBinding.gpStart get() = groupFirst
private val MainPanelBinding.gpResult get() = groupSecond
private val MainPanelBinding.gpCheck get() = groupThird
private val MainPanelBinding.gpRpm get() = groupFourth
private val MainPanelBinding.gpFlame get() = groupFifth
