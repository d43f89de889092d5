/*
 * Supplies data-binding with an ActivityMainBinding only for the activity_main layout. Every other
 * layout, any multi-view root, tag lookup or BR id gives null or 0.
 */
package androidx.databinding

import android.view.View
import today.goood.`as`.vip.R
import today.goood.`as`.vip.databinding.ActivityMainBinding

class DataBinderMapperImpl : DataBinderMapper() {
    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int) =
        if (layoutId == R.layout.activity_main) ActivityMainBinding(view) else null

    override fun getDataBinder(component: DataBindingComponent?, views: Array<View>, layoutId: Int) = null
    override fun getLayoutId(tag: String) = 0
    override fun convertBrIdToString(id: Int) = null
}

interface DataBindingComponent
