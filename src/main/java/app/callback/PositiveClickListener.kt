package app.callback

import android.view.View
import com.galvovik.weather.entry.protocol.ProtocolDialog
import prefs.AppPrefs

/**
 * Agreement on the protocol dialog (type 0 first, 1 stay): the consent is stored before the
 * holder's primary action runs, so later launches skip the dialog.
 */
class PositiveClickListener(
    private val dialog: ProtocolDialog,
    private val holder: ListenerHolder,
    val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        AppPrefs.putBoolean("protocol_for_user_1.0", true)
        dialog.dismissAllowingStateLoss()
        holder.listener?.onPrimaryClick()
    }
}
