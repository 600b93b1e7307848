/*
 * Routes every load through load(), which hands the source to Glide and, when a placeholder id is
 * given, uses that image both while loading and on failure; the other functions are shorthands for
 * it.
 */
package com.solsalio.common.image

import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Shows an image in a view through Glide: a URL, a file path or a resource id, with an optional
 * placeholder (also shown when loading fails).
 */
class ImageLoader {
    companion object {
        /** The same loader, as the pay screen calls it. */
        val options get() = this

        fun load(src: Any?, view: ImageView, placeholder: Int = 0) {
            val request = Glide.with(view).load(src)
            if (placeholder != 0) request.placeholder(placeholder).error(placeholder)
            request.into(view)
        }

        fun loadImage(src: Any?, view: ImageView, placeholder: Int = 0) = load(src, view, placeholder)

        fun loadUrl(url: String?, view: ImageView) = load(url, view)

        /** A picture named after the item (a mipmap of that name), if the app has one. */
        fun loadByName(name: String?, view: ImageView) {
            // getIdentifier gives 0 when nothing matches, and a null name also yields 0; null is
            // then loaded instead of the id 0.
            val id = name?.let { view.resources.getIdentifier(it, "mipmap", view.context.packageName) } ?: 0
            load(if (id == 0) null else id, view)
        }
    }
}
