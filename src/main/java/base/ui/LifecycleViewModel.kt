/*
 * Base ViewModel carrying an Rx lifecycle provider that must be assigned before it is read.
 */
package base.ui

import androidx.lifecycle.ViewModel
import com.trello.rxlifecycle3.LifecycleProvider

open class LifecycleViewModel : ViewModel() {
    lateinit var lifecycleProvider: LifecycleProvider<*>
}
