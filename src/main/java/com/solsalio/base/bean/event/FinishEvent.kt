/*
 * Declares a member-less class; an instance conveys nothing beyond its own type.
 */
package com.solsalio.base.bean.event

class FinishEvent
