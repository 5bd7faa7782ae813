/*
 * Collects a province, a fuel type and a fuel capacity for a FuelInfo. Each picker row only calls
 * a caller-supplied lambda, and the caller can write the chosen text back through setProvinceText
 * and setFuelTypeText. On confirm, the three text views are read and placeholder values are turned
 * into null. The result is combined with the id from setDeviceId, stored in selectedInfo and
 * passed to clickConfirm. Restore copies selectedInfo back into the views.
 */
package dialog2

import android.content.Context
import android.os.Bundle
import android.view.View
import com.quamedex.cardashboard.ui.activity.TripAnalysisActivity
import app.ui.binding.FuelInfoBinding
import resources.AppResources2

class FuelInfoDialog(private val context2: Context, private val clickConfirm: (fInfo: TripAnalysisActivity.FuelInfo?) -> Unit,
                     private val clickProvince: () -> Unit, private val clickFuelType: () -> Unit,
                     private val clickFuelCapacity: () -> Unit): BaseBindingDialog<FuelInfoBinding>(context2) {

    private var deviceId:String? = null
    /**
     * This is written by onConfirmClick and read by onRestoreClick, and it is public so callers
     * can preset or inspect it.
     */
    var selectedInfo:TripAnalysisActivity.FuelInfo?= null
    private var width = 480
    private var height = 904

    override fun onInitView(savedInstanceState: Bundle?) {
        // The dialog can only close through the restore or close buttons or through the caller.
        setCancelable(false)
        binding.restoreButton.setOnClickListener { onRestoreClick(it) }
        binding.closeButton.setOnClickListener { onCloseClick(it)}
        binding.confirmButton.setOnClickListener { onConfirmClick(it) }
        binding.provinceLayout.setOnClickListener { onProvinceClick(it) }
        binding.fuelTypeLayout.setOnClickListener { onFuelTypeClick(it) }
        binding.fuelCapacityLayout.setOnClickListener { onFuelCapacityClick(it) }

    }

    override val widthDp: Int get() = width

    override val heightDp: Int get() = height

    override fun onDisplayChanged(newWidth: Int) {
        this.width = newWidth
    }

    override fun onConfigChanged(newHeight: Int) {
        this.height = newHeight
    }

    // Puts the last confirmed selection back into the fields and closes the dialog.
    private fun onRestoreClick(v: View) {
        // With no stored selection, nothing is written and the dialog just closes. Empty fields in
        // the selection leave the current text in place.
        selectedInfo?.let {fInfo ->
            if(!fInfo.mProvince.isNullOrEmpty()) {
                binding.provinceText.text = fInfo.mProvince
            }
            if(!fInfo.mFuelType.isNullOrEmpty()) {
                binding.fuelTypeText.text = fInfo.mFuelType
            }
            if(fInfo.mFuelCapacity.isNotEmpty()) {
                binding.fuelCapacityText.text = fInfo.mFuelCapacity
            }

        }
       this.dismiss()

    }

    private fun onCloseClick(v: View) {
       this.dismiss()
    }

    private fun onConfirmClick(v: View) {
       // Province text equal to the hint string means nothing was picked, so it becomes null.
       val province = binding.provinceText.text.takeIf { it != context2.getString(AppResources2.Strings.provinceHint) }
       // The fuel type is compared with a fixed literal rather than a resource string, and a match
       // yields null.
       val fuelType = binding.fuelTypeText.text.takeIf { it != "请输入用油类型"}
       val fuelCapacity = binding.fuelCapacityText.text.takeIf { !it.isNullOrEmpty()}
       // Capacity is mandatory. For example, with a province and a fuel type chosen but capacity
       // empty, selectedInfo becomes null, and clickConfirm(null) is still called, which also
       // clears what restore would bring back.
       selectedInfo= if(fuelCapacity == null) {
           null
       } else {
           // The argument order is capacity, fuel type, province, device id. Empty strings become
           // null, and deviceId stays null unless setDeviceId ran first.
           TripAnalysisActivity.FuelInfo(fuelCapacity.toString(), fuelType?.toString().takeIf { !it.isNullOrEmpty()},province?.toString()?.takeIf { !it.isNullOrEmpty() }, deviceId)
       }
       // Confirm does not dismiss the dialog, so closing after confirm is up to the clickConfirm
       // callback.
       this.clickConfirm(selectedInfo)

    }

    private fun onProvinceClick(v: View) {
        this.clickProvince()

    }

    private fun onFuelTypeClick(v: View) {
        this.clickFuelType()
    }

    private fun onFuelCapacityClick(v: View) {
        this.clickFuelCapacity()
    }

    override fun createBinding(): FuelInfoBinding {
       return FuelInfoBinding.inflate(layoutInflater)
    }

    fun setDeviceId(deviceId: String) {
        this.deviceId = deviceId
    }


    /**
     * This writes straight into the view, so the text is exactly what onConfirmClick compares
     * against the hint.
     */
    fun setProvinceText(provinceText: String) {
        this.binding.provinceText.text = provinceText
    }

    fun setFuelTypeText(fuelTypeText: String) {
        this.binding.fuelTypeText.text = fuelTypeText
    }

}
