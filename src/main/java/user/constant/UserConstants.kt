/*
 * Declares a user constants class whose companion object has no members.
 */
package user.constant

class UserConstants {

    companion object
}
