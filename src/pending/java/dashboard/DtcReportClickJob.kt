package dashboard

/**
 * This suspends, so callers must launch it from a coroutine scope.
 */
internal suspend fun DashBoardFragment.DtcReportClickJob() {
    requestDtcReport()
}
