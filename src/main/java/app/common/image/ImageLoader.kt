package app.common.image

import android.graphics.BitmapFactory
import android.widget.ImageView
import java.io.IOException
import java.net.URL

/**
 * Shows an image from its URL: the placeholder at once, the picture once it has loaded (off the
 * main thread). A blank URL keeps the placeholder.
 */
object ImageLoader {
    fun load(url: String?, imageView: ImageView, placeholder: Int) {
        imageView.setImageResource(placeholder)
        if (url.isNullOrBlank()) return
        Thread {
            val bitmap = try {
                URL(url).openStream().use { BitmapFactory.decodeStream(it) }
            } catch (e: IOException) {
                null
            }
            if (bitmap != null) imageView.post { imageView.setImageBitmap(bitmap) }
        }.start()
    }
}
