/*
 * A tap on the image-and-text self ad first closes it through the optional listener, then runs the
 * ad's click action.
 */
package advertise.callback

import android.view.View
import app.ad.AdListener
import com.galvovik.weather.advertise.config.objects.AdvertiseSelf
import com.galvovik.weather.advertise.provider.self.view.SelfAdImageTextView
import ui.click.DebouncedClickListener

class SelfAdImageTextClickListener(
    private val callback: AdListener?,
    private val advertise: AdvertiseSelf,
    private val view: SelfAdImageTextView
) : DebouncedClickListener() {

    override fun onDebouncedClick(view: View?) {
        callback?.onClose()
        // The context is taken from the ad view passed to the constructor; the tapped view
        // parameter is ignored.
        advertise.onClick(this.view.context)
    }
}
