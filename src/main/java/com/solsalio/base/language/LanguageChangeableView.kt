/*
 * LanguageRefresher calls reLoadLanguage on each such view. In MyTextView, only text set by
 * resource id is reloaded.
 */
package com.solsalio.base.language

/**
 * A view that keeps its text's resource id, so it can show the text again in a new language.
 */
interface LanguageChangeableView {
    fun reLoadLanguage()
    fun setTextById(resid: Int)
    fun setTextWithString(text: String)
    fun setTextByArrayAndIndex(arrId: Int, arrIndex: Int)
}
