/*
 * A base class for views whose content comes from a layout resource. Every constructor inflates
 * the subclass layout into this frame and then calls the init hook with the styling arguments.
 * init throws if it runs twice, and an override that skips super drops that guard.
 */
package com.selrorel.core.ui

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.LayoutRes

abstract class BaseFrameLayout : FrameLayout {
    private var initialized: Boolean = false

    constructor(context: Context) : super(context) {
        initInternal(context, null, 0, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initInternal(context, attrs, 0, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initInternal(context, attrs, defStyleAttr, 0)
    }

    /**
     * FrameLayout's four-argument constructor exists only from API 21, which is why this
     * constructor is marked for that level.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        initInternal(context, attrs, defStyleAttr, defStyleRes)
    }

    /**
     * This is called from the constructor before subclass properties are initialised, so it must
     * not read subclass state.
     */
    @LayoutRes
    protected abstract fun getLayoutResourceId(): Int

    protected fun clearImage(view: ImageView) {
        view.setImageDrawable(null)
    }

    /**
     * This also runs during construction, after inflation, so child views exist but subclass
     * property initialisers have not run yet.
     */
    protected open fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        if (initialized) {
            throw IllegalStateException("View is already initialized")
        }
        initialized = true
    }

    private fun initInternal(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(getLayoutResourceId(), this, true)
        view.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        init(context, attrs, defStyleAttr, defStyleRes)
    }
}
