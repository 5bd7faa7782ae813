package sp7731e

import tw.TwSystem

/**
 * The env of the TW head unit on the sp7731e board.
 */
class Sp7731eSystem : TwSystem()
