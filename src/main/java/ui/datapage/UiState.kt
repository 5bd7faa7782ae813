/*
 * Page states: idle, loading, or requesting the buy-OBD or manual dialog.
 */
package ui.datapage

sealed class UiState {
    data object Idle : UiState()
    data object LoadData: UiState()
    data object RequestShowBuyObdDialog: UiState()
    data object RequestShowManualDialog: UiState()
}
