/*
 * Runs a start-voltage check screen that switches between four panels: start, flame prompt,
 * progress check and result. Starting a check needs an OBD connection through YmHelper; without
 * one, an advert dialog appears. It also needs a non-zero voltage reading. After that, the
 * flame-out button leads through a two-step confirm dialog to a timed progress run, and the
 * reading is shown when the run ends. Direct reads set the voltage field, while voltage events
 * from YmHelper's flow only repaint the result views. The inCheck flag and the flame panel's
 * visibility decide what back navigation does, and resetUi returns all state and panels to the
 * start.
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
import ads.AdHelper
import ads.SettingsStore
import ads.YmHelper
import ad.sdk.Advert
import app.base.BindingActivity
import app.ui.binding.DetailPanelBinding2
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
import events.InstrumentEvent
import java.text.DecimalFormat
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import resources.AppResources2

class StartVoltageDetectionActivity : BindingActivity<DetailPanelBinding2>() {

    private var dialogFragment: SimpleDialog? = null // 广告弹窗（复用）

    /**
     * Latest direct read from YmHelper. 0.0 means no reading yet, and beginDetection then starts a
     * fresh read.
     */
    private var voltage = 0.0
    private var clickCount = 0 // 熄火按钮点击次数
    private var measured = false
    /**
     * Preferred over voltage when a check finishes. resetUi sets it back to null.
     */
    private var lastVoltage: Double? = null // 上一次电压
    /**
     * Created in onAfterBind. Any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var loadingDialog: MessageDialog2
    private lateinit var flameOutDialog: ConfirmDialog

    /**
     * The low and high thresholds equal the ends of the normal range, so the three bands meet at
     * 9.0 and 9.6, and both of those values count as normal.
     */
    private val lowVoltageThreshold = 9.0
    private val normalRangeMin = 9.0
    private val normalRangeMax = 9.6
    private val highVoltageThreshold = 9.6

    private val voltageFormat = DecimalFormat("0.0") // 保留一位小数
    /**
     * True from the start of checkStartVoltage until its progress completes, a disconnect, a reset
     * or a confirmed exit. While true, back asks for confirmation.
     */
    private var inCheck = false
    /**
     * Kept so that a disconnect event can cancel the progress coroutine.
     */
    private var checkJob: Job? = null

    //检测动画
    private fun playProgressAnimation() {
        // This uses the track image's layout-params width. The slider ends at the track's right
        // edge only when the layout gives a fixed pixel width, because MATCH_PARENT and
        // WRAP_CONTENT are negative constants and would move it leftward.
        val imgW = binding.imageView2.layoutParams.width
        val animator =
            ObjectAnimator.ofFloat(binding.imageView10, "translationX", 0f, imgW.toFloat())
        animator.doOnEnd { }
        // A repeatCount of 3 gives four passes of 2500 ms, about 10 s, which is close to the 51
        // steps of 200 ms in checkStartVoltage.
        animator.repeatCount = 3
        animator.duration = 2500L
        animator.start()
    }

    /** 检测电压 */
    private fun startVoltagePolling() {
        lifecycleScope.launch {
            // Suspends until the read finishes, so callers that test voltage right after starting
            // polling still see the old value. beginDetection relies on its 3 s retry to pick up
            // the result.
            voltage = YmHelper.detectStartVoltage()
            updateVoltageDisplay(voltage)
        }
    }

    /** 显示信息弹窗 */
    private fun showInfoDialog() {
        val desc = DialogUrlBean(urlList = null, title = getString(AppResources2.Strings.startVoltageInfoTitle))
        ImageDialogHelper2.createDialog(CheckDialogFactory(desc))
            .apply { setTag(TAG) }
            .showFromActivity(this)
    }

    private fun openLinkInstructions() {
        startActivity(Intent(this, LinkInstructionsActivity::class.java))
    }

    private fun showConfirmDialog() {
        val title = resources.getString(AppResources2.Strings.helpDialogTitle)
        val desc = resources.getString(AppResources2.Strings.helpDialogContent)
        val bgImgId = AppResources2.Images.helpDialogBackground
        val iconId = AppResources2.Drawables.helpDialogIcon
        val messageStr = resources.getString(AppResources2.Strings.helpDialogButton)
        val dialog = NewMessageDialog(title, desc, this, bgImgId, iconId, 310, 428, messageStr)
        dialog.show()
    }

    /** 开始检测 */
    private fun beginDetection(firstClick: Boolean = true) {
        // Without a connection, no reading is attempted and the buy-OBD advert dialog is offered
        // instead.
        if (!YmHelper.isConnected()) {
            showBuyObdAds()
            return
        }

        // On the first pass this starts a read, shows the loading dialog and calls itself again
        // after 3 s with firstClick false. On that second pass, if voltage is still 0.0, it starts
        // another read and shows the bind-result dialog for 3 s instead of looping further.
        if (voltage == 0.0) {
            startVoltagePolling()
            if (firstClick) {
                loadingDialog.show()
                loadingDialog.setMessage(resources.getString(AppResources2.Strings.loadingMessage))
                lifecycleScope.launch {
                    delay(3000)
                    // If the connection dropped, the recursive call returns at the connection test
                    // without touching the loading dialog, so the dialog is closed here.
                    if (!YmHelper.isConnected()) loadingDialog.dismiss()
                    beginDetection(false)
                }
            } else {
                loadingDialog.dismiss()
                val dialog = BindResultDialog(
                    this@StartVoltageDetectionActivity,
                    AppResources2.Strings.bindResultTitle,
                    AppResources2.Strings.bindResultMessage,
                    166
                )
                lifecycleScope.launch {
                    delay(3000)
                    dialog.dismiss()
                }
                dialog.show()
            }
        } else {
            // A reading exists, so the next step is the flame prompt panel.
            loadingDialog.dismiss()
            showResultLayout()
        }
    }

    /**
     * This shows the flame panel (gpFlame) with the start-engine image and title. showFlameLayout
     * shows the same panel with the restart image and title.
     */
    private fun showResultLayout() {
        Glide.with(this).load(AppResources2.Images.startFlameImage).into(binding.imageView5)
        binding.textView3.text = resources.getString(AppResources2.Strings.startFlameTitle)
        binding.gpStart.visibility = View.GONE
        binding.gpResult.visibility = View.GONE
        binding.gpCheck.visibility = View.GONE
        binding.gpFlame.visibility = View.VISIBLE
    }

    private fun showFlameLayout() {
        Glide.with(this).load(AppResources2.Images.restartFlameImage).into(binding.imageView5)
        binding.textView3.text = resources.getString(AppResources2.Strings.restartFlameTitle)
        binding.gpStart.visibility = View.GONE
        binding.gpResult.visibility = View.GONE
        binding.gpCheck.visibility = View.GONE
        binding.gpFlame.visibility = View.VISIBLE
    }

    override fun onAfterBind(savedInstanceState: Bundle?) {
        // The info dialog appears automatically only once, because the flag is cleared before the
        // dialog is shown.
        if (SettingsStore.isFirstStartStartVoltageCheck()) {
            SettingsStore.setFirstStartStartVoltageCheck(false)
            showInfoDialog()
        }

        binding.textView2.apply { paintFlags = paintFlags or android.graphics.Paint.UNDERLINE_TEXT_FLAG }
        binding.textView2.setOnClickListener { showInfoDialog() }
        Glide.with(this).load(AppResources2.Images.guideImage1).into(binding.imageView6)
        Glide.with(this).load(AppResources2.Images.guideImage2).into(binding.imageView8)
        Glide.with(this).load(AppResources2.Images.progressTrack).into(binding.imageView2)
        // While the flame panel is up, a tap here returns to the start panel instead of leaving
        // the screen.
        binding.layout1.setOnClickListener {
            if (binding.gpFlame.visibility == View.VISIBLE) {
                resetUi()
            } else {
                onBackPressed()
            }
        }
        binding.textView8.setOnClickListener { resetUi() }
        binding.textView9.setOnClickListener { beginDetection() }
        binding.imageView9.setOnClickListener { showConfirmDialog() }
        binding.textView10.setOnClickListener {
            // clickCount cycles 1, 2, 0. The first tap sets the first message and the second tap
            // sets the second message. A third tap resets the count and reshows the dialog with
            // the second message still set; its confirm then matches neither branch.
            clickCount++
            if (clickCount == 1) {
                flameOutDialog.setMessage(resources.getString(AppResources2.Strings.flameOutFirstMessage))
            } else if (clickCount == 2) {
                flameOutDialog.setMessage(resources.getString(AppResources2.Strings.flameOutSecondMessage))
            } else {
                clickCount = 0
            }
            flameOutDialog.show()
        }

        // Collection starts before the dialogs below are created. The event handlers touch only
        // the binding, not these lateinit dialogs.
        observeVoltageFlow()

        loadingDialog = MessageDialog2(this)
        loadingDialog.setMessage(resources.getString(AppResources2.Strings.loadingMessage))
        // The confirm action reads the count set by the tap handler. After one tap it shows the
        // flame panel. After two taps it resets the count, starts a fresh read and runs the timed
        // check.
        flameOutDialog = ConfirmDialog(this) {
            if (clickCount == 1) {
                measured = true
                showFlameLayout()
            }
            if (clickCount == 2) {
                clickCount = 0
                startVoltagePolling()
                checkStartVoltage()
            }
            true
        }
        flameOutDialog.setMessage(resources.getString(AppResources2.Strings.flameOutFirstMessage))
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // During a running check, back asks for confirmation. Confirming clears inCheck first, so
        // the nested onBackPressed call takes the normal path below instead of reopening this
        // dialog.
        if (inCheck) {
            // 检测中返回需确认
            TipDialogHelper.createDialog(object : TipDialogHelper.TipDialogController {
                override fun onDialogDismiss(dialog: Dialog?) {}

                override fun getTitleTextRes(): Int? = null

                override fun getMessageTextRes(): Int = AppResources2.Strings.exitCheckMessage

                override fun getNegativeTextRes(): Int? = null

                override fun onDialogStart(dialog: Dialog?) {}

                override fun onPositiveClick(btn: View, dialog: Dialog?) {
                    inCheck = false

                    if (binding.gpFlame.visibility == View.VISIBLE) {
                        resetUi()
                    } else {
                        onBackPressed()
                    }
                }

                override fun isCancelable(): Boolean = true

                override fun getPositiveText(context: Context): CharSequence = context.getString(AppResources2.Strings.exitCheckConfirm)

                override fun getStyle(): WindowBackground = WindowBackground.Translucent
            }).showFromActivity(this)
            return
        }
        // Back from the flame panel returns to the start panel rather than finishing the activity.
        if (binding.gpFlame.visibility == View.VISIBLE) {
            resetUi()
        } else {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the reading each time the screen returns to the foreground, but only while
        // connected.
        if (YmHelper.isConnected()) {
            startVoltagePolling()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateVoltageDisplay(voltage: Double) {
        // Every display update clears measured, including the update at the end of a check.
        measured = false
        binding.textView13.text = "${voltageFormat.format(voltage)}V"
        // The branches compare the unrounded value, so 9.62 shows as "9.6V" under the one-decimal
        // format yet falls in the high band. A NaN matches no branch and leaves the icon and texts
        // as they were.
        when {
            voltage < lowVoltageThreshold -> {
                binding.imageView4.setImageResource(AppResources2.Drawables.lowVoltageIcon)
                binding.textView7.setText(AppResources2.Strings.lowVoltageState)
                binding.textView5.setText(AppResources2.Strings.lowVoltageTip)
            }

            voltage in normalRangeMin..normalRangeMax -> {
                binding.imageView4.setImageResource(AppResources2.Drawables.normalVoltageIcon)
                binding.textView7.setText(AppResources2.Strings.normalVoltageState)
                binding.textView5.setText(AppResources2.Strings.normalVoltageTip)
            }

            voltage > highVoltageThreshold -> {
                binding.imageView4.setImageResource(AppResources2.Drawables.highVoltageIcon)
                binding.textView7.setText(AppResources2.Strings.highVoltageState)
                binding.textView5.setText(AppResources2.Strings.highVoltageTip)
            }
        }
    }

    private fun checkStartVoltage() {
        inCheck = true
        binding.gpStart.visibility = View.GONE
        binding.gpResult.visibility = View.GONE
        binding.gpFlame.visibility = View.GONE
        binding.gpCheck.visibility = View.VISIBLE
        // 进度每200ms增加2%，到100%时显示检测结果
        checkJob = lifecycleScope.launch {
            // i runs from 0 to 50, so progress goes 0, 2, … 100 over 51 steps. The test for 100
            // becomes true only after the last 200 ms delay, about 10.2 s after the start.
            // Cancelling checkJob stops the loop before the result is shown.
            for (i in 0..50) {
                binding.progressBar.progress = i * 2
                delay(200)
                if (binding.progressBar.progress == 100) {
                    inCheck = false
                    binding.gpCheck.visibility = View.GONE
                    binding.gpResult.visibility = View.VISIBLE
                    // lastVoltage takes precedence when it is set. After resetUi clears it, the
                    // value read into voltage is shown.
                    updateVoltageDisplay(lastVoltage ?: voltage)
                }
            }
        }
        // The animation runs independently of checkJob, and cancelling the job does not stop it.
        playProgressAnimation()
    }

    @SuppressLint("SetTextI18n")
    private fun observeVoltageFlow() {
        lifecycleScope.launch {
            YmHelper.eventFlow.collect { event ->
                DFLog.d(TAG, "observerObd ${event.code} ")
                when (event.code) {
                    InstrumentEvent.CODE_OBD_DISCONNECTED -> {
                        // A disconnect aborts any running check and forces the start panel,
                        // whatever panel was showing.
                        checkJob?.cancel()
                        inCheck = false
                        binding.gpStart.visibility = View.VISIBLE
                        binding.gpResult.visibility = View.GONE
                        binding.gpCheck.visibility = View.GONE
                        binding.gpFlame.visibility = View.GONE
                    }

                    InstrumentEvent.CODE_OBD_VOLTAGE_DETECTED -> {
                        // Any other payload type makes the cast yield null, and the event is
                        // ignored. Only the first value of the first array is used, with 0.0 when
                        // that array is null. The voltage field is not updated here, so
                        // beginDetection still sees its previous value.
                        val arr = event.datas as? Array<DoubleArray?>
                        if (arr != null && arr.isNotEmpty()) {
                            DFLog.d(TAG, "observerObd voltage=${arr[0]?.get(0)}")
                            updateVoltageDisplay(arr[0]?.get(0) ?: 0.0)
                        }
                    }

                    else -> {

                    }
                }
            }
        }
    }

    private fun resetUi() {
        // Restores every field to its initial value, including voltage at 0.0, so the next
        // beginDetection reads the voltage again.
        lastVoltage = null
        inCheck = false
        measured = false
        clickCount = 0
        voltage = 0.0
        binding.gpStart.visibility = View.VISIBLE
        binding.gpResult.visibility = View.GONE
        binding.gpCheck.visibility = View.GONE
        binding.gpFlame.visibility = View.GONE
    }

    private fun showBuyObdAds() {
        // A dialog that is already attached is not shown twice. A cached dialog is reshown without
        // a new advert request.
        if (dialogFragment?.isAdded == true) return

        // 已有缓存广告，直接展示
        dialogFragment?.let {
            it.setTag("TAG_DIALOG_BUY_OBD")
            it.showFromActivity(this)
            return
        }

        DFLog.d(TAG, "requstBuyOBDAds: ")
        // Adverts without an image URL are dropped. The dialog is still built and cached even when
        // no advert has one, so later calls reuse it.
        AdHelper.loadAds("OBD001", object : AdHelper.AdCallback {
            override fun onAdsLoaded(ads: List<Advert>) {
                val list = mutableListOf<String>()
                ads.forEach { item ->
                    val url = item.imageUrl
                    if (url != null) {
                        list.add(url)
                    }
                }
                val dialog = DialogUrlBean(
                    urlList = list,
                    title = getString(AppResources2.Strings.buyObdTitle),
                    secondaryTitle = getString(AppResources2.Strings.buyObdSubtitle)
                )
                dialogFragment = ImageBannerDialog.createDialog(BuyObdDialogFactory(dialog, this@StartVoltageDetectionActivity))
                dialogFragment?.let {
                    it.setTag("TAG_DIALOG_BUY_OBD")
                    it.showFromActivity(this@StartVoltageDetectionActivity)
                }
            }

        })
    }
}

// The binding's groups under the names of the screen's panels.
private val DetailPanelBinding2.gpStart get() = firstGroup
/**
 * Panel switches set one of these VISIBLE and the rest GONE. gpFlame's visibility also serves as
 * state for the back and top-bar handlers.
 */
private val DetailPanelBinding2.gpResult get() = secondGroup
private val DetailPanelBinding2.gpCheck get() = thirdGroup
private val DetailPanelBinding2.gpFlame get() = fourthGroup
