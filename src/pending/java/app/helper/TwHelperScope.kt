/*
 * Opens a TwUtilHelper and attaches it to the receiving DetachListener.
 */
package app.helper

import app.alrato.TwUtilHelper

fun DetachListener.applyTwHelper() {
    val helper = TwUtilHelper.open()
    attach(helper)
}
