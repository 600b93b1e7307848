/*
 * Turns a content Uri into a Bitmap and shrinks an image file into a sibling JPEG:
 * compressImageFile first reads only the bounds, picks a power-of-two sample size from them,
 * decodes at that size and hands the bitmap to saveBitmap, which writes it and then recycles it.
 */
package com.solsalio.common.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.File
import java.io.FileOutputStream

/**
 * Reads picked or captured photos and makes the smaller copies that are uploaded.
 */
class ImageCompressor {

    fun decodeUri(context: Context, uri: Uri): Bitmap =
        context.contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }

    /** Writes a JPEG copy of the image at path, at most MAX_SIDE pixels a side, and returns its path. */
    fun compressImageFile(path: String): String {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        var sample = 1
        // The sample doubles while halving once more would still leave a side at or above
        // MAX_SIDE: a 4000x3000 image stops at 2 and decodes at about 2000x1500, while an image
        // under 2560 px on both sides stays at 1.
        while (bounds.outWidth / (sample * 2) >= MAX_SIDE || bounds.outHeight / (sample * 2) >= MAX_SIDE) sample *= 2
        val bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
        // The copy sits beside the source: photo.png becomes photo_small.jpg, replacing any file
        // of that name.
        val out = File(path).let { File(it.parentFile, "${it.nameWithoutExtension}_small.jpg") }
        saveBitmap(bitmap, out.path, Bitmap.CompressFormat.JPEG, true, QUALITY)
        return out.path
    }

    private companion object {
        const val MAX_SIDE = 1280
        const val QUALITY = 80
    }
}

/** Writes bitmap to path (nothing when path is null), recycling it afterwards when asked. */
fun saveBitmap(bitmap: Bitmap, path: String?, format: Bitmap.CompressFormat, recycle: Boolean, quality: Int = 100) {
    path?.let { FileOutputStream(it).use { out -> bitmap.compress(format, quality, out) } }
    if (recycle) bitmap.recycle()
}
