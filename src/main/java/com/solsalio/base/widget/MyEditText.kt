/*
 * An EditText that records the string resource ids its XML text and hint were loaded from, so that
 * reLoadLanguage can fetch them again after the app language changes. The constructor fills both
 * ids from the layout attributes. setTextById and setTextWithString keep the text id in step with
 * whatever text was set last, so a later reload never overwrites text that was set directly as a
 * string.
 */
package com.solsalio.base.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import com.solsalio.base.language.LanguageChangeableView
import com.solsalio.base.utilcode.StringUtils
import kotlin.jvm.JvmOverloads

class MyEditText @JvmOverloads constructor(context : Context, attrs : AttributeSet? = null, defStyleAttr : Int = android.R.attr.editTextStyle) : EditText(context, attrs, defStyleAttr)
                                                                                    , LanguageChangeableView {

    private var androidNamespace = "http://schemas.android.com/apk/res/android"
    private var textResId : Int = 0
    private var hintResId : Int = 0


    // Resource references arrive as "@<id>"; the numeric id is kept so the text can be reloaded
    init {
        if(attrs != null){
            val textValue = attrs.getAttributeValue(androidNamespace, "text")
            // The length check leaves at least one character after the prefix. "@123" becomes 123,
            // while literal text such as "Hi" becomes "i", which is not numeric, so the id stays
            // 0.
            if(textValue != null && textValue.length >= 2){
                val textId = textValue.substring(1, textValue.length)
                textResId = when {
                    StringUtils.isNumeric(textId) -> Integer.parseInt(textId)
                    else -> 0
                }
            }

            val hintValue = attrs.getAttributeValue(androidNamespace, "hint")
            if(hintValue != null && hintValue.length >= 2){
                val hintId = hintValue.substring(1, hintValue.length)
                hintResId = when {
                    StringUtils.isNumeric(hintId) -> Integer.parseInt(hintId)
                    else -> 0
                }
            }
        }
    }

    override fun reLoadLanguage() {
        // Only positive ids are applied again, because 0 marks literal or missing text. Any
        // exception from a resource lookup is printed and swallowed, so the current text stays in
        // place.
        try {
            if(textResId > 0) {
                setText(textResId)
            }
            if(hintResId > 0){
                setHint(hintResId)
            }
        }
        catch (e : Exception){
            e.printStackTrace()
        }
    }


    override fun setTextById(resid : Int){
        textResId = resid
        setText(resid)
    }

    override fun setTextWithString(text : String){
        // Clearing the id stops the next reLoadLanguage from replacing this literal string with an
        // older resource.
        textResId = 0
        setText(text)
    }

    override fun setTextByArrayAndIndex(arrId : Int, arrIndex : Int){
    }
}
