package dialog2

import androidx.lifecycle.ViewModel

/**
 * Keeps a dialog's controller across re-creation of the dialog fragment.
 */
class DialogViewModel : ViewModel() {
    private var savedController: SimpleDialogController? = null

    fun getSavedController(): SimpleDialogController? = savedController

    fun setSavedController(controller: SimpleDialogController?) {
        savedController = controller
    }
}
