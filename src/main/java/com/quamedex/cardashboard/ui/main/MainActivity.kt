/*
 * Hosts the main pager screen: onCreate builds the pager, logs the installed version name, then
 * fetches a log cycle value over HTTP, parses it and stores it in SettingsStore. Every coroutine
 * here runs in lifecycleScope, so it stops with the activity's lifecycle, and onPause starts one
 * that calls YmHelper.waitForScan.
 */
package com.quamedex.cardashboard.ui.main

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.quamedex.cardashboard.App
import ads.AdHelper
import ads.SettingsStore
import ads.UpgradeUtil
import ads.YmHelper
import app.base.BindingActivity
import app.ui.binding.PagerBinding2
import pager.MainPagerAdapter
import com.tencent.mars.xlog.DFLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URL

class MainActivity : BindingActivity<PagerBinding2>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initMainViewPage()
        val packageInfo =
            App.instance?.let { packageManager?.getPackageInfo(packageName, 0) }
        val versionName = packageInfo?.versionName
        DFLog.d("APPVersion", "app $versionName")
        lifecycleScope.launch {
            try {
                val data = fetchData("http://logconfig.example/choose/log/cycle")
                val logCycleStr = data
                // A body that is not a plain integer, such as " 30" with a space, makes toInt
                // throw; the catch below swallows it and nothing is stored.
                SettingsStore.setLogTime(logCycleStr.toInt())
                DFLog.d(TAG, "Response: $data")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Runs the blocking connect and read on the IO dispatcher and returns the whole body as text;
     * use closes the reader even when reading fails.
     */
    private suspend fun fetchData(urlString: String): String = withContext(Dispatchers.IO) {
        URL(urlString).openConnection().getInputStream().bufferedReader().use { it.readText() }
    }

    override fun onPause() {
        lifecycleScope.launch {
            YmHelper.waitForScan()
        }
        super.onPause()
    }

    private fun initMainViewPage() {
        UpgradeUtil.start(false)
        lifecycleScope.launch {
            val ads = AdHelper.fetchAds("OBD001")
            DFLog.e(TAG, "initMainViewPage: $ads")
        }
        val adapter = MainPagerAdapter(this)
        binding.pager.adapter = adapter
    }

    fun setViewPagerEnabled(enabled: Boolean) {
        binding.pager.isUserInputEnabled = enabled
    }
}
