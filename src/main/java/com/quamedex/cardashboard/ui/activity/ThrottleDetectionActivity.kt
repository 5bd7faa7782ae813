/*
 * Runs a throttle check screen for a connected vehicle adapter. It asks YmHelper for pid "11",
 * keeps the first number that comes back, and after a timed scan shows that value on a gauge with
 * a verdict. The screen moves between four view groups: start, throttle step, check and result.
 * Each show method makes one group visible and hides the rest. The shared throttleValue uses -1.0
 * to mean "no reading yet"; it decides whether a query is sent and which help dialog opens, and a
 * restart clears it. Without a connection, the start button opens an ad dialog instead of the
 * check.
 */
package com.quamedex.cardashboard.ui.activity

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.animation.doOnEnd
import androidx.lifecycle.lifecycleScope
import ad.sdk.Advert
import ads.AdHelper
import ads.InstrumentHelper
import ads.YmHelper
import androidx.annotation.StringRes
import app.base.BindingActivity
import com.bumptech.glide.Glide
import com.quamedex.cardashboard.common.extension.collectOn
import com.quamedex.cardashboard.common.model.ym.Instrument
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mars.xlog.DFLog
import command.Command
import databinding.ActivityThrottleDetectionBinding
import dialog2.BindResultDialog
import dialog2.ImageBannerDialog
import dialog2.MessageDialog2
import dialog2.NewMessageDialog
import dialog2.SimpleDialog
import dialog2.TipDialogHelper
import dialog3.DialogUrlBean
import dialog3.WindowBackground
import extension.d
import java.text.DecimalFormat
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import resources.AppResources2.Drawables
import resources.AppResources2.Images
import resources.AppResources2.Strings

class ThrottleDetectionActivity : BindingActivity<ActivityThrottleDetectionBinding>(){

    private lateinit var loader: MessageDialog2

    /**
     * Pids queried in sendTestCmd and matched in observeStatusFlow. checkAndStart looks up the
     * literal "11" on its own, so the two must change together.
     */
    private val pidList = arrayListOf("11")

    /**
     * Built on the first successful ad load and reused afterwards, so later presses reshow it
     * without loading ads again.
     */
    private var dialog: SimpleDialog? = null

    /**
     * Instruments available for the check. It stays null if both the intent extra and the helper
     * lookup fail, and checkAndStart then reports the throttle as unsupported.
     */
    private var instrumentList: List<Instrument.Data>? = null

    /**
     * True from the start of the timed check until the result shows or the user confirms leaving.
     * onBackPressed reads it to decide whether to ask first.
     */
    private var checking = false

    /**
     * Latest stored reading, with -1.0 meaning none. observeStatusFlow writes it only while it
     * holds -1.0, so the first reading after each reset wins and later ones are ignored.
     */
    private var throttleValue = -1.0

    /**
     * One decimal place, so 12.345 shows as "12.3".
     */
    private val formatter = DecimalFormat("0.0")

    override fun onAfterBind(savedInstanceState: Bundle?) {
        Glide.with(this).load(Images.throttle_decor_start).into(binding.ivDecorStart)
        Glide.with(this).load(Images.throttle_decor_end).into(binding.ivDecorEnd)
        Glide.with(this).load(Images.scan_guide).into(binding.ivScanGuide)

        binding.ivBack.setOnClickListener {
            onBackPressed()
        }
        binding.btnRestart.setOnClickListener {
            showStartView()
        }
        binding.btnStart.setOnClickListener {
            checkAndStart()
        }
        binding.btnRules.setOnClickListener {
            showRulesDialog()
        }
        binding.btnHelp.setOnClickListener {
            // Before any reading, the help tip leads to the intro image. After a reading, it leads
            // straight into the timed check.
            if (throttleValue < 0) {
                TipDialogHelper.createDialog(StartCheckController(this)).showFromActivity(this)
            } else {
                TipDialogHelper.createDialog(ResultCheckController(this)).showFromActivity(this)
            }
        }
        observeStatusFlow()
        loader = MessageDialog2(this).apply {
            setMessage(resources.getString(Strings.loading))
        }
        // Decoding and the fallback lookup are guarded separately, so a malformed "data" extra
        // still falls through to InstrumentHelper.
        lifecycleScope.launch {
            runCatching {
                intent.getStringExtra("data")?.let {
                    val itemType = object : TypeToken<List<Instrument.Data>>() {}.type
                    instrumentList = Gson().fromJson(it, itemType)
                }
            }.onFailure {
                d("ThrottleActivity exception 1 : ${it.stackTraceToString()}")
            }
            runCatching {
                // Only reached when the extra was absent or failed to decode.
                if(instrumentList == null) {
                    instrumentList = InstrumentHelper.getAvailableInstruments()
                }
            }.onFailure {
                d("ThrottleActivity exception 2 : ${it.stackTraceToString()}")
            }
        }
    }

    private fun showThrottleIntro() {
        Glide.with(this).load(Images.throttle_intro).into(binding.ivThrottle)
        binding.tvTip.text = resources.getString(Strings.throttle_intro_tip)
        binding.gpStart.visibility = View.GONE
        binding.gpResult.visibility = View.GONE
        binding.gpCheck.visibility = View.GONE
        binding.gpThrottle.visibility = View.VISIBLE
    }

    /**
     * Maps a percentage onto the needle and picks a verdict. The needle turns 4.5° per percent
     * starting at -135°, and anything from 60 up is pinned to 135° with the text "60%". For
     * example, 20 gives -135 + 90 = -45°. Verdicts are normal up to 23, slightly high above 23 and
     * below 25, and high at 25 or more.
     */
    @SuppressLint("SetTextI18n")
    private fun updateGauge(value : Float) {
        if (value >= 60) {
            binding.tvValue.text = "60%"
            binding.ivPointer.rotation = 135f
        } else {
            binding.tvValue.text = "${formatter.format(value)}%"
            binding.ivPointer.rotation = -135f + (value * 4.5f)
        }
        if (value <= 23) {
            binding.tvResultTitle.setText(Strings.throttle_normal)
            binding.tvResultDesc.setText(Strings.throttle_normal_desc)
        } else if (value > 23 && value < 25) {
            binding.tvResultTitle.setText(Strings.throttle_abnormal)
            binding.tvResultDesc.setText(Strings.throttle_slightly_high_desc)
        } else if (value >= 25) {
            binding.tvResultTitle.setText(Strings.throttle_abnormal)
            binding.tvResultDesc.setText(Strings.throttle_high_desc)
        }

    }

    /**
     * Runs a timed scan: 51 steps of 200 ms move the bar by 2, from 0 to 100, about 10.2 s in all.
     * The result appears only after the last step's delay, when progress reads 100. The gauge then
     * gets whatever throttleValue holds at that moment.
     */
    private fun checkStartThrottle() {
        checking = true
        binding.gpStart.visibility = View.GONE
        binding.gpResult.visibility = View.GONE
        binding.gpThrottle.visibility = View.GONE
        binding.gpCheck.visibility = View.VISIBLE
        lifecycleScope.launch {
            for (step in 0 until 51) {
                binding.pbCheck.progress = step * 2
                delay(200)
                if (binding.pbCheck.progress == 100) {
                    checking = false
                    binding.gpCheck.visibility = View.GONE
                    binding.gpResult.visibility = View.VISIBLE
                    updateGauge(throttleValue.toFloat())
                }
            }
        }
        // Called right after the coroutine is launched, so the scan line and the progress bar run
        // together.
        animateScanLine()
    }

    /**
     * Collects adapter events through collectOn for this activity. Results that don't parse as
     * numbers are dropped, and events for other pids fall into the empty branch.
     */
    @SuppressLint("SetTextI18n")
    private fun observeStatusFlow() {
        val statusFlow = YmHelper.eventFlow
        statusFlow.collectOn(this) {
            when (it.command.pid) {
                pidList[0] -> {
                    it.result.toDoubleOrNull()?.apply {
                        if(throttleValue == -1.0) {
                            throttleValue = this
                        }
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * While checking, a dialog asks first. Confirming clears checking and calls this method again,
     * which then takes the plain back path.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (checking) {
            TipDialogHelper.createDialog(object : TipDialogHelper.TipDialogController {
                override fun getNegativeText(context: Context): CharSequence { return getString(Strings.exit_check_confirm) }
                override fun isCancelable(): Boolean { return true }
                override fun onDialogDismiss(dialog: Dialog?) {}
                override fun isCanceledOnTouchOutside(): Boolean { return true }
                @StringRes
                override fun getTitleRes(): Int? { return null }
                override fun getPositiveText(context: Context): CharSequence { return getString(Strings.tip) }
                @StringRes
                override fun getMessageTextRes(): Int? { return null }
                override fun onDialogStart(dialog: Dialog?) {}
                override fun onPositiveClick(btn: View, dialog: Dialog?) {
                    checking = false
                    this@ThrottleDetectionActivity.onBackPressed()
                }
                override fun getNegativeTextRes(): Int { return Strings.confirm }
                override fun getStyle(): WindowBackground { return WindowBackground.Translucent }
            }).showFromActivity(this)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Sends a query each time the screen returns while connected, so a reading may already be
     * stored before start is pressed.
     */
    override fun onResume() {
        super.onResume()
        if (YmHelper.isConnected()) {
            sendTestCmd()
        }
    }

    /**
     * Clearing the reading lets the next pid "11" event be stored again. No query is sent here;
     * one comes from checkAndStart or onResume.
     */
    private fun showStartView() {
        throttleValue = -1.0
        binding.gpStart.visibility = View.VISIBLE
        binding.gpResult.visibility = View.GONE
        binding.gpCheck.visibility = View.GONE
        binding.gpThrottle.visibility = View.GONE
    }

    /**
     * Returns early if the dialog is already added, and reshows one that was built before.
     * Otherwise it loads ads for slot "OBD001" and turns their non-null image URLs into the banner
     * list. Nothing appears until the ad callback fires.
     */
    private fun showBuyObdAds() {
        if (dialog?.isAdded == true) { return }
        dialog?.let {
            it.setTag("TAG_DIALOG_BUY_OBD")
            it.showFromActivity(this@ThrottleDetectionActivity)
            return
        }
        DFLog.d(TAG, "requstBuyOBDAds: ")
        AdHelper.loadAds("OBD001", object : AdHelper.AdCallback {
            override fun onAdsLoaded(ads: List<Advert>) {
                val urlList = ads.mapNotNullTo(ArrayList()) { it.imageUrl }
                val urlBein = DialogUrlBean(
                    urlList = urlList,
                    title = getString(Strings.buy_obd_title),
                    secondaryTitle = getString(Strings.buy_obd_button)
                )
                dialog = ImageBannerDialog.createDialog(BuyObdDialogFactory(urlBein, this@ThrottleDetectionActivity))
                dialog?.let {
                    it.setTag("TAG_DIALOG_BUY_OBD")
                    it.showFromActivity(this@ThrottleDetectionActivity)
                }
            }
        })
    }

    /**
     * Slides the scan line across the guide's layout-params width, not its measured width. A
     * repeatCount of 3 plays the slide four times at 2500 ms each, about 10 s, close to the 10.2 s
     * progress run.
     */
    fun animateScanLine() {
        val guideLineWidth = binding.ivScanGuide.layoutParams.width;
        val scanLineAnimator = ObjectAnimator.ofFloat(binding.ivScanLine, "translationX", 0f, guideLineWidth.toFloat())
        scanLineAnimator.doOnEnd { }
        scanLineAnimator.repeatCount = 3
        scanLineAnimator.duration = 2500
        scanLineAnimator.start()
    }

    /**
     * Only sends the query. Replies arrive through YmHelper.eventFlow and are handled in
     * observeStatusFlow.
     */
    private fun sendTestCmd() {
        lifecycleScope.launch {
            YmHelper.createTransaction()
                .addCommands(Command.forQueryData(*pidList.toTypedArray()))
                .emit()
        }
    }

    private fun openLinkInstructions() {
        startActivity(Intent(this@ThrottleDetectionActivity, LinkInstructionsActivity::class.java))
    }

    private fun showRulesDialog() {
        NewMessageDialog(
            resources.getString(Strings.rules_title),
            resources.getString(Strings.rules_content),
            this,
            Images.rules_image,
            Drawables.rules_background,
            310,
            428,
            resources.getString(Strings.rules_confirm)
        ).show()
    }

    /**
     * Checks the connection before support. A null instrument list and a list without pid "11"
     * both end in the not-supported dialog. A query goes out only when no reading is stored, so a
     * value already gathered in onResume is kept.
     */
    private fun checkAndStart(showNoSupport : Boolean = true) {
        if (!YmHelper.isConnected()) {
            showBuyObdAds()
            return
        }
        instrumentList?.firstOrNull { it.pid == "11" }?.let {
            if (throttleValue == -1.0) {
                sendTestCmd()
            }
            showThrottlePrepare()
        } ?: BindResultDialog(this@ThrottleDetectionActivity, Strings.tip, Strings.throttle_not_supported, 310, true, showCancelConfirm = false).show()
    }

    /**
     * Same group layout as the intro step, but with the prepare image. tvTip keeps whatever text
     * it already had.
     */
    private fun showThrottlePrepare() {
        Glide.with(this).load(Images.throttle_prepare).into(binding.ivThrottle)
        binding.gpStart.visibility = View.GONE
        binding.gpResult.visibility = View.GONE
        binding.gpCheck.visibility = View.GONE
        binding.gpThrottle.visibility = View.VISIBLE
    }

    /** Asked on the throttle step before a reading came: the tip, then the throttle's intro. */
    private class StartCheckController(private val activity: ThrottleDetectionActivity) : TipDialogHelper.TipDialogController {
        override fun getTitleRes(): Int = Strings.throttle_start_check_tip

        override fun onPositiveClick(btn: View, dialog: Dialog?) {
            dialog?.dismiss()
            activity.showThrottleIntro()
        }
    }

    /** Asked on the throttle step once a reading came: the tip, then the timed check. */
    private class ResultCheckController(private val activity: ThrottleDetectionActivity) : TipDialogHelper.TipDialogController {
        override fun getTitleRes(): Int = Strings.throttle_result_check_tip

        override fun onPositiveClick(btn: View, dialog: Dialog?) {
            dialog?.dismiss()
            activity.checkStartThrottle()
        }
    }
}
