// Stand-in for net.cachapa.expandablelayout.ExpandableLayout (not served here): a frame whose
// content is shown when expanded and gone when collapsed, without animation.
package net.cachapa.expandablelayout

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class ExpandableLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var isExpanded: Boolean = false
        private set

    init {
        visibility = GONE
    }

    @Suppress("UNUSED_PARAMETER")
    fun expand(animate: Boolean = true) {
        isExpanded = true
        visibility = VISIBLE
    }

    @Suppress("UNUSED_PARAMETER")
    fun collapse(animate: Boolean = true) {
        isExpanded = false
        visibility = GONE
    }
}
