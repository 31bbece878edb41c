package app.callback

import android.view.View
import com.galvovik.weather.entry.protocol.ProtocolDialog

/** Refusal on the second (stay) protocol dialog: the holder's secondary action runs. */
class NegativeClickListener(
    private val dialog: ProtocolDialog,
    private val holder: ListenerHolder
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismissAllowingStateLoss()
        holder.listener?.onSecondaryClick()
    }
}
