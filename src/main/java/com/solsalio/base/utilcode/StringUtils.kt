package com.solsalio.base.utilcode

object StringUtils {
    /**
     * True for a non-empty run of digits only.
     */
    fun isNumeric(text: String?): Boolean = !text.isNullOrEmpty() && text.all { it.isDigit() }

    fun isEmail(text: String?): Boolean =
        !text.isNullOrBlank() && Regex("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$").matches(text)
}
