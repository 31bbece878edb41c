package listeners

import android.view.View
import com.amap.api.mapcore.util.z6_2
import com.dordenia.common.utils.Utils

/** The version label on the about page shows the install's channel and id. */
object ClickHandler : View.OnClickListener {
    override fun onClick(v: View) {
        val context = v.context
        z6_2.A("channel: " + Utils.getChannel(context) + "\ncid: " + Utils.getAid(context))
    }
}
