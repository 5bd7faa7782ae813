/*
 * Fetches trouble codes from TroubleCodeHelper, stores the whole map on the fragment and refills
 * its three per-mode lists from the "03", "07" and "0A" keys. It then re-enables the main
 * activity's pager, hides the divider that checkDtcLauncher shows, and sends the combined count to
 * the tip dialog if one exists.
 */
package dashboard

import android.view.View
import app.ui.binding.PagerBinding2
import com.quamedex.cardashboard.ui.main.MainActivity
import com.quamedex.cardashboard.bean.TroubleCodeBean
import com.tencent.mars.xlog.DFLog
import ads.TroubleCodeHelper

suspend fun checkDtcCoroutine(
    fragment: DashBoardFragment
) {
    val codeMap: Map<String, List<TroubleCodeBean>> = TroubleCodeHelper.checkErrorCode()
    fragment.troubleCodeMap = codeMap
    DFLog.d(fragment.logTag, "TroubleCodeHelper.checkErrorCode() " + fragment.troubleCodeMap)
    // Each list is cleared before it is refilled, so a missing key leaves it empty instead of
    // keeping codes from an earlier check.
    fragment.mode03Codes.clear()
    val pendingCodes = fragment.troubleCodeMap["03"]
    if (pendingCodes != null) fragment.mode03Codes.addAll(pendingCodes)

    fragment.mode07Codes.clear()
    val storedCodes = fragment.troubleCodeMap["07"]
    if (storedCodes != null) fragment.mode07Codes.addAll(storedCodes)

    fragment.mode0ACodes.clear()
    val permanentCodes = fragment.troubleCodeMap["0A"]
    if (permanentCodes != null) fragment.mode0ACodes.addAll(permanentCodes)


    val currentActivity = fragment.activity
    if (currentActivity is MainActivity) currentActivity.setViewPagerEnabled(true)
    val activity = fragment.activity
    val binding: PagerBinding2?  = (activity as? MainActivity)?.binding as PagerBinding2?
    binding?.divider?.setVisibility(View.GONE)
    fragment.dtcTipDialog?.setFaultCount(fragment.mode03Codes.size +  fragment.mode07Codes.size + fragment.mode0ACodes.size)
}
