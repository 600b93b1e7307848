package app.common.image

import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Loads pictures into views through Glide: a drawable id or a URL, with a placeholder shown while
 * loading and when the picture cannot be had.
 */
object ImageLoader {
    fun load(src: Any?, view: ImageView, placeholder: Int = 0) {
        Glide.with(view).load(src).placeholder(placeholder).error(placeholder).into(view)
    }

    /**
     * A picture named after the item (a drawable of that name), if the app has one.
     */
    fun loadByName(name: String?, view: ImageView) {
        val id = name?.let { view.resources.getIdentifier(it, "mipmap", view.context.packageName) } ?: 0
        load(if (id == 0) null else id, view)
    }
}
