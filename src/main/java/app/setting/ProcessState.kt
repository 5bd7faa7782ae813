/*
 * Settings screen states: Idle by default, Upgradable once an update check reports an upgrade.
 */
package app.setting

sealed class ProcessState {
    data object Idle: ProcessState()
    data object Upgradable: ProcessState()
}
