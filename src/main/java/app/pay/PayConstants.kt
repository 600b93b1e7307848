/*
 * Declares PayConstants, whose companion object declares no members.
 */
package app.pay

class PayConstants{
    companion object{
    }
}
