/*
 * Tags how a scan began; the enum carries no data.
 */
package com.solsalio.scan.zxing

/**
 * Who opened the scanner: another app's scan intent, a ZXing link, or the app itself.
 */
enum class IntentSource {
    NATIVE_APP_INTENT,
    ZXING_LINK,
    NONE
}
