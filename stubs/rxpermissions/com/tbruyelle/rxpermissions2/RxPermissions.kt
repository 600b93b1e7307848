/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions2, not served by Maven Central): the one
 * call the app makes, request(permissions), answering true when all of them are granted. Missing
 * ones are asked for through a headless fragment, whose result is the answer.
 */
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class RxPermissions(private val activity: FragmentActivity) {

    /** Call on the main thread: a missing permission is asked for at once. */
    fun request(vararg permissions: String): Observable<Boolean> {
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            return Observable.just(true)
        }
        val fragment = PermissionsFragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, PermissionsFragment::class.java.name).commitNow()
        fragment.requestPermissions(permissions, 42)
        return fragment.result
    }

    class PermissionsFragment : Fragment() {
        val result: PublishSubject<Boolean> = PublishSubject.create()

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            result.onNext(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
            result.onComplete()
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }
}
