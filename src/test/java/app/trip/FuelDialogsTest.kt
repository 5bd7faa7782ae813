package app.trip

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.AppStart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stub.StubServer

/** The trip screen's fuel dialogs: oil types and prices from the app's server. */
@RunWith(RobolectricTestRunner::class)
class FuelDialogsTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start()
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            shadowOf(ShadowNetworkCapabilities.newInstance()).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET))
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun oilTypesAndTheProvincePriceComeFromTheServer() {
        server.setOilType("92", "92#")
        server.setOilType("0", "0# diesel")
        server.setOilPrice("92", "广东", 7.65)
        val model = MainViewModel(RuntimeEnvironment.getApplication())
        var list: List<Map<String, Any>>? = null
        model.getOilList({ throw AssertionError(it) }) { list = it }
        AppStart.idleUntil { list != null }
        assertEquals(listOf("92#", "0# diesel"), list!!.map { it["oilName"] })

        val prices = mutableListOf<Any?>()
        model.getOilPrice("92", "广东", { prices += it }) { prices += it }
        model.getOilPrice("92", "北京", { prices += it }) { prices += it }
        AppStart.idleUntil { prices.size == 2 }
        assertEquals(setOf(7.65, null), prices.toSet())
    }
}
