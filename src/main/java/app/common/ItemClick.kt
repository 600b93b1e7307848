/*
 * Item callbacks keyed by position; every method defaults to an empty body.
 */
package app.common

import kotlinx.coroutines.Job

interface ItemClick<T> {
    /**
     * item点击事件
     */
    fun itemClick(position: Int,t:T) {}

    fun itemLease(position: Int,t:T) {}

    fun addTimeJob(position: Int, job: Job) {}
}
