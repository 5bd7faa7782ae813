/*
 * Passes the view model's bind result for the string to the dialog's error display.
 */
package dashboard

import app.trip.MainViewModel
import dialog2.OBDBindDialog

suspend fun showBindDialogCoroutine(
    dialog: OBDBindDialog,
    fragment: DashBoardFragment,
    s:String

) {
    val mainViewModel: MainViewModel = fragment.viewModel
    dialog.showErrorForCode(mainViewModel.bind(s))
}
