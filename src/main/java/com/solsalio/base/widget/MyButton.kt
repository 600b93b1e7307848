package com.solsalio.base.widget

import android.content.Context
import android.util.AttributeSet
import kotlin.jvm.JvmOverloads

/**
 * A MyTextView with the platform's button style.
 */
class MyButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.buttonStyle) : MyTextView(context, attrs, defStyleAttr)
