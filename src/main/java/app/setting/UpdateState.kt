package app.setting

/**
 * Events sent through SettingViewModel.updateEvents; handled in the order sent.
 */
sealed class UpdateState {
    data object CheckUpdate : UpdateState()
}
