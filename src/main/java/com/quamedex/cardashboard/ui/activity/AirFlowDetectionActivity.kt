/*
 * Screen that queries a connected device for an air flow reading and walks the user through a
 * timed check of it. Each resume and each start tap sends a query for the pid held in testCommands
 * through a YmHelper transaction. observeDeviceState stores the matching reply in flowRate, which
 * is the shared state the later steps read. A start tap waits three seconds for a reading and then
 * shows either the flame panel or a short result dialog; confirming the flame dialog runs the
 * timed progress and fan animation and finally classifies flowRate against the thresholds. Four
 * view groups act as panels, each panel method shows one and hides the rest, and an advert dialog
 * replaces the check when no device is connected.
 */
package com.quamedex.cardashboard.ui.activity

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
import app.ui.binding.ProgressPanelBinding
import com.bumptech.glide.Glide
import com.quamedex.cardashboard.common.extension.collectOn
import com.tencent.mars.xlog.DFLog
import command.Command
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
import java.text.DecimalFormat
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import resources.AppResources2
import ad.sdk.Advert

/**
 * 气流检测
 */
class AirFlowDetectionActivity : BindingActivity<ProgressPanelBinding>() {

    /**
     * True from the start of the timed check until the bar reaches 100 or the user confirms
     * leaving; while it is true, back asks for confirmation instead of closing.
     */
    private var checking = false

    /**
     * Cached advert dialog; either button clears it so the next call loads adverts again,
     * otherwise the same dialog is reshown.
     */
    private var activeDialog: SimpleDialog? = null


    /**
     * Pids queried by sendTestCmd; observeDeviceState only matches the first one.
     */
    private val testCommands = arrayListOf("10")
    /**
     * Latest parsed reading; 0.0 is treated as no reading yet, which decides the second pass of
     * startCheckStartVoltage.
     */
    private var flowRate = 0.0

    /**
     * The normal range is inclusive at both ends: 9.0 and 9.6 are normal, 8.99 is low and 9.61 is
     * high.
     */
    private val lowFlowThreshold = 9.0
    private val normalMinFlow = 9.0
    private val normalMaxFlow = 9.6
    private val highFlowThreshold = 9.6

    /**
     * Always two decimals, so 9.3 shows as 9.30 and 12 as 12.00.
     */
    private val flowFormat = DecimalFormat("0.00")

    /**
     * Writes the formatted rate with a g/s suffix, then picks title and description by range; e.g.
     * 9.3 becomes 9.30g/s with the normal texts. A value that matches no branch, such as NaN,
     * leaves the previous texts in place.
     */
    @SuppressLint("SetTextI18n")
    private fun updateFlowDisplay(rate: Double) {
        binding.textTwelve.text = getString(AppResources2.Strings.airFlowFormat, flowFormat.format(rate)) + "g/s"
        when {
            rate < lowFlowThreshold -> {
                binding.textSix.setText(AppResources2.Strings.lowFlowTitle)
                binding.textFour.setText(AppResources2.Strings.lowFlowDesc)

            }

            rate in normalMinFlow..normalMaxFlow -> {
                binding.textSix.setText(AppResources2.Strings.normalTitle)
                binding.textFour.setText(AppResources2.Strings.normalDesc)

            }

            rate > highFlowThreshold -> {
                binding.textSix.setText(AppResources2.Strings.highFlowTitle)
                binding.textFour.setText(AppResources2.Strings.highFlowDesc)
            }
        }
    }

    /**
     * Switches to the check panel, steps the bar by 2 every 200 ms and starts the fan animation
     * alongside, because launch returns at once. The 51 steps take about 10.2 s, and only the last
     * one, at 100, clears checking and shows the result from whatever flowRate holds by then.
     */
    private fun checkStartVoltage() {
        checking = true

        binding.gpStart.visibility = View.GONE
        binding.gpResult.visibility = View.GONE
        binding.gpFlame.visibility = View.GONE
        binding.gpCheck.visibility = View.VISIBLE

        lifecycleScope.launch {
            // Fill the progress bar over about ten seconds, then show the result
            for (progress in 0..50) {
                binding.progressBar.progress = progress * 2
                delay(200)
                if (binding.progressBar.progress == 100) {
                    checking = false
                    binding.gpCheck.visibility = View.GONE
                    binding.gpResult.visibility = View.VISIBLE
                    updateFlowDisplay(flowRate)
                }
            }

        }
        startFanAnimation()
    }

    /**
     * Shown by startCheckStartVoltage while it waits for a reading.
     */
    private lateinit var loadingDialog: MessageDialog2
    /**
     * Shows the tip dialog only on the first visit, clearing the flag first, then wires the click
     * handlers, starts collecting device events and builds both dialogs. The handlers touch the
     * lateinit dialogs only after a tap, by which time this method has assigned them.
     */
    override fun onAfterBind(savedInstanceState: Bundle?) {
        if (SettingsStore.isFirstStartStartVoltageCheck()) {
            SettingsStore.setFirstStartStartVoltageCheck(false)
            showTipDialog()
        }
        Glide.with(this).load(AppResources2.Images.fanImageOne).into(binding.imageFive)
        Glide.with(this).load(AppResources2.Images.fanImageTwo).into(binding.imageSix)
        Glide.with(this).load(AppResources2.Images.startPanelImage).into(binding.imageTwo)
        binding.layoutOne.setOnClickListener {
            onBackPressed()
        }
        binding.textSeven.setOnClickListener {
            showStartPanel()
        }
        binding.textEight.setOnClickListener {
            startCheckStartVoltage()
        }
        binding.imageSeven.setOnClickListener {
            showInfoDialog()
        }
        binding.textNine.setOnClickListener {
            // Resets the message on each tap, replacing the prompt set at creation, before showing
            // the confirm dialog.
            flameOutDialog.setMessage(getString(AppResources2.Strings.flameOutDialogMessage))
            flameOutDialog.show()
        }

        observeDeviceState()
        loadingDialog = MessageDialog2(this)
        loadingDialog.setMessage(getString(AppResources2.Strings.loadingMessage))

        // Confirming this dialog is the only path in this screen that starts the timed check.
        flameOutDialog = ConfirmDialog(this) {
            checkStartVoltage()
            true
        }
        flameOutDialog.setMessage(getString(AppResources2.Strings.flameOutPrompt))
    }

    @SuppressLint("SetTextI18n")
    private fun observeDeviceState() {
        val flow = YmHelper.eventFlow
        flow.collectOn(this) { data ->
            DFLog.d(TAG, "observeDeviceState: $data")
            // Replies for other pids are ignored, and a result that does not parse as a number
            // keeps the last reading; "9.3" sets 9.3, while non-numeric text changes nothing.
            if (data.command.pid == testCommands[0]) flowRate = data.result.toDoubleOrNull() ?: flowRate
        }
    }

    /**
     * While a check runs, back opens a confirmation; its positive button clears checking and calls
     * back again, which then reaches super.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (checking) {
            checkedExit()
            return
        }
        super.onBackPressed()
    }

    /**
     * Title and message resources are null, so only the button texts are supplied here. Cancelling
     * or tapping outside leaves the check running, since only the positive button clears checking.
     */
    private fun checkedExit() {
        val controller = object : TipDialogHelper.TipDialogController {
            override fun getTitleTextRes(): Int? = null

            override fun getMessageTextRes(): Int? = null

            override fun getWidthRes(): Int = AppResources2.DimenResources.tipWidth

            override fun getHeightRes(): Int = AppResources2.DimenResources.tipHeight

            override fun getStyle(): WindowBackground = WindowBackground.Translucent

            override fun isCancelable(): Boolean = true

            override fun getPositiveText(context: Context): CharSequence = getString(AppResources2.Strings.positiveText)

            override fun getNegativeText(context: Context): CharSequence = getString(AppResources2.Strings.negativeText)

            override fun onPositiveClick(btn: View, dialog: Dialog?) {
                checking = false
                onBackPressed()
            }

            override fun onDialogStart(dialog: Dialog?) {
            }

            override fun onDialogDismiss(dialog: Dialog?) {
            }

            override fun isCanceledOnTouchOutside(): Boolean = true

            override fun isFlowLayout(): Boolean = true
        }
        val createDialog = TipDialogHelper.createDialog(controller)
        createDialog.showFromActivity(this)
    }

    /**
     * Refreshes the reading each time the screen returns, but only while connected; the reply is
     * picked up later by observeDeviceState.
     */
    override fun onResume() {
        super.onResume()
        if (YmHelper.isConnected()) {
            sendTestCmd()
        }
    }

    private fun showStartPanel() {

        binding.gpStart.visibility = View.VISIBLE
        binding.gpResult.visibility = View.GONE
        binding.gpCheck.visibility = View.GONE
        binding.gpFlame.visibility = View.GONE
    }

    /**
     * An already added dialog is left alone and a cached one is reshown; only otherwise are
     * adverts for slot OBD001 loaded, and their image URLs, with nulls dropped, feed the banner.
     */
    private fun showBuyObdAds() {
        if (activeDialog?.isAdded == true) {
            return
        }
        if (activeDialog != null) {
            activeDialog?.setTag("TAG_DIALOG_BUY_OBD")
            activeDialog?.showFromActivity(this)
            return
        }
        DFLog.d(TAG, "requstBuyOBDAds: ")
        AdHelper.loadAds("OBD001", object : AdHelper.AdCallback{
            override fun onAdsLoaded(adsList: List<Advert>) {
                val imageList = adsList.mapNotNull { it.imageUrl }
                val bean = DialogUrlBean(
                    imageList,
                    getString(AppResources2.Strings.buyObdTitle),
                    getString(AppResources2.Strings.buyObdButton)
                )
                activeDialog = ImageBannerDialog.createDialog(object : ImageBannerDialog.ImageDialogController {
                    override val dialogConfig: DialogUrlBean get() {
                        return  bean
                    }

                    override fun getPositiveTextRes(): Int = AppResources2.Strings.confirm

                    override fun getNegativeTextRes(): Int = AppResources2.Strings.cancel

                    override fun onPositiveClick(btn: View, dialog: Dialog?) {
                        dialog?.dismiss()
                        activeDialog = null
                    }

                    override fun onNegativeClick(btn: View, dialog: Dialog?) {
                        dialog?.dismiss()
                        DFLog.d(TAG, "onNegativeClick: ")
                        activeDialog = null
                    }

                    override fun onDialogStart(dialog: Dialog?) {
                        // No dimming behind the banner.
                        dialog?.window?.setDimAmount(0f)
                    }

                    override fun onDialogShown(dialog: Dialog?) {
                    }

                }).apply {
                    setTag("TAG_DIALOG_BUY_OBD")
                }
                activeDialog?.showFromActivity(this@AirFlowDetectionActivity)
            }
        })
    }

    /**
     * Slides imageEight across by the layout width of imageTwo. repeatCount 3 plays it four times
     * at 2.5 s each, 10 s in all, close to the 10.2 s progress run.
     */
    private fun startFanAnimation() {
        val itemWidth = binding.imageTwo.layoutParams.width
        val rotateAnimation = ObjectAnimator.ofFloat(binding.imageEight, "translationX", 0f, itemWidth.toFloat()).apply {
            doOnEnd {
            }
            repeatCount = 3
            duration = 2500
        }
        rotateAnimation.start()
    }

    /**
     * Queries every pid in testCommands in one transaction inside a coroutine and returns nothing;
     * matching replies are taken from YmHelper.eventFlow by observeDeviceState.
     */
    private fun sendTestCmd() {


        lifecycleScope.launch {


            val beginTransaction = YmHelper.createTransaction()
            val forQueryData = Command.forQueryData(*testCommands.toTypedArray())
            val obdTransaction = beginTransaction.addCommands(forQueryData)
            obdTransaction.emit()

        }


    }

    /**
     * First-visit tip with a title and no image list; the positive button closes it and opens
     * LinkInstructionsActivity, the negative only closes it.
     */
    private fun showTipDialog() {
        val urlBean = DialogUrlBean(null, getString(AppResources2.Strings.tipDialogTitle))
        val dialog = ImageDialogHelper2.createDialog(object : ImageDialogHelper2.ImageDialogController {
            override val style2: DialogUrlBean get() {
                return urlBean
            }

            override fun getPositiveTextRes(): Int = AppResources2.Strings.linkInstructionsButton

            override fun onPositiveClick(btn: View, dialog: Dialog?) {
                dialog?.dismiss()
                openLinkInstructions()
            }

            override fun onNegativeClick(btn: View, dialog: Dialog?) {
                dialog?.dismiss()
            }
        })
        dialog.setTag(TAG)
        dialog.showFromActivity(this)
    }

    private fun openLinkInstructions() {
        val intent = Intent(this, LinkInstructionsActivity::class.java)
        startActivity(intent)
    }

    private fun showInfoDialog() {
        val message = getString(AppResources2.Strings.tipMessage)
        val positiveText = getString(AppResources2.Strings.tipButtonText)
        val title = getString(AppResources2.Strings.tipTitle)
        NewMessageDialog(title, message, this, AppResources2.Images.tipIcon, AppResources2.Drawables.tipLogo, 310, 428,positiveText).show()
    }

    /**
     * Runs in two passes. A tap calls it with animation true, which sends a query, shows the
     * loading dialog and calls itself with false after 3 s. The second pass shows adverts if the
     * link dropped, shows the flame panel if a reading arrived, and otherwise queries again and
     * shows a result dialog that closes itself after 3 s. Example: a reply of 9.3 within 3 s leads
     * to the flame panel.
     */
    private fun startCheckStartVoltage(animation: Boolean = true) {
        if (YmHelper.isConnected().not()) {
            showBuyObdAds()
            return
        }
        // The first pass always takes the else branch because animation is true; flowRate only
        // matters on the second pass.
        if (flowRate != 0.0 && !animation) {
            loadingDialog.dismiss()
            showNoFlowState()
        } else {
            sendTestCmd()
            if (animation) {
                loadingDialog.show()
                loadingDialog.setMessage(getString(AppResources2.Strings.loadingMessage))
                lifecycleScope.launch {
                    delay(3000)
                    // Dismissed here when the link dropped, because the recursive call then
                    // returns early without reaching its own dismiss.
                    if (!YmHelper.isConnected()) loadingDialog.dismiss()
                    startCheckStartVoltage(false)
                }
            } else {
                loadingDialog.dismiss()
                val resultDialog = BindResultDialog(
                    this,
                    AppResources2.Strings.checkTitle,
                    AppResources2.Strings.checkMessage,
                    166
                )
                lifecycleScope.launch {
                    delay(3000); resultDialog.dismiss()
                }
                resultDialog.show()

            }
        }
    }

    /**
     * Shows the flame panel with the no-flow image and text; its textNine button leads to the
     * confirm dialog that starts the check.
     */
    private fun showNoFlowState() {
        Glide.with(this).load(AppResources2.Images.noFlowImage).into(binding.imageFour)
        binding.textTwo.text = getString(AppResources2.Strings.noFlowText)
        binding.gpStart.visibility = View.GONE
        binding.gpResult.visibility = View.GONE
        binding.gpCheck.visibility = View.GONE
        binding.gpFlame.visibility = View.VISIBLE
    }

    /**
     * Same flame panel as showNoFlowState, but with the flame-out image and text.
     */
    private fun showFlameOutState() {
        Glide.with(this).load(AppResources2.Images.flameOutImage).into(binding.imageFour)
        binding.textTwo.text = getString(AppResources2.Strings.flameOutText)
        binding.gpStart.visibility = View.GONE
        binding.gpResult.visibility = View.GONE
        binding.gpCheck.visibility = View.GONE
        binding.gpFlame.visibility = View.VISIBLE
    }

    /**
     * Assigned in onAfterBind and used by textNine taps.
     */
    private lateinit var flameOutDialog: ConfirmDialog
}

// The binding's groups under the names of the screen's panels.
private val ProgressPanelBinding.gpStart get() = groupOne
private val ProgressPanelBinding.gpResult get() = groupTwo
private val ProgressPanelBinding.gpCheck get() = groupThree
private val ProgressPanelBinding.gpFlame get() = groupFour
