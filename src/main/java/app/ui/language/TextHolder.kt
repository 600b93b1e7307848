/*
 * Contract for setting text by resource ID, with a color, or from a string, and resetting it.
 */
package app.ui.language

import androidx.annotation.ColorRes
import androidx.annotation.StringRes

interface TextHolder {
    fun setTextById(@StringRes stringResId: Int)
    fun setTextAndColor(@ColorRes colorResId: Int, @StringRes stringResId: Int)
    fun setTextWithString(string: String)
    fun reset()
}
