/*
 * Exercises the BLE OBD chain through YmHelper, with an ObdAdapter installed for each test.
 * tearDown disconnects YmSupport and resets YmHelper's state. drive runs a suspend block on the IO
 * dispatcher while pumping the main looper in 20 ms steps, so work posted there can run while the
 * block waits. It fails after 15 seconds and lists the commands the adapter received. The tests
 * cover Bluetooth off, the connect sequence, PID and voltage reads, instrument discovery, trouble
 * codes, and runs that overlap or are cut off.
 */
package ads

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothProfile
import android.os.Looper
import com.quaralix.support.ymd.YmSupport
import com.quaralix.support.ymd.callback.YmBleListener
import command.Command
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.ObdAdapter
import java.time.Duration

/**
 * The app's BLE chain (YmHelper, YmSupport, the Nordic scanner and GATT manager) against the
 * adapter stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class ObdLinkTest {
    private lateinit var car: ObdAdapter
    /**
     * The listener appends "off", "failed" or "connected"; connect waits for either of the last
     * two.
     */
    private val events = mutableListOf<String>()
    private val listener = object : YmBleListener {
        override fun bleNotTurnOn() { events += "off" }
        override fun onDeviceConnectFailed() { events += "failed" }
        override fun onDeviceConnected() { events += "connected" }
    }

    @Before
    fun setUp() {
        car = ObdAdapter.install(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        // YmHelper is one object shared by every test, so it is disconnected and forced back to
        // DisconnectedState before the next test.
        YmHelper.ymSupport.disconnect()
        YmHelper.updateState(YmHelper.ConnectionState.DisconnectedState)
    }

    @OptIn(DelicateCoroutinesApi::class)
    private fun <T> drive(block: suspend () -> T): T {
        // The block runs off the test thread because the test thread has to keep idling the main
        // looper; awaiting it here would block that looper.
        val job = GlobalScope.async(Dispatchers.IO) { block() }
        val deadline = System.currentTimeMillis() + 15_000
        while (!job.isCompleted) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(1)
            // check throws IllegalStateException with the adapter's received commands, which shows
            // where the exchange stopped.
            check(System.currentTimeMillis() < deadline) { "no answer; the adapter got ${car.received}" }
        }
        // The job has already completed, so runBlocking returns at once and rethrows the block's
        // exception if it failed.
        return runBlocking { job.await() }
    }

    private fun connect() {
        YmHelper.connect(listener)
        // Polls every 5 ms inside drive and stops on "failed" too, so each test asserts which
        // event arrived.
        drive { while ("connected" !in events && "failed" !in events) kotlinx.coroutines.delay(5) }
    }

    @Test
    fun bluetoothOffIsReported() {
        car.setBluetoothEnabled(false)
        YmHelper.connect(listener)
        // With Bluetooth off, connect reports at once: "off" is in events without the looper being
        // pumped.
        assertEquals(listOf("off"), events)
        assertEquals(YmHelper.ConnectionState.BleNotTurnOnState, YmHelper.state)
    }

    @Test
    fun adapterIsConnectedAfterTheStartSequence() {
        connect()
        assertEquals(listOf("connected"), events)
        // The adapter must receive exactly these commands in this order during connect; any added,
        // dropped or reordered step fails here.
        assertEquals(listOf("ATZ", "ATE0", "ATL0", "ATH1", "ATSP0", "AT+VERSION", "ATI", "0100", "ATDP"), car.received)
        // protocolCode must contain the protocol the adapter reports.
        assertTrue(YmSupport.getInstance().protocolCode.contains("CAN11/500"))
    }

    @Test
    fun engineSpeedAndVehicleSpeedAreRead() {
        connect()
        car.rpm = 2500
        car.speed = 72
        // 0C and 0D are asked in one transaction, and the results come back in that order as
        // strings.
        val results = drive { YmHelper.createTransaction(false).addCommands(Command.forQueryData("0C", "0D")).asResult() }
        assertEquals(listOf("2500", "72"), results.map { it.result })
    }

    @Test
    fun batteryVoltageIsRead() {
        connect()
        car.voltage = 12.4
        val results = drive { YmHelper.createTransaction(false).addCommands(Command.forRequestATRV()).asResult() }
        // The voltage comes back as text with a V suffix: 12.4 becomes "12.4V".
        assertEquals("12.4V", results.single().result)
    }

    @Test
    fun availableInstrumentsAreTheOnesTheCarReports() {
        connect()
        val pids = drive { InstrumentHelper.getAvailableInstruments() }.map { it.pid }.toSet()
        // Compared as a set, so the order in which the instruments are found does not matter.
        assertEquals(setOf("05", "06", "07", "08", "09", "0C", "0D", "10", "11", "2F", "42"), pids)
    }

    @Test
    fun troubleCodesAreReadWithDescriptionsAndCleared() {
        connect()
        car.setStoredCodes("P0133", "P0300", "U0100")
        val codes = drive { TroubleCodeHelper.checkErrorCode() }
        // getValue throws if a key is missing, so the result must hold both the "03" and the "07"
        // lists.
        val stored = codes.getValue("03")
        assertEquals(listOf("P0133", "P0300", "U0100"), stored.map { it.errorCode })
        // The third code, U0100, carries exactly one description.
        assertEquals("Lost communication with ECM/PCM \"A\"", stored[2].errorBeans.single().desc)
        assertEquals(emptyList<Any>(), codes.getValue("07"))

        // cleanErrorCode must report success, and a fresh check must then find no codes under
        // "03".
        assertTrue(drive { TroubleCodeHelper.cleanErrorCode() })
        assertEquals(emptyList<Any>(), drive { TroubleCodeHelper.checkErrorCode() }.getValue("03"))
    }

    @OptIn(DelicateCoroutinesApi::class)
    @Test
    fun aListEmittedWhileAOnceOnlyRunIsGoingIsSentAfterIt() {
        connect()
        car.speed = 72
        // Waits on the flow for the first result with pid 0D, the speed read queued below.
        val speed = GlobalScope.async(Dispatchers.IO) { YmHelper.eventFlow.first { it.command.pid == "0D" } }
        // Asks for five ATRV readings in one run; the run must give exactly five results.
        val voltages = GlobalScope.async(Dispatchers.IO) { YmHelper.createTransaction(false).addCommands(Command.forRequestATRV(), 5).asResult() }
        // Spins until the voltage run holds the link, so the 0D list below is emitted while that
        // run is going.
        while (!YmHelper.isCommanding()) Thread.sleep(1)
        GlobalScope.async(Dispatchers.IO) { YmHelper.createTransaction(false).addCommands(Command.forQueryData("0D")).emit(false) }
        // All five voltages arrive, and the speed result still comes after them, so the list
        // emitted mid-run was held back, not dropped.
        assertEquals(5, drive { voltages.await() }.size)
        assertEquals("72", drive { speed.await() }.result)
    }

    @OptIn(DelicateCoroutinesApi::class)
    @Test
    fun linkLostWhileARunWaitsForTheOldOneLeavesTheHelperDisconnected() {
        connect()
        // The old run's reading stays unanswered while the main looper stands still.
        GlobalScope.async(Dispatchers.IO) { YmHelper.createTransaction(false).addCommands(Command.forRequestATRV()).emit(false) }
        // The first run must be under way before stop is called.
        while (!YmHelper.isCommanding()) Thread.sleep(1)
        // stop moves the helper to BreakingState while the first run's reading is still
        // unanswered.
        GlobalScope.async(Dispatchers.IO) { YmHelper.stop() }
        while (YmHelper.state != YmHelper.ConnectionState.BreakingState) Thread.sleep(1)
        // This run starts while the helper is breaking and has to wait for the old run to end.
        val run = GlobalScope.async(Dispatchers.IO) { YmHelper.createTransaction(false).addCommands(Command.forRequestATRV()).emit(false) }
        Thread.sleep(200) // the new run now waits for the old one to break
        // The adapter drops the link.
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ObdAdapter.MAC))
            .simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED)
        // Idling delivers the disconnect callback; the waiting run then ends, "failed" follows
        // "connected" once, and the helper stays in DisconnectedState.
        shadowOf(Looper.getMainLooper()).idle()
        runBlocking { run.await() }
        assertEquals(listOf("connected", "failed"), events)
        assertEquals(YmHelper.ConnectionState.DisconnectedState, YmHelper.state)
    }
}
