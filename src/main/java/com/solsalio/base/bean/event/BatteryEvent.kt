/*
 * Declares an empty class with no fields, so instances differ only by type.
 */
package com.solsalio.base.bean.event

class BatteryEvent
