/*
 * Finds activity_main's three views by id and throws at construction if one is missing. Its
 * data-binding callbacks do nothing, and setVariable treats every variable as unhandled.
 */
package today.goood.`as`.vip.databinding

import android.view.View
import android.widget.*
import androidx.databinding.*
import today.goood.`as`.vip.*

class ActivityMainBinding(root: View) : ViewDataBinding(null as Any?, root, 0) {
    val imgJPGView: ImageView = root.findViewById(R.id.imgJPGView)!!
    val mpdioView: VideoView = root.findViewById(R.id.mpdioView)!!
    val poombutt: ImageView = root.findViewById(R.id.poombutt)!!
    var activity: MainActivity? = null

    init {
        // The activity field is read at click time, so clicks before it is assigned do nothing.
        poombutt.setOnClickListener { activity?.onClick(it) }
    }

    override fun onFieldChange(id: Int, field: Any?, fieldId: Int) = false
    override fun setVariable(id: Int, value: Any?) = false
    override fun executeBindings() {}
    override fun invalidateAll() {}
    override fun hasPendingBindings() = false
}
