package com.solsalio.base.bean.scan

/**
 * Answer to an offline scan: the message the receipt shows under the cabinet's code.
 */
class OffLineResult(val message: String?)
