package app.activity

import android.app.Activity

interface ActivityListener {
    fun onDetach(activity: Activity)
}
