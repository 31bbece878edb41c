/*
 * Base service whose onBind returns null, so binding is refused, and whose onCreate and onDestroy
 * are sealed against overriding.
 */
package com.dordenia.common.app

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class KiiBaseService : Service() {
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    final override fun onCreate() {
        super.onCreate()
    }

    final override fun onDestroy() {
        super.onDestroy()
    }
}
