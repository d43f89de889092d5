package today.goood.`as`.vip

import android.content.Intent.*
import android.net.ConnectivityManager
import android.os.Looper.getMainLooper
import android.view.View
import com.bumptech.glide.R.id.glide_custom_view_target_tag
import com.bumptech.glide.request.Request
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

    private fun start(json: String? = null) = buildActivity(MainActivity::class.java).also {
        json?.let { System.setProperty("firebase.database", File("target/db.json").apply { writeText(it) }.path) }
    }.setup()

    private fun idle() = shadowOf(getMainLooper()).idle()

    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag)

    // Glide decodes on its own threads
    private fun awaitImage(view: View) = (view.getTag(glide_custom_view_target_tag) as Request).run {
        repeat(1000) { if (!isComplete) Thread.sleep(10).also { idle() } }
        assertTrue(isComplete)
    }

    @Test
    fun starts() {
        assertEquals(1, logs("OneSignal").size)
        assertNotNull(start().get().biindding)
    }

    @Test
    fun showsImages() {
        val activity = start("""{"ckk_mpvdo_imgpjg": "imgpjg", "imgpjg": "$image", "poomBTN": "$image"}""")
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        activity.get().biindding.run { awaitImage(imgJPGView); awaitImage(poombutt) }
        activity.pause().resume()
        idle()
        assertEquals(3, logs("mytalal").count { it.msg.endsWith(image) })
    }

    @Test
    fun loopsVideo() {
        val binding = start("""{"ckk_mpvdo_imgpjg": "mpvdo", "mpvdo": "v.mp4"}""").get().biindding
        val video = shadowOf(binding.mpdioView)
        assertEquals(View.VISIBLE, binding.mpdioView.visibility)
        assertEquals("v.mp4", video.videoPath)
        video.onCompletionListener.onCompletion(null)
        assertEquals(ShadowVideoView.START, video.prevVideoState)
    }

    @Test
    fun opensLink() {
        val activity = start("""{"ckk_mpvdo_imgpjg": "link2", "link2": "b:", "Golink": "a:"}""").get()
        assertEquals("b:", shadowOf(activity).nextStartedActivity.dataString)
        activity.biindding.poombutt.performClick()
        idle()
        shadowOf(activity).nextStartedActivity.run {
            assertEquals(ACTION_VIEW, action)
            assertEquals("a:", dataString)
            assertEquals(FLAG_ACTIVITY_NEW_DOCUMENT or FLAG_ACTIVITY_NEW_TASK, flags)
        }
    }

    @Test
    fun offline() {
        shadowOf(getApplication().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        start("").get().biindding.poombutt.performClick()
        assertEquals(2, ShadowToast.shownToastCount())
        assertTrue(ShadowDialog.getShownDialogs().isEmpty() && logs("tttxt").isEmpty())
    }

    @Test
    fun failedRead() {
        start("")
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertNotNull(logs("tttxt").single().throwable)
    }
}
