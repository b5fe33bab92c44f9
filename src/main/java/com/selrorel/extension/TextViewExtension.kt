package com.selrorel.extension

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import java.util.WeakHashMap

private val afterTextChangedWatchers = WeakHashMap<TextView, TextWatcher>()

/**
 * Calls listener with the new text after each change; a later call replaces the listener that an
 * earlier call set on the same view.
 */
fun afterTextChanged(view: TextView, listener: (String) -> Unit) {
    afterTextChangedWatchers.remove(view)?.let { view.removeTextChangedListener(it) }
    val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(editable: Editable) = listener(editable.toString())
    }
    view.addTextChangedListener(watcher)
    afterTextChangedWatchers[view] = watcher
}
