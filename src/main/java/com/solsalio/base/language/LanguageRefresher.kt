/*
 * Walks a view tree depth-first from the given root, reloading every LanguageChangeableView it
 * meets, including the root itself and views nested at any depth.
 */
package com.solsalio.base.language

import android.view.View
import android.view.ViewGroup

object LanguageRefresher {
    /**
     * Reloads the text of every LanguageChangeableView under view.
     */
    fun refresh(view: View) {
        if (view is LanguageChangeableView) view.reLoadLanguage()
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) refresh(view.getChildAt(i))
        }
    }
}
