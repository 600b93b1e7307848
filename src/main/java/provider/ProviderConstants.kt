/*
 * Declares a class whose companion object has no members.
 */
package provider

class ProviderConstants {

    companion object


}
