/*
 * Runs a trip fuel and speed analysis screen that moves between four view states: input, started,
 * report and records. Each state is a set of visibility groups (gpInputInfo, gpStart, gpBg, gpEnd,
 * gpReport, rvRecord). A chain of reused dialogs collects fuel capacity, province and fuel type.
 * Confirming them writes unitFactor and, through an oil price request, fuelFactor into
 * TripAnalysisViewModel. Once an OBD link exists, startAnalysis sends the command and marks the
 * trip as recording. StateFlow collectors then push live values into text views. showReport later
 * turns the view model's speedSamples and flowSamples into chart points and totals, so the started
 * state must come before a meaningful report.
 */
package com.quamedex.cardashboard.ui.activity

import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.api.LocaleUtils.isChineseLocale
import app.obd.BaseResultActivity
import app.trip.MainViewModel
import app.trip.TripAnalysisViewModel
import app.ui.binding.LinearImageBinding
import app.ui.binding.LinearImageBinding2
import app.ui.binding.TripAnalysisBinding
import adapter.MixedListAdapter
import ads.YmHelper
import com.bumptech.glide.Glide
import dialog2.FuelInfoDialog
import dialog2.FuelTypeDialog
import dialog2.ProvincesDialog
import extension.logD
import extension.toast
import resources.AppResources2
import com.quamedex.cardashboard.bean.TripRecordInfoBean
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Calendar
import kotlin.math.abs

/**
 * The binding type is fixed by BaseResultActivity, and onAfterBind is the hook that runs once that
 * binding exists.
 */
class TripAnalysisActivity : BaseResultActivity<TripAnalysisBinding>() {
    /**
     * Supplies the oil type list and the oil price lookup used by the fuel dialogs.
     */
    private val carViewModel: MainViewModel by viewModels()
    /**
     * Holds the trip state read here: status, samples, unitFactor, fuelFactor, startTime and the
     * live flows.
     */
    private val tripViewModel: TripAnalysisViewModel by viewModels()
    /**
     * Each dialog field is created on first use and then reused, so picks and listeners survive
     * repeated opening; fuelDialog and carInfoDialog are cleared in onDestroy.
     */
    private var fuelDialog: ProvincesDialog? = null
    private var carInfoDialog: FuelInfoDialog? = null

    private var resultDialog2: FuelTypeDialog? = null


    /**
     * Cache of the oil type list, filled only by a non-empty response; while it is null or empty,
     * every opening of the fuel type dialog fetches again.
     */
    private var records: List<Map<String, Any>>? = null



    /**
     * Only mFuelCapacity is required. In a Chinese locale, type, province and id are also needed
     * to fetch a price and to reach the start group.
     */
    data class FuelInfo(
        val mFuelCapacity: String,
        val mFuelType: String? = null,
        val mProvince: String? = null,
        val mFuelId: String? = null
    )

    /**
     * Starts non-null with capacity "50", so startAnalysis passes its fuelInfo check even before
     * the car info dialog is confirmed; unitFactor is only written from a confirmed selection.
     */
    private var fuelInfo: FuelInfo? = FuelInfo(mFuelCapacity = "50", "柴油", "广东", "1")

    /**
     * Listeners and flow collectors are registered before images load, and in non-Chinese locales
     * the cost widgets are hidden and their neighbours re-anchored.
     */
    override fun onAfterBind(savedInstanceState: Bundle?) {
        super.onAfterBind(savedInstanceState)
        initListener()
        Glide.with(this).load(AppResources2.Drawables.tripAnalysisBackground)
            .into(binding.ivBackground)
        Glide.with(this).load(AppResources2.Drawables.tripCarInfoImage)
            .into(binding.ivCarInfo)
        /**
         * Cost values need a fuel price, and that is only requested in a Chinese locale, so every
         * cost view and its labels are removed here.
         */
        if(!isChineseLocale()){
            binding.tvFuelCosts.visibility = View.GONE
            binding.tvFuelCostsUnit.visibility = View.GONE
            binding.tvFuelCostsTip.visibility = View.GONE
            binding.tvSpendFuel.apply {
                // Reassigning layoutParams after editing them is what makes the view request a new
                // layout with the changed constraint.
                val layoutParams = this.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.endToStart = AppResources2.IdRes.spendFuelAnchor
                this.layoutParams = layoutParams
            }
            binding.tvSpendFuelUnit.apply {
                val layoutParams = this.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.endToStart = AppResources2.IdRes.spendFuelAnchor
                this.layoutParams = layoutParams
            }
            binding.tvReportFuelCosts.visibility = View.GONE
            binding.tvReportFuelCostsUnit.visibility = View.GONE
            binding.tvReportFuelCostsHint.visibility = View.GONE
            binding.tvReportFuelTotalHint.apply {
                val layoutParams = this.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.endToEnd = AppResources2.IdRes.reportFuelTotalAnchor
                this.layoutParams = layoutParams
            }
            binding.tvReportSpeedAvgHint.apply {
                val layoutParams = this.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.startToStart = AppResources2.IdRes.reportSpeedAvgAnchor
                this.layoutParams = layoutParams
            }
        }
         /**
          * Only the two live value texts get the gradient.
          */
         applyGradient(binding.tvChangeFuelValue,binding.tvChangeFuelValueDistance )
    }


    // 为多个TextView应用从上到下的天蓝色渐变
    private fun applyGradient(vararg views: TextView) {
        // 天蓝色：#21E4FF
        val endColor = Color.parseColor("#21E4FF")

        // The gradient runs from half the text size down to the full text size, and CLAMP fills
        // the rest: with textSize 40 px, pixels above y=20 are white, pixels below y=40 are
        // #21E4FF, and the band between is blended.
        views.forEach { textView ->
            // 获取文本高度（近似值）
            val height = textView.paint.textSize

            // 创建从上到下的渐变，起始颜色为白色，结束颜色为天蓝色
            val shader = LinearGradient(
                0f, // x0
                height / 2, // y0
                0f, // x1
                height.toFloat() , // 渐变范围
                Color.WHITE, // 起始颜色为白色
                endColor, // 结束颜色为天蓝色
                Shader.TileMode.CLAMP
            )
            // The shader lives on the view's own paint, so later text set by the collectors is
            // drawn with it without calling this again.
            textView.paint.shader = shader
            textView.invalidate() // 刷新视图以应用渐变
        }
    }

    // 抖动动画函数
    private fun shakeView(view: TextView) {
        // The offsets shrink from 15 to 10 to 5 px and end at 0, so the view settles back in its
        // original spot after 500 ms.
        val animator = ObjectAnimator.ofFloat(
            view, "translationX", 0f, 15f, -15f, 15f, -15f, 10f, -10f, 5f, -5f, 0f
        )
        animator.duration = 500
        animator.start()
    }

    // 初始化监听器
    private fun initListener() {
        // 不在开始页和输入页时返回输入页，否则退出
        binding.ivBack.setOnClickListener {
            // Any other state (running, report or records) goes back to the input state, which
            // also resets the view model; only from start or input does the button leave the
            // screen.
            if (binding.gpStart.visibility != View.VISIBLE && binding.gpInputInfo.visibility != View.VISIBLE) {
                showInputState()
                return@setOnClickListener
            }
            onBackPressed()
        }

        // 添加车辆信息按钮点击事件
        binding.ivCarInfo.setOnClickListener {
           showTripCarInfoDialog()
        }

        // 开始按钮点击事件
        binding.tvStart.setOnClickListener {
            // true allows one delayed recheck of the OBD status before giving up.
            startAnalysis(true)
        }

        // 开始> 文本点击事件
        binding.tvStartArrow.setOnClickListener {
            startAnalysis(true)
        }

        // 点击切换检测状态显示
        binding.layoutDetectState.setOnClickListener {
            // Any text other than the sample string switches it back to that string.
            val sampleText = getString(AppResources2.Strings.detectStateText)
            if (binding.tvDetectState.text == sampleText) {
                binding.tvDetectState.text = getString(AppResources2.Strings.detectStateSwitchText)
            } else {
                binding.tvDetectState.text = sampleText
            }
        }

        // 查看完整报告
        binding.tvViewReport.setOnClickListener {
            showReport()
        }

        // 点击开始按钮 或者所有的车辆 页面的入口
        binding.tvSelectCar.setOnClickListener {
            showTripCarInfoDialog()
        }

        // true fills the list as well as showing it.
        binding.ivRecord.setOnClickListener {
            showRecords(true)
        }


        // 开启协程收集StateFlow
        lifecycleScope.launch {
            // status -1 is the not-connected value tested in startAnalysis; any other value closes
            // the waiting dialog. The same flow also feeds tvSpeed.
            launch { tripViewModel.status.collect { if (it != -1) dismissDialog() } }
            launch { tripViewModel.instantFuel.collect { binding.tvChangeFuelValue.text = String.format("%.1f", it) } }
            launch { tripViewModel.fuelRate.collect { binding.tvFuelRate.text = String.format("%.1f", it) } }
            launch { tripViewModel.status.collect { binding.tvSpeed.text = it.toString() } }
            launch {
                tripViewModel.elapsedText.collect { binding.tvElapsed.text = it }
            }
            launch {
                tripViewModel.totalDistance.collect { binding.tvChangeFuelValueDistance.text = String.format("%.1f", it) }
            }
            launch {
                tripViewModel.fuelPer100km.collect { binding.tvFuelPer100km.text = String.format("%.1f", it) }
            }
            launch {
                tripViewModel.maxSpeed.collect { binding.tvMaxSpeed.text = it.toString() }
            }
        }

    }


    /**
     * The FuelTypeDialog is built only on the first call, so its clickBack and clickSelect keep
     * the lambdas from that call; later arguments do not reach the dialog.
     */
    private fun showResultDialog(
        onBack: () -> Unit,
        onConfirm: (Pair<String, String>?) -> Unit
    ) {
        if (resultDialog2 == null) {
            resultDialog2 = FuelTypeDialog(
                this,
                clickBack = {
                    onBack()
                },
                clickSelect = onConfirm,
                retry = {
                    if (records.isNullOrEmpty()) {
                        // 加载燃料类型列表
                        carViewModel.getOilList(
                            onFailure = { response ->
                                lifecycleScope.launch {
                                    // lifecycleScope runs on the main dispatcher, so the dialog is
                                    // touched on the UI thread whatever thread the callback came
                                    // from.
                                    resultDialog2?.showError()
                                }
                            },
                            onSuccess = { oilList ->
                                lifecycleScope.launch {
                                    resultDialog2?.hideLoading()

                                    // An empty list only shows a toast; records stays empty, so
                                    // the next opening or retry asks again.
                                    if (oilList.isEmpty()) {
                                        toast(AppResources2.Strings.oilListEmpty)
                                    } else {

                                        records = oilList

                                        resultDialog2?.showItems(oilList)
                                    }
                                }
                            }
                        )
                    } else {
                        // records is non-empty in this branch, so the cached list is shown without
                        // a request.
                        resultDialog2?.showItems(records!!)
                    }
                },
            )

        }
        // Shown before loading starts so the dialog's loading, error or item state is visible as
        // the request finishes.
        resultDialog2?.show()

        // 加载燃料类型列表
        if (records.isNullOrEmpty()) {
            carViewModel.getOilList(
                onFailure = { response ->
                    lifecycleScope.launch {
                        resultDialog2?.showError()
                    }
                },
                onSuccess = { oilList ->
                    lifecycleScope.launch {
                        resultDialog2?.hideLoading()
                        if (oilList.isEmpty()) {
                            toast(AppResources2.Strings.oilListEmpty)
                        } else {
                            records = oilList
                            resultDialog2?.showItems(oilList)
                        }
                    }
                }
            )
        } else {
            resultDialog2?.showItems(records!!)
        }
    }


    /**
     * The province dialog is likewise built once and keeps its first callbacks.
     */
    private fun showFuelDialog(
        onBack: () -> Unit,
        onConfirm: (Pair<String, String>?) -> Unit
    ) {
        // 初始化ProvincesDialog
        if (fuelDialog == null) {
            fuelDialog = ProvincesDialog(
                this,
                clickBack = {
                    onBack()
                },
                selectProvince = onConfirm
            )
        }
        fuelDialog?.show()
    }


    // 入口页面 有车辆信息优先加载 车辆信息
    private fun showTripCarInfoDialog() {
        if (carInfoDialog == null) {
            carInfoDialog = FuelInfoDialog(
                this,
                clickConfirm = { selectFuelInfo ->
                    carInfoDialog?.dismiss()
                    fuelInfo = selectFuelInfo
                    selectFuelInfo?.apply {
                        // With an empty capacity, fuelInfo is still replaced but the view model
                        // and layout stay as they were; a non-numeric capacity makes toFloat throw
                        // NumberFormatException.
                        if (mFuelCapacity.isNotEmpty()) {
                            tripViewModel.unitFactor = mFuelCapacity.toFloat()
                            if (isChineseLocale()) {
                                // A price is requested only when all three optional fields are
                                // set; the failure lambda is empty, so fuelFactor keeps its
                                // previous value on error.
                                if (mFuelType != null && mProvince != null && mFuelId != null) {
                                    binding.tvInputInfo.setTextColor(Color.WHITE)
                                    carViewModel.getOilPrice(
                                        mFuelId!!,
                                        mProvince!!,
                                        {

                                        },
                                        { price ->
                                            tripViewModel.fuelFactor = price.toString().toFloat()
                                        }
                                    )

                                    // The layout switches to the start group only when province
                                    // and fuel type are both non-empty; otherwise the input group
                                    // stays.
                                    if (mProvince.isNotEmpty()) {
                                        if (!mFuelType.isNullOrEmpty()) {
                                            binding.gpInputInfo.visibility = View.GONE
                                            binding.gpStart.visibility = View.VISIBLE
                                            binding.tvFuelCapacity.text =
                                                tripViewModel.unitFactor.toString()
                                            binding.tvProvince.text = mProvince
                                            binding.tvFuelType.text = mFuelType
                                        }
                                    }
                                }
                            } else {
                                // Outside a Chinese locale the capacity alone is enough to move to
                                // the start group.
                                binding.gpInputInfo.visibility = View.GONE
                                binding.gpStart.visibility = View.VISIBLE
                                binding.tvFuelCapacity.text =
                                    tripViewModel.unitFactor.toString()
                            }
                        }


                    }

                },
                clickProvince = {
                    carInfoDialog?.dismiss()
                    showFuelDialog(onBack = {
                        showTripCarInfoDialog()
                    }, {
                        // The pair's second value is the province text shown in the car info
                        // dialog.
                        fuelDialog?.dismiss(); showTripCarInfoDialog(); it?.let { carInfoDialog?.setProvinceText(it.second) }
                    })
                },
                clickFuelType = {
                    carInfoDialog?.dismiss()
                    showResultDialog(onBack = {
                        showTripCarInfoDialog()
                    }, {
                        // The pair's first value goes to setDeviceId and its second becomes the
                        // fuel type text.
                        resultDialog2?.dismiss(); showTripCarInfoDialog(); it?.let { carInfoDialog?.setFuelTypeText(it.second); carInfoDialog?.setDeviceId(it.first) }
                    })
                },
                clickFuelCapacity = {
                    carInfoDialog?.dismiss()
                }
            )
        }
        carInfoDialog?.show()
    }

    /**
     * Order of checks: device connection, then OBD status, then fuel info. checkDialog limits the
     * status retry to one.
     */
    private fun startAnalysis(checkDialog: Boolean) {

        // Without a connection, an ad request replaces the analysis.
        if (!YmHelper.isConnected()) {
            requestBuyObdAds()
            return
        }

        // 检查是否连接OBD设备
        if (tripViewModel.status.value == -1) {
            if (checkDialog) {
                // Resolves to a different function from this class's fuel type method, which needs
                // two arguments.
                showResultDialog()
                // 3秒后再检查一次
                lifecycleScope.launch {
                    // After 3 s the status is checked again with checkDialog false. If it is still
                    // -1, the second pass dismisses the dialog and requests ads instead of waiting
                    // again.
                    delay(3000)
                    if (!YmHelper.isConnected()) dismissDialog()
                    startAnalysis(false)
                }
                return
            }

            dismissDialog()
            requestBuyObdAds()
            return
        }

        // The command is sent before showStartedState sets recording and startTime.
        if (fuelInfo != null) {
            dismissDialog()
            tripViewModel.sendCommand()
            showStartedState()
            return
        }

        // Reached only when fuelInfo is null; the input hint turns orange and shakes.
        highlightView(binding.tvInputInfo)
    }


    private fun showReport() {
        val endTime = System.currentTimeMillis()

        // The report group replaces every other group, whichever state the screen was in.
        if (binding.gpBg.visibility == View.VISIBLE) {
            binding.gpBg.visibility = View.GONE
        }
        if (binding.gpStart.visibility == View.VISIBLE) {
            binding.gpStart.visibility = View.GONE
        }
        if (binding.gpEnd.visibility == View.VISIBLE) {
            binding.gpEnd.visibility = View.GONE
        }
        if (binding.gpInputInfo.visibility == View.VISIBLE) {
            binding.gpInputInfo.visibility = View.GONE
        }
        if (binding.rvRecord.visibility == View.VISIBLE) {
            binding.rvRecord.visibility = View.GONE
        }
        if (binding.gpReport.visibility != View.VISIBLE) {
            binding.gpReport.visibility = View.VISIBLE
        }

        // elapsedText must be "minutes:seconds" with two numeric parts, or split indexing and
        // toInt throw.
        val elapsedText = tripViewModel.elapsedText.value
        val timeParts = elapsedText.split(":")
        val minutes = timeParts[0].toInt()
        val seconds = timeParts[1].toInt()

        // The no-data placeholder is used only when both parts are negative, and the locale picks
        // which layout fills it.
        if (minutes < 0 && seconds < 0) {
            binding.flChartNoData.removeAllViews()
            if (!isChineseLocale()) {
                binding.flChartNoData.addView(
                    LinearImageBinding.inflate(layoutInflater)
                        .rootLayout
                )
            } else {
                binding.flChartNoData.addView(
                    LinearImageBinding2.inflate(layoutInflater)
                        .rootView
                )

            }
            binding.flChartNoData.visibility = View.VISIBLE
            binding.chart.visibility = View.GONE
            return
        }


        // Past this point the chart replaces any placeholder left from an earlier report.
        binding.flChartNoData.removeAllViews()
        binding.flChartNoData.visibility = View.GONE
        binding.chart.visibility = View.VISIBLE

        // Without enough samples the chart is made visible but keeps its previous data.
        if (tripViewModel.speedSamples.size < 2 || tripViewModel.flowSamples.size < 6) {
            return
        }

        // 16 dp in pixels; at density 2 this is 32 px.
        val labelSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics
        )
        val maxSpeed = tripViewModel.maxSpeed.value
        val maxSpeedInt = maxSpeed.toInt()


        binding.chart.mLabelLeftY.apply {
            setUnit("L")
            setLabelSize(labelSize)
            setLabelColor(Color.parseColor("#ABACB4"))
        }
        binding.chart.mLabelRightY.apply {
            setUnit("km/h")
            setLabelSize(labelSize)
            setLabelColor(Color.parseColor("#ABACB4"))
            mTextGravity = 1
        }
        binding.chart.mLabelX.apply {
            setLabelSize(labelSize)
            setLabelColor(Color.parseColor("#ABACB4"))
        }

        val xLabels = ArrayList<String>()


        val calendar = Calendar.getInstance()
        val leftDataLineList = ArrayList<Float>()
        val rightDataLineList = ArrayList<Float>()





        // sampleInterval is a tenth of the count: with 25 samples it is 2, so indices 0, 2, … 24
        // give points. Under 10 samples it is 0, and only index 0 gives a point.
        val sampleCount = tripViewModel.speedSamples.size
        var tempIndex = 0
        var tempRight = 0f
        val sampleInterval = sampleCount / 10
        val endIndex = sampleCount - 1

        var firstTimeStamp: Pair<Long, Int>? = null

        var lastTimeStamp: Pair<Long, Int>? = null

        // 平均速度 算法
        var totalTimeAll = 0f
        // Each middle point is the time-weighted mean speed since the previous point, found by the
        // trapezoid rule. Samples 60 and 80 km/h, 1800 s apart, give 0.5 h × 70 = 35, and 35 / 0.5
        // = 70.
        tripViewModel.speedSamples.forEachIndexed { index, sample ->
            if (index == 0) {
                firstTimeStamp = sample
                calendar.timeInMillis = sample.first
                xLabels.add(
                    String.format(
                        "%02d:%02d",
                        calendar.get(Calendar.HOUR_OF_DAY),
                        calendar.get(Calendar.MINUTE)
                    )
                )
            } else if (index == endIndex) {
                lastTimeStamp = sample
                calendar.timeInMillis = sample.first
                xLabels.add(
                    String.format(
                        "%02d:%02d",
                        calendar.get(Calendar.HOUR_OF_DAY),
                        calendar.get(Calendar.MINUTE)
                    )
                )
            }

            // A point is emitted at every multiple of sampleInterval. The last sample adds one
            // only when endIndex is such a multiple: with 33 samples, interval 3 never reaches 32.
            if (index == tempIndex) {

                tempIndex += sampleInterval
                if (index == 0) {
                    // The first and last points use the raw sample speed instead of an average.
                    rightDataLineList.add(sample.second.toFloat())
                } else if (index == endIndex) {
                    rightDataLineList.add(sample.second.toFloat())
                } else {
                    // The gap ending at this point is added first. If all timestamps since the
                    // previous point are equal, totalTimeAll is zero and the division yields NaN.
                    val prevSample = tripViewModel.speedSamples[index - 1]
                    val gap = abs(sample.first - prevSample.first).toFloat() / 1000f / 3600f
                    totalTimeAll += gap
                    tempRight += ((sample.second + prevSample.second) / 2F) * gap
                    val areg = (tempRight / totalTimeAll)
                    rightDataLineList.add(areg.toFloat())
                }
                // Accumulators restart so the next point covers only its own span.
                tempRight = 0f
                totalTimeAll = 0f

            } else {
                // Gaps between emitted points are summed here, for indices 1 to sampleCount −
                // sampleInterval.
                if (index in 1..(sampleCount - sampleInterval)) {
                    val tempSample = tripViewModel.speedSamples[index - 1]
                    val tempTimeDiff = tempSample.first
                    val value = abs(sample.first - tempTimeDiff).toFloat() / 1000f / 3600f
                    totalTimeAll += value
                    tempRight += ((sample.second + tempSample.second) / 2F) * (value)
                    logD("tempTimeDiff : $totalTimeAll \t ${((sample.second + tempSample.second) / 2F)} \t $value \t ${tempRight} \t ${sample.second} \t ${tempSample.second}")
                }
            }
        }


        // Six equal steps of the sampled time span, in ms: a 60 minute span gives 10 minute steps.
        // The earlier guard of at least two samples makes both timestamps non-null.
        val baseScale = (lastTimeStamp!!.first - firstTimeStamp!!.first) / 6
        // 左侧油耗数据点
        leftDataLineList.add(0f)
        // flowSamples must hold at least six entries, indices 0..5. Each left point is the drop
        // in the fuel level between neighbours, times 0.01 and unitFactor. A step from 42 to 40
        // with unitFactor 50 gives 2 × 0.01 × 50 = 1.0. The four time labels go between the first
        // and last labels, giving six in order.
        for (i in 0..3) {
            leftDataLineList.add(
                ((tripViewModel.flowSamples[i].second.toFloat()
                        - tripViewModel.flowSamples[i + 1].second.toFloat())
                        * 0.01f) * tripViewModel.unitFactor
            )

            // The marks are startTime plus k steps, for k from 1 to 4, and each is inserted at
            // index k between the first and last labels. With startTime 10:00 and a 10 minute step
            // they read 10:10, 10:20, 10:30 and 10:40.
            val timeMark = tripViewModel.startTime + ((i + 1) * baseScale)
            calendar.timeInMillis = timeMark
            xLabels.add(
                i + 1, String.format(
                    "%02d:%02d",
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE)
                )
            )
        }


        // The fifth difference, flowSamples 4 to 5, completes six left points, including the
        // leading 0.
        leftDataLineList.add(
            ((tripViewModel.flowSamples[4].second.toFloat() -
                    tripViewModel.flowSamples[5].second.toFloat())
                    * 0.01f) * tripViewModel.unitFactor
        )

        binding.chart.mRightDataLineList = rightDataLineList
        binding.chart.mLeftDataLineList = leftDataLineList
        binding.chart.mLabelX.setLabels(xLabels)


        // Speeds up to 140 use a 0 to 140 axis in steps of 20; everything else, including 141 to
        // 210 and values outside 0 to 210, uses 0 to 210 in steps of 30. Both scales have eight
        // labels: a max speed of 150 picks 210.
        binding.chart.mLabelRightY.setLabels(when (maxSpeedInt) {
            in 0..140 -> {
                binding.chart.mLabelRightY.mLabelMax = 140F
                (0..140 step 20).map { it.toString() }.toMutableList()
            }

            in 141..210 -> {
                binding.chart.mLabelRightY.mLabelMax = 210F
                (0..210 step 30).map { it.toString() }.toMutableList()
            }

            else -> {
                binding.chart.mLabelRightY.mLabelMax = 210F
                (0..210 step 30).map { it.toString() }.toMutableList()
            }
        })

        // Eight labels over the fixed 3.5 maximum.
        binding.chart.mLabelLeftY.mLabelMax = 3.5F
        binding.chart.mLabelLeftY.setLabels(listOf("0", "0.5", "1", "1.5", "2", "2.5", "3", "3.5"))


        // The chart and each axis are invalidated after the data and labels change, so they
        // measure and draw again.
        binding.chart.requestLayout()
        binding.chart.mLabelLeftY.requestLayout()
        binding.chart.mLabelRightY.requestLayout()
        binding.chart.mLabelX.requestLayout()



        // 更新油耗值
        binding.tvReportFuelPer100km.text = String.format("%.1f", tripViewModel.fuelPer100km.value)

        // Same scaling as the chart points, over the whole trip. First 44, last 40 and unitFactor
        // 50 give 4 × 0.01 × 50 = 2.0.
        val levelDiff = (tripViewModel.flowSamples.first().second -
                tripViewModel.flowSamples.last().second) * 0.01
        val totalFuel = tripViewModel.unitFactor * levelDiff

        logD("totalFuel : $totalFuel \t $levelDiff \t ${tripViewModel.unitFactor}")

        // A rising level gives a negative totalFuel, which is shown as 0.0.
        binding.tvReportFuelTotal.text =
            String.format("%.1f", if (totalFuel > 0) totalFuel else 0.0)
        // Cost is totalFuel times fuelFactor, so 2.0 with a fuelFactor of 7.5 shows 15.0; it stays
        // "0" outside a Chinese locale or without fuel used.
        if (isChineseLocale() && totalFuel > 0) {
            val totalPrice = totalFuel * tripViewModel.fuelFactor
            binding.tvReportFuelCosts.text = String.format("%.1f", totalPrice)
        } else {
            binding.tvReportFuelCosts.text = "0"
        }


        // Hours between the first and last speed samples: 30 km over 0.5 h gives 60. Equal
        // timestamps make the Float division Infinity or NaN, which toInt turns into Int.MAX_VALUE
        // or 0.
        val totalTime = (tripViewModel.speedSamples.last().first -
                tripViewModel.speedSamples.first().first) / 1000f / 3600f
        val avgSpeed = tripViewModel.totalDistance.value / totalTime

        logD("avgspeed : $avgSpeed \t $totalTime ")

        // 更新速度数据

        binding.tvReportSpeedAvg.text = avgSpeed.toInt().toString()

        // Max speed and distance are truncated, not rounded.
        binding.tvReportSpeedMax.text = tripViewModel.maxSpeed.value.toInt().toString()
        binding.tvReportDistance.text = tripViewModel.totalDistance.value.toInt().toString()
    }


    // 入口页面 查看历史记录页面
    private fun showRecords(cancel: Boolean = false) {

        if (binding.gpBg.visibility == View.VISIBLE) {
            binding.gpBg.visibility = View.GONE
        }
        if (binding.gpStart.visibility == View.VISIBLE) {
            binding.gpStart.visibility = View.GONE
        }
        if (binding.gpEnd.visibility == View.VISIBLE) {
            binding.gpEnd.visibility = View.GONE
        }
        if (binding.gpInputInfo.visibility == View.VISIBLE) {
            binding.gpInputInfo.visibility = View.GONE
        }
        if (binding.gpReport.visibility == View.VISIBLE) {
            binding.gpReport.visibility = View.GONE
        }
        if (binding.rvRecord.visibility != View.VISIBLE) {
            binding.rvRecord.visibility = View.VISIBLE
        }

        if (cancel) {

            binding.rvRecord.adapter = MixedListAdapter { }.apply {
                this.submitList(
                    listOf(
                        "2024/9/22",
                        TripRecordInfoBean(1F),
                        TripRecordInfoBean(1F),
                        TripRecordInfoBean(1F),
                        TripRecordInfoBean(1F),
                        "2024/9/24",
                        TripRecordInfoBean(2F),
                    )
                )
            }


        }
    }


    /**
     * Shows the running groups, then marks recording, stamps startTime for the report's time
     * labels and starts the ticker, in that order.
     */
    private fun showStartedState() {

        if (binding.gpStart.visibility == View.VISIBLE) {
            binding.gpStart.visibility = View.GONE
        }
        if (binding.gpInputInfo.visibility == View.VISIBLE) {
            binding.gpInputInfo.visibility = View.GONE
        }
        if (binding.gpReport.visibility == View.VISIBLE) {
            binding.gpReport.visibility = View.GONE
        }
        if (binding.rvRecord.visibility == View.VISIBLE) {
            binding.rvRecord.visibility = View.GONE
        }

        if (binding.gpBg.visibility != View.VISIBLE) {
            binding.gpBg.visibility = View.VISIBLE
        }

        if (binding.gpEnd.visibility != View.VISIBLE) {
            binding.gpEnd.visibility = View.VISIBLE
        }

        // 开始记录
        tripViewModel.recording = true
        // The report's middle time labels are offsets from this value.
        tripViewModel.startTime = System.currentTimeMillis()
        tripViewModel.ticker.start()
    }

    /**
     * Location updates in the province dialog are stopped before it is dismissed, and every open
     * dialog is dismissed so none outlives the window.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 确保释放资源
        fuelDialog?.stopLocationUpdates()
        fuelDialog?.dismiss()
        carInfoDialog?.dismiss()
        resultDialog2?.dismiss()
        fuelDialog = null
        carInfoDialog = null
    }

    /**
     * The command is re-sent on every resume while connected, including the first resume after
     * creation.
     */
    override fun onResume() {
        super.onResume()
        if (YmHelper.isConnected())
            tripViewModel.sendCommand()
    }


    /**
     * Picks input or start by how complete fuelInfo is. With an empty capacity outside a Chinese
     * locale, start is hidden and input keeps its current visibility.
     */
    private fun showInputState() {
        if (fuelInfo == null) {
            binding.gpStart.visibility = View.GONE
            binding.gpInputInfo.visibility = View.VISIBLE
        } else if (fuelInfo!!.mFuelCapacity.isEmpty()) {
            binding.gpStart.visibility = View.GONE
            if (isChineseLocale()) {
                binding.gpInputInfo.visibility = View.VISIBLE
            }
        } else {
            if (isChineseLocale()) {
                if (fuelInfo!!.mFuelType.isNullOrEmpty() || fuelInfo!!.mProvince
                        .isNullOrEmpty()
                ) {
                    binding.gpInputInfo.visibility = View.VISIBLE
                    binding.gpStart.visibility = View.GONE

                } else {
                    binding.gpInputInfo.visibility = View.GONE
                    binding.gpStart.visibility = View.VISIBLE
                }
            } else {
                binding.gpInputInfo.visibility = View.GONE
                binding.gpStart.visibility = View.VISIBLE
            }
        }
        binding.gpEnd.visibility = View.GONE
        binding.gpReport.visibility = View.GONE
        binding.rvRecord.visibility = View.GONE
        binding.gpBg.visibility = View.VISIBLE
        // Reset runs after the groups switch so the next trip starts with cleared view model
        // state.
        tripViewModel.reset()
    }

    /**
     * The orange color stays after the shake; only a later confirm in a Chinese locale sets this
     * text back to white.
     */
    private fun highlightView(view: TextView) {
        view.setTextColor(Color.parseColor("#F86A46"))
        shakeView(view)
    }
}
