package systemenv

/**
 * A device env that also tells whether the app runs on a TW head unit (compat mode).
 */
interface SystemEnvProvider : SystemEnv {
    fun isCompatMode(): Boolean
}
