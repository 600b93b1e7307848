package com.solsalio.base.bean.hardware

/**
 * One bar of ChartView: its label and its value.
 */
data class ChartData(val data: String?, val value: Float)
