/*
 * Declares a class whose companion object is empty, so it holds no constants.
 */
package scan.constant

class ScanConstants {

    companion object
}
