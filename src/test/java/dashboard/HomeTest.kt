/*
 * Tests the home page inside MainActivity against stubs created for each test: the OBD adapter,
 * the app server, the head unit, the TPMS app and a car service running in the same process.
 * openHome grants the Bluetooth and location permissions and builds MainActivity. It waits for a
 * resumed DashBoardFragment and, unless told not to, for YmHelper to connect. Every controller
 * built goes into a list that tearDown takes down before it resets YmHelper and stops the server.
 * runUntil names what it waited for when it times out.
 */
package dashboard

import ads.YmHelper
import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.quamedex.cardashboard.R
import datapage.DataPageFragment
import app.AppStart
import car.user.UserManager as AccountService
import cn.mellator.user.view.LoginActivity
import app.dtc.NewDtcReportDialog
import app.gauge.AnimatedInstrumentView
import dialog2.OBDBindDialog
import dialog2.SimpleDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import com.quamedex.cardashboard.ui.activity.SplashActivity
import com.quamedex.cardashboard.ui.activity.StaticVoltageDetectionActivity
import com.quamedex.cardashboard.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stub.HeadUnit
import stub.ObdAdapter
import stub.StubServer
import stub.TpmsApp
import com.tencent.mars.xlog.XLogUtils
import java.io.File
import java.time.Duration

/** The home page: the launcher opens it, it connects to the adapter, shows the car's values, scans for trouble codes, shows the tyres and opens the checks. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val app = RuntimeEnvironment.getApplication()
    private val car = ObdAdapter.install(app)
    private val server = StubServer.start()
    private val unit = HeadUnit.register(app)
    private val tpms = TpmsApp.register(app)
    private val service = AppStart.carServiceInProcess(app)
    /**
     * Every ActivityController a test builds is added here so tearDown can end its activity.
     */
    private val controllers = ArrayList<ActivityController<*>>()

    @After
    fun tearDown() {
        // Each controller goes through pause, stop and destroy in the order a resumed activity
        // leaves its lifecycle.
        controllers.forEach { it.pause().stop().destroy() }
        YmHelper.ymSupport.disconnect()
        YmHelper.updateState(YmHelper.ConnectionState.DisconnectedState)
        YmHelper.commandList = emptyList()
        server.stop()
        // the closed screens' collectors leave the event flow only once their cancellation has run
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * After 20 s of wall-clock time, the failure message gives the what label and the last six
     * adapter requests.
     */
    private fun runUntil(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(1)
            check(System.currentTimeMillis() < deadline) { "$what; the adapter got ${car.received.takeLast(6)}" }
        }
    }

    private fun openHome(intent: Intent = Intent(app, MainActivity::class.java), connect: Boolean = true): DashBoardFragment {
        // Permissions are granted before the activity is built, so its start-up finds them already
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { controllers += it }.get()
        runUntil("home page shown") { main.supportFragmentManager.fragments.any { it is DashBoardFragment && it.isResumed } }
        if (connect) runUntil("connected") { YmHelper.isConnected() }
        // The first DashBoardFragment is returned; the wait above has shown that one is resumed.
        return main.supportFragmentManager.fragments.first { it is DashBoardFragment } as DashBoardFragment
    }

    @Test
    fun theLauncherOpensTheHomePageWithTheCarsValues() {
        car.rpm = 1726
        car.speed = 88
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().also { controllers += it }.get()
        // Two seconds of looper time let the splash start the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val next: Intent = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertTrue(splash.isFinishing)
        // The intent the splash started is passed on, so the home page opens as it does from the
        // launcher.
        val home = openHome(next)
        // the dial gauges animate to the value, the number gauges show its text
        val rpm = home.gaugeViews.first { it.data?.pid == "0C" } as AnimatedInstrumentView
        // The gauge whose pid is 0C is a dial whose realValue is compared. Number gauges expose
        // their value as text in mValue.
        runUntil("rpm shown") { rpm.realValue == 1726f }
        runUntil("speed shown") { home.gaugeViews.any { it !is AnimatedInstrumentView && it.data?.pid == "0D" && it.mValue == "88" } }
    }

    @Test
    fun theScanAfterConnectingCountsTheStoredCodes() {
        car.setStoredCodes("P0300", "P0171")
        val home = openHome()
        runUntil("scan done") { home.binding.tvSearchContent.text.toString() == "2 faults found" }
        // The codes come back in the order the car stores them.
        assertEquals(listOf("P0300", "P0171"), home.mode03Codes.map { it.errorCode })
    }

    @Test
    fun theReportClearsTheCodesOnConfirm() {
        car.setStoredCodes("P0300")
        val home = openHome()
        runUntil("scan done") { home.binding.tvSearchContent.text.toString() == "1 faults found" }
        home.binding.tvViewSearchResult.performClick()
        val report = ShadowDialog.getLatestDialog() as NewDtcReportDialog
        assertEquals("1", report.binding.tvDtcCount.text.toString())
        report.binding.btnDtcConfirm.performClick()
        // Idling lets the confirm dialog fragment be added before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val confirm = home.parentFragmentManager.fragments.filterIsInstance<SimpleDialog>().last()
        confirm.binding.rightButton.performClick()
        // The wait ends only when the stub car holds no stored codes and the home page says so.
        runUntil("codes cleared") { car.storedCodes.isEmpty() && home.binding.tvSearchContent.text.toString() == "No faults found" }
        assertTrue(home.mode03Codes.isEmpty())
    }

    @Test
    fun aGaugeTakesTheTypePickedInEditModeAndIsSaved() {
        val home = openHome()
        val gauge = home.gaugeViews[1]
        val before = gauge.data?.rid
        // a touch on the centre gauge that the pager takes over for a swipe is cancelled and starts no edit mode
        val centre = home.gaugeViews[0]
        val (x, y) = centre.width / 2f to centre.height / 2f
        // The arguments are down time, event time, action, x, y and meta state. The gauge must
        // take the down event at its centre.
        assertTrue(centre.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0)))
        centre.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, x, y, 0))
        // Two seconds pass after the cancel, so any edit mode the touch might start would already
        // show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertFalse(centre.editModeType)
        gauge.viewClick!!.onLongPress()
        assertEquals(View.VISIBLE, home.binding.rvSelectType.visibility)
        val list = home.binding.rvSelectType
        // The list is measured and laid out by hand so that findViewHolderForAdapterPosition finds
        // its view holders.
        list.measure(0, 0)
        list.layout(0, 0, 600, 1200)
        // the first row is "none"; the second is the first instrument this gauge can show
        val picked = list.findViewHolderForAdapterPosition(1)!!.itemView as android.widget.TextView
        picked.performClick()
        home.binding.tvSave.performClick()
        assertEquals(picked.text.toString(), gauge.data?.name)
        assertNotEquals(before, gauge.data?.rid)
        // The saved dashboard list is JSON of ids, and index 1 matches the gauge at index 1.
        assertEquals(gauge.data?.rid, com.google.gson.Gson().fromJson(ads.SettingsStore.getDashBoardList(), Array<String>::class.java)[1])
        assertEquals(View.GONE, home.binding.rvSelectType.visibility)
    }

    @Test
    fun swipingToTheDataPageAfterTheScanShowsLiveValuesAndBackTheGaugesGoOn() {
        car.rpm = 2500
        car.setStoredCodes("P0300")
        val home = openHome()
        runUntil("scan done") { home.binding.tvSearchContent.text.toString() == "1 faults found" }
        val main = home.requireActivity() as MainActivity
        main.binding.pager.currentItem = 1
        // Returns null until a resumed DataPageFragment with its list exists, so the wait below
        // keeps polling.
        val list = { (main.supportFragmentManager.fragments.firstOrNull { it is DataPageFragment && it.isResumed } as DataPageFragment?)?.binding?.recyclerView }
        runUntil("live values listed") {
            // The row shows the value 2500 with its unit as 2500rpm.
            list()?.let { l -> (0 until l.childCount).any { l.getChildAt(it).findViewById<TextView>(R.id.tvItemValue).text.toString() == "2500rpm" } } == true
        }
        // Back on the first page, a new rpm of 3100 must reach the dial. This shows its updates
        // went on after the data page was shown.
        main.binding.pager.currentItem = 0
        car.rpm = 3100
        val rpm = home.gaugeViews.first { it.data?.pid == "0C" } as AnimatedInstrumentView
        runUntil("gauges updated") { rpm.realValue == 3100f }
    }

    /** Signs in on the login page by scanning its QR code. */
    private fun signIn() {
        runUntil("account ready") { AccountService.getInstance().accountReady }
        // Opening the account page starts an activity. Its intent is taken from the application's
        // started activities to build LoginActivity.
        account.ipc.AccountManager.getInstance().openAccountPage()
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(app).nextStartedActivity).setup().also { controllers += it }.get()
        runUntil("QR code shown") { login.findViewById<View>(res.R.id.qr_code_image).visibility == View.VISIBLE }
        login.findViewById<View>(res.R.id.agreement_check_box).performClick()
        // The stub server scans the last QR code it issued, which signs the account in.
        server.scan(server.lastQrCode)
        runUntil("signed in") { account.ipc.AccountManager.getInstance().isLoggedIn }
    }

    @Test
    fun theBindDialogShowsAWrongCodesMessageAndBindsTheRightOne() {
        // The server knows the adapter code OBD12345; the OBD99999 entered first is not among its
        // codes.
        server.addAdapter("OBD12345", "")
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // The active network is given the internet capability so the app sees a connection.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            shadowOf(ShadowNetworkCapabilities.newInstance()).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET))
        signIn()
        // The home page opens without waiting to connect, and the bind dialog is expected to show
        // for the signed-in account.
        openHome(connect = false)
        val dialogs = { ShadowDialog.getShownDialogs().filter { it is OBDBindDialog && it.isShowing } }
        runUntil("bind dialog shown") { dialogs().size == 1 }
        val dialog = dialogs().single() as OBDBindDialog
        dialog.binding.searchInput.setText("OBD99999")
        dialog.binding.textThird.performClick()
        runUntil("its message shown") { dialog.binding.textSecond.text.toString() == "This bind code does not exist" }
        // The wrong code leaves the same single dialog showing.
        assertEquals(listOf(dialog), dialogs())
        dialog.binding.searchInput.setText("OBD12345")
        dialog.binding.textThird.performClick()
        runUntil("bound") { !dialog.isShowing && ads.SettingsStore.getBindCode() == "OBD12345" }
        // The server now links this adapter to the signed-in account.
        assertEquals("driver@example.com", server.getAdapterAccount("OBD12345"))
        assertTrue(dialogs().isEmpty())
        // the app server's requests are logged, the session token is not
        val log = File(app.filesDir.path + XLogUtils.XLOG_TEXTERNAL_STORAGE_PATH).listFiles()!!.flatMap { it.readLines() }
            .filter { it.contains("][OkHttpCreator]") || it.contains("][CurlLoggingInterceptor]") }
        assertTrue(log.any { it.contains("obd/serial/bind/binding") })
        // Every line of every log file that carries either tag is searched for the token.
        assertTrue(log.none { it.contains(account.ipc.AccountManager.getInstance().token.token) })
    }

    @Test
    fun aTyreReadingShowsAtItsCornerAndAnAlarmInRed() {
        val home = openHome()
        // The reading pushed for position 0 carries 1.6, 31 and the alarm flag set. It appears in
        // label1, label2 and row1, with label1 in red.
        tpms.push(0, 1.6f, 31, true)
        runUntil("tyre shown") { home.binding.includeCar.label1.text.toString() == "1.6 bar" }
        assertEquals("31 ℃", home.binding.includeCar.label2.text.toString())
        assertEquals(Color.RED, home.binding.includeCar.label1.currentTextColor)
        assertEquals(View.VISIBLE, home.binding.includeCar.row1.visibility)
    }

    @Test
    fun withBluetoothOffTheHomePageSaysSoAndAsksToTurnItOn() {
        car.setBluetoothEnabled(false)
        val home = openHome(connect = false)
        runUntil("tip shown") { ShadowToast.getTextOfLatestToast() == "Bluetooth is off. Turn it on to connect the OBD adapter." }
        // The enable request is started for a result from the home page's activity.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(home.requireActivity()).nextStartedActivityForResult.intent.action)
    }

    @Test
    fun withNoAdapterConnectedTheHomePageFillsTheScreen() {
        car.setBluetoothEnabled(false)
        val home = openHome(connect = false)
        val main = home.requireActivity() as MainActivity
        // the scan line shows over the pager, which keeps the whole screen
        assertEquals(View.VISIBLE, main.binding.divider.visibility)
        assertTrue(main.binding.pager.height > 0)
        // The pager's height equals the root's, so the divider lies over the pager and takes no
        // room from it.
        assertEquals(main.binding.root.height, main.binding.pager.height)
        assertTrue(home.requireView().isShown && home.binding.gauge1.height > 0 && home.binding.includeCar.image1.height > 0)
    }

    @Test
    fun theFirstStartGuideEndsInTheSignInPrompt() {
        val home = openHome(connect = false)
        val guide = home.binding.includePointTo
        assertEquals(View.VISIBLE, guide.rootLayout.visibility)
        // its steps: the centre gauge, the car, the right side, the code check, the test, the menu
        listOf(guide.secondButton, guide.firstButton, guide.fifthButton, guide.thirdButton, guide.sixthButton, guide.fourthButton).forEach { it.performClick() }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, guide.rootLayout.visibility)
        // Finishing the guide clears the first-start flag.
        assertFalse(ads.SettingsStore.isFirstStart1())
        // The last SimpleDialog is the sign-in prompt, and its right button opens LoginActivity.
        home.parentFragmentManager.fragments.filterIsInstance<SimpleDialog>().last().binding.rightButton.performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun theMenuOpensTheBatteryCheck() {
        val home = openHome()
        home.binding.ivMenu.performClick()
        // One second of looper time lets the menu show before it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.VISIBLE, home.binding.rvMenu.visibility)
        home.binding.rvMenu.measure(0, 0)
        home.binding.rvMenu.layout(0, 0, 600, 1200)
        // Row 2 of the laid-out menu opens the battery check and hides the menu.
        home.binding.rvMenu.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.GONE, home.binding.rvMenu.visibility)
        assertEquals(StaticVoltageDetectionActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }
}
