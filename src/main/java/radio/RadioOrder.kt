package radio

/**
 * A command for the device's radio, carried out by SystemEnv.ctrlLocalRadio.
 */
abstract class RadioOrder
