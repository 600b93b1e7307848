/*
 * Declares an empty class whose instances carry no data, only their type.
 */
package com.solsalio.base.bean.event

class VehicleEvent
