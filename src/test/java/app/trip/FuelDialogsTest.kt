/*
 * Runs the fuel type dialog and MainViewModel's oil calls against StubServer. Setup starts the
 * server and marks the active network as having internet capability before any request, and each
 * test stops the server afterwards. The oil list is handed to the dialog on the UI thread, as the
 * trip screen does; a tap then picks a type and the price of that type is asked for two provinces,
 * only one of which has a price on the server.
 */
package app.trip

import android.app.Activity
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.AppStart
import app.ui.binding.SingleTextBinding
import dialog2.FuelTypeDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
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
        // The capability is set on whichever network ConnectivityManager reports as active.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            shadowOf(ShadowNetworkCapabilities.newInstance()).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET))
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun oilTypesShowInTheDialogAndThePickedTypeHasItsProvincePrice() {
        server.setOilType("92", "92#")
        server.setOilType("0", "0# diesel")
        server.setOilPrice("92", "广东", 7.65)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val model = MainViewModel(activity.application)
        val picked = mutableListOf<Pair<String, String>>()
        // Only the second callback is used: it receives the picked pair of type key and name.
        val dialog = FuelTypeDialog(activity, {}, { picked += it }, {})
        dialog.show()
        // as the trip screen hands the list on
        model.getOilList({ throw AssertionError(it) }) { activity.runOnUiThread { dialog.showItems(it) } }
        val grid = dialog.binding.recyclerView
        val cell = { i: Int -> SingleTextBinding.bind(grid.getChildAt(i)).text }
        AppStart.idleUntil { grid.childCount == 2 }
        assertEquals(listOf("92#", "0# diesel"), (0..1).map { cell(it).text.toString() })

        grid.getChildAt(0).performClick()
        // The picked cell is marked by its text turning black, while the other stays white.
        AppStart.idleUntil { cell(0).currentTextColor == Color.BLACK }
        assertEquals(listOf("92" to "92#"), picked)
        assertEquals(Color.WHITE, cell(1).currentTextColor)

        val prices = mutableListOf<Any?>()
        model.getOilPrice(picked[0].first, "广东", { prices += it }) { prices += it }
        model.getOilPrice(picked[0].first, "北京", { prices += it }) { prices += it }
        AppStart.idleUntil { prices.size == 2 }
        // Success and error both append to prices, and the replies can arrive in either order, so
        // a set is compared: 7.65 for the province with a price and null for the other.
        assertEquals(setOf(7.65, null), prices.toSet())
    }
}
