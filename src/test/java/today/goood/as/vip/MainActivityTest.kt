/*
 * Robolectric tests that start MainActivity against a JSON file named by the firebase.database
 * property, then check views, intents, dialogs, toasts and logs. The ckk_mpvdo_imgpjg entry picks
 * what the activity shows: images, video or a link.
 */
package today.goood.`as`.vip

import android.content.Intent.*
import android.net.ConnectivityManager
import android.os.Looper.getMainLooper
import android.view.View
import com.bumptech.glide.R.id.glide_custom_view_target_tag
import java.io.File
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val image = "src/main/res/drawable/button.png"

    // The property is set before setup() runs onCreate; with no json it keeps any value an earlier
    // test set.
    private fun start(json: String? = null) = buildActivity(MainActivity::class.java).also {
        json?.let { System.setProperty("firebase.database", File("target/db.json").apply { writeText(it) }.path) }
    }.setup()

    private fun idle() = shadowOf(getMainLooper()).idle()

    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag)

    private fun loading(view: View) = assertNotNull(view.getTag(glide_custom_view_target_tag))

    @Test
    fun starts() {
        // This check runs before start(), so the single OneSignal init log is expected from
        // application creation.
        assertEquals(1, logs("OneSignal").size)
        start()
    }

    @Test
    fun showsImages() {
        val activity = start("""{"ckk_mpvdo_imgpjg": "imgpjg", "imgpjg": "$image", "poomBTN": "$image"}""")
        activity.get().binding.run { loading(imgJPGView); loading(poombutt) }
        activity.pause().resume().pause().stop().destroy()
        // Queued work is drained only after destroy, and two mytalal messages ending with the
        // image path must then exist.
        idle()
        assertEquals(2, logs("mytalal").count { it.msg.endsWith(image) })
    }

    @Test
    fun loopsVideo() {
        val binding = start("""{"ckk_mpvdo_imgpjg": "mpvdo", "mpvdo": "v.mp4"}""").get().binding
        val video = shadowOf(binding.mpdioView)
        assertEquals(View.VISIBLE, binding.mpdioView.visibility)
        assertEquals("v.mp4", video.videoPath)
        // Robolectric plays no media, so completion is fired by hand to check that playback
        // restarts.
        video.onCompletionListener.onCompletion(null)
        assertEquals(ShadowVideoView.START, video.prevVideoState)
    }

    @Test
    fun opensLink() {
        val activity = start("""{"ckk_mpvdo_imgpjg": "link2", "link2": "b:", "Golink": "a:"}""").get()
        assertEquals("b:", shadowOf(activity).nextStartedActivity.dataString)
        // Two clicks must start only one activity, as the final assertNull checks.
        activity.binding.poombutt.run { performClick(); performClick() }
        idle()
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
        shadowOf(activity).nextStartedActivity.run {
            assertEquals(ACTION_VIEW, action)
            assertEquals("a:", dataString)
            assertEquals(FLAG_ACTIVITY_NEW_DOCUMENT or FLAG_ACTIVITY_NEW_TASK, flags)
        }
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun offline() {
        shadowOf(getApplication().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // The empty file would make a read fail, yet no tttxt log or dialog is expected, only two
        // toasts.
        start("").get().binding.poombutt.performClick()
        assertEquals(2, ShadowToast.shownToastCount())
        assertTrue(ShadowDialog.getShownDialogs().isEmpty() && logs("tttxt").isEmpty())
    }

    @Test
    fun failedRead() {
        start("")
        // The empty file fails JSONObject parsing, so the stub calls onCancelled; a dialog must
        // exist but be hidden, with one tttxt error log.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertNotNull(logs("tttxt").single().throwable)
    }
}
