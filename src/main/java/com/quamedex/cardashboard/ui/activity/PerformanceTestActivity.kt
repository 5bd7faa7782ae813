/*
 * Runs a timed driving test screen with three modes held in mode: 1 times a standstill start up to
 * 100 km/h, 2 times braking from the 100 to 105 window to a stop, and 3 records the top speed of a
 * run. Speed results arrive from YmHelper.eventFlow and are parsed in observeCmdResults, which
 * feeds onSpeedUpdate, recordBestResult and recordMaxSpeed. Those three compare the run with the
 * bests kept in SettingsStore, where -1 means no record. Modes 1 and 3 start through toggleTest
 * and a three-second lamp countdown driven by animatorSet and a coroutine, while mode 2 starts
 * itself once running is set and a falling reading lands in the window. The flags running and
 * testing, the lists speedList and secondarySpeedList and the elapsed seconds in currentSpeed are
 * shared by all of these and are cleared by stopTest and updateResultLayer.
 */
package com.quamedex.cardashboard.ui.activity

import ads.AdHelper
import ads.SettingsStore
import ads.YmHelper
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.AnimationDrawable
import android.media.SoundPool
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import androidx.annotation.RequiresApi
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.api.LocaleUtils
import app.base.BindingActivity
import com.tencent.mars.xlog.DFLog
import command.Command
import app.ui.binding.DashboardBinding
import dialog2.ImageBannerDialog
import dialog2.MessageDialog2
import dialog2.MultiMessageDialog
import dialog2.SimpleDialog
import dialog2.TitleMessageDialog
import dialog3.DialogUrlBean
import dialog3.WindowBackground
import java.math.BigDecimal
import java.text.DecimalFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import resources.AppResources2.Colors
import resources.AppResources2.Drawables
import resources.AppResources2.Images
import resources.AppResources2.Sounds
import resources.AppResources2.Strings
import ad.sdk.Advert
import app.util.ToastUtils

class PerformanceTestActivity : BindingActivity<DashboardBinding>() {
    /**
     * Created with the activity and released in onDestroy. Every prompt goes through playSound,
     * which pauses all active streams before playing, so only the newest prompt is heard.
     */
    private val soundPool = SoundPool.Builder().build()
    /**
     * Sound ids stay 0 until loadSounds fills them in onAfterBind. SoundPool loads asynchronously,
     * so a play requested before its sample has loaded can give no sound.
     */
    var startSoundId: Int = 0
    private var failSoundId: Int = 0
    private var successSoundId: Int = 0
    var alertSoundId: Int = 0
    private var slowSoundId: Int = 0
    private var normalSoundId: Int = 0
    private var fastSoundId: Int = 0
    private var countdownSoundId: Int = 0
    private var idleSoundId: Int = 0

    /**
     * Stream handle returned by SoundPool.play in playSound, which is 0 when the play failed.
     */
    private var streamId: Int = 0

    companion object {
        /**
         * Fragment tag passed each time the dialog built in requestBuyObdAds is shown.
         */
        const val buyObdTag = "TAG_DIALOG_BUY_OBD"
    }

    //测试进行中
    var testing = false

    //运行测试
    private var running = false
    /**
     * Single reusable dialog for the no-speed-data case in toggleTest. observeCmdResults checks
     * whether it is showing, and on the next speed reading it dismisses it and calls toggleTest
     * again.
     */
    private var dialog: MessageDialog2? = null
    /**
     * Set only inside the AdHelper callback. If that callback never runs, it stays null, and each
     * later tap asks AdHelper again.
     */
    var buyObdDialog: SimpleDialog? = null

    //命令读取到的测试时的速度
    private var currentCmdSpeed: Int = -1

    //测试已用时间（秒），用于展示
    var currentSpeed: Float = -1f

    //展示数据的格式
    val speedFormat = DecimalFormat("0.00")


    //所有速度的集合  最佳加速/最佳刹车
    val speedList = ArrayList<Int>()

    //0C 命令读取到的数据集合
    val secondarySpeedList = ArrayList<Int>()

    //最佳加速 = 1  最佳刹车 = 2     最大车速 = 3
    var mode = 1

    /**
     * Speed threshold shared by modes 1 and 2. Mode 1 ends at the first reading of at least 100.
     * Mode 2 treats 100 to 105 inclusive as the ready window and warns that the car is too fast
     * above it.
     */
    private val targetSpeed = 100

    /**
     * Times a run for at most 100000 ms, ticking every 100 ms. The field currentSpeed holds
     * elapsed seconds, not a speed, so the bests stored for modes 1 and 2 are times. It is started
     * by the countdown coroutine and by onSpeedUpdate, and cancelled by stopTest,
     * updateResultLayer and onDestroy.
     */
    val countDownTimer = object : CountDownTimer(100000, 100) {
        @SuppressLint("SetTextI18n")
        override fun onFinish() {
            // Reaching the end means 100 seconds passed without a result. The elapsed value is
            // pinned to exactly 100 before the mode branch uses it.
            currentSpeed = 100f
            when (mode) {
                // Mode 3 has no fixed end, so the run is closed as a top-speed result from
                // whatever speedList holds. recordMaxSpeed stops the test itself when the list is
                // empty.
                3 -> {
                    if (speedList.isNotEmpty()) binding.label3.text = "${speedList.last()} km/h"
                    recordMaxSpeed()
                }

                else -> {
                    // Modes 1 and 2 timed out without reaching their goal. The test is stopped
                    // without the manual-stop dialog, and the timeout dialog is shown instead.
                    binding.label3.text = "100.00"
                    stopTest(false)
                    runOnUiThread {
                        showTestFinishedDialog()
                    }
                }
            }
        }

        override fun onTick(millisUntilFinished: Long) {
            // Elapsed seconds are the 100 s total minus the time remaining, rounded to two
            // decimals. With 97450 ms left this gives 100 - 97.45 = 2.55.
            currentSpeed =
                BigDecimal(100 - millisUntilFinished / 1000.toDouble()).setScale(2, 4).toFloat()
            // In mode 3, observeCmdResults writes live speeds into label3, so a tick only updates
            // the elapsed value.
            when (mode) {
                3 -> {

                }

                else -> {
                    binding.label3.text = "$currentSpeed"
                }
            }
        }
    }

    /**
     * Lamp countdown for modes 1 and 3. Starting it from toggleTest launches animatorJob, and
     * stopTest cancels both. Cancelling an Animator also runs onAnimationEnd, which resets the
     * lamps.
     */
    private val animatorSet = AnimatorSet().apply {
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // The job is kept so stopTest can cancel the countdown midway. lifecycleScope also
                // ends it when the activity is destroyed.
                animatorJob = lifecycleScope.launch {
                    binding.icon7.setImageResource(Images.lampWaiting)
                    binding.icon8.setImageResource(Images.lampWaiting)
                    binding.icon9.setImageResource(Images.lampWaiting)
                    playSound(startSoundId)
                    withContext(Dispatchers.IO) {
                        // Counts 3, 2, 1 one second apart while the car stays still. Each loop
                        // pass reads currentCmdSpeed, which observeCmdResults keeps current, so a
                        // moving car ends the loop early with count still above 0.
                        var count = 3
                        withContext(Dispatchers.Main) {
                            binding.label3.text = (count).toString()
                        }
                        while (currentCmdSpeed <= 0) {
                            delay(1000)
                            count--
                            if (count > 0) {
                                withContext(Dispatchers.Main) {
                                    binding.label3.text = (count).toString()
                                }
                            } else {
                                break
                            }
                        }
                        // count reaches 0 only after three full seconds without movement before
                        // the final check. For example, zero readings give 3, 2, 1, 0, and then GO
                        // is shown.
                        if (count <= 0) {
                            withContext(Dispatchers.Main) {
                                binding.label3.text = "GO!"
                            }
                            // The car moved during the last second, after the loop's final check,
                            // so the start is treated as jumped and the test is stopped.
                            if (currentCmdSpeed > 0) {
                                stopTest(false)
                                runOnUiThread {

                                    showStopResultDialog()
                                }
                            } else {
                                // Half a second after GO the run begins. The lists are cleared so
                                // they keep only this run's readings, testing lets
                                // observeCmdResults append readings, and the timer starts from 0
                                // elapsed.
                                delay(500)
                                speedList.clear()
                                secondarySpeedList.clear()
                                testing = true
                                currentSpeed = 0f
                                countDownTimer.start()
                            }
                        } else {
                            // The loop exited with count above 0, which means the car moved before
                            // GO, so the early-start dialog is shown.
                            stopTest(false)
                            runOnUiThread {
                                showTimeUpDialog()
                            }
                        }

                    }

                }
            }

            @RequiresApi(26)
            override fun onAnimationEnd(animation: Animator) {
                // The six 500 ms passes set in setupLampAnimators end near GO, about 500 ms before
                // the coroutine sets testing to true. A cancel from stopTest also lands here.
                testing = false
                runOnUiThread {
                    resetLamps()
                }
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
    }
    /**
     * Countdown coroutine from onAnimationStart. It is null until the first run and cancelled in
     * stopTest.
     */
    var animatorJob: Job? = null


    /**
     * Alpha is forced back to full because a cancelled fade animator keeps whatever partial alpha
     * it had reached.
     */
    private fun resetLamps() {
        binding.icon7.alpha = 1f
        binding.icon8.alpha = 1f
        binding.icon9.alpha = 1f
        binding.icon7.setImageResource(Images.lampReady)
        binding.icon8.setImageResource(Images.lampReady)
        binding.icon9.setImageResource(Images.lampReady)
    }

    /**
     * Called once from onAfterBind. The four voice prompts are chosen by
     * LocaleUtils.isChineseLocale, and the other five sounds are shared by both locales.
     */
    private fun loadSounds() {
        startSoundId = soundPool.load(this, Sounds.start, 1)
        successSoundId = soundPool.load(this, Sounds.success, 1)
        failSoundId = soundPool.load(this, Sounds.fail, 1)
        alertSoundId = soundPool.load(this, Sounds.alert, 1)
        countdownSoundId = soundPool.load(this, Sounds.tips, 1)
        if (LocaleUtils.isChineseLocale()) {
            idleSoundId = soundPool.load(this, Sounds.idleZh, 1)
            slowSoundId = soundPool.load(this, Sounds.slowZh, 1)
            normalSoundId = soundPool.load(this, Sounds.normalZh, 1)
            fastSoundId = soundPool.load(this, Sounds.fastZh, 1)
        } else {
            idleSoundId = soundPool.load(this, Sounds.idleEn, 1)
            slowSoundId = soundPool.load(this, Sounds.slowEn, 1)
            normalSoundId = soundPool.load(this, Sounds.normalEn, 1)
            fastSoundId = soundPool.load(this, Sounds.fastEn, 1)
        }
    }

    /**
     * Order of setup: the animation drawable and the no-data dialog must exist before
     * observeCmdResults starts feeding readings. loadSounds and setupLampAnimators run before any
     * tips dialog or countdown can play.
     */
    override fun onAfterBind(bundle: Bundle?) {
        updateModeIndicator(mode)
        binding.icon6.setImageResource(Drawables.speedAnimation)
        // The cast expects Drawables.speedAnimation to be a frame animation. observeCmdResults
        // starts it while speed is above 0 and stops it at 0.
        animationDrawable = binding.icon6.drawable as AnimationDrawable
        dialog = MessageDialog2(this)
        //设置字体
        val typeface = Typeface.createFromAsset(assets, "font/appearance.ttf")
        val typefaceLarge = Typeface.createFromAsset(assets, "font/OswaldStencil-Bold.ttf")
        binding.label1.typeface = typefaceLarge
        binding.label2.typeface = typefaceLarge
        binding.label3.typeface = typefaceLarge
        binding.label12.typeface = typeface
        binding.label4.typeface = typeface
        binding.label13.typeface = typeface
        binding.label5.typeface = typeface
        binding.infoPanel.bestAccelerateValue.typeface = typeface
        binding.infoPanel.bestBrakeValue.typeface = typeface
        binding.infoPanel.maxSpeedValue.typeface = typeface
        refreshBestRecords()

        loadSounds()
        //加载所有动画
        setupLampAnimators()

        binding.icon5.setOnClickListener {
            showModeTips()
        }
        // mode starts at 1, so on the first visit the acceleration tips appear once, and the
        // SettingsStore flag keeps them from showing again. The brake and top-speed panels do the
        // same for their modes.
        if (mode == 1) {
            if (!SettingsStore.isShowBestAccelerate()) {
                showModeTips()
                SettingsStore.setShowBestAccelerate(true)
            }
        }
        // label20 is made visible only when a run is started. In mode 3, tapping it while testing
        // ends the run with the top speed so far. In every other case it stops the test with the
        // stop dialog.
        binding.label20.setOnClickListener {
            if (mode != 3) {
                //停止测试
                stopTest(true)
            } else {
                if (testing) {
                    //尝试记录最新速度
                    recordMaxSpeed()
                } else {
                    //停止测试
                    stopTest(true)
                }
            }
        }
        //点击了模式
        binding.infoPanel.layerBestAccelerate.setOnClickListener {
            Log.d(TAG, "initView: binding.layerBestAccelerate")
            // Switching mode always goes through stopTest(true), which redraws the indicator and
            // tip text for the new mode and shows the stop dialog if a run was active. Tapping the
            // current mode does nothing.
            if (mode != 1) {
                mode = 1
                stopTest(true)
            }
        }
        binding.infoPanel.layerBestBreak.setOnClickListener {
            Log.d(TAG, "initView: binding.layerBestBreak")
            if (mode != 2) {
                mode = 2
                if (!SettingsStore.isShowBestBrake()) {
                    showModeTips()
                    SettingsStore.setShowBestBrake(true)
                }
                stopTest(true)
            }
        }
        binding.infoPanel.layerMaxSpeed.setOnClickListener {
            Log.d(TAG, "initView: binding.layerMaxSpeed")
            if (mode != 3) {
                mode = 3
                if (!SettingsStore.isShowMaxSpeed()) {
                    showModeTips()
                    SettingsStore.setShowMaxSpeed(true)
                }
                stopTest(true)
            }
        }
        //顶部的返回按钮
        binding.icon3.setOnClickListener {
            onBackPressed()
        }
        //停止
        binding.leftButton.setOnClickListener {
            // Stops without the stop dialog, whatever the mode.
            stopTest(false)
        }
        //开始
        binding.rightButton.setOnClickListener {
            // The connection, no-data and standstill checks all live in toggleTest.
            toggleTest()
        }

        // Collection starts here but runs only while the activity is resumed.
        observeCmdResults()
    }

    private fun requestBuyObdAds() {
        // A dialog already built is shown again with the same tag instead of loading ads again.
        // Nothing happens while it is added. Only the first call goes to AdHelper.
        if (buyObdDialog?.isAdded == true) {
            return
        } else if (buyObdDialog != null) {
            buyObdDialog?.setTag(buyObdTag)
            buyObdDialog?.showFromActivity(this@PerformanceTestActivity)
            return
        }
        DFLog.d(TAG, "requstBuyOBDAds: ")
        AdHelper.loadAds("OBD001", object : AdHelper.AdCallback {
            // Ads without an image URL are skipped. An empty ad list still builds and shows the
            // dialog, with no images.
            override fun onAdsLoaded(ads: List<Advert>) {
                val urls = ArrayList<String>()
                for (ad in ads) {
                    ad.imageUrl?.let {
                        urls.add(it)
                    }
                }
                val title = getString(Strings.buyObdTitle)
                val msg = getString(Strings.buyObdMessage)
                val bean = DialogUrlBean(urls, title, msg)
                // Back and outside touches cannot dismiss this dialog. Its only button closes it
                // and opens LinkInstructionsActivity. Text comes from dialogConfig, so the
                // resource getters return null.
                buyObdDialog = ImageBannerDialog.createDialog(object :
                    ImageBannerDialog.ImageDialogController {
                    override fun getPositiveText(context: Context): String {
                        return context.getString(Strings.buyObdConfirm)
                    }

                    override val dialogConfig: DialogUrlBean get() {
                        return bean
                    }

                    override fun isCancelable(): Boolean {
                        return false
                    }

                    override fun isCanceledOnTouchOutside(): Boolean {
                        return false
                    }

                    override fun getTitleTextRes(): Int? {
                        return null
                    }

                    override fun getMessageTextRes(): Int? {
                        return null
                    }

                    override fun getPositiveTextRes(): Int? {
                        return null
                    }

                    override fun onDialogStart(dialog: Dialog?) {}

                    override fun onPositiveClick(btn: View, dialog: Dialog?) {
                        dialog?.dismiss()
                        openLinkInstructions()
                    }

                    override fun getNegativeTextRes(): Int? {
                        return null
                    }

                    override fun getStyle(): WindowBackground {
                        return WindowBackground.Translucent
                    }
                })
                buyObdDialog?.let {
                    it.setTag(buyObdTag)
                    it.showFromActivity(this@PerformanceTestActivity)
                }
            }
        })
    }

    /**
     * Any value other than 1, 2 or 3 leaves all three indicators as they were.
     */
    private fun updateModeIndicator(mode: Int) {
        when (mode) {
            1 -> {
                binding.infoPanel.modeAccelerateIndicator.visibility = View.VISIBLE
                binding.infoPanel.modeBreakIndicator.visibility = View.INVISIBLE
                binding.infoPanel.modeMaxSpeedIndicator.visibility = View.INVISIBLE
            }

            2 -> {
                binding.infoPanel.modeBreakIndicator.visibility = View.VISIBLE
                binding.infoPanel.modeAccelerateIndicator.visibility = View.INVISIBLE
                binding.infoPanel.modeMaxSpeedIndicator.visibility = View.INVISIBLE
            }

            3 -> {
                binding.infoPanel.modeMaxSpeedIndicator.visibility = View.VISIBLE
                binding.infoPanel.modeBreakIndicator.visibility = View.INVISIBLE
                binding.infoPanel.modeAccelerateIndicator.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * The body is posted to the UI thread because one caller is the countdown coroutine running on
     * Dispatchers.IO. The active-run check for the dialog must run before running and testing are
     * cleared below, or it could never pass. Example: tapping the brake panel while idle sets mode
     * 2, and this then shows the brake indicator and tip with no dialog, since nothing was active.
     */
    private fun stopTest(showDialog: Boolean) {
        //重置界面状态
        runOnUiThread {
            updateModeIndicator(mode)
            binding.label3.setTextColor(Color.WHITE)
            // Pauses every playing stream, even when no dialog follows.
            soundPool.autoPause()
            if ((testing || running || animatorSet.isStarted) && showDialog) {
                playSound(alertSoundId)
                TitleMessageDialog(
                    getString(Strings.testStopTitle),
                    getString(Strings.testStopMessage) + "\n" + getString(Strings.testStopManual),
                    this
                ).show()
            }
            // The timer, the countdown job and the lamp animation are all stopped, so none of them
            // can start a run or write to label3 after this reset.
            countDownTimer.cancel()
            animatorJob?.cancel()
            binding.label20.visibility = View.GONE
            // Only a running set is cancelled. The cancel triggers onAnimationEnd, which clears
            // testing and resets the lamps.
            if (animatorSet.isRunning) {
                animatorSet.cancel()
            }
            running = false
            testing = false
            //结果布局
            binding.layerTop.visibility = View.GONE
            //正在等待灯
            binding.layerMiddle.visibility = View.VISIBLE
            //已经点击开始的文字提示
            binding.layerBottom.visibility = View.GONE
            //重置文字提示
            when (mode) {
                1 -> {
                    binding.label21.text = resources.getText(Strings.bestAccelerateTip)
                }

                2 -> {
                    binding.label21.text = resources.getText(Strings.bestBrakeTip)
                }

                3 -> {
                    binding.label21.text = resources.getText(Strings.maxSpeedTip)
                }
            }
        }

    }

    /**
     * -1 is the no-record marker. The acceleration and brake bests are Float times compared with
     * -1f, and the top speed is an Int compared with -1. Each marker swaps the value row for its
     * empty-state image.
     */
    private fun refreshBestRecords() {
        binding.infoPanel.bestAccelerateValue.text = SettingsStore.getBestAccelerate().toString()
        binding.infoPanel.bestBrakeValue.text = SettingsStore.getBestBrake().toString()
        binding.infoPanel.maxSpeedValue.text = SettingsStore.getMaxSpeed().toString()
        binding.infoPanel.ivNoBestAccelerate.visibility =
            if (SettingsStore.getBestAccelerate() == -1f) View.VISIBLE else View.GONE
        binding.infoPanel.llTvBestAccelerate.visibility =
            if (SettingsStore.getBestAccelerate() != -1f) View.VISIBLE else View.GONE
        binding.infoPanel.ivNoBestBreak.visibility =
            if (SettingsStore.getBestBrake() == -1f) View.VISIBLE else View.GONE
        binding.infoPanel.llTvBestBreak.visibility =
            if (SettingsStore.getBestBrake() != -1f) View.VISIBLE else View.GONE
        binding.infoPanel.ivNoMaxSpeed.visibility =
            if (SettingsStore.getMaxSpeed() == -1) View.VISIBLE else View.GONE
        binding.infoPanel.llTvMaxSpeed.visibility =
            if (SettingsStore.getMaxSpeed() != -1) View.VISIBLE else View.GONE
    }

    /**
     * Shows the finished run. It clears running and testing, so later readings are no longer
     * recorded. It expects speedList to hold at least one reading, because it reads last and max
     * from it.
     */
    @SuppressLint("SetTextI18n")
    private fun updateResultLayer() {
        binding.label20.visibility = View.GONE
        countDownTimer.cancel()
        running = false
        testing = false
        binding.layerTop.visibility = View.VISIBLE
        binding.layerBottom.visibility = View.GONE
        // The right chart draws speedList as speed in modes 1 and 3. In mode 2, and always for the
        // left chart fed from secondarySpeedList, isSpeed is false.
        binding.rightCurve.isSpeed = mode != 2
        binding.leftCurve.isSpeed = false
        //当前速度
        if (mode != 3) {
            binding.label1.text = "$currentSpeed"
        } else {
            binding.label1.text = "${speedList.max()} km/h"
        }
        binding.rightCurve.setData(speedList)
        binding.leftCurve.setData(secondarySpeedList)

        // Both time axes split the elapsed seconds into five equal marks. With 7.5 s elapsed they
        // read 1.50s, 3.00s, 4.50s, 6.00s and 7.50s.
        binding.label15.text = speedFormat.format(currentSpeed / 5 * 1f) + "s"
        binding.label16.text = speedFormat.format(currentSpeed / 5 * 2f) + "s"
        binding.label17.text = speedFormat.format(currentSpeed / 5 * 3f) + "s"
        binding.label18.text = speedFormat.format(currentSpeed / 5 * 4f) + "s"
        binding.label19.text = speedFormat.format(currentSpeed / 5 * 5f) + "s"


        binding.label7.text = speedFormat.format(currentSpeed / 5 * 1f) + "s"
        binding.label8.text = speedFormat.format(currentSpeed / 5 * 2f) + "s"
        binding.label9.text = speedFormat.format(currentSpeed / 5 * 3f) + "s"
        binding.label10.text = speedFormat.format(currentSpeed / 5 * 4f) + "s"
        binding.label11.text = speedFormat.format(currentSpeed / 5 * 5f) + "s"

        //加速/刹车 当前速度
        binding.label13.text = speedList.last().toString()
        if (secondarySpeedList.isNotEmpty()) {
            binding.label5.text = secondarySpeedList.last().toString()
        }
    }

    /**
     * autoPause before play keeps a single stream audible. currentSoundId records the request even
     * if play fails, and onSpeedUpdate reads it so the same voice prompt is not replayed on every
     * reading.
     */
    private fun playSound(id: Int) {
        soundPool.autoPause()
        currentSoundId = id
        streamId = soundPool.play(id, 1f, 1f, 1, 0, 1f)
    }

    private var currentSoundId: Int = 0

    /**
     * Drives mode 2 only, and only while running. The parameter currentSpeed is the new km/h
     * reading and shadows the field, so the elapsed-seconds field is reached as this.currentSpeed.
     * This is called before observeCmdResults updates currentCmdSpeed, so currentCmdSpeed here
     * still holds the previous reading.
     */
    private fun onSpeedUpdate(currentSpeed: Int) {
        if (running) {
            if (mode == 2) {
                // Below 100 the slow prompt plays, unless the slow or normal prompt was the last
                // sound requested. So a car drifting down out of the window gets no new prompt.
                if (!testing && currentSpeed < targetSpeed) {
                    if (currentSoundId != normalSoundId && currentSoundId != slowSoundId) {
                        playSound(slowSoundId)
                    }
                    binding.icon7.alpha = 1f
                    binding.icon8.alpha = 1f
                    binding.icon9.alpha = 1f
                    binding.icon7.setImageResource(Images.lampWaiting)
                    binding.icon8.setImageResource(Images.lampWaiting)
                    binding.icon9.setImageResource(Images.lampWaiting)
                    binding.label3.text = getString(Strings.brakeSpeedLow)
                    binding.label3.setTextColor(Color.WHITE)
                } else if (!testing && currentSpeed > targetSpeed + 5) {
                    if (currentSoundId != fastSoundId) {
                        playSound(fastSoundId)
                    }
                    binding.icon7.alpha = 1f
                    binding.icon8.alpha = 1f
                    binding.icon9.alpha = 1f
                    binding.icon7.setImageResource(Images.lampWarning)
                    binding.icon8.setImageResource(Images.lampWarning)
                    binding.icon9.setImageResource(Images.lampWarning)
                    binding.label3.text = getString(Strings.brakeSpeedHigh)
                    binding.label3.setTextColor(Color.parseColor("#ffde2424"))
                } else if (!testing) {
                    if (currentSoundId != normalSoundId) {
                        playSound(normalSoundId)
                    }
                    binding.icon7.alpha = 1f
                    binding.icon8.alpha = 1f
                    binding.icon9.alpha = 1f
                    binding.icon7.setImageResource(Images.lampReady)
                    binding.icon8.setImageResource(Images.lampReady)
                    binding.icon9.setImageResource(Images.lampReady)
                    binding.label3.text = getString(Strings.brakeSpeedReady)
                    binding.label3.setTextColor(Color.WHITE)
                }
                if (!testing) {
                    // The run starts on a falling reading: the previous reading is in the window
                    // and the new one is lower. Example: previous 103 and new 101 turn testing on
                    // with speedList [103] and elapsed 0, and observeCmdResults then appends 101.
                    if (targetSpeed <= currentCmdSpeed && currentCmdSpeed <= targetSpeed + 5) {
                        if (currentCmdSpeed > currentSpeed) {
                            //表示当前车速处于测试车速了，准备进入测试
                            binding.icon7.setImageResource(Images.lampReady)
                            binding.icon8.setImageResource(Images.lampReady)
                            binding.icon9.setImageResource(Images.lampReady)
                            speedList.clear()
                            secondarySpeedList.clear()
                            testing = true
                            this.speedList.add(currentCmdSpeed)
                            this.currentSpeed = 0F
                            countDownTimer.start()
                        }
                    }
                }

                // A reading of 0 during the run means the car has stopped, so the elapsed seconds
                // are the braking time. A time lower than the stored best is a record, and a first
                // run with no stored value always is.
                if (testing && currentSpeed == 0) {
                    if (SettingsStore.getBestBrake() == -1f) {
                        playSound(successSoundId)
                        binding.label2.text = getString(Strings.newRecord)
                        binding.label2.setTextColor(Color.parseColor("#FFE0992A"))
                        binding.label1.setTextColor(Color.parseColor("#FFE0992A"))
                        binding.row1.setBackgroundResource(Images.recordBackground)
                        // Stores elapsed seconds, such as 3.25, as the best brake time.
                        SettingsStore.setBestBrake(this.currentSpeed)
                        refreshBestRecords()
                    } else {
                        playSound(successSoundId)
                        binding.label2.text = getString(Strings.newRecord)
                        binding.label2.setTextColor(Color.parseColor("#FFE0992A"))
                        binding.label1.setTextColor(Color.parseColor("#FFE0992A"))
                        if (this.currentSpeed < SettingsStore.getBestBrake()) {
                            binding.row1.setBackgroundResource(Images.recordBackground)
                            SettingsStore.setBestBrake(this.currentSpeed)
                            refreshBestRecords()
                        } else {
                            playSound(failSoundId)
                            binding.label2.text = resources.getText(Strings.brakeNoRecord)
                            binding.label2.setTextColor(Color.WHITE)
                            binding.label1.setTextColor(Color.WHITE)
                            binding.row1.setBackgroundColor(Color.parseColor("#0E0E0E"))
                        }
                    }
                    // Reached for every stop reading during a run, whether or not it set a record.
                    updateResultLayer()
                }
            }
        }

    }

    @SuppressLint("SetTextI18n")
    private fun observeCmdResults() {
        val eventFlow = YmHelper.eventFlow
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                eventFlow.collectLatest {
                    it.apply {
                        if (success) {
                            runOnUiThread {
                                if (command.pid == "0D") {
                                    Log.d(TAG, "collectCmdResult: ")
                                    try {
                                        // Results arrive as text, are parsed through Float and
                                        // truncated, so "57.8" becomes 57. A parse failure jumps
                                        // to the catch and skips the rest of this reading,
                                        // including the update of currentCmdSpeed.
                                        val speed = it.result.toFloat().toInt()
                                        if (speed != 0) {
                                            animationDrawable?.apply {
                                                isOneShot = false
                                                if (!isRunning) {
                                                    animationDrawable?.start()
                                                }
                                            }
                                        } else {
                                            animationDrawable?.stop()
                                        }
                                        // Must run before currentCmdSpeed is overwritten below,
                                        // since onSpeedUpdate compares the new reading with the
                                        // previous one.
                                        onSpeedUpdate(speed)
                                        binding.label12.text = it.result
                                        // Appended after onSpeedUpdate, so a mode 2 run that has
                                        // just started gets its triggering reading as the second
                                        // entry.
                                        if (testing) {
                                            speedList.add(speed)
                                        }
                                        // recordBestResult acts only in mode 1 with testing on.
                                        // The first reading at or above 100 ends the acceleration
                                        // run, and updateResultLayer clears testing so later
                                        // readings do not record again.
                                        if (speed >= targetSpeed) {
                                            //停止测速
                                            recordBestResult()
                                        }
                                        if (testing) {
                                            if (mode == 3) {
                                                binding.label3.text = "${speedList.last()} km/h"
                                                // In mode 3, a run ends when a 0 follows a non-zero
                                                // previous reading, meaning the car has come back to
                                                // a stop. Zeros before the car moves do not end it.
                                                if (speed == 0 && currentCmdSpeed > 0) {
                                                    recordMaxSpeed()
                                                }
                                            }
                                        }
                                        currentCmdSpeed = it.result.toFloat().toInt()
                                        // The first reading after the no-data dialog appeared
                                        // retries the start for the user.
                                        if (dialog?.isShowing == true) {
                                            dialog?.dismiss()
                                            toggleTest()
                                        }

                                    } catch (e: Exception) {
                                        DFLog.d(
                                            TAG,
                                            "it.result.toFloat().toInt() collectCmdResult:result = ${it.result}"
                                        )
                                        DFLog.e(TAG, "collectCmdResult: $e")
                                    }
                                } else if (command.pid == "0C") {
                                    // These readings are kept only during a run, for the left
                                    // chart and label5. label4 shows every result, whether or not
                                    // a run is active.
                                    if (testing) {
                                        try {
                                            secondarySpeedList.add(it.result.toFloat().toInt())
                                        } catch (e: Exception) {
                                            DFLog.d(
                                                TAG,
                                                "it.result.toFloat().toInt() collectCmdResult:result = ${it.result}"
                                            )
                                            DFLog.e(TAG, "collectCmdResult: $e")
                                        }
                                    }
                                    binding.label4.text = it.result
                                }
                            }
                        }
                    }
                }
            }
        }


    }

    /**
     * Both pids are queried together by sendTestCmd, and observeCmdResults tells their results
     * apart.
     */
    private val cmdList = arrayListOf("0D", "0C")

    /**
     * Null until onAfterBind sets it from icon6.
     */
    private var animationDrawable: AnimationDrawable? = null

    //记录本次测试结果
    private fun recordBestResult() {
        // Only mode 1 records here. Mode 2 results come from onSpeedUpdate and mode 3 results from
        // recordMaxSpeed. A lower elapsed time wins, so 8.30 s against a stored 9.10 s is a new
        // best, and a first run with no stored value (-1) is always saved.
        if (testing) {
            when (mode) {
                1 -> {
                    if (SettingsStore.getBestAccelerate() == -1f) {
                        playSound(successSoundId)
                        binding.label2.text = getString(Strings.newRecord)
                        binding.label2.setTextColor(Color.parseColor("#FFE0992A"))
                        binding.label1.setTextColor(Color.parseColor("#FFE0992A"))
                        binding.row1.setBackgroundResource(Images.recordBackground)
                        SettingsStore.setBestAccelerate(currentSpeed)
                        refreshBestRecords()
                    } else {
                        playSound(successSoundId)
                        binding.label2.text = getString(Strings.newRecord)
                        binding.label2.setTextColor(Color.parseColor("#FFE0992A"))
                        binding.label1.setTextColor(Color.parseColor("#FFE0992A"))
                        if (this.currentSpeed < SettingsStore.getBestAccelerate()) {
                            binding.row1.setBackgroundResource(Images.recordBackground)
                            SettingsStore.setBestAccelerate(currentSpeed)
                            refreshBestRecords()
                        } else {
                            playSound(failSoundId)
                            binding.label2.text = resources.getText(Strings.accelerateNoRecord)
                            binding.label2.setTextColor(Color.WHITE)
                            binding.label1.setTextColor(Color.WHITE)
                            binding.row1.setBackgroundColor(Color.parseColor("#0E0E0E"))
                        }
                    }
                    updateResultLayer()
                }

                else -> {}
            }
        }
    }

    /**
     * Mode 3 result: the highest speed in speedList is compared with the stored top speed. The
     * higher value wins, and a tie is no record.
     */
    private fun recordMaxSpeed() {
        // With no readings there is nothing to compare, so the test is stopped quietly. The result
        // layer, which needs a non-empty list, is skipped.
        if (speedList.isEmpty()) {
            stopTest(false)
            return
        }
        // When testing is already off, no record is compared, but the result layer still shows the
        // list's top speed.
        if (testing) {
            if (SettingsStore.getMaxSpeed() == -1) {
                playSound(successSoundId)
                binding.label2.text = getString(Strings.newRecord)
                binding.label2.setTextColor(Color.parseColor("#FFE0992A"))
                binding.label1.setTextColor(Color.parseColor("#FFE0992A"))
                binding.row1.setBackgroundResource(Images.recordBackground)
                // Example: readings [0, 48, 97, 112, 90] store 112 as the first top speed.
                SettingsStore.setMaxSpeed(speedList.max())
                refreshBestRecords()
            } else {
                playSound(successSoundId)
                binding.label2.text = getString(Strings.newRecord)
                binding.label2.setTextColor(Color.parseColor("#FFE0992A"))
                binding.label1.setTextColor(Color.parseColor("#FFE0992A"))
                if (this.speedList.max() > SettingsStore.getMaxSpeed()) {
                    binding.row1.setBackgroundResource(Images.recordBackground)
                    SettingsStore.setMaxSpeed(speedList.max())
                    refreshBestRecords()
                } else {
                    playSound(failSoundId)
                    // The no-record line reuses the mode 3 tip text.
                    binding.label2.text = getString(Strings.maxSpeedTip)
                    binding.label2.setTextColor(Color.WHITE)
                    binding.label1.setTextColor(Color.WHITE)
                    binding.row1.setBackgroundColor(Color.parseColor("#0E0E0E"))
                }
            }
        }
        updateResultLayer()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // A warning toast appears when a run or countdown is active, but back navigation always
        // continues.
        if (testing || running || animatorSet.isStarted) {
            //提醒取消测试
            ToastUtils.show(Strings.testCancelled, true)
        }
        super.onBackPressed()
    }

    /**
     * After release the pool cannot play. lifecycleScope ends the reading collector and any
     * countdown job along with the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer.cancel()
        soundPool.release()
    }

    override fun onPause() {
        super.onPause()
        // waitForScan is launched in lifecycleScope, which is not cancelled by pausing, only when
        // the activity is destroyed.
        lifecycleScope.launch {
            YmHelper.waitForScan()
        }
    }

    private fun sendTestCmd() {
        // A query transaction for the pids in cmdList is built and emitted on every resume while
        // connected. The empty-list branch calls waitForScan instead.
        lifecycleScope.launch {
            if (cmdList.size > 0) {
                val transaction = YmHelper.createTransaction()
                val cmds = cmdList.toTypedArray()
                transaction.addCommands(Command.forQueryData(*cmds))
                    .emit()
            } else {
                YmHelper.waitForScan()
            }
        }
    }

    /**
     * Querying restarts only when connected. When not connected, tapping start goes to the buy
     * dialog through toggleTest.
     */
    override fun onResume() {
        super.onResume()
        if (YmHelper.isConnected()) {
            sendTestCmd()
        }
    }

    //点击了测试/开始
    private fun toggleTest() {
        // The checks run in order: connection, then whether any speed reading has arrived (-1
        // means none yet), then the start condition of the current mode.
        if (!YmHelper.isConnected()) {
            requestBuyObdAds()
        } else {
            if (currentCmdSpeed == -1) {
                dialog?.setMessage(getString(Strings.noSpeedData))
                playSound(idleSoundId)
                dialog?.show()
            } else {
                if (mode == 1) {
                    // Mode 1 needs a standstill. Only a last reading of 0 starts the lamp
                    // countdown, and any other speed gets the moving-vehicle warning.
                    if (currentCmdSpeed == 0) {
                        //怠速
                        //开始动画
                        binding.label20.visibility = View.VISIBLE
                        binding.layerMiddle.visibility = View.GONE
                        binding.layerBottom.visibility = View.VISIBLE
                        animatorSet.start()
                    } else {
                        //有车速
                        playSound(alertSoundId)
                        TitleMessageDialog(
                            getString(Strings.vehicleMovingTitle),
                            getString(Strings.vehicleMovingMessage),
                            this
                        ).show()
                    }
                } else if (mode == 2) {
                    //第二种
                    running = true
                    // Mode 2 has no countdown. With running set, onSpeedUpdate guides the driver
                    // into the 100 to 105 window and starts the run itself.
                    binding.label20.visibility = View.VISIBLE
                    binding.layerTop.visibility = View.GONE
                    binding.layerMiddle.visibility = View.GONE
                    binding.layerBottom.visibility = View.VISIBLE
                } else if (mode == 3) {
                    // Mode 3 starts like mode 1, from a standstill through the lamp countdown.
                    if (currentCmdSpeed == 0) {
                        //怠速
                        //开始动画
                        binding.label20.visibility = View.VISIBLE
                        binding.layerMiddle.visibility = View.GONE
                        binding.layerBottom.visibility = View.VISIBLE
                        animatorSet.start()
                    } else {
                        //有车速
                        playSound(alertSoundId)
                        TitleMessageDialog(
                            getString(Strings.vehicleMovingTitle),
                            getString(Strings.vehicleMovingMessage),
                            this
                        ).show()
                    }
                }
            }
        }
    }

    private fun setupLampAnimators() {
        // Each lamp's alpha animates between 0 and 1 in 500 ms passes repeated 5 more times, six
        // passes or about 3000 ms in all, matching the three-second countdown. All three lamps
        // play together.
        val delay = 500L
        val repeatCount = 5
        val changeMode = 2
        val fadeIn1 = ObjectAnimator.ofFloat(binding.icon7, "alpha", 0f, 1f).apply {
            duration = delay
            this.repeatCount = repeatCount
            this.repeatMode = changeMode
        }
        val fadeIn2 = ObjectAnimator.ofFloat(binding.icon8, "alpha", 0f, 1f).apply {
            duration = delay
            this.repeatCount = repeatCount
            this.repeatMode = changeMode
        }
        val fadeIn3 = ObjectAnimator.ofFloat(binding.icon9, "alpha", 0f, 1f).apply {
            duration = delay
            this.repeatCount = repeatCount
            this.repeatMode = changeMode
        }
        animatorSet.play(fadeIn1).with(fadeIn2).with(fadeIn3)
    }

    private fun openLinkInstructions() {
        val intent = Intent(this, LinkInstructionsActivity::class.java)
        startActivity(intent)

    }

    /**
     * Plays the tips sound and shows three heading-and-text pairs for the current mode. Any other
     * mode value shows no dialog.
     */
    private fun showModeTips() {
        playSound(countdownSoundId)
        when (mode) {
            1 -> {
                MultiMessageDialog(
                    getString(Strings.accelerateTipsTitle),
                    getString(Strings.accelerateTipsHeading1),
                    getString(Strings.accelerateTipsText1),
                    getString(Strings.accelerateTipsHeading2),
                    getString(Strings.accelerateTipsText2),
                    getString(Strings.accelerateTipsHeading3),
                    getString(Strings.accelerateTipsText3),
                    this
                )
                    .show()
            }

            2 -> {
                MultiMessageDialog(
                    getString(Strings.brakeTipsTitle),
                    getString(Strings.brakeTipsHeading1),
                    getString(Strings.brakeTipsText1),
                    getString(Strings.brakeTipsHeading2),
                    getString(Strings.brakeTipsText2),
                    getString(Strings.brakeTipsHeading3),
                    getString(Strings.brakeTipsText3),
                    this
                )
                    .show()
            }

            3 -> {
                MultiMessageDialog(
                    getString(Strings.maxSpeedTipsTitle),
                    getString(Strings.maxSpeedTipsHeading1),
                    getString(Strings.maxSpeedTipsText1),
                    getString(Strings.maxSpeedTipsHeading2),
                    getString(Strings.maxSpeedTipsText2),
                    getString(Strings.maxSpeedTipsHeading3),
                    getString(Strings.maxSpeedTipsText3),
                    this
                )
                    .show()
            }
        }
    }

    /**
     * Shown when the timer reaches 100 s in modes 1 and 2.
     */
    private fun showTestFinishedDialog() {
        playSound(alertSoundId)
        TitleMessageDialog(
            getString(Strings.testStopTitle),
            getString(Strings.testStopMessage) + "\n" + getString(Strings.testStopTimeout),
            this
        ).show()
    }

    /**
     * Shown by the countdown when the car moved before GO.
     */
    private fun showTimeUpDialog() {
        playSound(alertSoundId)
        TitleMessageDialog(
            getString(Strings.testStopTitle),
            getString(Strings.testStopMessage) + "\n" + getString(Strings.testStopEarly),
            this
        ).show()
    }

    /**
     * Shown when the car moved during the last second of the countdown. Its text matches
     * showTimeUpDialog.
     */
    private fun showStopResultDialog() {
        playSound(alertSoundId)
        TitleMessageDialog(
            getString(Strings.testStopTitle),
            getString(Strings.testStopMessage) + "\n" + getString(Strings.testStopEarly),
            this
        ).show()
    }
}
