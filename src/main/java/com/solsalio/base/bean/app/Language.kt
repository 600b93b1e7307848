package com.solsalio.base.bean.app

/**
 * One row of the language list; type is the code saved as "languageType" (zh, en, in).
 */
data class Language(val name: String, val type: String, var check: Boolean)
