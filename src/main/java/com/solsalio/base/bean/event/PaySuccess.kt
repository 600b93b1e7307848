/*
 * Declares an empty class; instances hold no data, so only the type matters.
 */
package com.solsalio.base.bean.event

class PaySuccess
