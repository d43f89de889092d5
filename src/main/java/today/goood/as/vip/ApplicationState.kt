/*
 * Starts the OneSignal push SDK when the app process starts, showing pushes as notifications even
 * in the foreground and unsubscribing whenever notifications are disabled.
 */
package today.goood.`as`.vip

import android.app.Application
import com.onesignal.OneSignal

class ApplicationState:Application() {
    override fun onCreate() {
        super.onCreate()
        OneSignal.startInit(this)
            .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
            .unsubscribeWhenNotificationsAreDisabled(true)
            .init()
    }
}
