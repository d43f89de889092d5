/*
 * Shows remotely chosen content from a Firebase Realtime Database. On resume it reads a root key
 * whose value names another key, then renders that key's value as an image, a looping video or the
 * button image. A one-time flag pulls the button image after the first content load, and tapping
 * the button reads a link and opens it in a browser. Each key keeps at most one live listener in a
 * shared map; a new listener replaces the old one, and all are detached in onDestroy. A modal
 * progress dialog covers each read until its first result or failure.
 */
package today.goood.`as`.vip

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.bumptech.glide.Glide
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import today.goood.`as`.vip.databinding.ActivityMainBinding

class MainActivity : AppCompatActivity() {
    var loadingDialog: ProgressDialog? = null

    lateinit var binding: ActivityMainBinding
    /**
     * Set once the button image read starts, so later content changes, and the poomBTN result
     * itself, never request it again.
     */
    var buttonUrlRequested = false
    /**
     * Maps each database key to its active listener; the key is needed to find the reference again
     * when detaching.
     */
    val listeners = HashMap<String, ValueEventListener>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        binding.activity = this
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the activity re-reads the root key and replaces
        // its previous listener.
        if (isNetworkAvailable(this)) {
            showLoading()
            initDatabase("ckk_mpvdo_imgpjg")

        } else {
            Toast.makeText(this, "NEED CONNECT THE INTERNET", Toast.LENGTH_SHORT).show()
        }
    }

    internal fun initDatabase(key: String) {
        val myRef = FirebaseDatabase.getInstance().reference.child(key)
        // Detach any earlier listener on the same key first; otherwise one data change would fire
        // several callbacks, for example opening a link twice.
        listeners.remove(key)?.let { myRef.removeEventListener(it) }
        // addValueEventListener fires once with the current data and again on every change, so
        // each branch below can rerun while the listener stays attached.
        listeners[key] = myRef.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                hideLoading()
                // The first content load also fetches the button image once
                if (key != "ckk_mpvdo_imgpjg" && !buttonUrlRequested) {
                    buttonUrlRequested = true
                    initDatabase("poomBTN")
                }
                Log.d("mytalal", "Value is:" + dataSnapshot.value)
                // Example: root value "mpvdo" leads to initDatabase("mpvdo"), which plays the
                // video and, being the first non-root load, starts the poomBTN read whose value
                // lands in the final branch.
                if (key == "imgpjg") {
                    binding.imgJPGView.visibility = View.VISIBLE
                    binding.mpdioView.visibility = View.GONE
                    Glide.with(this@MainActivity).load(dataSnapshot.value.toString())
                        .into(binding.imgJPGView)
                } else if (key == "ckk_mpvdo_imgpjg") {
                    // The value names the key holding the content to show
                    initDatabase(dataSnapshot.value.toString())
                } else if (key == "mpvdo") {
                    binding.mpdioView.visibility = View.VISIBLE
                    binding.imgJPGView.visibility = View.GONE
                    binding.mpdioView.setVideoPath(dataSnapshot.value.toString())
                    binding.mpdioView.start()
                    // Restarting on completion loops the video indefinitely.
                    binding.mpdioView.setOnCompletionListener { binding.mpdioView.start() }
                } else if (key == "Golink" || key == "link2") {
                    // Detached after the first value so a later change to the link does not open
                    // the browser again unprompted.
                    myRef.removeEventListener(this)
                    openLink(dataSnapshot.value.toString())
                } else {
                    // Any other key, including poomBTN, is treated as an image URL for the button.
                    Glide.with(this@MainActivity).load(dataSnapshot.value.toString())
                        .into(binding.poombutt)

                }
            }

            override fun onCancelled(error: DatabaseError) {
                hideLoading()
                // Failed to read value
                Log.d("tttxt", "Failed to read value.", error.toException())
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches every listener so callbacks stop touching the destroyed views.
        listeners.forEach { (key, listener) -> FirebaseDatabase.getInstance().reference.child(key).removeEventListener(listener) }
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.poombutt -> {
                if (isNetworkAvailable(this)) {
                    showLoading()
                    initDatabase("Golink")

                } else {
                    Toast.makeText(this, "NEED CONNECT THE INTERNET", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    fun showLoading() {
        // Not cancelable: only hideLoading or the next showLoading dismisses it.
        loadingDialog?.cancel()
        // Indeterminate, with an empty message and the app string as its title.
        loadingDialog = ProgressDialog.show(this, getString(R.string.Rokomoon), "", true, false)
    }

    fun hideLoading() {
        // Relies on showLoading having run first; cancelling a dialog that is already dismissed,
        // as happens when the poomBTN result arrives, has no further effect.
        loadingDialog!!.cancel()

    }

    internal fun openLink(link: String) {
        try {
            val browserIntent =
                Intent(Intent.ACTION_VIEW, Uri.parse(link)).also {
                    // NEW_TASK opens the browser in its own task; NEW_DOCUMENT gives it a separate
                    // recents entry.
                    it.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                                Intent.FLAG_ACTIVITY_NEW_TASK
                    )
                }
            startActivity(browserIntent)
        } catch (e: Exception) {
            // Failures, such as no app handling the URI, are only logged, so the tap shows
            // nothing.
            e.printStackTrace()
        }

    }

    fun isNetworkAvailable(context: Context): Boolean {
        val connectivity = context.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager
        // True only when an active network exists and reports connected; with no network the info
        // is null and the result is false.
        val info = connectivity.activeNetworkInfo
        if (info != null) {
            if (info.isConnected) {
                return true
            }
        }
        return false
    }
}
