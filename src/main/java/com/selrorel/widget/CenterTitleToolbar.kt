/*
 * Toolbar that shows its title in a child TextView centred in the bar. The TextView is created
 * lazily on first use. All title reads and writes go through it, so these overrides never pass the
 * title to Toolbar's own title handling. The constructors read an optional style attribute from
 * XML into centeredTitleStyle. That value is used when the view is created, and the view falls
 * back to Fsof_Widget__ToolbarText while the value is still 0.
 */
package com.selrorel.widget

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.widget.Toolbar

/**
 * Instances of this class add centeredTitle capabilities to [Toolbar]
 */
class CenterTitleToolbar : Toolbar {
    /**
     * Null until the first title access or until init finds a style attribute.
     */
    private var centeredTitleTextView: TextView? = null
    /**
     * 0 means no style was given. Example: with the attribute absent this stays 0, so the first
     * setTitle call creates a view styled with Fsof_Widget__ToolbarText.
     */
    private var centeredTitleStyle = 0

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(attrs)
    }

    /**
     * Get TypedArray from the attributes.
     * Loads toolbar title style from "centertitletoolbar_title_style" attribute.
     *
     * @param attrs holds all attribute values
     */
    private fun init(attrs: AttributeSet?) {
        val a = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.CenterTitleToolbar,
            0, 0
        )
        try {
            // Only a present attribute changes anything, so a toolbar declared without it creates
            // no TextView here.
            if (a.hasValue(R.styleable.CenterTitleToolbar_centertitletoolbar_title_style)) {
                // The fallback is used only when the attribute holds a value that is not a
                // resource reference.
                centeredTitleStyle = a.getResourceId(
                    R.styleable.CenterTitleToolbar_centertitletoolbar_title_style,
                    R.style.Fsof_Widget__ToolbarText
                )
                // If the TextView was first created by this call, the style is applied again here
                // on top of the one set at creation.
                setStyle(centeredTitleStyle, getCenteredTitleTextView())
            }
        } finally {
            // The TypedArray is recycled on every path, even if reading or styling throws.
            a.recycle()
        }
    }

    override fun getTitle(): CharSequence? {
        // Reads from the centred view, creating it if needed. The result is never null and is a
        // plain String, so any spans set through setTitle are dropped.
        return getCenteredTitleTextView().text.toString()
    }

    override fun setTitle(resourceId: Int) {
        // Resolves the string and routes through the CharSequence overload so both paths reach the
        // centred view.
        setTitle(resources.getString(resourceId))
    }

    override fun setTitle(title: CharSequence) {
        getCenteredTitleTextView().text = title
    }

    /**
     * Add centeredTitle [TextView] to Toolbar.
     *
     * @return TextView that shows centeredTitle
     */
    private fun getCenteredTitleTextView(): TextView {
        if (centeredTitleTextView == null) {
            centeredTitleTextView = TextView(context)
            centeredTitleTextView!!.run {
                setSingleLine()
                ellipsize = TextUtils.TruncateAt.END
                // Centres the text inside the view, while the layout gravity set below centres the
                // view in the toolbar.
                gravity = Gravity.CENTER_VERTICAL or Gravity.CENTER
                setStyle(
                    if (centeredTitleStyle == 0) R.style.Fsof_Widget__ToolbarText else centeredTitleStyle,
                    this
                )
                layoutParams = LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                )
                    .also { it.gravity = Gravity.CENTER; }
            }
            // Added only once, because later calls find the field non-null and return it.
            addView(centeredTitleTextView)
        }
        return centeredTitleTextView!!
    }

    /**
     * Set text appearance of specified TextView.
     *
     * @param centeredTitleStyle    style of TextView
     * @param centeredTitleTextView TextView which needs to be styled
     */
    private fun setStyle(centeredTitleStyle: Int, centeredTitleTextView: TextView) {
        // The one-argument setTextAppearance exists from API 23, so older devices use the
        // deprecated Context form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            centeredTitleTextView.setTextAppearance(centeredTitleStyle)
        } else {
            @Suppress("DEPRECATION")
            centeredTitleTextView.setTextAppearance(context, centeredTitleStyle)
        }
    }
}
