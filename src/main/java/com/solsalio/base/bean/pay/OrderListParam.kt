package com.solsalio.base.bean.pay

/**
 * Asks for a page of the user's orders; no caller builds it yet.
 */
class OrderListParam
