package listeners

import com.amap.api.mapcore.util.ToastUtils
import android.view.View
import com.dordenia.common.utils.Utils

/** The version label on the about page shows the install's channel and id. */
object ClickHandler : View.OnClickListener {
    override fun onClick(v: View) {
        val context = v.context
        ToastUtils.show("channel: " + Utils.getChannel(context) + "\ncid: " + Utils.getAid(context))
    }
}
