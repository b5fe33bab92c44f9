/*
 * WebView that forwards its scroll and over-scroll callbacks to at most one listener of each kind.
 * Both overrides run the WebView's own handling first and then notify the listener, if one is set.
 * Each setter replaces the previous listener, and passing null stops notifications. The listener
 * types are this class's nested fun interfaces, not View.OnScrollChangeListener, so callers can
 * pass lambdas.
 */
package com.selrorel.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.WebView

class AppCompatWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): WebView(context, attrs, defStyleAttr) {

    private var onScrollChangeListener: OnScrollChangeListener? = null
    private var onOverScrolledListener: OnOverScrolledListener? = null

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        onScrollChangeListener?.onScrollChange(this, l, t, oldl, oldt)
    }

    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
        onOverScrolledListener?.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
    }

    fun setOnScrollChangeListener(listener: OnScrollChangeListener?) {
        onScrollChangeListener = listener
    }

    fun setOnOverScrolledListener(listener: OnOverScrolledListener?) {
        onOverScrolledListener = listener
    }

    /**
     * Nested type, so the setter above is an overload taking this interface rather than View's own
     * listener type.
     */
    fun interface OnScrollChangeListener {
        fun onScrollChange(view: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int)
    }

    fun interface OnOverScrolledListener {
        fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean)
    }
}
