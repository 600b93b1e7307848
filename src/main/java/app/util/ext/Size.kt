/*
 * Destructuring operators for android.util.Size and SizeF, so callers can write val (w, h) = size.
 * Each is marked for API 21; component1 returns the width and component2 the height.
 */
package app.util.ext

import android.util.Size
import android.util.SizeF
import androidx.annotation.RequiresApi

/**
 * 获取Size的宽度
 */
@RequiresApi(android.os.Build.VERSION_CODES.LOLLIPOP)
operator fun Size.component1(): Int {
    return this.width
}

/**
 * 获取Size的高度
 */
@RequiresApi(android.os.Build.VERSION_CODES.LOLLIPOP)
operator fun Size.component2(): Int {
    return this.height
}

/**
 * 获取SizeF的宽度
 */
@RequiresApi(android.os.Build.VERSION_CODES.LOLLIPOP)
operator fun SizeF.component1(): Float {
    return this.width
}

/**
 * 获取SizeF的高度
 */
@RequiresApi(android.os.Build.VERSION_CODES.LOLLIPOP)
operator fun SizeF.component2(): Float {
    return this.height
}
