/*
 * Shows a vehicle's freeze-frame data one page at a time, sending query commands through YmHelper
 * and reading the replies back from its event flow. Once the instrument list is ready, taken from
 * the "data" extra as JSON or fetched, the adapter is built, reply collection starts and
 * startCheckFreezeFrame picks the no-connection, loading, no-data or data screen. Pages are
 * discovered by probing "02" plus a two-digit hex page number: each accepted probe reply stores
 * that page's raw text and raises frameCount. Replies keyed by an instrument pid plus the current
 * page fill that instrument's row. currentIndex, frameCount and frameDataMap are shared by the
 * navigation buttons, the reply collector and the screen switching.
 */
package com.quamedex.cardashboard.ui.activity

import adapter.FreezeFrameAdapter
import ads.AdHelper
import ads.InstrumentHelper
import ads.YmHelper
import ad.sdk.Advert
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Choreographer
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.base.BindingActivity
import com.bumptech.glide.Glide
import com.quamedex.cardashboard.common.model.ym.Instrument
import com.google.gson.reflect.TypeToken
import com.tencent.mars.xlog.DFLog
import command.Command
import app.ui.binding.DetailBinding
import datapage.DataItemBean
import dialog2.ImageBannerDialog
import dialog2.ImageBannerDialog.ImageDialogController
import dialog2.NewMessageDialog
import dialog2.SimpleDialog
import dialog2.TipDialogHelper
import dialog2.TipDialogHelper.TipDialogController
import dialog3.DialogUrlBean
import dialog3.WindowBackground
import extension.GsonUtils
import extension.d
import extension.f
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import resources.AppResources2

class FreezeFrameActivity : BindingActivity<DetailBinding>(), Choreographer.FrameCallback {

    /**
     * True while the loading spinner should keep turning; doFrame reads it on every callback to
     * decide whether to post itself again.
     */
    private var loading = false
    private var rotation = 0f
    private val choreographer = Choreographer.getInstance()
    /**
     * Turns imageSecond 30 degrees per callback and reposts itself after 60 ms, so the spinner
     * runs only while loading stays true and stops on the first callback after it turns false.
     */
    override fun doFrame(frameTimeNanos: Long) {
        if (loading) {
            rotation += 30f
            // After 360 the next step gives 390, which wraps back to 30, so the angles cycle 30,
            // 60, ..., 360, 30.
            if (rotation > 360f) {
                rotation = 30f
            }
            binding.imageSecond.rotation = rotation
            choreographer.postFrameCallbackDelayed(this, 60)
        } else {
            // Resetting here leaves the image upright once the loop ends.
            rotation = 0f
            if (binding.imageSecond.rotation != 0f) {
                binding.imageSecond.rotation = 0f
            }
        }
    }

    /**
     * Moves one page forward or back within 0 until frameCount, updates both arrows and the page
     * texts, clears every row's value and queries the new page.
     */
    private fun clickPrevOrNext(isNext: Boolean) {
        String.format("%02X", currentIndex)
        if (isNext) {
            // With frameCount 3 and currentIndex 1, next moves to 2, which reaches frameCount - 1,
            // so the next arrow is dimmed and made unclickable.
            if (currentIndex < frameCount - 1) {
                currentIndex++
                if (currentIndex >= frameCount - 1) {
                    binding.textFifth.isClickable = false
                    binding.textFifth.alpha = 0.3f
                } else {
                    binding.textFifth.isClickable = true
                    binding.textFifth.alpha = 1f
                }
                binding.textThird.isClickable = true
                binding.textThird.alpha = 1f
            }
        } else {
            // Going back to page 0 dims the previous arrow; either move re-enables the opposite
            // arrow.
            if (currentIndex > 0) {
                currentIndex--
                if (currentIndex == 0) {
                    binding.textThird.isClickable = false
                    binding.textThird.alpha = 0.3f
                } else {
                    binding.textThird.isClickable = true
                    binding.textThird.alpha = 1f
                }
                binding.textFifth.isClickable = true
                binding.textFifth.alpha = 1f
            }
        }
        // Shows the stored raw probe reply for this page, or an empty string if none was stored;
        // the page number shown is 1-based.
        binding.textSecond.text = getString(
            AppResources2.Strings.frameData,
            frameDataMap[currentIndex] ?: ""
        )
        binding.textFourth.text = getString(
            AppResources2.Strings.frameNumber,
            (currentIndex + 1).toString()
        )
        // Rows are resubmitted with empty values so values from the previous page are cleared
        // until new replies arrive.
        instruments?.let { list ->
            adapter?.apply {
                submitList(list.map {
                    DataItemBean(it, "")
                })
            }
        }
        // Sends the probe for the next undiscovered page, then one query per instrument for the
        // page being viewed.
        lifecycleScope.launch {
            val framePage = String.format("%02X", currentIndex)
            // frameCount is formatted as two uppercase hex digits, so 10 becomes "0A" and the
            // probe is "020A".
            val pageSize = String.format("%02X", frameCount)
            YmHelper.createTransaction()
                .addCommands(
                    Command.forQueryFreezeFrame("02$pageSize")
                )
                .apply {
                    instruments?.forEach {
                        addCommands(
                            Command.forQueryFreezeFrame("${it.pid}$framePage")
                        )
                    }
                }.emit()
        }
    }

    /**
     * Kept after the first successful ad load so later calls re-show the same dialog instead of
     * loading ads again.
     */
    private var dialogFragment: SimpleDialog? = null
    /**
     * Shown when no device is connected; returns early while the dialog is already added.
     */
    private fun requestBuyOBDAds() {
        if (dialogFragment?.isAdded == true) return
        dialogFragment?.apply {
            setTag("TAG_DIALOG_BUY_OBD")
            showFromActivity(this@FreezeFrameActivity)
        } ?: run {
            DFLog.d(TAG, "requstBuyOBDAds: ")
            // The dialog is built only inside onAdsLoaded, so nothing is shown until the ad load
            // reports data.
            AdHelper.loadAds(
                "OBD001",
                object : AdHelper.AdCallback {
                    override fun onAdsLoaded(data: List<Advert>) {
                        // Ads without a url are dropped from the banner list.
                        val bean = DialogUrlBean(
                            data.mapNotNull { it.url },
                            getString(AppResources2.Strings.buyObdTitle),
                            getString(AppResources2.Strings.buyObdSubtitle),
                        )
                        dialogFragment = ImageBannerDialog.createDialog(
                            object : ImageDialogController {
                                // Dismisses, opens the link instructions screen and reruns the
                                // connection check, which shows the no-connection state again if
                                // still not connected.
                                override fun onPositiveClick(btn: View, dialog: Dialog?) {
                                    dialog?.dismiss()
                                    openLinkInstructions()
                                    startCheckFreezeFrame()
                                }

                                override val dialogConfig: DialogUrlBean get() {
                                    return bean
                                }

                                override fun getPositiveText(context: Context): String =
                                    context.getString(AppResources2.Strings.buyObdPositive)

                                override fun isCancelable(): Boolean {
                                    return false
                                }

                                override fun getTitleTextRes(): Int? = null

                                override fun getMessageTextRes(): Int? = null

                                override fun getPositiveTextRes(): Int? = null

                                override fun onDialogStart(dialog: Dialog?) {}

                                override fun isCanceledOnTouchOutside(): Boolean =
                                    true

                                override fun getNegativeTextRes(): Int? = null

                                override fun getStyle(): WindowBackground =
                                    WindowBackground.Translucent
                            }
                        )
                        dialogFragment?.apply {
                            setTag("TAG_DIALOG_BUY_OBD")
                            showFromActivity(this@FreezeFrameActivity)
                        }
                    }
                })
        }
    }

    /**
     * Set to null in onDestroy; every use goes through a safe call.
     */
    private var adapter: FreezeFrameAdapter? = null
    /**
     * Creates the adapter and fills it with one row per instrument, each with an empty value; if
     * instruments is null the adapter gets no list.
     */
    private fun setupAdapter() {
        adapter = FreezeFrameAdapter()
        instruments?.let { list ->
            adapter?.apply {
                submitList(list.map {
                    DataItemBean(it, "")
                })
            }
        }
        binding.recyclerView.adapter = adapter
    }

    /**
     * Zero-based index of the page being viewed.
     */
    private var currentIndex = 0
    /**
     * Number of pages whose probe reply was accepted so far, capped at 255.
     */
    private var frameCount = 0
    /**
     * Raw probe reply text keyed by page index.
     */
    private val frameDataMap = mutableMapOf<Int, String>()
    private var instruments: List<Instrument.Data>? = null
    /**
     * Matches any character that is not an ASCII letter or digit; a probe reply containing one is
     * not stored.
     */
    private val invalidCharRegex = Regex("[^A-Za-z0-9]")

    override fun onAfterBind(savedInstanceState: Bundle?) {
        Glide.with(this).load(AppResources2.Images.loading).into(binding.imageSecond)
        Glide.with(this).load(AppResources2.Images.imageSixth).into(binding.imageSixth)
        Glide.with(this).load(AppResources2.Images.imageFifth).into(binding.imageFifth)
        Glide.with(this).load(AppResources2.Images.imageFirst).into(binding.imageFirst)

        // Tapping the container behaves like the back button, including the exit confirmation.
        binding.listContainer.setOnClickListener {
            onBackPressed()
        }

        binding.textFifth.setOnClickListener {
            clickPrevOrNext(true)
        }

        binding.textThird.setOnClickListener {
            clickPrevOrNext(false)
        }



        // Instruments must be resolved before setupAdapter, and the adapter must exist before the
        // collector starts, because the collector edits the adapter's rows.
        lifecycleScope.launch {
            try {
                intent.getStringExtra("data")?.let {
                    // The extra is parsed as a JSON list of Instrument.Data.
                    val type = object : TypeToken<List<Instrument.Data>>() {}.type
                    instruments = GsonUtils.gson().fromJson(it, type)
                }
                // Without an extra, the loading spinner shows while the full instrument list is
                // fetched and awaited.
                if (instruments == null) {
                    showLoading()
                    async {
                        instruments = InstrumentHelper.getAllInstruments()
                    }.await()
                }
            } catch (e: Throwable) {
                // Failures are only logged; the steps below still run, with instruments possibly
                // null.
                d("FreezeFrameActivity exception : ${e.stackTraceToString()}")
            }
            setupAdapter()
            collectCmdResult()
            startCheckFreezeFrame()

        }

    }

    /**
     * Collects YmHelper replies only while the activity is RESUMED; collection stops when it
     * leaves that state and restarts on return.
     */
    private fun collectCmdResult() {
        val flow = YmHelper.eventFlow
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                flow.collectLatest {
                    try {
                        when {
                            // Only successful freeze-frame replies are handled; every other event
                            // is ignored.
                            it.success && it.command.service == Command.Service.QueryFreezeFrameData -> {
                                // The page probe expected next, for example "0203" when frameCount
                                // is 3.
                                val pid = "02${String.format("%02X", frameCount)}"
                                if (it.command.pid == pid) {
                                    // An empty reply to the probe is not stored, so frameCount
                                    // stays put and no further probe is sent.
                                    if (it.result.isNotEmpty()) {
                                        lifecycleScope.launch {
                                            val containsInvalidChar = invalidCharRegex.containsMatchIn(it.result)
                                            if (containsInvalidChar) {
                                                return@launch // 不记录该数据
                                            }
                                            // Stores the reply under the current frameCount before
                                            // raising it, so page indices run from 0.
                                            frameDataMap[frameCount] = it.result
                                            f("帧页面总数 : $frameCount \t 当前帧页面 ：$currentIndex \t 帧页面相同开始尝试获取下一帧PID : $pid")
                                            val lastFrameCount = frameCount
                                            // The cap keeps the page number within two hex digits:
                                            // at 255 the probe stays "02FF".
                                            if (frameCount < 255) {
                                                frameCount++
                                            }
                                            val cmdList = Command.forQueryFreezeFrame("02${String.format("%02X", frameCount)}")
                                            // The next probe is sent only when the page just found
                                            // equals the viewed page: with currentIndex 0, the
                                            // reply to "0200" sends "0201", but the reply to
                                            // "0201" has lastFrameCount 1 and sends nothing here.
                                            if (lastFrameCount == currentIndex) {
                                                YmHelper.createTransaction().addPids(pid)
                                                    .addCommands(cmdList).emit()
                                            }
                                            // Re-evaluates the next arrow because frameCount has
                                            // just grown.
                                            if (currentIndex >= frameCount - 1) {
                                                binding.textFifth.isClickable = false
                                                binding.textFifth.alpha = 0.3f
                                            } else {
                                                binding.textFifth.isClickable = true
                                                binding.textFifth.alpha = 1f
                                            }
                                        }
                                    }
                                } else {
                                    // Any other freeze-frame reply is treated as an instrument
                                    // value for the viewed page.
                                    adapter?.apply {
                                        val cacheList = currentItems().toMutableList()
                                        // Replies for pages other than currentIndex never match
                                        // and are dropped.
                                        val currentPid = String.format("%02X", currentIndex)
                                        var indexList: MutableList<Pair<Int, DataItemBean>>? = null

                                        // 第一步：遍历 cacheList，收集所有匹配的条目
                                        cacheList.forEachIndexed { index, item ->
                                            if ("${item.data.pid}$currentPid" == it.command.pid) {
                                                // Every row whose pid plus page matches is
                                                // collected, so rows with the same pid all receive
                                                // the value.
                                                if (indexList == null) {
                                                    indexList = mutableListOf(index to item)  // 只有在第一次需要 indexList 时才创建
                                                } else {
                                                    indexList!!.add(index to item)  // 后续直接添加元素
                                                }
                                            }
                                        }

                                        // 第二步：遍历收集到的匹配项，进行替换
                                        indexList?.forEach { (index, item) ->
                                            cacheList.removeAt(index)  // 先移除旧的元素
                                            // Replacing at the same index keeps row order, since
                                            // the list size never changes.
                                            cacheList.add(index, item.copy(value = it.result))  // 然后添加新的元素
                                        }

                                        // 第三步：如果 indexList 被初始化，则提交更新后的列表
                                        indexList?.apply {
                                            // The list is resubmitted only when at least one row
                                            // matched.
                                            submitList(cacheList)
                                        }
                                    }


                                }
                            }

                            else -> {

                            }
                        }
                    } catch (e: Throwable) {
                        d(e.stackTraceToString())
                    }
                }
            }

        }
    }

    /**
     * Clearing the flag is enough; doFrame resets the rotation and stops reposting itself.
     */
    private fun stopLoadingAnimation() {
        loading = false
    }

    private fun hideLoading() {
        binding.imageSecond.visibility = View.GONE
        stopLoadingAnimation()
    }

    /**
     * Switches to the data group, showing page navigation only when more than one page was found,
     * and queries every instrument for the viewed page.
     */
    private fun showFreezeFrameScreen() {
        hideLoading()
        binding.groupFirst.visibility = View.GONE
        binding.groupSecond.visibility = View.GONE
        binding.groupThird.visibility = View.VISIBLE
        if (frameCount > 1) {
            binding.textFifth.visibility = View.VISIBLE
            binding.textFourth.visibility = View.VISIBLE
            binding.textThird.visibility = View.VISIBLE
        } else {
            binding.textFifth.visibility = View.GONE
            binding.textFourth.visibility = View.GONE
            binding.textThird.visibility = View.GONE
        }
        binding.textSecond.text = getString(
            AppResources2.Strings.frameData,
            frameDataMap[currentIndex] ?: ""
        )
        binding.textFourth.text = getString(
            AppResources2.Strings.frameNumber,
            (currentIndex + 1).toString()
        )

        // Unlike clickPrevOrNext, no page probe is sent here.
        lifecycleScope.launch {
            val framePage = String.format("%02X", currentIndex)
            YmHelper.createTransaction()
                .apply {
                    instruments?.forEach {
                        addCommands(
                            Command.forQueryFreezeFrame("${it.pid}$framePage")
                        )
                    }
                }.emit()
        }
    }

    /**
     * Shows the no-connection group; the no-data and data groups are not touched.
     */
    private fun showNoConnect() {
        binding.imageSecond.visibility = View.GONE
        stopLoadingAnimation()
        binding.groupFirst.visibility = View.VISIBLE
    }

    private fun showNoData() {
        binding.imageSecond.visibility = View.GONE
        stopLoadingAnimation()
        binding.groupSecond.visibility = View.VISIBLE
    }

    /**
     * The frame callback is posted only when not already loading, so repeated calls do not start a
     * second spinner loop.
     */
    private fun showLoading() {
        binding.groupFirst.visibility = View.GONE
        binding.groupSecond.visibility = View.GONE
        binding.imageSecond.visibility = View.VISIBLE
        if (!loading) {
            loading = true
            choreographer.postFrameCallback(this)
        }
    }

    /**
     * When set, back first asks for confirmation; the positive button clears it and calls
     * onBackPressed again, which then finishes normally.
     */
    private var exitConfirmEnabled = false
    override fun onBackPressed() {
        if (exitConfirmEnabled) {
            TipDialogHelper.createDialog(object : TipDialogController {
                override fun isCancelable(): Boolean = true
                override fun onDialogDismiss(dialog: Dialog?) {}
                override fun getTitleTextRes(): Int? = null
                override fun getTitleRes(): Int = AppResources2.Strings.exitConfirmMessage
                override fun getPositiveTextRes(): Int? = null
                override fun onDialogStart(dialog: Dialog?) {}
                override fun getNegativeTextRes(): Int? = null

                override fun onPositiveClick(btn: View, dialog: Dialog?) {
                    exitConfirmEnabled = false
                    onBackPressed()
                }

                override fun isCanceledOnTouchOutside(): Boolean = true
                override fun getPositiveText(context: Context): CharSequence = getString(AppResources2.Strings.exitConfirmButton)
                override fun getStyle(): WindowBackground = WindowBackground.Translucent
            }).showFromActivity(this)
        } else {
            super.onBackPressed()
        }
    }

    private fun openLinkInstructions() {
        val intent = Intent(this@FreezeFrameActivity, LinkInstructionsActivity::class.java)
        startActivity(intent)
    }

    /**
     * Builds and shows a message dialog from string, image and drawable resources.
     */
    private fun showInfoDialog() {
        NewMessageDialog(
            resources.getString(AppResources2.Strings.infoTitle),
            resources.getString(AppResources2.Strings.infoMessage),
            this@FreezeFrameActivity,
            AppResources2.Images.infoDialogImage,
            AppResources2.Drawables.infoDialogIcon,
            310,
            428,
            resources.getString(AppResources2.Strings.infoButton)
        ).show()
    }

    /**
     * Decides the screen from the connection and frameCount, waiting for probe replies in 3-second
     * steps. From (true, 0) with no pages it waits, calls (true, 1), waits again and calls (false,
     * 0); if frameCount is still 0 after about 6 seconds, no data is shown.
     */
    private fun startCheckFreezeFrame(isFirst: Boolean = true, retryCount: Int = 0) {
        if (!YmHelper.isConnected()) {
            showNoConnect()
            requestBuyOBDAds()
            return
        }
        // One found page still gets one extra wait on the retry call; a later call with retryCount
        // 0 and frameCount 1 goes straight to the data screen.
        if (frameCount == 0 || (frameCount == 1 && retryCount == 1)) {
            if (isFirst) {
                showLoading()
                lifecycleScope.launch {
                    delay(3000)
                    if (retryCount == 1) {
                        startCheckFreezeFrame(false)
                    } else {
                        startCheckFreezeFrame(true, 1)
                    }
                }
            } else {
                // isFirst false means the retries are used up and no page was found.
                hideLoading()
                showNoData()
            }
        } else {
            hideLoading()
            showFreezeFrameScreen()
        }

    }

    /**
     * Stopping the flag and removing the pending callback ends the spinner loop; the adapter is
     * dropped so later replies update nothing.
     */
    override fun onDestroy() {
        loading = false
        choreographer.removeFrameCallback(this)
        adapter = null
        super.onDestroy()
    }

    /**
     * Each return to the foreground with a device connected sends the first page probe again.
     */
    override fun onResume() {
        super.onResume()
        if (YmHelper.isConnected()) {
            sendTestCmd()
        }
    }

    /**
     * Sends the probe for page 00, whose reply starts page discovery in the collector.
     */
    private fun sendTestCmd() {
        lifecycleScope.launch {
            YmHelper.createTransaction()
                .addCommands(
                    Command.forQueryFreezeFrame("0200")
                )
                .emit()
        }
    }
}
