/*
 * Events asking the UI to show the buy or manual dialog.
 */
package ui.datapage

import dialog3.DialogUrlBean

sealed class DialogEvent {
    data class ShowBuyDialog(val bean: DialogUrlBean) : DialogEvent()
    data class ShowManualDialog(val bean: DialogUrlBean) : DialogEvent()
}
