package com.selrorel.core.presentation.navigation.layout_factory

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

/** Makes the root view of a screen. */
interface LayoutFactory {
    fun produceLayout(inflater: LayoutInflater, container: ViewGroup?): View
}

/** Inflates a layout resource. */
class IdLayoutFactory(private val layoutId: Int) : LayoutFactory {
    override fun produceLayout(inflater: LayoutInflater, container: ViewGroup?): View =
        inflater.inflate(layoutId, container, false)
}

/** Hands out a view that already exists. */
class DummyLayoutFactory(private val view: View) : LayoutFactory {
    override fun produceLayout(inflater: LayoutInflater, container: ViewGroup?): View = view
}

/**
 * Puts the toolbar layout above the layout of another factory, on an optional background image.
 */
class ToolbarLayoutFactory(
    private val layoutFactory: LayoutFactory,
    private val toolbarLayoutId: Int,
    private val backgroundImageResId: Int
) : LayoutFactory {
    override fun produceLayout(inflater: LayoutInflater, container: ViewGroup?): View {
        val root = LinearLayout(inflater.context)
        root.orientation = LinearLayout.VERTICAL
        root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        if (backgroundImageResId != 0) root.setBackgroundResource(backgroundImageResId)
        if (toolbarLayoutId != 0) inflater.inflate(toolbarLayoutId, root, true)
        val content = layoutFactory.produceLayout(inflater, root)
        root.addView(content, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        return root
    }
}
