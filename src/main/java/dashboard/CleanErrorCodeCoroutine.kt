/*
 * Clears stored trouble codes, resets the search result only on success, then always waits one
 * second.
 */
package dashboard

import ads.TroubleCodeHelper
import kotlinx.coroutines.delay

suspend fun cleanErrorCodeCoroutine(
    fragment: DashBoardFragment
) {
    if (TroubleCodeHelper.cleanErrorCode()) {
        fragment.resetSearchResult()
    }

    delay(1000L)
}
