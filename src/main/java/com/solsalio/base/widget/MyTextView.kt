/*
 * textResId records the string resource behind the current text, or 0 for literal text.
 * reLoadLanguage leaves literal text as it is.
 */
package com.solsalio.base.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.solsalio.base.language.LanguageChangeableView
import kotlin.jvm.JvmOverloads

/**
 * A TextView that keeps the resource id of its text, so a language change can reload it.
 */
open class MyTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle) : TextView(context, attrs, defStyleAttr)
    , LanguageChangeableView {

    private var textResId: Int = attrs?.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0) ?: 0

    override fun reLoadLanguage() {
        if (textResId != 0) setText(textResId)
    }

    override fun setTextById(resid: Int) {
        textResId = resid
        setText(resid)
    }

    override fun setTextWithString(text: String) {
        textResId = 0
        setText(text)
    }

    override fun setTextByArrayAndIndex(arrId: Int, arrIndex: Int) {
        // Goes through setTextWithString, so text taken from an array is not reloaded when the
        // language changes.
        setTextWithString(resources.getStringArray(arrId)[arrIndex])
    }
}
