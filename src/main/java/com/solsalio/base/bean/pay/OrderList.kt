package com.solsalio.base.bean.pay

/**
 * A page of the user's orders; no caller reads a field of it yet.
 */
class OrderList
