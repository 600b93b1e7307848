package com.solsalio.base.bean.user

/**
 * The customer record that login returns is the one customer/get returns, so one shape serves both.
 */
typealias Customer = Authentication
