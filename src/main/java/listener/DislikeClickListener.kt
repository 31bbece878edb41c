package listener

import android.view.View
import com.galvovik.weather.advertise.provider.bai.view.BaiAdLowerLeftView
import com.galvovik.weather.advertise.provider.self.view.SelfAdLowerLeftView
import prefs.AppPrefs

/**
 * The dislike button of a lower-left ad (type 0 the Baidu view, 1 the self view): the day is stored
 * per slot, which hides the slot for that day, and the view's listener is told.
 */
class DislikeClickListener(val target: View, val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (type == 0) {
            val view = target as BaiAdLowerLeftView
            saveDislike(view.advertiseNameKey)
            view.advertiseListener?.onClose()
        } else {
            val view = target as SelfAdLowerLeftView
            saveDislike(view.advertiseNameKey)
            view.dislikeListener?.onDislike()
        }
    }

    private fun saveDislike(nameKey: String?) {
        if (!nameKey.isNullOrEmpty()) {
            AppPrefs.putLong("sp_advertise_click_dislike_$nameKey", System.currentTimeMillis())
        }
    }
}
