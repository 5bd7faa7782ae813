package com.quamedex.cardashboard.ui

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.animation.doOnEnd
import androidx.lifecycle.lifecycleScope
import ads.AdItem
import app.R
import base.BaseActivity
import com.bumptech.glide.Glide
import com.quamedex.cardashboard.common.extension.collectOn
import com.tencent.mars.xlog.DFLog
import command.CommandBuilder
import databinding.ActivityBatteryDetectionBinding
import dialog.AdsDialog
import dialog.AdsDialogFactory
import dialog.CheckResultDialog
import dialog.CommonDialog
import dialog.DialogFactory
import dialog.InstructionDialog
import dialog.LoadingDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import manager.AdsLoader
import manager.AppFlags
import manager.ObdService
import model.AdsDialogData
import model.DialogStyle
import java.text.DecimalFormat

class BatteryDetectionActivity : BaseActivity<ActivityBatteryDetectionBinding>() {

    private var voltage: Double = 0.0
    private lateinit var loadingDialog: LoadingDialog
    private var checking = false
    var adsDialog: AdsDialog? = null
    private var retryCount = 100
    private val voltageVeryLow = 11.8
    private val voltageLow = 12.2
    private val voltageMedium = 12.4
    private val voltageGood = 12.6
    private val voltageHigh = 12.8
    private val voltageMax = 12.8
    private val voltageFormat = DecimalFormat("0.0")
    private val testCommands = ArrayList<String>().apply { add("0C") }

    override fun initView(savedInstanceState: Bundle?) {
        if (AppFlags.isPending()){
            // The flag is cleared before the dialog is shown, so the prompt appears only once per
            // pending request.
            AppFlags.setPending(false)
            showExitConfirm()
        }
        binding.tvConnectGuide.paintFlags = binding.tvConnectGuide.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.tvConnectGuide.setOnClickListener { showExitConfirm() }
        Glide.with(this).load(R.mipmap.battery_start_image).into(binding.ivStartImage)
        Glide.with(this).load(R.mipmap.battery_check_image).into(binding.ivCheckImage)
        Glide.with(this).load(R.mipmap.battery_scan_area).into(binding.ivScanArea)
        binding.ivBack.setOnClickListener { onBackPressed() }
        binding.tvRecheck.setOnClickListener { showStartView() }
        binding.tvStartCheck.setOnClickListener { startCheckBattery() }
        binding.ivInstruction.setOnClickListener { showInstructionDialog() }
        observeBatteryData()
        loadingDialog = LoadingDialog(this)
        loadingDialog.message = resources.getString(R.string.battery_reading_voltage)
    }

    private fun checkBattery() {
        checking = true
        binding.gpStart.visibility = View.GONE
        binding.gpResult.visibility = View.GONE
        binding.gpCheck.visibility = View.VISIBLE
        lifecycleScope.launch {
            var i = 0
            binding.progressCheck.progress = i * 2
            delay(200L)
            while (true) {
                // The check runs before the next increment, so the result appears one tick after
                // the bar is drawn full.
                if (binding.progressCheck.progress == 100) {
                    checking = false
                    binding.gpCheck.visibility = View.GONE
                    binding.gpResult.visibility = View.VISIBLE
                    updateVoltageDisplay(voltage)
                }
                // Progress rises by 2 every 200 ms and reaches 100 at i = 50. The result is shown
                // on the pass after that, and the loop ends at i = 51, about 51 × 200 ms ≈ 10.2 s
                // after the start.
                if (++i >= 51) break
                binding.progressCheck.progress = i * 2
                delay(200L)
            }
        }
        startAnimation()
    }

    @SuppressLint("SetTextI18n")
    private fun updateVoltageDisplay(d: Double) {
        binding.tvVoltage.text = "${voltageFormat.format(d)}V"
        // Bands use the raw value, not the rounded text. For example, 12.19 is shown as "12.2V"
        // but falls in level 2. Exactly 12.8 is level 5, because voltageHigh equals voltageMax and
        // that range is inclusive. NaN matches no branch, so only the text changes.
        when {
            d < voltageVeryLow -> {
                binding.ivResult.setImageResource(R.drawable.ic_battery_level_1)
                binding.tvResultTitle.setText(R.string.battery_level_1_title)
                binding.tvResultDesc.setText(R.string.battery_level_1_desc)
            }
            d >= voltageVeryLow && d < voltageLow -> {
                binding.ivResult.setImageResource(R.drawable.ic_battery_level_2)
                binding.tvResultTitle.setText(R.string.battery_level_2_title)
                binding.tvResultDesc.setText(R.string.battery_level_2_desc)
            }
            d >= voltageLow && d < voltageMedium -> {
                binding.ivResult.setImageResource(R.drawable.ic_battery_level_3)
                binding.tvResultTitle.setText(R.string.battery_level_3_title)
                binding.tvResultDesc.setText(R.string.battery_level_3_desc)
            }
            d >= voltageMedium && d < voltageGood -> {
                binding.ivResult.setImageResource(R.drawable.ic_battery_level_4)
                binding.tvResultTitle.setText(R.string.battery_level_4_title)
                binding.tvResultDesc.setText(R.string.battery_level_4_desc)
            }
            d in voltageGood..voltageHigh -> {
                binding.ivResult.setImageResource(R.drawable.ic_battery_level_5)
                binding.tvResultTitle.setText(R.string.battery_level_5_title)
                binding.tvResultDesc.setText(R.string.battery_level_5_desc)
            }
            d > voltageMax -> {
                binding.ivResult.setImageResource(R.drawable.ic_battery_level_6)
                binding.tvResultTitle.setText(R.string.battery_level_6_title)
                binding.tvResultDesc.setText(R.string.battery_level_6_desc)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun observeBatteryData() {
        ObdService.dataFlow.collectOn(this) {
            if (it.batteryVoltage.isNotEmpty()) {
                // While a check runs, each reading is shown at once and voltage is reset to 0.0,
                // so the next startCheckBattery must see a fresh reading before it starts again.
                // Empty strings are skipped and keep the previous value.
                voltage = it.batteryVoltage.toDouble()
                if (checking) {
                    updateVoltageDisplay(voltage)
                    voltage = 0.0
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (checking) {
            CommonDialog.create(object : CommonDialog.Builder {
                @ColorRes
                override fun leftButtonTextColor(): Int = R.color.dialog_button_left
                override fun isCancelable(): Boolean = true
                override fun onShow(dialog: Dialog?) {}
                override fun isCanceledOnTouchOutside(): Boolean = true
                @StringRes
                override fun titleRes(): Int? = null
                override fun messageRes(): Int = R.string.battery_exit_checking_tip
                @StringRes
                override fun leftButtonRes(): Int? = null
                override fun onDismiss(dialog: Dialog?) {}
                // Clearing checking first makes the repeated onBackPressed take the super branch
                // instead of showing this dialog again.
                override fun onRightClick(btn: View, dialog: Dialog?) {
                    checking = false
                    onBackPressed()
                }
                override fun showLeftButton(): Boolean = true
                override fun rightButtonRes(): Int = R.string.battery_exit_confirm
                @ColorRes
                override fun rightButtonTextColor(): Int = R.color.dialog_button_right
                @StringRes
                override fun hintRes(): Int? = null
                override fun style(): DialogStyle = DialogStyle.Standard
            }).show(this)
        } else {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        // Asking for data on resume lets voltage fill before the user taps start, so the 3 s wait
        // can often be skipped.
        if (ObdService.isConnected()) sendTestCmd()
    }

    private fun showStartView() {
        binding.gpStart.visibility = View.VISIBLE
        binding.gpResult.visibility = View.GONE
        binding.gpCheck.visibility = View.GONE
    }

    private fun requstBuyOBDAds() {
        // If the cached dialog is already attached, showing it again is skipped. Once loaded, it
        // is reused instead of loading the ads again.
        if (adsDialog?.isAdded == true) return
        if (adsDialog != null) {
            adsDialog?.dialogTag = "TAG_DIALOG_BUY_OBD"
            adsDialog?.show(this)
        } else {
            DFLog.d(TAG, "requstBuyOBDAds: ")
            AdsLoader.load("OBD001", object : AdsLoader.Callback {
                override fun onLoaded(list: List<AdItem>) {
                    val packageName = ArrayList<String>()
                    for (adData in list) {
                        // Entries without a package are left out of the dialog list.
                        if (adData.`package` != null) {
                            packageName.add(adData.`package`!!)
                        }
                    }
                    val dialogData =
                        AdsDialogData(
                            packageName,
                            getString(R.string.buy_obd_title),
                            getString(R.string.buy_obd_content)
                        )
                    adsDialog = AdsDialogFactory.create(object : AdsDialogFactory.Builder {
                        override fun dialogData(): AdsDialogData = dialogData
                        override fun onLinkClick() {
                            this@BatteryDetectionActivity.startLinkInstructions()
                        }
                    })
                    adsDialog?.apply {
                        dialogTag = "TAG_DIALOG_BUY_OBD"
                        show(this@BatteryDetectionActivity)
                    }
                }
            })
        }
    }

    private fun startAnimation() {
        val parentC = binding.ivScanArea
        // The sweep end comes from the layout width, so ivScanArea needs a fixed width.
        // MATCH_PARENT and WRAP_CONTENT are negative constants.
        val scaleX = ObjectAnimator.ofFloat(
            binding.ivScanLine, "translationX", 0f,
            parentC.getLayoutParams().width.toFloat()
        )
        scaleX.doOnEnd { }
        // Three repeats give four sweeps of 2500 ms each, about 10 s, which roughly matches the
        // progress loop.
        scaleX.repeatCount = 3
        scaleX.duration = 2500
        scaleX.start()
    }

    private fun sendTestCmd() {
        lifecycleScope.launch {
            // testCommands always holds one entry here, so the default-command branch is reached
            // only if the list is emptied.
            if (testCommands.size > 0) {
                ObdService.newRequest()
                    .add(CommandBuilder.forPids(*testCommands.toTypedArray()))
                    .add(CommandBuilder.forText(""))
                    .send()
            } else {
                ObdService.sendDefaultCommand()
            }
        }
    }

    private fun showExitConfirm() {
        val data = AdsDialogData(null, getString(R.string.battery_link_tip))
        val dialog = DialogFactory.create(object : DialogFactory.Builder {
            override fun dialogData(): AdsDialogData = data
        })
        dialog.dialogTag = TAG
        dialog.show(this)
    }

    private fun startLinkInstructions() {
        startActivity(Intent(this, LinkInstructionsActivity::class.java))
    }

    private fun showInstructionDialog() {
        InstructionDialog(
            resources.getString(R.string.battery_instruction_title),
            resources.getString(R.string.battery_instruction_content),
            this,
            R.mipmap.battery_instruction_image,
            R.drawable.bg_battery_instruction,
            310,
            428,
            resources.getString(R.string.battery_instruction_button)
        ).show()
    }

    private fun startCheckBattery(wait: Boolean = true) {
        if (!ObdService.isConnected()) return requstBuyOBDAds()
        // A voltage of 0.0 means no reading has arrived yet. The first call waits 3 s once, and
        // the retry passes wait = false, so a second miss shows the no-data dialog instead of
        // looping.
        if (voltage == 0.0) {
            sendTestCmd()
            if (wait) {
                loadingDialog.show()
                loadingDialog.message = resources.getString(R.string.battery_reading_voltage)
                lifecycleScope.launch {
                    delay(3000)
                    // The retry runs the whole method again, including the connection check.
                    startCheckBattery(false)
                }
            } else {
                loadingDialog.dismiss()
                val dialog = CheckResultDialog(this, R.string.battery_no_data_title, R.string.battery_no_data_content, 166)
                lifecycleScope.launch {
                    delay(3000)
                    dialog.dismiss()
                }
                dialog.show()
            }
        } else if (retryCount != 0) {
            // The delay is copied first so the coroutine uses the value from the time of the call.
            // retryCount is in milliseconds here: 100 shows the preparing dialog for about 100 ms.
            val count = retryCount
            loadingDialog.show()
            loadingDialog.message = resources.getString(R.string.battery_preparing_check)
            lifecycleScope.launch {
                delay(count.toLong())
                loadingDialog.dismiss()
                checkBattery()
            }
        } else {
            loadingDialog.dismiss()
            checkBattery()
        }
    }
}
