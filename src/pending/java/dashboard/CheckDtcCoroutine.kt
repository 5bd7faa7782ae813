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
    fragment.setTroubleCodeMap(codeMap)
    DFLog.d(fragment.logTag, "TroubleCodeHelper.checkErrorCode() " + fragment.searchResult)
    // Each list is cleared before refilling, so a key missing from searchResult leaves that list
    // empty instead of keeping old codes.
    fragment.pendingTroubleCodes.clear()
    val pendingCodes = fragment.searchResult["03"]
    if (pendingCodes != null) fragment.pendingTroubleCodes.addAll(pendingCodes)

    fragment.storedTroubleCodes.clear()
    val storedCodes = fragment.searchResult["07"]
    if (storedCodes != null) fragment.storedTroubleCodes.addAll(storedCodes)

    fragment.permanentTroubleCodes.clear()
    val permanentCodes = fragment.searchResult["0A"]
    if (permanentCodes != null) fragment.permanentTroubleCodes.addAll(permanentCodes)


    // Re-enables paging and hides the divider that checkDtcLauncher shows.
    val currentActivity = fragment.activity
    if (currentActivity is MainActivity) currentActivity.setViewPagerEnabled(true)
    val activity = fragment.activity
    val binding: PagerBinding2?  = (activity as? MainActivity)?.binding as PagerBinding2?
    binding?.divider?.setVisibility(View.GONE)
    // The total of all three lists, e.g. 2 + 1 + 0 gives 3. Nothing is set when tipDialog is null.
    fragment.tipDialog?.faultCount = fragment.pendingTroubleCodes.size +  fragment.storedTroubleCodes.size + fragment.permanentTroubleCodes.size
}
