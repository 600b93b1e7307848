package com.solsalio.base.bean.pay

/**
 * Asks for one page (from 1) of a list; the server sends 10 rows a page.
 */
data class CurrentSize(val page: Int = 1)
