package app.revoke

import androidx.lifecycle.ViewModel
import androidx.lifecycle.p_2

class RevokeViewModel : ViewModel() {

    /**
     * Holds the SMS code id. null means no usable code id.
     */
    val smsCodeData = p_2<String?>()

    val revokeResultData = p_2<Boolean?>()

}
