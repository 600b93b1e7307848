/*
 * Kotlin extensions that convert numbers and text to android.util.Half, each needing API 26;
 * magnitudes beyond 65504 become infinity.
 */
package app.util.ext

import android.util.Half
import androidx.annotation.RequiresApi

/**
 * float转换为Half
 */
@RequiresApi(android.os.Build.VERSION_CODES.O)
fun Float.toHalf(): Half {
    return Half.valueOf(this)
}

/**
 * String转换为Half
 */
@RequiresApi(android.os.Build.VERSION_CODES.O)
fun String.toHalf(): Half {
    return Half.valueOf(this)
}

/**
 * Double转换为Half
 */
@RequiresApi(android.os.Build.VERSION_CODES.O)
fun Double.toHalf(): Half {
    // The Double is narrowed to Float first, so it is rounded twice.
    return Half.valueOf(this.toFloat())
}

/**
 * short转换为Half
 */
@RequiresApi(android.os.Build.VERSION_CODES.O)
fun Short.toHalf(): Half {
    // The short is taken as the raw 16-bit pattern, not as a number: 15360 gives 1.0.
    return Half.valueOf(this)
}
