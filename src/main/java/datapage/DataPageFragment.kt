/*
 * Shows a three-column grid of data items and asks the connected device for fresh values only for
 * the rows currently on screen. The view model's state flow fills the adapter, and its event flow
 * opens the buy dialog or the link instructions screen. YmHelper's connected flow decides what
 * happens next: on disconnect the fragment asks for the buy dialog, and on connect it reloads the
 * data or queries it. Scrolling cancels the pending query and shows the scrollbar decoration, and
 * once scrolling stops a delayed query runs. User actions go back to the view model as UiState
 * values, and onPause cancels polling, stops YmHelper and closes the buy dialog.
 */
package datapage

import ads.YmHelper
import ads.YmHelper.ConnectionState.BreakingState
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import app.base.BleFragment
import app.ui.binding.RecyclerPanelBinding
import com.quamedex.cardashboard.App
import com.quamedex.cardashboard.ui.activity.LinkInstructionsActivity
import command.Command
import app.scrollbar.VerticalScrollBarDecoration
import dialog2.ImageBannerDialog
import dialog3.DialogUrlBean
import dialog3.WindowBackground
import extension.awaitLayout
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import listener.ScrollListener
import resources.AppResources2
import ui.datapage.DataPageState
import ui.datapage.DataPageViewModel
import ui.datapage.DialogEvent
import ui.datapage.UiState

class DataPageFragment : BleFragment<RecyclerPanelBinding>(), ScrollListener {
    private val viewModel: DataPageViewModel by viewModels()

    /**
     * These casts are valid only after setupRecyclerView has set the adapter and layout
     * manager. A read before onViewCreated fails the cast.
     */
    private val dataAdapter: DataItemAdapter
            get() = binding.recyclerView.adapter as DataItemAdapter
    private val layoutManager: GridLayoutManager
            get() = binding.recyclerView.layoutManager as GridLayoutManager
    /**
     * Holds the most recent polling coroutine. The scroll-idle handler, the state collector and
     * the connect collector all reassign it, and each assignment replaces the earlier reference,
     * so cancel() reaches only the job launched last.
     */
    private var scrollJob: Job? = null
    /**
     * Scrollbar decoration that starts hidden. It is shown while the list moves and hidden again
     * 800 ms after scrolling stops. The parameter of onScrollStateChanged shadows this name, which
     * is why that method qualifies it with this@DataPageFragment or this.
     */
    private val scrollState: VerticalScrollBarDecoration by lazy {
        VerticalScrollBarDecoration.Builder()
            .build().also { it.visible = false }
    }

    companion object {
        const val MANUAL_DIALOG_TAG = "TAG_DIALOG_OBD_MANUAL"
        /**
         * Tag under which the buy dialog is shown. findBuyObdDialog looks it up by this tag to
         * avoid opening a second copy and to dismiss the open one.
         */
        const val BUY_OBD_DIALOG_TAG = "TAG_DIALOG_BUY_OBD"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        observeViewModel()
        observeConnectState()
    }

    override fun onScrolled(scrollDirection: ScrollListener.ScrollDirection, position: Int) {
    }

    override fun onScrollStateChanged(scrollState: ScrollListener.ScrollState) {
        when (scrollState) {
            ScrollListener.ScrollState.IDLE -> {
                // The device is queried only when it is connected, no command is running and it is
                // not in BreakingState. Otherwise the scrollbar is still hidden after the same 800
                // ms, but through a posted runnable and without a query.
                if (YmHelper.isConnected()
                    && YmHelper.isCommanding().not()
                    && YmHelper.state != BreakingState
                ) {
                    scrollJob = lifecycleScope.launch {
                        delay(800L)
                        this@DataPageFragment.scrollState.visible = false
                        simpleQuery()
                    }
                } else {
                    binding.recyclerView.postDelayed(invalidateRunnable, 800L)
                }
            }

            else -> {
                // Any non-idle state cancels both the pending query and the hide runnable and
                // shows the bar. A scroll that starts again within 800 ms therefore restarts the
                // countdown.
                scrollJob?.cancel()
                binding.recyclerView.removeCallbacks(invalidateRunnable)
                this.scrollState.visible = true
            }
        }
    }

    private fun setupRecyclerView() = with(binding.recyclerView) {
        adapter = DataItemAdapter()
        setNumOfRowsPerColumnInGridList(0)
        setNumOfColumnsPerRowInGridList(0)
        // simpleQuery reads the first and last visible positions from this three-column manager.
        layoutManager = GridLayoutManager(context, 3)
        setScrollListener(this@DataPageFragment)
        addItemDecoration(this@DataPageFragment.scrollState)
    }

    /**
     * A single shared instance, so that removeCallbacks in onScrollStateChanged can find and drop
     * the copy queued by postDelayed.
     */
    private val invalidateRunnable = Runnable {
        scrollState.visible = false
        binding.recyclerView.invalidate()
    }

    private fun observeViewModel() {
        // 监听状态流
        viewLifecycleOwner.lifecycleScope.launch {
            // State is collected from CREATED, so data still arrives while the fragment is
            // stopped. Events are collected only from STARTED.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.state.collect { state ->
                    when (state) {
                        DataPageState.Idle -> {}
                        is DataPageState.SetData -> {
                            binding.layout.visibility = View.GONE
                            // When submit returns true, the code waits for the next layout pass
                            // before it clears the adapter's dispatched flag. This way the visible
                            // positions used by simpleQuery match the new data.
                            if (dataAdapter.submit(state.data, true)) {
                                binding.recyclerView.awaitLayout()
                                dataAdapter.dispatched.set(false)
                            }
                            if (YmHelper.isConnected())
                                // This launch runs in the repeatOnLifecycle scope, so the query is
                                // also cancelled when the view drops below CREATED.
                                scrollJob = launch { simpleQuery() }
                        }
                    }
                }
            }
        }

        // 监听事件流
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.events.collect { event ->
                    when (event) {
                        is DialogEvent.ShowBuyDialog -> {
                            val appInstance = App.instance
                            // The dialog is skipped when a configuration change is flagged on the
                            // App instance, and also when a dialog with the buy tag is already
                            // attached.
                            if (appInstance == null || appInstance.configChanged.not()) {
                                if (findBuyObdDialog() == null) {
                                    ImageBannerDialog.createDialog(object : ImageBannerDialog.ImageDialogController {
                                        val defaultPage: Int
                                            get() = -1
                                        override val dialogConfig: DialogUrlBean
                                            get() = event.bean
                                        override fun isCancelable(): Boolean
                                            = false
                                        override fun isCanceledOnTouchOutside(): Boolean
                                            = true
                                        override fun isFlowLayout(): Boolean
                                            = false
                                        override fun getStyle(): WindowBackground
                                            = WindowBackground.Translucent
                                        override fun getHeightRes(): Int
                                            = AppResources2.DimenResources.dialogHeight
                                        override fun getWidthRes(): Int
                                            = AppResources2.DimenResources.dialogWidth
                                        override fun getTitleTextRes(): Int?
                                            = null
                                        override fun getMessageTextRes(): Int?
                                            = null
                                        override fun getPositiveTextRes(): Int?
                                            = null
                                        override fun getNegativeTextRes(): Int?
                                            = null

                                        override fun onDialogStart(dialog: Dialog?) {
                                        }

                                        // Closing the dialog in any way returns the view model to
                                        // Idle.
                                        override fun onDialogDismiss(dialog: Dialog?) {
                                            super.onDialogDismiss(dialog)
                                            dispatchIntent(UiState.Idle)
                                        }

                                        override fun getPositiveText(context: Context): String {
                                            return context.getString(AppResources2.Strings.buyObdPositive)
                                        }

                                        override fun onPositiveClick(
                                            btn: View,
                                            dialog: Dialog?
                                        ) {
                                            dialog?.dismiss()
                                            // Dismisses first, then sends RequestShowManualDialog
                                            // to the view model.
                                            dispatchIntent(UiState.RequestShowManualDialog)
                                        }

                                    }).also { it.tag = BUY_OBD_DIALOG_TAG }
                                        .showFromFragment(this@DataPageFragment)
                                }
                            }
                        }

                        is DialogEvent.ShowManualDialog -> {
                            startActivity(Intent(activity, LinkInstructionsActivity::class.java), null)
                        }
                    }
                }
            }
        }
    }

    private fun findDialogByTag(tag: String): DialogFragment? {
        // The safe cast yields null both when no fragment has the tag and when the fragment found
        // is not a DialogFragment.
        return parentFragmentManager.findFragmentByTag(tag) as? DialogFragment
    }

    private fun findBuyObdDialog(): DialogFragment? {
        return findDialogByTag(BUY_OBD_DIALOG_TAG)
    }

    private fun observeConnectState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Collected only while RESUMED. A false value cancels polling and requests the buy
                // dialog. A true value launches reloadIfNeeded.
                YmHelper.connectedFlow.collect { connected ->
                    if (connected.not()) {
                        onDisconnectRequested()
                    } else {
                        scrollJob = launch {
                            reloadIfNeeded()
                        }
                    }
                }
            }
        }
    }

    private suspend fun reloadIfNeeded() {
        // 如果购买弹窗正在显示，则关闭它
        findBuyObdDialog()?.dismiss()
        // An empty adapter asks the view model to load data. Otherwise only the visible rows are
        // refreshed.
        if (dataAdapter.items.isNotEmpty()) {
            simpleQuery()
        } else {
            dispatchIntent(UiState.LoadData)
        }
    }

    private suspend fun simpleQuery() {
        if (dataAdapter.items.isNotEmpty() && YmHelper.isConnected()) {
            val first = layoutManager.findFirstVisibleItemPosition()
            val last = layoutManager.findLastVisibleItemPosition()
            // Both positions are negative when nothing is laid out, so no transaction is built.
            // For example, first = 3 and last = 8 give six QueryData commands, in screen order.
            if (first < 0 || last < 0) return
            val pids = (first..last).map { dataAdapter.datas[it].data.pid }
            val commands = pids.map { Command(Command.Service.QueryData, it) }
            val transaction = YmHelper.createTransaction().addCommands(commands)
            // Each result is applied to the adapter as it arrives. collect suspends until the
            // transaction flow completes or the calling job is cancelled.
            transaction.asFlow().collect {
                dataAdapter.applyResult(it)
            }
        }
    }

    private fun onDisconnectRequested() {
        scrollJob?.cancel()
        dispatchIntent(UiState.RequestShowBuyObdDialog)
    }

    private fun dispatchIntent(s: UiState) {
        // Uses the fragment's scope rather than the view's scope, so a send started while the view
        // is being destroyed is not cut off with it.
        lifecycleScope.launch {
            viewModel.intents.send(s)
        }
    }

    override fun onPause() {
        super.onPause()
        // YmHelper.stop is called from a coroutine on the fragment scope, which lets onPause
        // return without waiting for it.
        scrollJob?.cancel()
        lifecycleScope.launch {
            YmHelper.stop()
        }
        findBuyObdDialog()?.dismiss()
    }
}
