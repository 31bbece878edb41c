package app.image

import android.widget.ImageView
import app.reflect.n_2

object ImageLoader {
    /** Loads url into view, showing placeholder while loading and error when it fails. */
    fun loadImage(view: ImageView, url: String?, placeholder: Int, error: Int) {
        n_2.L0(view, url, placeholder, error)
    }
}
