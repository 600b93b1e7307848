package com.solsalio.base.bean.scan

/**
 * Answer to an offline scan; no caller reads a field of it yet.
 */
class OffLineResult
