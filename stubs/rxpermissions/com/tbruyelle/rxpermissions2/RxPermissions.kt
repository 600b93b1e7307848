// Stands for RxPermissions (com.tbruyelle.rxpermissions2), which no registry serves: request()
// asks for run-time permissions through a headless fragment and emits once, true when all of them
// are granted.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class RxPermissions(private val activity: FragmentActivity) {

    fun request(vararg permissions: String): Observable<Boolean> {
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            return Observable.just(true)
        }
        val manager = activity.supportFragmentManager
        val fragment = manager.findFragmentByTag(TAG) as? RequestFragment
            ?: RequestFragment().also { manager.beginTransaction().add(it, TAG).commitNow() }
        return fragment.ask(permissions)
    }

    class RequestFragment : Fragment() {
        private var result = BehaviorSubject.create<Boolean>()

        /** The answer is kept until it is read, so a late subscriber still gets it. */
        fun ask(permissions: Array<out String>): Observable<Boolean> {
            // The dialog opens as soon as request runs, not on subscription as in the library, and
            // a later ask replaces result, which leaves an earlier caller unanswered.
            result = BehaviorSubject.create()
            requestPermissions(permissions, REQUEST)
            return result.take(1)
        }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            if (requestCode == REQUEST) {
                result.onNext(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
            }
        }
    }

    private companion object {
        const val TAG = "RxPermissions"
        const val REQUEST = 42
    }
}
