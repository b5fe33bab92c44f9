/*
 * TextView that renders HTML markup into styled text. XML can supply the markup through the html
 * attribute, either as a string resource or as literal text. Code can supply it as raw markup or
 * as a string resource, optionally formatted with arguments. Every path goes through
 * getTextFromHtml before setText.
 */
package com.selrorel.widget

import android.content.Context
import android.os.Build
import android.text.Html
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

open class HtmlTextView : AppCompatTextView {
    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context,
                attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context,
                attrs: AttributeSet?,
                defStyle: Int) : super(context, attrs, defStyle) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        attrs?.also {
            val a = context.obtainStyledAttributes(it, R.styleable.HtmlTextView)
            // A nonzero id means the attribute points to a resource. Otherwise its literal text is
            // used, and an empty string is kept when the attribute is absent.
            val htmlResId = a.getResourceId(R.styleable.HtmlTextView_html, 0)
            var htmlText = ""
            if (htmlResId == 0) {
                a.getText(R.styleable.HtmlTextView_html)?.also { htmlText = it.toString() }
            } else {
                htmlText = resources.getString(htmlResId)
            }
            setText(getTextFromHtml(htmlText))
            a.recycle()
        }
    }

    fun setHtmlText(textId: Int, vararg args: Any) {
        // Format arguments are inserted into the markup before parsing, so they are parsed as HTML
        // too.
        val htmlString = resources.getString(textId, *args)
        setText(getTextFromHtml(htmlString))
    }

    fun setHtmlText(textId: Int) {
        val htmlString = resources.getString(textId)
        setText(getTextFromHtml(htmlString))
    }

    fun setHtml(html: String) {
        setText(getTextFromHtml(html))
    }

    private fun getTextFromHtml(html: String?): CharSequence? {
        // Null markup yields null. Parsing happens only while the view's current text is non-null,
        // and otherwise the result is null.
        return html?.let {
            if (text != null) {
                // API 24 and higher takes an explicit mode; legacy mode separates block elements
                // with blank lines, matching the older one-argument parser.
                return@let if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY)
                else
                    Html.fromHtml(it)
            }
            null
        }
    }
}
