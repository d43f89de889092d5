// Stand-in for the OneSignal push SDK: init only logs the settings it was given.
package com.onesignal

import android.content.Context
import android.util.Log

object OneSignal {
    enum class OSInFocusDisplayOption { Notification }

    fun startInit(context: Context) = Builder()

    class Builder {
        private var settings = ""

        fun inFocusDisplaying(option: OSInFocusDisplayOption) = apply { settings += " $option" }
        fun unsubscribeWhenNotificationsAreDisabled(set: Boolean) = apply { settings += " unsubscribe=$set" }
        fun init() = Log.i("OneSignal", "init$settings")
    }
}
