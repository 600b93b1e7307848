package com.solsalio.base.bean.hardware

/**
 * Sale or lease state of a vehicle or battery; no caller reads a field of it yet.
 */
class RSStatus
