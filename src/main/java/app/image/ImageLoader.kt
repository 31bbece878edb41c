package app.image

import android.widget.ImageView
import app.reflect.AppHelpers

object ImageLoader {
    /** Loads url into view, showing placeholder while loading and error when it fails. */
    fun loadImage(view: ImageView, url: String?, placeholder: Int, error: Int) {
        AppHelpers.loadImage(view, url, placeholder, error)
    }
}
