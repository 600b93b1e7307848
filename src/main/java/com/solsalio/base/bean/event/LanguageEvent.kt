package com.solsalio.base.bean.event

/**
 * Sent when the user picks another language; message is the new language type (zh, en, in).
 */
class LanguageEvent(val message: String)
