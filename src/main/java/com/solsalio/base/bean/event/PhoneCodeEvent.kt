package com.solsalio.base.bean.event

/**
 * Sent when the user picks another dial code; message is the new code, e.g. "+62".
 */
class PhoneCodeEvent(val message: String)
