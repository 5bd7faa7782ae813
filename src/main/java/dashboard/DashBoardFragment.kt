/*
 * Home dashboard page that draws sixteen gauge views from live vehicle data, a car picture with
 * lamp, turn-signal and tyre readings, a fault-code panel, best performance figures and a
 * slide-out menu of test pages. Gauge types come from InstrumentHelper's cached instruments and
 * are saved as a JSON list of rids in gauge order. Each type change rebuilds pidList, and
 * sendTestCmd sends those pids to YmHelper as one query, or stops YmHelper when the list is empty.
 * Connecting runs from the permission grant through startConnectObd and the YmBleListener
 * callbacks into connectSuccess, which starts the fault search, or into connectFailed. A bound
 * CarService feeds lamp, turn and tyre callbacks, which are moved to the main thread before they
 * touch views. initGaugeViews must run before initGaugeData, because initGaugeData assigns data by
 * index into the gauge list that initGaugeViews fills.
 */
package dashboard

import car.user.UserListener
import account.ipc.AccountManager
import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.Dialog
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.os.Process
import android.util.Log
import android.view.View
import androidx.collection.SparseArrayCompat
import androidx.core.animation.doOnEnd
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager2.widget.ViewPager2
import app.base.BleFragment
import bluetooth.BluetoothTip
import cn.mellator.user.bean.Token
import cn.mellator.user.bean.UserBean
import com.quamedex.cardashboard.App
import com.quamedex.cardashboard.bean.HomeMenuBean
import com.quamedex.cardashboard.bean.TmpsAidlState
import com.quamedex.cardashboard.bean.TroubleCodeBean
import com.quamedex.cardashboard.common.model.ym.Instrument
import com.quamedex.cardashboard.service.CarService
import com.quamedex.cardashboard.ui.activity.AirFlowDetectionActivity
import com.quamedex.cardashboard.ui.activity.ChargingVoltageDetectionActivity
import com.quamedex.cardashboard.ui.activity.FautIndicatorActivity
import com.quamedex.cardashboard.ui.activity.FreezeFrameActivity
import com.quamedex.cardashboard.ui.activity.FuelTrimDetectionActivity
import com.quamedex.cardashboard.ui.activity.LinkInstructionsActivity
import com.quamedex.cardashboard.ui.activity.PerformanceTestActivity
import com.quamedex.cardashboard.ui.activity.StartVoltageDetectionActivity
import com.quamedex.cardashboard.ui.activity.StaticVoltageDetectionActivity
import com.quamedex.cardashboard.ui.activity.ThrottleDetectionActivity
import com.quamedex.cardashboard.ui.activity.TripAnalysisActivity
import com.quamedex.cardashboard.ui.main.MainActivity
import com.quamedex.cardashboard.ui.main.adapter.SelectTypeAdapter
import com.quamedex.cardashboard.ui.setting.NewSettingActivity
import com.quamedex.cardashboard.ui.view.instrumentpanel.CenterView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quaralix.support.ymd.YmSupport
import com.quaralix.support.ymd.callback.YmBleListener
import com.tencent.mars.xlog.DFLog
import ads.SettingsStore
import ads.InstrumentHelper
import ads.YmHelper
import ads.AdHelper
import databinding.FragmentDashBoardBinding
import ad.sdk.Advert
import dialog2.OBDBindDialog
import com.quamedex.cardashboard.ui.activity.BuyObdDialogFactory
import dialog2.SimpleDialogController
import dialog2.WebDialog
import dialog2.LoadingDialog2
import dialog2.LoadingDialog
import app.dtc.NewDtcReportDialog
import app.dtc.DtcCheckDialog
import dialog2.ImageBannerDialog
import extension.logError
import extension.logD
import dialog3.DialogUrlBean
import extension.GsonUtils
import app.gauge.AnimatedInstrumentView
import app.gauge.BaseCustomView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import adapter.HomeMenuAdapter
import android.view.LayoutInflater
import dialog3.WindowBackground
import command.Command
import android.view.ViewGroup
import androidx.core.app.ActivityOptionsCompat
import res.R
import callback.DetachListener
import tire.TpmsData
import tpms.TmpsListener
import car.user.UserManager
import app.util.AppUtils
import app.util.ToastUtils
import app.trip.MainViewModel
import androidx.core.content.ContextCompat
import app.ui.binding.DetailPanelBinding
import app.ui.binding.InfoPanelBinding
import app.ui.binding.ScreenDetailBinding
import kotlin.system.exitProcess

/**
 * 首页fragment
 */
class DashBoardFragment :
    BleFragment<FragmentDashBoardBinding>(), YmBleListener {

    /**
     * Scoped to this fragment by viewModels(). Its checkBind is called after login, location
     * updates and resume, and its message LiveData drives showBindDialog through checkBind here.
     */
    val viewModel: MainViewModel by viewModels()

    private val mDataBinding get() = binding
    private val TAG get() = logTag
    private val isVisibleToUser get() = isActive

    /**
     * Requested when the view is created and again after Bluetooth is switched on. onResume asks
     * the ViewModel for the bind state only when all of them are held. Built lazily, on first use.
     */
    private val permissions: List<String> by lazy {
        listOf(
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    }

    /**
     * 相同弹出
     */
    private var canOpenPerformance: Boolean = true

    /**
     * 0x03
     */
    val mode03Codes = ArrayList<TroubleCodeBean>()

    /**
     * 0x07
     */
    val mode07Codes = ArrayList<TroubleCodeBean>()

    /**
     * 0x0A
     */
    val mode0ACodes = ArrayList<TroubleCodeBean>()

    /**
     * 故障码
     */
    var troubleCodeMap: Map<String, List<TroubleCodeBean>> = HashMap()

    /**
     * Filled once by initGaugeViews in gauge1..gauge16 order, so index i here is also index i of
     * the saved rid list, selectRidList and editBackupList.
     */
    val gaugeViews = ArrayList<BaseCustomView>()

    /**
     * Pid集合
     *
     * 使用该集合查询仪表盘数据
     */
    private val pidList = ArrayList<String>()

    /**
     * 编辑前的仪表盘数据，取消编辑时恢复
     */
    private val editBackupList = ArrayList<Instrument.Data>()

    /**
     * 仪表盘数据集合
     */
    private lateinit var mainBoardList: List<Instrument.Data>

    /**
     * 小仪表盘数据集合
     */
    private lateinit var smallBoardList: List<Instrument.Data>

    /**
     * 文字仪表盘数据集合
     */
    private lateinit var textBeanList: List<Instrument.Data>
    /**
     * Last full set of tyre readings from the TPMS onChange callback. showTempView needs at least
     * four entries in it before it will toggle the rows.
     */
    private var tireArray: SparseArrayCompat<TpmsData>? = null

    /**
     * Blank instrument. It is placed first in the type picker and stands in for any gauge without
     * data when the layout is saved or backed up before an edit.
     */
    private val emptyData = Instrument.Data(
        "", "", "", "0", "100",
        false, false, false, false, false,
        false, false
    )

    /**
     * 弹出View中仪表盘数据集合
     */
    private val selectDataList = ArrayList<Instrument.Data>()

    /**
     * One rid per gauge, by gauge index. getRidList fills it and the adapter holds it, and
     * onSelect writes the new rid into the selected gauge's slot.
     */
    private val selectRidList = ArrayList<String>()

    /**
     * 选择类型适配器
     */
    private val selectTypeAdapter = SelectTypeAdapter(
        selectDataList,
        selectRidList,
        object : SelectTypeAdapter.OnSelectListener {
            // Runs when a type is picked. Only the gauge that is in edit mode and also selected
            // takes the new type. After that the pid list is rebuilt and resent, and the old and
            // new picker rows are redrawn.
            override fun onSelect(position: Int, oldPosition: Int, type: Instrument.Data) {
                val adapter = mDataBinding.rvSelectType.adapter as SelectTypeAdapter
                adapter.selectData = selectDataList[position]
                gaugeViews.forEach {
                    if (it.editModeType && it.isSelect) {
                        selectRidList[gaugeViews.indexOf(it)] = selectDataList[position].rid
                        //设置显示仪表盘
                        it.setTypeData(selectDataList[position])
                        // Paired gauges. gauge5 and gauge12 copy the largeGaugeFull flag of gauge1
                        // and gauge9. gauge3 and gauge10 fall back to gauge1's and gauge9's data
                        // when they are left without a pid, for example after the blank entry is
                        // picked for them.
                        when (it) {
                            mDataBinding.gauge1 -> {
                                mDataBinding.gauge5.largeGaugeFull = it.data?.largeGaugeFull ?: false
                                mDataBinding.gauge5.invalidate()
                            }

                            mDataBinding.gauge9 -> {
                                mDataBinding.gauge12.largeGaugeFull = it.data?.largeGaugeFull ?: false
                                mDataBinding.gauge12.invalidate()
                            }

                            mDataBinding.gauge10 -> {
                                if (mDataBinding.gauge10.data == null ||
                                    mDataBinding.gauge10.data?.pid?.isEmpty() == true
                                ) {
                                    mDataBinding.gauge9.data?.let { data ->
                                        mDataBinding.gauge10.setTypeData(data)
                                    }
                                }
                            }

                            mDataBinding.gauge3 -> {
                                if (mDataBinding.gauge3.data == null ||
                                    mDataBinding.gauge3.data?.pid?.isEmpty() == true
                                ) {
                                    mDataBinding.gauge1.data?.let { data ->
                                        mDataBinding.gauge3.setTypeData(data)
                                    }
                                }
                            }
                        }
                    }
                }
                // The pid list is rebuilt before sendTestCmd, so the query covers the types now
                // shown.
                getPidList()
                sendTestCmd()
                mDataBinding.rvSelectType.adapter?.notifyItemChanged(oldPosition)
                mDataBinding.rvSelectType.adapter?.notifyItemChanged(position)
            }
        }
    )

    /**
     * 翻页时关闭计时器
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        // Each gauge may run its own timer. Every one of them is cancelled on any page change of
        // the activity's pager.
        override fun onPageSelected(position: Int) {
            //关闭之前ViewPager中的计时器
            gaugeViews.forEach {
                it.timer?.cancel()
            }
        }
    }

    /**
     * 是否正在搜索
     */
    private var isSearching = false
    /**
     * Only its showing state is read here, to keep showDtcReportDialog from opening a second
     * report. It is also dismissed after the restart choice in the timeout dialog.
     */
    var currentDialog: Dialog? = null

    /**
     * 切换的位置
     */
    private var selectIndex = 0
    /**
     * Built by initAnimations. Each set blinks one side's arrow and its shadow together. The turn
     * and hazard methods start the sets, and cancelTurnAnim stops them.
     */
    private var leftTurnAnim = AnimatorSet()
    private var rightTurnAnim = AnimatorSet()
    /**
     * Cached after the first ad load in showBuyObdDialog, so later calls show the same dialog.
     * connectSuccess dismisses it.
     */
    var buyObdDialog: WebDialog? = null
    /**
     * Menu rows in display order. onMenuClick in initMenu dispatches on each row's name resource
     * and ignores any row whose canUse is false.
     */
    private val menuList = arrayListOf(
        HomeMenuBean(R.string.menu_dtc_check, true, R.mipmap.ic_menu_dtc_check),
        HomeMenuBean(R.string.menu_performance_test, true, R.mipmap.ic_menu_performance_test),
        HomeMenuBean(R.string.menu_static_voltage, true, R.mipmap.ic_menu_static_voltage),
        HomeMenuBean(R.string.menu_start_voltage, true, R.mipmap.ic_menu_start_voltage),
        HomeMenuBean(R.string.menu_charging_voltage, true, R.mipmap.ic_menu_charging_voltage),
        HomeMenuBean(R.string.menu_throttle, true, R.mipmap.ic_menu_throttle),
        HomeMenuBean(R.string.menu_freeze_frame, true, R.mipmap.ic_menu_freeze_frame)
    )

    /**
     * Frame animation taken from ivSearchAnim after initAnimations sets its drawable.
     */
    var searchAnimDrawable: AnimationDrawable? = null
    /**
     * Set and cleared by serviceConnection as the CarService binding arrives or drops.
     */
    var isServiceBound = false
    var carService: CarService? = null
    /**
     * A single instance created with the fragment, which is why showLoginDialog checks isAdded
     * before showing it. It is dismissed when a location update finds the user logged in.
     */
    private val loginDialog: WebDialog = WebDialog.create(LoginDialogConfig())

    /**
     * Whether the user has toggled the tyre rows on by tapping the car. Rows with a warning are
     * shown whatever its value.
     */
    private var isShowTemp = false
    private var noticeDialog: WebDialog? = null

    /**
     * 是否进行首次提示
     */
    private var needFirstTip = false

    /**
     * Null when the fragment is detached or hosted by another activity, so every call made through
     * it is skipped then.
     */
    val mainActivity: MainActivity?
        get() = activity as? MainActivity

    /**
     * Called by the base class after the permission request. A grant starts the connection, and a
     * refusal opens the go-to-settings prompt.
     */
    override fun onPermissionResult(
        granted: Boolean,
        perms: List<String>,
    ) {
        super.onPermissionResult(granted, perms)
        if (granted) {
            startConnectObd()
        } else {
            showPermissionDialog()
        }
    }

    override fun onPermissionDenied(perms: List<String>) {
        super.onPermissionDenied(perms)
    }

    /**
     * The pager belongs to the activity, so the page callback is removed here before the view
     * goes. The open dialogs are dismissed and the service is unbound. The user listener is
     * removed last.
     */
    override fun onDestroyView() {
        mainActivity?.binding?.pager?.unregisterOnPageChangeCallback(pageChangeCallback)
        connectingDialog?.dismiss()
        connectDialog?.dismiss()
        dtcTipDialog?.dismiss()
        unbindCarService()
        super.onDestroyView()
        UserManager.getInstance().removeUserListener(accountListener)
    }

    /**
     * Set-up order matters here. initDialogs must run before requestPermissions, because a grant
     * calls startConnectObd, which shows connectDialog. The location callback registered first
     * refreshes the user icon, the login dialog and the bind state on every update.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d(TAG, "initView: ")
        App.instance?.setLocationCallBack(
            object : App.LocationCallback {
                override fun onUpdate() {
                    setUserHead()
                    if (UserManager.getInstance().accountManager.isLoggedIn()) {
                        loginDialog.dismiss()
                    }
                    viewModel.checkBind()
                }
            }
        )
        UserManager.getInstance().addUserListener(accountListener)
        setUserHead()
        initDialogs()
        bindCarService()
        initGaugeViews()
        mainActivity?.binding?.pager?.registerOnPageChangeCallback(pageChangeCallback)
        initGaugeData()
        initTypeface()
        initMenu()
        initAnimations()
        initGuide()
        checkBind()
        requestPermissions(permissions)
        // Two rows, laid out horizontally, for the type picker.
        val manager = StaggeredGridLayoutManager(2, RecyclerView.HORIZONTAL)
        mDataBinding.ivMenu.setOnClickListener { showMenu() }
        mDataBinding.ivUser.setOnClickListener { AccountManager.getInstance().openAccountPage() }
        mDataBinding.includePerformance.clPerformance.setOnClickListener { startPerformanceTest() }
        mDataBinding.rvSelectType.layoutManager = manager
        mDataBinding.rvSelectType.adapter = selectTypeAdapter
        mDataBinding.ivSetting.setOnClickListener {
            startActivity(Intent(requireContext(), NewSettingActivity::class.java), null)
        }
        mDataBinding.tvSearchPosition.setOnClickListener { dtcTipDialog?.show() }
        mDataBinding.includeCar.ivCar.setOnClickListener { showTempView() }
        mDataBinding.ivSearch.setOnClickListener { dtcCheckClick() }
        collectObdState()
        // Passes YmHelper's event flow and this fragment to CmdResultRepeatOnResumed, running in
        // the fragment's lifecycle scope.
        lifecycleScope.launch { CmdResultRepeatOnResumed(YmHelper.eventFlow, this@DashBoardFragment) }
    }

    /**
     * Wires the edit-mode save and cancel buttons, registers the sixteen gauges in order, sets a
     * software layer on each and gives each a tap and long-press handler.
     */
    @SuppressLint("SuspiciousIndentation")
    fun initGaugeViews() {
        mDataBinding.ivHome.setOnClickListener { activity?.moveTaskToBack(true) }
        mDataBinding.viewMenuBg.setOnClickListener { hideMenu() }
        // Leaves edit mode and saves the layout. Each gauge's rid, or an empty string when it has
        // none, is written as a JSON list in gauge order, and initGaugeData reads it back by
        // index. The backup is dropped because there is nothing left to restore.
        mDataBinding.tvSave.setOnClickListener {
            mainActivity?.setViewPagerEnabled(true)
            mDataBinding.gpSelect.isVisible = false
            mDataBinding.gpNoSelect.isVisible = true
            editBackupList.clear()
            val ridList = ArrayList<String>()
            for (gauge in gaugeViews) {
                gauge.editModeType = false
                gauge.isSelect = false
                gauge.setTypeData(gauge.data ?: emptyData)
                ridList.add(gauge.data?.rid ?: "")
            }
            SettingsStore.setDashBoardList(Gson().toJson(ridList))
            sendTestCmd()
        }
        // Leaves edit mode and puts back the types that onLongPress saved, index for index. The
        // pid query is then rebuilt and resent, so the readings match the restored types.
        mDataBinding.tvCancel.setOnClickListener {
            mainActivity?.setViewPagerEnabled(true)
            mDataBinding.gpSelect.isVisible = false
            mDataBinding.gpNoSelect.isVisible = true
            for (gauge in gaugeViews) {
                gauge.editModeType = false
                gauge.isSelect = false
                gauge.invalidate()
            }
            for (i in 0 until editBackupList.size) {
                gaugeViews[i].setTypeData(editBackupList[i])
            }
            getPidList()
            sendTestCmd()
        }
        gaugeViews.add(mDataBinding.gauge1)
        gaugeViews.add(mDataBinding.gauge2)
        gaugeViews.add(mDataBinding.gauge3)
        gaugeViews.add(mDataBinding.gauge4)
        gaugeViews.add(mDataBinding.gauge5)
        gaugeViews.add(mDataBinding.gauge6)
        gaugeViews.add(mDataBinding.gauge7)
        gaugeViews.add(mDataBinding.gauge8)
        gaugeViews.add(mDataBinding.gauge9)
        gaugeViews.add(mDataBinding.gauge10)
        gaugeViews.add(mDataBinding.gauge11)
        gaugeViews.add(mDataBinding.gauge12)
        gaugeViews.add(mDataBinding.gauge13)
        gaugeViews.add(mDataBinding.gauge14)
        gaugeViews.add(mDataBinding.gauge15)
        gaugeViews.add(mDataBinding.gauge16)
        gaugeViews.forEach {
            it.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
        gaugeViews.forEach {
            it.viewClick = object : BaseCustomView.ViewClickListener {
                // A tap picks the gauge whose type the list changes in edit mode; a long press
                // enters edit mode, keeping the types for cancel, with that gauge picked.
                override fun onClick() {
                    gaugeViews.forEach { gauge -> gauge.isSelect = gauge == it; gauge.invalidate() }
                    showSelectTypeList(it)
                }

                override fun onLongPress() {
                    // A long press while already editing does nothing, so the backup taken at the
                    // start of editing is not overwritten with types changed during the edit.
                    if (it.editModeType) return
                    mainActivity?.setViewPagerEnabled(false)
                    mDataBinding.gpSelect.isVisible = true
                    mDataBinding.gpNoSelect.isVisible = false
                    editBackupList.clear()
                    gaugeViews.forEach { gauge -> gauge.editModeType = true; editBackupList.add(gauge.data ?: emptyData) }
                    onClick()
                }
            }
        }
    }

    /**
     * Rebuilds the picker for one gauge: the blank entry first, then the list that matches the
     * gauge's view class, with the gauge's current type marked. initGaugeData and job assign the
     * same cached list to all three lists, so every class currently sees the same choices.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun showSelectTypeList(view: BaseCustomView) {
        selectDataList.clear()
        getRidList()
        selectDataList.apply {
            add(emptyData)
            when (view) {
                is CenterView -> addAll(mainBoardList)
                is AnimatedInstrumentView -> addAll(smallBoardList)
                else -> addAll(textBeanList)
            }
        }
        selectTypeAdapter.selectData = view.data
        mDataBinding.rvSelectType.adapter?.notifyDataSetChanged()
        // Remembers which gauge the picker was opened for.
        selectIndex = gaugeViews.indexOf(view)
        mDataBinding.rvSelectType.scrollToPosition(0)
    }

    /**
     * Rebuilds selectRidList in place from the gauges' current types and returns that same list,
     * so the adapter that holds it sees the change.
     */
    fun getRidList(): ArrayList<String> {
        selectRidList.clear()
        gaugeViews.forEach {
            selectRidList.add(it.data?.rid ?: "")
        }
        return selectRidList
    }

    /**
     * Collects each gauge's non-empty pid once, in gauge order, then repeats 0D and 0C nine more
     * times. Example: gauge pids 0C, 05, 0D, 05 collect to 0C, 05, 0D. Both are present, so nine
     * more 0D, 0C pairs are added, 21 entries in all. With only 0C present, 0C alone is added nine
     * times, 11 entries in all. With neither present, the list stays as collected.
     */
    fun getPidList() {
        pidList.clear()
        val mList = arrayListOf<String>()
        mList.add("0D")
        mList.add("0C")
        gaugeViews.forEach {
            val pid = it.data?.pid
            if (pid != null && !pidList.contains(pid) && pid.isNotEmpty()) {
                pidList.add(pid)
            }
        }
        if (pidList.containsAll(mList)) {
            for (i in 0..<9) {
                pidList.addAll(mList)
            }
        } else {
            for (i in 0..<9) {
                mList.forEach {
                    if (pidList.contains(it)) {
                        pidList.add(it)
                    }
                }
            }
        }
        DFLog.d(TAG, "getPidList: $pidList")
    }

    /**
     * Points all three picker lists at the cached instruments. It then reads the saved rid list
     * and gives every gauge whose saved rid matches a cached instrument that instrument. The saved
     * list needs an entry for each of the sixteen gauges, as tvSave writes it. A gauge with no
     * match keeps its current data.
     */
    fun initGaugeData() {
        mainBoardList = InstrumentHelper.cachedInstruments
        smallBoardList = InstrumentHelper.cachedInstruments
        textBeanList = InstrumentHelper.cachedInstruments
        val nameList: List<String> = Gson().fromJson(
            SettingsStore.getDashBoardList(),
            object : TypeToken<List<String>>() {}.type
        )
        InstrumentHelper.cachedInstruments.forEach {
            gaugeViews.forEachIndexed { index, view ->
                if (it.rid == nameList[index]) {
                    view.setTypeData(it)
                    // gauge5 and gauge12 take the largeGaugeFull flag of gauge1 and gauge9
                    // whenever those two gauges are assigned.
                    when (view) {
                        mDataBinding.gauge1 -> {
                            mDataBinding.gauge5.largeGaugeFull = it.largeGaugeFull
                            mDataBinding.gauge5.invalidate()
                        }

                        mDataBinding.gauge9 -> {
                            mDataBinding.gauge12.largeGaugeFull = it.largeGaugeFull
                            mDataBinding.gauge12.invalidate()
                        }
                    }
                }
            }
        }
    }

    /**
     * Does the same rid matching as initGaugeData, but for a given list. It then fills gauge10 and
     * gauge3 from gauge9 and gauge1 when they have no pid, and rebuilds the pid list. It does not
     * send the query.
     */
    @SuppressLint("SuspiciousIndentation")
    private fun applyInstrumentData(list: List<Instrument.Data>) {
        //遍历所有的view，并且进行设置显示样式
        val nameList: List<String> = Gson().fromJson(
            SettingsStore.getDashBoardList(),
            object : TypeToken<List<String>>() {}.type
        )
        list.forEach {
            gaugeViews.forEachIndexed { index, view ->
                if (it.rid == nameList[index]) {
                    //设置显示仪表盘
                    view.setTypeData(it)
                    when (view) {
                        mDataBinding.gauge1 -> {
                            mDataBinding.gauge5.largeGaugeFull = it.largeGaugeFull
                            mDataBinding.gauge5.invalidate()
                        }

                        mDataBinding.gauge9 -> {
                            mDataBinding.gauge12.largeGaugeFull = it.largeGaugeFull
                            mDataBinding.gauge12.invalidate()
                        }
                    }
                }
            }
        }
        if (mDataBinding.gauge10.data == null ||
            mDataBinding.gauge10.data?.pid?.isEmpty() == true
        ) {
            mDataBinding.gauge9.data?.let { mDataBinding.gauge10.setTypeData(it) }
        }
        if (mDataBinding.gauge3.data == null ||
            mDataBinding.gauge3.data?.pid?.isEmpty() == true
        ) {
            mDataBinding.gauge1.data?.let { mDataBinding.gauge3.setTypeData(it) }
        }
        getPidList()
    }

    /**
     * 开始连接
     */
    fun startConnectObd() {
        // Goes straight to connectSuccess when already connected. Otherwise it shows the
        // connecting state and dialog, restarts a single 60-second timeout and asks YmHelper to
        // connect, with this fragment as listener. The timeout acts only if connectDialog is still
        // showing. connectSuccess dismisses that dialog, so a connection within 60 s leaves the
        // timeout nothing to do.
        Log.d(TAG, "startConnectObd: ")
        if (YmHelper.isConnected()) {
            connectSuccess()
        } else {
            mDataBinding.ivSearchType.setImageResource(R.mipmap.ic_search_connect)
            mDataBinding.tvViewSearchResult.isVisible = false
            mDataBinding.tvSearchContent.text = resources.getString(R.string.obd_connecting)
            connectDialog?.show()
            // Cancelling first means repeated calls, such as the retry in the timeout dialog, keep
            // only one timer running.
            connectTimeoutJob?.cancel()
            connectTimeoutJob = lifecycleScope.launch {
                delay(60000L)
                if (connectDialog?.isShowing == true) {
                    connectDialog?.dismiss()
                    showConnectTimeoutDialog()
                }
            }
            YmHelper.connect(this)
        }
    }

    override fun onDeviceConnected() {
        connectSuccess()
    }

    /**
     * On failure the first-use tip is turned off both here and on App, the failed state is shown,
     * and the bind state is asked for again.
     */
    override fun onDeviceConnectFailed() {
        Log.d(TAG, "onDeviceConnectFailed: ")
        connectFailed()
        needFirstTip = false
        App.instance?.needFirstTip = false
        viewModel.checkBind()
    }

    /**
     * Shows the Bluetooth tip and asks for Bluetooth to be enabled. The permissions are asked
     * again only on success, and a grant then leads to startConnectObd.
     */
    override fun bleNotTurnOn() {
        BluetoothTip.show(this)
        requestEnableBle {
            if (it) {
                requestPermissions(permissions)
            }
        }
    }

    /**
     * 断开OBD
     */
    fun unbindCarService() {
        // Called from onDestroyView to pair with bindCarService in onViewCreated. It does nothing
        // when the fragment has no context.
        carService?.releaseResources()
        context?.unbindService(serviceConnection)
    }

    /**
     * 绑定服务
     */
    fun bindCarService() {
        // BIND_AUTO_CREATE starts CarService if it is not already running. The listeners are
        // attached in serviceConnection once the binder arrives.
        context?.bindService(
            Intent(activity, CarService::class.java),
            serviceConnection,
            Context.BIND_AUTO_CREATE
        )
    }

    private val serviceConnection: ServiceConnection =
        object : ServiceConnection {
            // The binder is cast to CarService's LocalBinder to reach the service in this process,
            // and then the signal and tyre listeners are attached. An exception from
            // bindCarInfoService is logged and does not undo the binding.
            override fun onServiceConnected(
                name: ComponentName,
                binder: IBinder,
            ) {
                isServiceBound = true
                val service = (binder as CarService.LocalBinder).service
                carService = service
                service?.setListener(signalListener)
                service?.setTmpListener(tpmsListener)
                try {
                    service?.bindCarInfoService()
                } catch (exception: Exception) {
                    DFLog.d(TAG, exception.toString())
                }
            }

            override fun onServiceDisconnected(name: ComponentName) {
                isServiceBound = false
            }
        }

    /**
     * Stops the offline list loader, and in a coroutine the YmHelper data stream, while the page
     * is paused. onResume starts one of the two again.
     */
    override fun onPause() {
        modeJob?.cancel()
        lifecycleScope.launch {
            YmHelper.stop()
        }
        super.onPause()
    }

    /**
     * Allows one more performance-test launch and refreshes the best figures. It asks for the bind
     * state only when every permission is held. It then resumes the data query if connected, or
     * runs the offline loader if not.
     */
    override fun onResume() {
        super.onResume()
        canOpenPerformance = true
        modeJob?.cancel()
        updatePerformanceView()
        val activity = activity
        if (activity != null && hasPermissions(activity, permissions.toList())) {
            viewModel.checkBind()
        }
        if (YmHelper.isConnected()) {
            sendTestCmd()
        } else {
            job()
        }
    }

    /**
     * 性能数据显示
     */
    fun updatePerformanceView() {
        // A stored -1 hides that figure and shows its placeholder image. Any other value is shown
        // as text. Example: a best brake of 38.5 shows "38.5", and the placeholder is hidden.
        mDataBinding.includePerformance.tvBestAccelerate.text = SettingsStore.getBestAccelerate().toString()
        mDataBinding.includePerformance.tvBestBreak.text = SettingsStore.getBestBrake().toString()
        mDataBinding.includePerformance.tvMaxSpeed.text = SettingsStore.getMaxSpeed().toString()
        mDataBinding.includePerformance.ivNoBestAccelerate.isVisible = SettingsStore.getBestAccelerate() == -1f
        mDataBinding.includePerformance.llTvBestAccelerate.isVisible = SettingsStore.getBestAccelerate() != -1f
        mDataBinding.includePerformance.ivNoBestBreak.isVisible = SettingsStore.getBestBrake() == -1f
        mDataBinding.includePerformance.llTvBestBreak.isVisible = SettingsStore.getBestBrake() != -1f
        mDataBinding.includePerformance.ivNoMaxSpeed.isVisible = SettingsStore.getMaxSpeed() == -1
        mDataBinding.includePerformance.llTvMaxSpeed.isVisible = SettingsStore.getMaxSpeed() != -1
    }

    /**
     * Keeps the user icon and bind state in step with the account. Login refreshes both, and
     * logout clears the fault results and disconnects the device. Receiving the user profile turns
     * the first-use tip on, unless the guide overlay is showing.
     */
    private val accountListener = object : UserListener {
        override fun onLoginSuccess(token: Token) {
            Log.d(TAG, "onLogin: ")
            setUserHead()
            viewModel.checkBind()
        }

        override fun onAccountReady() {
        }

        override fun onLoginOut() {
            setUserHead()
            // resetSearchResult touches views, so it runs on the main dispatcher of the lifecycle
            // scope.
            lifecycleScope.launch {
                resetSearchResult()
            }
            YmSupport.getInstance().disconnect()
        }

        override fun onGetUser(bean: UserBean) {
            if (mDataBinding.includePointTo.clPointTo.isVisible) return
            needFirstTip = true
            App.instance?.needFirstTip = true
        }

        override fun onTokenRefresh(token: Token) {
        }
    }

    /**
     * Only two callbacks are used. onChange keeps the latest full set for showTempView, and
     * onTpmsUpdated redraws one tyre.
     */
    private val tpmsListener = object : TmpsListener {
        override fun onTmpsAidlStateChange(state: TmpsAidlState?) {
        }

        override fun onTpmsAdded(tire: TpmsData?) {
        }

        override fun onChange(tires: SparseArrayCompat<TpmsData>?) {
            tireArray = tires
        }

        override fun onTpmsRemoved(tire: TpmsData?) {
        }

        // Each tyre's reading, by its slot as showTempView reads them.
        override fun onTpmsUpdated(tire: TpmsData?) {
            // Views are updated through runOnUiThread, so the thread the callback arrives on does
            // not matter. With no activity attached, the update is dropped. A type outside 0 to 3
            // is ignored.
            activity?.runOnUiThread {
                when (tire?.type) {
                    0 -> setTopLeft(tire)
                    1 -> setBottomLeft(tire)
                    2 -> setTopRight(tire)
                    3 -> setBottomRight(tire)
                }
            }
        }

        override fun onTpmsStateChanged(tire: TpmsData?) {
        }
    }

    //车辆信号回调
    private val signalListener = object : DetachListener.Listener {
        // Only the lamp state and the turn signal are shown on this page, and both are moved to
        // the main thread before they touch views.
        override fun onFlagChanged(lightOn: Boolean) {
            activity?.runOnUiThread { setLightVisibility(lightOn) }
        }

        override fun onDrivingTime(type: Int) {
            activity?.runOnUiThread { setTurnSignal(type) }
        }

        override fun onElectricVoltage(value: Float, unit: String?) {
        }

        override fun onRangeChanged(value: Float, unit: String?) {
        }

        override fun onPressureChanged(value: Float, unit: String?) {
        }

        override fun onTemperatureChanged(value: Float, unit: String?) {
        }

        override fun onFuelChanged(value: Float, unit: String?) {
        }

        override fun onStatusChanged(value: Int, unit: String?) {
        }

        override fun onSwitchChanged(running: Boolean) {
        }

        override fun onMileageChanged(
            discharge: Double,
        ) {
        }

        override fun onCountChanged(battery: Int) {
        }

        override fun onLevelChanged(gear: Int) {
        }

        override fun onModeChanged(miles: Int) {
        }
    }

    /**
     * Offline list loader. job starts it, and it is cancelled on pause, on resume, on connect and
     * on failure.
     */
    private var modeJob: Job? = null
    /**
     * The timed progress run started by search. connectFailed cancels it.
     */
    private var searchJob: Job? = null
    /**
     * The 60-second connect timeout from startConnectObd.
     */
    private var connectTimeoutJob: Job? = null
    /**
     * Created by initDialogs from the activity. It stays null until then, and the ?. calls on it
     * do nothing.
     */
    private var connectingDialog: LoadingDialog? = null
    private var connectDialog: LoadingDialog2? = null
    /**
     * initTipDialog replaces it with a new dialog on every search. A tap on the search-position
     * text reopens the latest one.
     */
    var dtcTipDialog: DtcCheckDialog? = null

    /**
     * Waits half a second on the IO dispatcher, then on the main thread marks the user icon
     * selected when the user is logged in.
     */
    private fun setUserHead() {
        lifecycleScope.launch(Dispatchers.IO) {
            delay(500L)
            withContext(Dispatchers.Main) {
                mDataBinding.ivUser.isSelected = UserManager.getInstance().accountManager.isLoggedIn()
            }
        }
    }

    //============================= 胎压显示 ================================||
    private fun setBottomRight(tire: TpmsData?) {
        // A warning forces the row visible, with the warning background and red text, whatever the
        // toggle says. Otherwise the row follows isShowTemp, with the normal background and white
        // text. The other three corners follow the same rule.
        mDataBinding.includeCar.let {
            //胎压值
            it.tvPressureBR.text = "${tire?.pressure} bar"
            it.tvTempBR.text = "${tire?.temperature} ℃"
            if (tire?.isWarning == true) {
                it.llTempBR.setBackgroundResource(R.mipmap.bg_temp_br_warning)
                it.tvPressureBR.setTextColor(Color.RED)
                it.tvTempBR.setTextColor(Color.RED)
                it.llTempBR.isVisible = true
            } else {
                it.llTempBR.isVisible = isShowTemp
                it.llTempBR.setBackgroundResource(R.mipmap.bg_temp_br_normal)
                it.tvPressureBR.setTextColor(Color.WHITE)
                it.tvTempBR.setTextColor(Color.WHITE)
            }
        }
    }

    private fun setBottomLeft(tire: TpmsData?) {
        mDataBinding.includeCar.let {
            //胎压值
            it.tvPressureBL.text = "${tire?.pressure} bar"
            it.tvTempBL.text = "${tire?.temperature} ℃"
            if (tire?.isWarning == true) {
                it.llTempBL.setBackgroundResource(R.mipmap.bg_temp_bl_warning)
                it.tvPressureBL.setTextColor(Color.RED)
                it.tvTempBL.setTextColor(Color.RED)
                it.llTempBL.isVisible = true
            } else {
                it.llTempBL.isVisible = isShowTemp
                it.llTempBL.setBackgroundResource(R.mipmap.bg_temp_bl_normal)
                it.tvPressureBL.setTextColor(Color.WHITE)
                it.tvTempBL.setTextColor(Color.WHITE)
            }
        }
    }

    private fun setTopRight(tire: TpmsData?) {
        mDataBinding.includeCar.let {
            //胎压值
            it.tvPressureTR.text = "${tire?.pressure} bar"
            it.tvTempTR.text = "${tire?.temperature} ℃"
            if (tire?.isWarning == true) {
                it.llTempTR.setBackgroundResource(R.mipmap.bg_temp_tr_warning)
                it.tvPressureTR.setTextColor(Color.RED)
                it.tvTempTR.setTextColor(Color.RED)
                it.llTempTR.isVisible = true
            } else {
                it.llTempTR.isVisible = isShowTemp
                it.llTempTR.setBackgroundResource(R.mipmap.bg_temp_tr_normal)
                it.tvPressureTR.setTextColor(Color.WHITE)
                it.tvTempTR.setTextColor(Color.WHITE)
            }
        }
    }

    private fun setTopLeft(tire: TpmsData?) {
        mDataBinding.includeCar.let {
            //胎压值
            it.tvPressureTL.text = "${tire?.pressure} bar"
            it.tvTempTL.text = "${tire?.temperature} ℃"
            if (tire?.isWarning == true) {
                it.llTempTL.setBackgroundResource(R.mipmap.bg_temp_tl_warning)
                it.tvPressureTL.setTextColor(Color.RED)
                it.tvTempTL.setTextColor(Color.RED)
                it.llTempTL.isVisible = true
            } else {
                it.llTempTL.isVisible = isShowTemp
                it.llTempTL.setBackgroundResource(R.mipmap.bg_temp_tl_normal)
                it.tvPressureTL.setTextColor(Color.WHITE)
                it.tvTempTL.setTextColor(Color.WHITE)
            }
        }
    }

    /**
     * The front and rear lamp images follow the lamp flag together.
     */
    private fun setLightVisibility(lightOn: Boolean) {
        mDataBinding.includeCar.ivLightFront.isVisible = lightOn
        mDataBinding.includeCar.ivLightBehind.isVisible = lightOn
    }

    /**
     * -1 and 0 stop the blinking, 1 blinks the right side, 2 the left and 3 both. Any other value
     * leaves the current state as it is.
     */
    private fun setTurnSignal(type: Int) {
        when (type) {
            -1 -> cancelTurnAnim()
            0 -> cancelTurnAnim()
            1 -> showRightTurn()
            2 -> showLeftTurn()
            3 -> showHazardLights()
        }
    }

    /**
     * 右转向灯
     */
    fun showRightTurn() {
        // Stops any running pattern first, so only one side blinks at a time, or both sides for
        // the hazard lights.
        cancelTurnAnim()
        mDataBinding.includeCar.ivTurnRight.isVisible = true
        mDataBinding.includeCar.ivShadownRight.isVisible = true
        rightTurnAnim.start()
    }

    /**
     * 左转向灯
     */
    fun showLeftTurn() {
        cancelTurnAnim()
        mDataBinding.includeCar.ivTurnLeft.isVisible = true
        mDataBinding.includeCar.ivShadownLeft.isVisible = true
        leftTurnAnim.start()
    }

    /**
     * 双闪
     */
    fun showHazardLights() {
        cancelTurnAnim()
        mDataBinding.includeCar.ivTurnLeft.isVisible = true
        mDataBinding.includeCar.ivTurnRight.isVisible = true
        mDataBinding.includeCar.ivShadownLeft.isVisible = true
        mDataBinding.includeCar.ivShadownRight.isVisible = true
        rightTurnAnim.start()
        leftTurnAnim.start()
    }

    /**
     * Each side's arrow and shadow are hidden only when that side's set was active. The other side
     * is left as it is.
     */
    private fun cancelTurnAnim() {
        if (leftTurnAnim.isStarted) {
            leftTurnAnim.cancel()
            mDataBinding.includeCar.ivTurnLeft.isVisible = false
            mDataBinding.includeCar.ivShadownLeft.isVisible = false
        }
        if (rightTurnAnim.isRunning) {
            rightTurnAnim.cancel()
            mDataBinding.includeCar.ivTurnRight.isVisible = false
            mDataBinding.includeCar.ivShadownRight.isVisible = false
        }
    }

    /**
     * 开启胎压界面
     */
    fun showTempView() {
        // Needs at least four tyre entries. With fewer, it shows a no-data toast and leaves the
        // toggle alone. Otherwise it flips isShowTemp and applies it to each corner, read by the
        // keys onTpmsUpdated uses: 0 top left, 1 bottom left, 2 top right, 3 bottom right. A
        // corner that is missing or in warning is skipped, and a warning row stays visible.
        DFLog.d(TAG, "showTempView()  $tireArray")
        val tires = tireArray
        if (tires != null && tires.size() >= 4) {
            isShowTemp = !isShowTemp
            val topLeft = tires.get(0)
            if (topLeft != null && !topLeft.isWarning) {
                mDataBinding.includeCar.llTempTL.isVisible = isShowTemp
            }
            val topRight = tires.get(2)
            if (topRight != null && !topRight.isWarning) {
                mDataBinding.includeCar.llTempTR.isVisible = isShowTemp
            }
            val bottomLeft = tires.get(1)
            if (bottomLeft != null && !bottomLeft.isWarning) {
                mDataBinding.includeCar.llTempBL.isVisible = isShowTemp
            }
            val bottomRight = tires.get(3)
            if (bottomRight != null && !bottomRight.isWarning) {
                mDataBinding.includeCar.llTempBR.isVisible = isShowTemp
            }
            return
        }
        ToastUtils.show(R.string.no_tire_data, true)
    }

    /**
     * 搜索动画及转向灯闪烁动画
     */
    fun initAnimations() {
        // The search icon runs a frame animation. Each turn side gets two alpha animators that go
        // from 0 to 1 over 500 ms, repeat without end and reverse. Arrow and shadow therefore fade
        // in and out together, one full cycle per second.
        mDataBinding.ivSearchAnim.setImageResource(R.drawable.anim_search)
        searchAnimDrawable = mDataBinding.ivSearchAnim.drawable as AnimationDrawable
        val alphaAnimFS = ObjectAnimator.ofFloat(mDataBinding.includeCar.ivTurnLeft, "alpha", 0f, 1f)
        alphaAnimFS.duration = 500L
        alphaAnimFS.repeatCount = -1
        alphaAnimFS.repeatMode = ObjectAnimator.REVERSE
        val alphaAnimSF = ObjectAnimator.ofFloat(mDataBinding.includeCar.ivShadownLeft, "alpha", 0f, 1f)
        alphaAnimSF.duration = 500L
        alphaAnimSF.repeatCount = -1
        alphaAnimSF.repeatMode = ObjectAnimator.REVERSE
        leftTurnAnim.play(alphaAnimFS).with(alphaAnimSF)

        val alphaAnimTF = ObjectAnimator.ofFloat(mDataBinding.includeCar.ivTurnRight, "alpha", 0f, 1f)
        alphaAnimTF.duration = 500L
        alphaAnimTF.repeatCount = -1
        alphaAnimTF.repeatMode = ObjectAnimator.REVERSE
        val alphaAnimFT = ObjectAnimator.ofFloat(mDataBinding.includeCar.ivShadownRight, "alpha", 0f, 1f)
        alphaAnimFT.duration = 500L
        alphaAnimFT.repeatCount = -1
        alphaAnimFT.repeatMode = ObjectAnimator.REVERSE
        rightTurnAnim.play(alphaAnimTF).with(alphaAnimFT)
    }

    /**
     * 连接说明
     */
    private fun startLinkInstructions() {
        // Opened when the connect dialog is cancelled.
        startActivity(Intent(requireContext(), LinkInstructionsActivity::class.java), null)
    }

    //============================= 故障码显示 ================================||
    /**
     * 刷新诊断表
     *
     * 故障码
     * 0x03
     * 0x07
     * 0x0A
     */
    @SuppressLint("SetTextI18n")
    fun searchResult() {
        // Shows the fault icon and the total count when any of the three lists holds codes, else
        // the no-fault icon and text. Example: 2 codes in mode03Codes, 1 in mode07Codes and none
        // in mode0ACodes show "3 " followed by the count unit. The click on tvViewSearchResult is
        // set again on each call and opens the report.
        DFLog.d(
            TAG,
            "searchResult: $troubleCodeMap"
        )
        val size = mode03Codes.size + mode07Codes.size
        if (size + mode0ACodes.size > 0) {
            mDataBinding.ivSearchType.setImageResource(R.mipmap.ic_search_fault)
            mDataBinding.tvSearchContent.text =
                (mode03Codes.size + mode07Codes.size + mode0ACodes.size).toString() +
                        " " +
                        resources.getString(R.string.fault_count_unit)
        } else {
            mDataBinding.ivSearchType.setImageResource(R.mipmap.ic_search_normal)
            mDataBinding.tvSearchContent.text =
                resources.getString(R.string.no_fault_found)
        }

        mDataBinding.tvViewSearchResult.setOnClickListener { showDtcReportDialog() }
    }

    /**
     * Skipped while currentDialog is showing. It builds a report over the three code lists and
     * shows it only when the activity is not finishing and the page is active. The dialog reports
     * back through DtcReportDismissListener, with this fragment.
     */
    private fun showDtcReportDialog() {
        if (currentDialog?.isShowing == true) {
            return
        }
        activity?.let {
            DFLog.d(TAG, "showDtcReportDialog: 03      $mode03Codes")
            DFLog.d(TAG, "showDtcReportDialog: 07      $mode07Codes")
            DFLog.d(TAG, "showDtcReportDialog: 0a      $mode0ACodes")
            val mDialog = NewDtcReportDialog(mode03Codes, mode07Codes, mode0ACodes, it)
            mDialog.setResultCallback(DtcReportDismissListener(mDialog, this))
            val activity = activity
            if (activity != null && !activity.isFinishing && isVisibleToUser) {
                mDialog.show()
            }
        }
    }

    //============================= 弹出框 数据设置 ================================||
    /**
     * 搜索过程中依次显示的项目
     */
    private val searchItems: List<String> by lazy {
        // Seventeen labels. search shows them one by one, spread over fifteen seconds.
        listOf(
            getString(R.string.search_item_1),
            getString(R.string.search_item_2),
            getString(R.string.search_item_3),
            getString(R.string.search_item_4),
            getString(R.string.search_item_5),
            getString(R.string.search_item_6),
            getString(R.string.search_item_7),
            getString(R.string.search_item_8),
            getString(R.string.search_item_9),
            getString(R.string.search_item_10),
            getString(R.string.search_item_11),
            getString(R.string.search_item_12),
            getString(R.string.search_item_13),
            getString(R.string.search_item_14),
            getString(R.string.search_item_15),
            getString(R.string.search_item_16),
            getString(R.string.search_item_17)
        )
    }

    //============================= 系统弹出提示框 数据设置 ================================||
    /**
     * 权限申请弹窗
     */
    fun showPermissionDialog() {
        // A cancelable prompt with an empty content view. The positive button opens this app's
        // system settings page and dismisses the prompt. The negative button only dismisses it. It
        // is shown only while the activity is not finishing and the page is active.
        activity?.let {
            if (!it.isFinishing && isVisibleToUser) {
                WebDialog.create(object : SimpleDialogController {
                    override fun createContentView(inflater: LayoutInflater, viewContainer: ViewGroup): View = View(inflater.context)

                    override fun getTitleText(context: Context): String = context.getString(R.string.permission_dialog_title)

                    override fun isCancelable(): Boolean {
                        return true
                    }

                    override fun onDialogDismiss(dialog: Dialog?) {
                    }

                    override fun onNegativeClick(btn: View, dialog: Dialog?) {
                        dialog?.dismiss()
                    }

                    override fun getTitleTextRes(): Int? {
                        return null
                    }

                    override fun getPositiveTextRes(): Int {
                        return R.string.go_to_settings
                    }

                    override fun getMessageTextRes(): Int? {
                        return null
                    }

                    override fun onDialogStart(dialog: Dialog?) {
                    }

                    override fun onPositiveClick(btn: View, dialog: Dialog?) {
                        openAppSettings()
                        dialog?.dismiss()
                    }

                    override fun getNegativeTextRes(): Int {
                        return R.string.permission_cancel
                    }

                    override fun getStyle(): WindowBackground {
                        return WindowBackground.Translucent
                    }
                }
                )
                    .showFromFragment(this)
            }
        }
    }

    /**
     * 连接超时提示弹窗
     */
    private fun showConnectTimeoutDialog() {
        // Not cancelable, so the choice is left to its two buttons. The negative button closes it
        // and calls startConnectObd again. The positive button restarts the app.
        activity?.let {
            if (!it.isFinishing && isVisibleToUser) {
                WebDialog.create(object : SimpleDialogController {
                    override fun createContentView(inflater: LayoutInflater, viewContainer: ViewGroup): View = View(inflater.context)

                    override fun getTitleText(context: Context): String = context.getString(R.string.connect_timeout_title)

                    override fun onNegativeClick(btn: View, dialog: Dialog?) {
                        dialog?.dismiss()
                        lifecycleScope.launch {
                            startConnectObd()
                        }
                    }

                    override fun getStyle(): WindowBackground {
                        return WindowBackground.Translucent
                    }

                    override fun onPositiveClick(btn: View, dialog: Dialog?) {
                        restartApp()
                        currentDialog?.dismiss()
                    }

                    override fun onDialogDismiss(dialog: Dialog?) {
                    }

                    override fun getNegativeTextRes(): Int {
                        return R.string.timeout_cancel
                    }

                    override fun getTitleTextRes(): Int? {
                        return null
                    }

                    override fun getPositiveTextRes(): Int {
                        return R.string.restart_app
                    }

                    override fun getMessageTextRes(): Int? {
                        return null
                    }

                    override fun isCancelable(): Boolean {
                        return false
                    }

                    override fun onDialogStart(dialog: Dialog?) {
                    }
                }
                )
                    .showFromFragment(this)
            }
        }
    }

    /**
     * 定时重启应用
     */
    fun scheduleRestart() {
        // Sets an RTC alarm 100 ms ahead that launches MainActivity in a new task through a
        // one-shot, immutable PendingIntent, then kills the process. With no activity, no alarm is
        // set, but the process is still killed.
        val mainIntent = Intent()
        val mContext: Context? = activity
        if (mContext != null) {
            mainIntent.setClass(mContext, MainActivity::class.java)
            mainIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            val restartIntent = PendingIntent.getActivity(
                mContext, 0, mainIntent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
            )
            val mgr =
                mContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, restartIntent)
        }
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }

    //============================= 初始化弹出框数据 ================================||
    fun initDialogs() {
        // Builds the two loading dialogs from the activity. In connectDialog, confirm leads to the
        // buy prompt, and cancel opens the link instructions.
        activity?.let {
            connectingDialog = LoadingDialog(it)
            connectDialog = LoadingDialog2(it).apply {
                setCallBack(object : LoadingDialog2.LoadingDialogCallback {
                    override fun onConfirm() {
                        showBuyObdDialog()
                    }

                    override fun onCancel() {
                        startLinkInstructions()
                    }
                })
            }
        }
    }

    /**
     * Makes a fresh check dialog whose finish callback dismisses it on the main dispatcher. The
     * dialog is shown only when the setting allows it, the activity is alive and the page is
     * active.
     */
    fun initTipDialog() {
        val dialog = activity?.let { DtcCheckDialog(it) }
        dtcTipDialog = dialog
        dialog?.setCallback(object : DtcCheckDialog.FinishListener {
            override fun onFinish() {
                lifecycleScope.launch {
                    dtcTipDialog?.dismiss()
                }
            }
        })
        if (SettingsStore.isShowDtc()) {
            val activity = activity
            if (activity != null && !activity.isFinishing && isVisibleToUser) {
                dtcTipDialog?.show()
            }
        }
    }

    /**
     * 菜单初始化
     */
    fun initMenu() {
        // Each click on an enabled row is dispatched by its name resource to a detection page, the
        // fault check or the performance test.
        mDataBinding.rvMenu.adapter = HomeMenuAdapter(menuList, object : HomeMenuAdapter.OnMenuClickListener {
            override fun onMenuClick(data: HomeMenuBean) {
                if (!data.canUse) {
                    return
                }
                logD(data.nameResource.toString())
                when (data.nameResource) {
                    R.string.menu_dtc_check -> {
                        dtcCheckClick()
                    }

                    R.string.menu_performance_test -> {
                        startPerformanceTest()
                    }

                    R.string.menu_static_voltage -> {
                        startActivity(Intent(activity, StaticVoltageDetectionActivity::class.java), null)
                    }

                    R.string.menu_start_voltage -> {
                        startActivity(Intent(activity, StartVoltageDetectionActivity::class.java), null)
                    }

                    R.string.menu_charging_voltage -> {
                        startActivity(Intent(activity, ChargingVoltageDetectionActivity::class.java), null)
                    }

                    R.string.menu_throttle -> {
                        startFreezeIntent(
                            ThrottleDetectionActivity::class.java
                        )
                    }

                    R.string.menu_fault_indicator -> {
                        startFreezeIntent(
                            FautIndicatorActivity::class.java
                        )
                    }

                    R.string.menu_freeze_frame -> {
                        startFreezeIntent(
                            FreezeFrameActivity::class.java
                        )
                    }

                    R.string.menu_fuel_trim -> {
                        showBuyObdDialog()
                        startActivity(Intent(activity, FuelTrimDetectionActivity::class.java), null)
                    }

                    R.string.menu_air_flow -> {
                        startActivity(Intent(activity, AirFlowDetectionActivity::class.java), null)
                    }

                    // Trip analysis needs a login. Without one, the login dialog shows instead.
                    R.string.menu_trip_analysis -> {
                        if (!UserManager.getInstance().accountManager.isLoggedIn()) {
                            showLoginDialog()
                        } else {
                            startActivity(Intent(activity, TripAnalysisActivity::class.java), null)
                        }
                    }
                }
                // The menu closes after every handled click. A click on a disabled row returns
                // before reaching this point.
                hideMenu()
            }
        })
        mDataBinding.rvMenu.layoutManager = LinearLayoutManager(context)
    }

    // 携带文字仪表数据启动页面
    private inline fun <reified T : Any> startFreezeIntent(cls: Class<T>) {
        // Passes textBeanList as JSON under the extra "data". If serializing fails, the error is
        // logged and the page still opens without the extra. The function is inline and reified so
        // it can take any activity class.
        val intent = Intent(activity, cls)
        runCatching {
            val grsList = GsonUtils.gson().toJson(textBeanList)
            logD("json : $grsList")
            intent.putExtra("data", grsList)
        }.onFailure {
            logError("DashBoardFragment start FreezeFrameActivity failure exception : " + it.stackTraceToString())
        }
        this@DashBoardFragment.startActivity(intent, null)
    }

    /**
     * 新手引导
     */
    fun initGuide() {
        // On first start the guide overlay shows, and paging is locked. Otherwise the mode label
        // shows, and a logged-out user gets the login prompt. The guide steps run center view,
        // car, right side, check, test, menu. Each button hides its own step and shows the next
        // one with its image.
        if (SettingsStore.isFirstStart1()) {
            mDataBinding.includePointTo.clPointTo.isVisible = true
            mDataBinding.tvMode.isVisible = false
            mainActivity?.setViewPagerEnabled(false)
        } else {
            mDataBinding.tvMode.isVisible = true
            //未登录时提示登录
            if (!UserManager.getInstance().accountManager.isLoggedIn()) {
                showLoginDialog()
            }
        }
        mDataBinding.includePointTo.run {
            btnCenterViewNext.setOnClickListener {
                gpPointToCenterView.isVisible = false
                gpPointToCar.isVisible = true
                ivPointTo.setImageResource(R.mipmap.guide_car)
            }
            btnCarNext.setOnClickListener {
                gpPointToRight.isVisible = true
                gpPointToCar.isVisible = false
                ivPointTo.setImageResource(R.mipmap.guide_right)
            }
            btnRightNext.setOnClickListener {
                gpPointToRight.isVisible = false
                gpPointToCheck.isVisible = true
                ivPointTo.setImageResource(R.mipmap.guide_check)
            }
            btnCheckNext.setOnClickListener {
                gpPointToTest.isVisible = true
                gpPointToCheck.isVisible = false
                ivPointTo.setImageResource(R.mipmap.guide_test)
            }
            btnTestNext.setOnClickListener {
                gpPointToTest.isVisible = false
                gpPointToMenu.isVisible = true
                ivPointTo.setImageResource(R.mipmap.guide_menu)
            }
            // Finishing stores that the guide has been seen and unlocks paging. It then asks for
            // the bind state, or for a login.
            btnPointToFinish.setOnClickListener {
                SettingsStore.setFirstStart1(false)
                mainActivity?.setViewPagerEnabled(true)
                clPointTo.isVisible = false
                mDataBinding.tvMode.isVisible = true
                if (UserManager.getInstance().accountManager.isLoggedIn()) {
                    viewModel.checkBind()
                } else {
                    showLoginDialog()
                }
            }
        }
    }

    //============================= 其他 ================================||
    /**
     * 性能测试
     */
    private fun startPerformanceTest() {
        // canOpenPerformance lets only one launch through until onResume sets it again, so quick
        // repeated taps open the test once. The car image is the shared element, named iv_car, in
        // the scene transition.
        if (!canOpenPerformance) {
            return
        }
        canOpenPerformance = false
        val intent = Intent(activity, PerformanceTestActivity::class.java)
        val options = activity?.let {
            ActivityOptionsCompat.makeSceneTransitionAnimation(it, mDataBinding.includeCar.ivCar, "iv_car")
        }
        startActivity(intent, options?.toBundle())
    }

    /**
     * 重启程序
     */
    @SuppressLint("WrongConstant")
    fun restartApp() {
        // Starts this app's launch activity with CLEAR_TOP, then kills the process, so the app
        // comes up as a new process.
        val restartIntent = AppUtils.getApplication()
            .packageManager.getLaunchIntentForPackage(AppUtils.getApplication().packageName)
        restartIntent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(restartIntent, null)
        Process.killProcess(Process.myPid())
    }

    /**
     * 是否已授予全部权限
     */
    fun hasPermissions(
        mActivity: Context,
        list: List<String>,
    ): Boolean {
        // Returns false at the first permission that is not granted. An empty list counts as all
        // granted.
        for (permission in list) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    private fun openAppSettings() {
        // Opens the system details page for this package through a package: URI.
        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
        intent.data = Uri.fromParts("package", AppUtils.getApplication().packageName, null)
        startActivity(intent, null)
    }

    private fun showLoginDialog() {
        // loginDialog is a single instance, so a second show is skipped while it is added. It is
        // shown only when the activity is alive and the page is active.
        if (loginDialog.isAdded) {
            return
        }
        val activity = activity
        if (activity != null && !activity.isFinishing && isVisibleToUser) {
            loginDialog.showFromFragment(this)
        }
    }

    /**
     * The last bind dialog made. showBindDialog reads it to avoid stacking a second one.
     */
    private var bindDialog: OBDBindDialog? = null

    private fun showBindDialog() {
        // One dialog at a time: a failed code sets "" again, and its message shows in the open one.
        if (bindDialog?.isShowing == true) return
        // The entered code goes to showBindDialogCoroutine in the lifecycle scope together with
        // the dialog, so the outcome can be shown in that dialog.
        activity?.let {
            val bindDialog = OBDBindDialog(it).also { dialog -> this.bindDialog = dialog }
            bindDialog.setCallback(object : OBDBindDialog.BindCodeCallback {
                override fun onCodeEntered(num: String) {
                    lifecycleScope.launch {
                        showBindDialogCoroutine(bindDialog, this@DashBoardFragment, num)
                    }
                }
            })
            val activity = activity
            if (activity != null && !activity.isFinishing && isVisibleToUser) {
                bindDialog.show()
            }
        }
    }

    /**
     * 提示购买OBD
     */
    private fun showBuyObdDialog() {
        // Needs a login. The cached dialog is shown again under TAG_DIALOG_BUY_OBD unless it is
        // already added. On the first call it loads the adverts for slot OBD001 and keeps each
        // advert's non-null image URL. It then builds the banner dialog with the title and
        // subtitle and caches it for later calls.
        if (!UserManager.getInstance().accountManager.isLoggedIn()) {
            showLoginDialog()
            return
        }
        if (buyObdDialog?.isAdded == true) return
        val dialog = buyObdDialog
        if (dialog != null) {
            dialog.setTag(TAG_DIALOG_BUY_OBD)
            dialog.showFromFragment(this)
            return
        }
        AdHelper.loadAds("OBD001", object : AdHelper.AdCallback {
            override fun onAdsLoaded(list: List<Advert>) {
                val arrayList: ArrayList<String> = ArrayList()
                list.forEach { product ->
                    product.imageUrl?.let { arrayList.add(it) }
                }
                val string1 = getString(R.string.buy_obd_title)
                val string2 = getString(R.string.buy_obd_subtitle)
                val info = DialogUrlBean(arrayList, string1, string2)
                buyObdDialog = ImageBannerDialog.createDialog(BuyObdDialogFactory(info, requireActivity()))
                buyObdDialog?.let {
                    it.setTag(TAG_DIALOG_BUY_OBD)
                    it.showFromFragment(this@DashBoardFragment)
                }
            }
        })
    }

    //============================= 检测 ================================||
    private suspend fun dtcCheck(search: Boolean = true): Any = coroutineScope {
        // With search true it runs checkDtcLauncher for this fragment and then resumes the data
        // query. With false it only refreshes the result panel from the current lists.
        if (search) {
            checkDtcLauncher(this@DashBoardFragment, true)
            sendTestCmd()
        } else {
            searchResult()
        }
    }

    /**
     * The check starts only when connected and no search is running. Without a connection the buy
     * prompt shows instead.
     */
    private fun dtcCheckClick() {
        if (YmHelper.isConnected()) {
            lifecycleScope.launch {
                if (isSearching) {
                    return@launch
                }
                dtcCheck()
            }
        } else {
            showBuyObdDialog()
        }
    }

    /**
     * Every connection state that is emitted refreshes the fault panel. It is collected in the
     * view's lifecycle scope, so collection stops with the view.
     */
    fun collectObdState() {
        val connectState = YmHelper.connectedFlow
        viewLifecycleOwner.lifecycleScope.launch {
            connectState.collect {
                searchResult()
            }
        }
    }

    /**
     * Observes the ViewModel message for the life of the view. An empty message while logged in
     * means the bind dialog is needed.
     */
    fun checkBind() {
        lifecycleScope.launch {
            viewModel.message.observe(viewLifecycleOwner) { bound ->
                if (bound == "" && AccountManager.getInstance().isLoggedIn()) {
                    showBindDialog()
                }
            }
        }
    }

    /**
     * 未连接时的模式显示
     */
    fun job() {
        // Offline mode. It shows the mode label unless the guide covers the page, and reloads the
        // three picker lists from the cached instruments on the IO dispatcher. Errors are only
        // logged.
        modeJob = lifecycleScope.launch {
            try {
                if (!mDataBinding.includePointTo.clPointTo.isVisible) {
                    mDataBinding.tvMode.isVisible = true
                }
                withContext(Dispatchers.IO) {
                    val list = InstrumentHelper.cachedInstruments
                    mainBoardList = list
                    smallBoardList = list
                    textBeanList = list
                }
            } catch (e: Exception) {
                Log.e(TAG, "mode job: $e")
            }
        }
    }

    /**
     * Clears the offline state and zeroes the gauges, then runs two coroutines. One walks the
     * connecting dialog through three messages, 1.5 s, 1.5 s and 2 s, 5 s in all, and then starts
     * the fault search. The other rebuilds the pid list at once and shows the current results.
     */
    fun connectSuccess() {
        buyObdDialog?.dismiss()
        modeJob?.cancel()
        resetGaugeValues()
        connectDialog?.dismiss()
        mDataBinding.tvMode.isVisible = false
        lifecycleScope.launch {
            try {
                connectingDialog?.show()
                connectingDialog?.setMessage(resources.getString(R.string.connecting_step_1))
                delay(1500L)
                connectingDialog?.setMessage(resources.getString(R.string.connecting_step_2))
                delay(1500L)
                connectingDialog?.setMessage(resources.getString(R.string.connecting_step_3))
                delay(2000L)
                connectingDialog?.dismiss()
                dtcCheck()
            } catch (e: Exception) {
                DFLog.e(TAG, "connectSuccess()  $e")
            }
        }
        lifecycleScope.launch {
            async { getPidList() }.await()
            dtcCheck(false)
        }
    }

    /**
     * Stops the search and offline jobs. Then, if the page is active and the activity is absent or
     * not finishing, it restarts the offline loader and shows the failed state with the search
     * button.
     */
    fun connectFailed() {
        searchJob?.cancel()
        modeJob?.cancel()
        val activity = activity
        if ((activity == null || !activity.isFinishing) && isVisibleToUser) {
            job()
            mDataBinding.tvSearchContent.setText(R.string.obd_connect_failed)
            mDataBinding.ivSearchType.setImageResource(R.mipmap.ic_search_connect)
            mDataBinding.ivSearchType.isVisible = true
            mDataBinding.tvSearchPosition.isVisible = false
            mDataBinding.tvViewSearchResult.isVisible = false
            mDataBinding.ivSearch.isVisible = true
        }
    }

    /**
     * Animated gauges move to their minimum with a duration of 200. Other gauges get the minimum
     * as their text value and redraw.
     */
    fun resetGaugeValues() {
        for (gauge in gaugeViews) {
            if (gauge is AnimatedInstrumentView) {
                gauge.duration = 200
                gauge.setmValue(gauge.min)
                continue
            }
            gauge.mValue = gauge.min.toString()
            gauge.invalidate()
        }
    }

    /**
     * Marks the search as running and makes a new tip dialog, then steps through searchItems as
     * progress. index*100/16 gives 0% at the first label, 50% at the ninth and 100% at the last,
     * with 15000/17 = 882 ms between labels. After one more second it clears isSearching and shows
     * the result.
     */
    @SuppressLint("SetTextI18n")
    fun search() {
        isSearching = true
        initTipDialog()
        searchJob = lifecycleScope.launch {
            mDataBinding.ivSearchType.visibility = View.GONE
            mDataBinding.ivSearch.visibility = View.GONE
            mDataBinding.tvViewSearchResult.visibility = View.GONE
            mDataBinding.tvSearchPosition.visibility = View.VISIBLE
            searchItems.forEachIndexed { index, item ->
                mDataBinding.tvSearchContent.text = item
                mDataBinding.tvSearchPosition.text = "${index * 100 / (searchItems.size - 1)}%"
                delay(15000L / searchItems.size)
            }
            delay(1000L)
            isSearching = false
            searchResult()
            mDataBinding.tvViewSearchResult.visibility = View.VISIBLE
            mDataBinding.ivSearchType.visibility = View.VISIBLE
            mDataBinding.tvSearchPosition.visibility = View.GONE
            mDataBinding.ivSearch.visibility = View.VISIBLE
        }
    }

    /**
     * Sends every pid, repeats included, as one query command in one transaction. An empty list
     * stops YmHelper instead.
     */
    private fun sendTestCmd() {
        lifecycleScope.launch {
            if (pidList.size > 0) {
                YmHelper.createTransaction(false)
                    .addCommands(Command.forQueryData(*pidList.toTypedArray()))
                    .emit()
            } else {
                YmHelper.stop()
            }
        }
    }

    /**
     * Clears the codes through cleanErrorCodeCoroutine, then resumes the data query once that
     * returns.
     */
    fun cleanErrorCode() {
        lifecycleScope.launch {
            cleanErrorCodeCoroutine(this@DashBoardFragment)
            sendTestCmd()
        }
    }

    /**
     * Shows the no-fault state and empties the three code lists. troubleCodeMap is left as it is.
     */
    fun resetSearchResult() {
        mDataBinding.ivSearchType.setImageResource(R.mipmap.ic_search_normal)
        mDataBinding.tvSearchContent.text = resources.getString(R.string.no_fault_found)
        mode03Codes.clear()
        mode07Codes.clear()
        mode0ACodes.clear()
    }

    /**
     * The three performance figures use the font loaded from assets/font/appearance.ttf.
     */
    fun initTypeface() {
        // 下划线
        mDataBinding.tvViewSearchResult.paintFlags = mDataBinding.tvViewSearchResult.paintFlags or 8
        val context = activity
        val typeface = Typeface.createFromAsset(context?.assets, "font/appearance.ttf")
        mDataBinding.includePerformance.tvBestAccelerate.typeface = typeface
        mDataBinding.includePerformance.tvBestBreak.typeface = typeface
        mDataBinding.includePerformance.tvMaxSpeed.typeface = typeface
    }

    /**
     * The pivot is at the left edge, so the menu grows from zero to full width over 500 ms. The
     * background view shown with it calls hideMenu when tapped.
     */
    fun showMenu() {
        mDataBinding.rvMenu.isVisible = true
        mDataBinding.viewMenuBg.isVisible = true
        val animator = ObjectAnimator.ofFloat(mDataBinding.rvMenu, "scaleX", 0f, 1f)
            .setDuration(500L)
        mDataBinding.rvMenu.pivotX = 0f
        mDataBinding.rvMenu.pivotY = 0f
        animator.start()
    }

    /**
     * Shrinks the menu back to zero width over 500 ms and hides it only when the animation ends,
     * so it stays visible while it closes.
     */
    private fun hideMenu() {
        mDataBinding.viewMenuBg.isVisible = false
        val animator = ObjectAnimator.ofFloat(mDataBinding.rvMenu, "scaleX", 1f, 0f)
            .setDuration(500L)
        animator.doOnEnd {
            mDataBinding.rvMenu.pivotX = 0f
            mDataBinding.rvMenu.pivotY = 0f
            mDataBinding.rvMenu.isVisible = false
        }
        animator.start()
    }

    companion object {
        /**
         * Fragment tag given to the buy dialog each time it is shown.
         */
        const val TAG_DIALOG_BUY_OBD = "TAG_DIALOG_BUY_OBD"
    }
}

// The included panels' views under the names this page gives them.
private val InfoPanelBinding.clPerformance get() = root
private val InfoPanelBinding.tvBestAccelerate get() = bestAccelerateValue
private val InfoPanelBinding.tvBestBreak get() = bestBrakeValue
private val InfoPanelBinding.tvMaxSpeed get() = maxSpeedValue
private val ScreenDetailBinding.ivCar get() = image1
private val ScreenDetailBinding.ivLightFront get() = image2
private val ScreenDetailBinding.ivLightBehind get() = image3
private val ScreenDetailBinding.ivTurnLeft get() = image4
private val ScreenDetailBinding.ivTurnRight get() = image5
private val ScreenDetailBinding.ivShadownLeft get() = image6
private val ScreenDetailBinding.ivShadownRight get() = image7
private val ScreenDetailBinding.llTempTL get() = row1
private val ScreenDetailBinding.llTempTR get() = row2
private val ScreenDetailBinding.llTempBL get() = row3
private val ScreenDetailBinding.llTempBR get() = row4
private val ScreenDetailBinding.tvPressureTL get() = label1
private val ScreenDetailBinding.tvTempTL get() = label2
private val ScreenDetailBinding.tvPressureTR get() = label3
private val ScreenDetailBinding.tvTempTR get() = label4
private val ScreenDetailBinding.tvPressureBL get() = label5
private val ScreenDetailBinding.tvTempBL get() = label6
private val ScreenDetailBinding.tvPressureBR get() = label7
private val ScreenDetailBinding.tvTempBR get() = label8
/**
 * Internal, unlike the other aliases, so the guide panel can be reached from elsewhere in the
 * module.
 */
internal val DetailPanelBinding.clPointTo get() = innerLayout
private val DetailPanelBinding.gpPointToCenterView get() = groupOne
private val DetailPanelBinding.gpPointToCar get() = groupTwo
private val DetailPanelBinding.gpPointToRight get() = groupThree
private val DetailPanelBinding.gpPointToCheck get() = groupFour
private val DetailPanelBinding.gpPointToTest get() = groupFive
private val DetailPanelBinding.gpPointToMenu get() = groupSix
/**
 * The guide's step order does not follow the numbering of the button ids. The car step uses
 * firstButton, and finishing uses fourthButton.
 */
private val DetailPanelBinding.btnCenterViewNext get() = secondButton
private val DetailPanelBinding.btnCarNext get() = firstButton
private val DetailPanelBinding.btnRightNext get() = fifthButton
private val DetailPanelBinding.btnCheckNext get() = thirdButton
private val DetailPanelBinding.btnTestNext get() = sixthButton
private val DetailPanelBinding.btnPointToFinish get() = fourthButton
private val DetailPanelBinding.ivPointTo get() = iconImage
