/*
 * Shows an OBD screen that queries six data PIDs from a connected adapter and displays the fault
 * indicator state plus several time and count values. On bind it starts the check flow, begins
 * collecting results from YmHelper.eventFlow and sends the query batch; onResume sends it again
 * while connected. Results arrive asynchronously and are parsed per PID into fields and views,
 * while checkFautIndicator re-checks indicatorOn on a 3-second timer to choose between the
 * spinner, the info panel and the no-data state. Without a connection it shows the not-supported
 * state and a purchase dialog built from loaded ads. A Choreographer frame callback turns the
 * spinner while spinning is true.
 */
package com.quamedex.cardashboard.ui.activity

import ad.sdk.Advert
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Choreographer
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.base.BindingActivity
import app.ui.binding.FautIndicatorBinding
import com.bumptech.glide.Glide
import com.tencent.mars.xlog.DFLog
import command.Command
import command.CommandResult
import dialog2.ImageBannerDialog
import dialog2.SimpleDialog
import dialog3.DialogUrlBean
import dialog3.WindowBackground
import ads.AdHelper
import ads.YmHelper
import extension.printLog
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import resources.AppResources2

class FautIndicatorActivity : BindingActivity<FautIndicatorBinding>(), Choreographer.FrameCallback {

    /**
     * Shared by showLoading, doFrame and the hide/show methods; once false, doFrame stops
     * re-posting itself, which ends the animation loop.
     */
    private var spinning: Boolean = false
    private var dialog: SimpleDialog? = null
    private var rotationAngle = 0f // 自定义旋转角度

    private val choreographer = Choreographer.getInstance()
    /**
     * Null means no successful "01" response has been handled yet; checkFautIndicator treats null
     * as "keep waiting".
     */
    private var indicatorOn: Boolean? = null
    private var cmd31Seconds: Int? = null
    private var cmd4eSeconds: Int? = null
    private var cmd21Seconds: Int? = null
    private var cmd4dSeconds: Int? = null
    private var cmd1fSeconds: Int? = null

    /**
     * The check runs first, so the spinner or the not-supported state appears before any command
     * is sent.
     */
    override fun onAfterBind(savedInstanceState: Bundle?) {
        Glide.with(this)
            .load(AppResources2.Drawables.loading)
            .into(binding.ivLoading)
        binding.ivBack.setOnClickListener(::onBackClicked)
        checkFautIndicator()
        collectCmdResult()
        sendTestCmd()
    }

    /**
     * Each call adds 30 degrees and wraps past 360 back to 30, so the sequence is 30, 60, …, 360,
     * 30. When spinning is false it resets the rotation to 0 and does not re-post.
     */
    override fun doFrame(frameTimeNanos: Long) {
        if (!spinning) {
            rotationAngle = 0f
            if (binding.ivLoading.rotation != 0f) {
                binding.ivLoading.rotation = 0f
            }
            return
        }
        rotationAngle += 30f
        if (rotationAngle > 360) {
            rotationAngle = 30f
        }
        binding.ivLoading.rotation = rotationAngle
        // Re-posting with a 60 ms delay gives roughly one step per 60 ms plus a frame, rather than
        // one step every frame.
        choreographer.postFrameCallbackDelayed(this, 60)
    }

    /**
     * Only successful QueryData results pass the filter, and each one is handled in its own
     * coroutine on lifecycleScope, which runs on the main thread, so views can be updated
     * directly. Collection is active only while the activity is resumed.
     */
    fun collectCmdResult() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                YmHelper.eventFlow
                    .collect { it: CommandResult ->
                        if (!it.success) return@collect
                        if (it.command.service != Command.Service.QueryData) return@collect
                        lifecycleScope.launch {
                            handleCmdResult(it)
                        }
                    }
            }
        }
    }

    /**
     * Dispatches on the PID and stores the parsed value in its field. Any parse failure, such as a
     * non-numeric string for toInt or an empty result for first, is caught and logged, leaving the
     * previous values on screen.
     */
    private fun handleCmdResult(result: CommandResult) {
        try {
            when (result.command.pid) {
                "01" -> {
                    // The result string is split into 8-character chunks, and only the first
                    // character of the first chunk decides the state: "1…" gives true and "0…"
                    // gives false. A non-digit character throws and is caught below.
                    val bools = result.result
                        .chunked(size = 8)
                        .map { byte -> byte.toCharArray() }
                    indicatorOn = bools.first().first().digitToInt() == 1
                    if (indicatorOn == true) {
                        binding.ivIndicator.setImageResource(AppResources2.Drawables.faultIndicatorOn)
                    } else {
                        binding.ivIndicator.setImageResource(AppResources2.Drawables.faultIndicatorOff)
                    }
                }

                "1F" -> {
                    // The value is used as seconds. For example, 90061 gives 1 day (90061 /
                    // 86400), 1 hour (3661 / 3600) and 1 minute (61 / 60).
                    cmd1fSeconds = result.result.toInt()
                    val day = cmd1fSeconds!! / (24 * 3600)
                    val hour = cmd1fSeconds!! % (24 * 3600) / 3600
                    val minute = cmd1fSeconds!! % 3600 / 60
                    binding.tvPid1fDays.text = day.toString()
                    binding.tvPid1fHours.text = hour.toString()
                    binding.tvPid1fMinutes.text = minute.toString()
                }

                "4D" -> {
                    // The value is taken as minutes and converted to seconds first. For example,
                    // 1500 becomes 90000 s, which is 1 day, 1 hour and 0 minutes.
                    cmd4dSeconds = result.result.toInt() * 60
                    val day = cmd4dSeconds!! / (24 * 3600)
                    val hour = cmd4dSeconds!! % (24 * 3600) / 3600
                    val minute = cmd4dSeconds!! % 3600 / 60
                    binding.tvPid4dDays.text = day.toString()
                    binding.tvPid4dHours.text = hour.toString()
                    binding.tvPid4dMinutes.text = minute.toString()
                }

                "21" -> {
                    // Shown as the raw number, with no day, hour or minute split.
                    cmd21Seconds = result.result.toInt()
                    binding.tvPid21.text = cmd21Seconds.toString()
                }

                "4E" -> {
                    // Uses the same minutes-to-seconds conversion as "4D".
                    cmd4eSeconds = result.result.toInt() * 60
                    val day = cmd4eSeconds!! / (24 * 3600)
                    val hour = cmd4eSeconds!! % (24 * 3600) / 3600
                    val minute = cmd4eSeconds!! % 3600 / 60
                    binding.tvPid4eDays.text = day.toString()
                    binding.tvPid4eHours.text = hour.toString()
                    binding.tvPid4eMinutes.text = minute.toString()
                }

                "31" -> {
                    // Shown as the raw number, like "21".
                    cmd31Seconds = result.result.toInt()
                    binding.tvPid31.text = cmd31Seconds.toString()
                }
            }
        } catch (e: Throwable) {
            "FautIndicatorActivity exception : ${e.stackTraceToString()}".printLog()
        }
    }

    /**
     * Clearing the flag lets the next doFrame reset the rotation and end the callback chain.
     */
    fun hideLoading() {
        binding.ivLoading.isVisible = false
        spinning = false
    }

    /**
     * Builds the dialog only once. Later calls reuse it, and the isAdded check keeps it from being
     * shown twice. While the ad load has not called back, dialog stays null, so a repeat call
     * starts another load.
     */
    fun requestBuyOBDAds() {
        if (dialog?.isAdded == true) return
        dialog?.apply {
            setTag("TAG_DIALOG_BUY_OBD")
            this.showFromActivity(this@FautIndicatorActivity)
        }
        if (dialog != null) {
            return
        }
        DFLog.d(TAG, "requstBuyOBDAds: ")
        AdHelper.loadAds("OBD001", object : AdHelper.AdCallback {
            override fun onAdsLoaded(adArray: List<Advert>) {
                // Adverts without an image URL are skipped, so the list can be empty.
                val adUrlList = arrayListOf<String>()
                adArray.forEach {
                    it.getImageUrl()?.let {
                        adUrlList.add(it)
                    }
                }
                val dialogUrlBean = DialogUrlBean(
                    urlList = adUrlList,
                    title = getString(AppResources2.Strings.buyObdTitle),
                    secondaryTitle = getString(AppResources2.Strings.buyObdMessage)
                )
                dialog = ImageBannerDialog.createDialog(object : ImageBannerDialog.ImageDialogController {
                    override fun getWidthRes(): Int =
                        AppResources2.Dimens.dialogWidth
                    override fun getHeightRes(): Int =
                        AppResources2.Dimens.dialogHeight
                    override fun getStyle(): WindowBackground =
                        WindowBackground.Translucent

                    override val dialogConfig: DialogUrlBean
                        get() = dialogUrlBean

                    override val layoutRes: Int
                        get() = -1

                    override fun isFlowLayout(): Boolean = false

                    override fun onDialogShown(dialog: Dialog?) {

                    }

                    override fun getPositiveText(context: Context): String {
                        return context.getString(AppResources2.Strings.buyObdConfirm)
                    }

                    // After dismissing, it opens the link instructions and immediately re-runs the
                    // check rather than waiting for the user to return.
                    override fun onPositiveClick(button: View, dialog: Dialog?) {
                        dialog?.dismiss()
                        goToLinkInstructions()
                        this@FautIndicatorActivity.checkFautIndicator()
                    }

                    override fun isCancelable(): Boolean = false

                    override fun isCanceledOnTouchOutside(): Boolean = true

                })
                dialog?.apply {
                    setTag("TAG_DIALOG_BUY_OBD")
                    showFromActivity(this@FautIndicatorActivity)
                }

            }
        })
    }

    fun showInfoPanel() {
        hideLoading()
        binding.clSearch.isVisible = false
        binding.clNoData.isVisible = false
        binding.clInfo.isVisible = true
    }

    /**
     * Posts the callback only when not already spinning. A second chain would add 30 degrees twice
     * per interval.
     */
    fun showLoading() {
        binding.clSearch.isVisible = false
        binding.ivLoading.isVisible = true
        if (!spinning) {
            spinning = true
            choreographer.postFrameCallback(this)
        }
    }

    /**
     * On the first start, onAfterBind has already sent the batch, so it can be sent twice.
     */
    override fun onResume() {
        super.onResume()
        if (YmHelper.isConnected()) {
            sendTestCmd()
        }
    }

    /**
     * Stops the spinner and shows the search area with the not-supported text.
     */
    fun showNotSupport() {
        binding.ivLoading.isVisible = false
        binding.ivNotSupport.isVisible = false
        spinning = false
        binding.tvNotSupport.text = getString(AppResources2.Strings.notSupportTip)
        binding.clSearch.isVisible = true
    }

    /**
     * Stops the spinner and reveals the no-data panel with its tip text.
     */
    fun showNoData() {
        binding.ivLoading.isVisible = false
        binding.ivSearch.isVisible = false
        spinning = false
        binding.tvNoData.text = getString(AppResources2.Strings.noDataTip)
        binding.clNoData.isVisible = true
    }

    private fun goToLinkInstructions() {
        startActivity(
            Intent(
                this@FautIndicatorActivity,
                LinkInstructionsActivity::class.java
            )
        )
    }

    /**
     * Sent on the IO dispatcher; responses come back through eventFlow into collectCmdResult, not
     * from this call.
     */
    fun sendTestCmd() {
        lifecycleScope.launch(Dispatchers.IO) {
            val transaction = YmHelper.createTransaction()
                .addCommands(Command.forQueryData("01", "1F", "4D", "21", "4E", "31"))
            transaction.emit()
        }
    }

    private fun onBackClicked(view: View) {
        onBackPressed()
    }

    /**
     * Trace with no response: (true,0) shows loading and after 3 s calls (true,1), which waits
     * another 3 s and calls (false,0), ending in no data after about 6 s. If indicatorOn is set
     * meanwhile, the next run shows the info panel.
     */
    private fun checkFautIndicator(loading: Boolean = true, checkTimes: Int = 0) {
        if (!YmHelper.isConnected()) {
            showNotSupport()
            requestBuyOBDAds()
            return
        }
        if (indicatorOn == null) {
            if (loading) {
                showLoading()
                // Wait for a result, retry once, then fall back to the no-data state
                lifecycleScope.launch {
                    delay(3000)
                    if (checkTimes == 1) {
                        checkFautIndicator(false, 0)
                    } else {
                        checkFautIndicator(true, 1)
                    }
                }
            } else {
                hideLoading()
                showNoData()
            }
            return
        }

        // showInfoPanel also calls hideLoading, so the spinner is hidden either way.
        hideLoading()
        showInfoPanel()
    }

    /**
     * Only clears the flag; the spinner view stays visible but stops turning on the next frame.
     */
    fun stopSpinning() {
        spinning = false
    }

    /**
     * Removing the pending callback keeps doFrame from touching the binding after the activity is
     * destroyed.
     */
    override fun onDestroy() {
        spinning = false
        choreographer.removeFrameCallback(this)
        super.onDestroy()
    }

}
