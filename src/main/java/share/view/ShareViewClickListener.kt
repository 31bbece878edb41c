/*
 * Turns a debounced click into onShareDismiss on the share view's listener, and does nothing when
 * no listener is set.
 */
package share.view

import android.view.View
import com.galvovik.weather.module.share.widget.ShareWeatherView
import ui.click.DebouncedClickListener

// From class: share.view.ShareViewClickListener
class ShareViewClickListener(private val view: ShareWeatherView) : DebouncedClickListener() {
    override fun onDebouncedClick(view: View?) {
        this.view.listener?.onShareDismiss()
    }
}
