package com.solsalio.base.bean.pay

/**
 * One row of the order list; no caller reads a field of it yet.
 */
class RecordOrder
