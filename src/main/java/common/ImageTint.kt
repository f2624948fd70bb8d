package common

import android.content.res.ColorStateList
import android.widget.ImageView
import androidx.core.widget.ImageViewCompat

/** Tints the image with [color]. */
fun ImageView.tintImage(color: Int) = ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(color))
