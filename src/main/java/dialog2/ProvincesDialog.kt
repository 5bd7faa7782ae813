/*
 * Shows a four-column province grid. Its first row spans all columns and is a placeholder, later
 * filled with the province of the device's current location. When fine-location permission is
 * granted, GPS fixes reach locationListener, which reverse-geocodes each one and replaces index 0.
 * On newer SDKs the geocoder's callback form is used. On older ones the blocking call runs on an
 * IO coroutine of the hosting activity, tracked by locationJob and cancelled on detach. Location
 * updates are unregistered only by stopLocationUpdates.
 */
package dialog2

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.SelectableListAdapter
import app.R
import app.ui.binding.ScreenListBinding
import com.quamedex.cardashboard.ui.activity.TripAnalysisActivity
import extension.logLocation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.Locale

class ProvincesDialog(
    private val context: Context,
    private val clickBack: () -> Unit,
    private val selectProvince: (Pair<String, String>) -> Unit
) : BaseBindingDialog<ScreenListBinding>(context) {

    override val widthDp: Int get() = width
    override val heightDp: Int get() = height

    private var width = 480
    private var height = 904

    /**
     * Runs for every GPS fix, since updates are requested with zero minimum time and distance, and
     * builds a new Geocoder each time.
     */
    private val locationListener = LocationListener {
        val geocoder = Geocoder(context, Locale.getDefault())

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            logLocation("${it.latitude} \t ${it.longitude}")
            // The result may arrive off the main thread, hence the post to the RecyclerView before
            // the adapter is touched.
            geocoder.getFromLocation(it.latitude, it.longitude, 1) { addresses ->
                binding.recyclerView.post {
                adapter?.let { adapter ->
                    val mutableList = adapter.currentList.toMutableList()
                    // Index 0 is the location row, so it is dropped and rebuilt. If no admin area
                    // is found, return@let skips the submit and the adapter keeps its old list,
                    // because this is a copy.
                    mutableList.removeAt(0)
                    val province = addresses.firstOrNull()?.adminArea ?: return@let
                    // For example, an admin area ending in 省 is shown without that suffix, with an
                    // empty id.
                    mutableList.add(0, Pair("", province.removeSuffix("省")))
                    adapter.submitList(mutableList)

                    binding.recyclerView.post {
                        adapter.notifyItemChanged(0)
                    }
                }
                }
            }
        } else {
            @Suppress("DEPRECATION")
            locationJob = (context as TripAnalysisActivity).lifecycleScope.launch(Dispatchers.IO) {
                val addresses = geocoder.getFromLocation(it.latitude, it.longitude, 1)
                adapter?.let { adapter ->
                    context.lifecycleScope.launch {
                        val mutableList = adapter.currentList.toMutableList()
                        mutableList.removeAt(0)
                        val province = addresses?.firstOrNull()?.adminArea ?: return@launch
                        mutableList.add(0, Pair("", province.toString().removeSuffix("省")))
                        adapter.submitList(mutableList)

                        binding.recyclerView.post {
                            adapter.notifyItemChanged(0)
                        }
                    }
                }

            }
        }

    }

    private var locationJob: Job? = null

    private var adapter: SelectableListAdapter? = null

    override fun onInitView(savedInstanceState: Bundle?) {
        setCancelable(false)
        binding.separator.setOnClickListener {
            dismiss()
            clickBack()
        }
        // The adapter is also kept in the field so the location listener can reach it.
        binding.recyclerView.adapter = SelectableListAdapter(onClick = selectProvince).also { adapter = it }
        binding.recyclerView.layoutManager = GridLayoutManager(context, 4, RecyclerView.VERTICAL, false).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return when (position) {
                        0 -> 4  // 第一项占满 4 列
                        else -> 1
                    }
                }
            }
        }

        adapter?.let { adapter ->
            adapter.submitList(context.resources.getStringArray(R.array.provinces).map {
                Pair<String, String?>("", it)
            }.toMutableList().apply {
                // The null label at index 0 reserves the full-width location row until a fix
                // replaces it.
                add(0, Pair("", null))
            })

        }

        // Without the permission no updates are requested, and the first row keeps its null label.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED
        ) {
            (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                0,
                0f,
                locationListener
            )
        }
    }

    override fun onDisplayChanged(width: Int) {
        this.width = width
    }

    override fun onConfigChanged(height: Int) {
        this.height = height
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // This cancels the pending older-SDK geocoding coroutine; GPS updates are removed
        // separately by stopLocationUpdates.
        locationJob?.cancel()

        locationJob = null
    }


    override fun createBinding(): ScreenListBinding {
        return ScreenListBinding.inflate(layoutInflater)
    }

    fun showMessage(message: String) {

    }

    fun stopLocationUpdates() {
        val locationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        locationManager.removeUpdates(locationListener)
    }

}
