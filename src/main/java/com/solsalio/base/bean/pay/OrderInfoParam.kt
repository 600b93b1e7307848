package com.solsalio.base.bean.pay

/**
 * Asks for one order's details; no caller builds it yet.
 */
class OrderInfoParam
