/*
 * Declares an empty class whose companion object holds no members.
 */
package map.constant

class MapConstance {
    companion object
}
