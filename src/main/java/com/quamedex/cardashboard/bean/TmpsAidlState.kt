package com.quamedex.cardashboard.bean

/**
 * The state of TmpsHelper's link to the TPMS app: binding started, bound and registering, lost.
 */
enum class TmpsAidlState {
    StartConnect,
    Connecting,
    ConnectFail,
}
