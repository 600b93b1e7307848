/*
 * Declares a class whose only member is an empty internal companion object.
 */
package app.hardware

class HardwareConstants {
    internal companion object
}
