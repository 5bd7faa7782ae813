package tw

import systemenv.CommonAndroidSystemEnv

/**
 * The env of a TW head unit (one with the TWUtil library); it answers as a plain Android device
 * where it has no head-unit call of its own.
 */
open class TwSystem : CommonAndroidSystemEnv()
