package com.selrorel.core.presentation.navigation.layout_factory

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout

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
 * The root is a CoordinatorLayout, which the screens' info popup needs as its parent.
 */
class ToolbarLayoutFactory(
    private val layoutFactory: LayoutFactory,
    private val toolbarLayoutId: Int,
    private val backgroundImageResId: Int
) : LayoutFactory {
    override fun produceLayout(inflater: LayoutInflater, container: ViewGroup?): View {
        val root = CoordinatorLayout(inflater.context)
        root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        if (backgroundImageResId != 0) root.setBackgroundResource(backgroundImageResId)
        val column = LinearLayout(inflater.context)
        column.orientation = LinearLayout.VERTICAL
        root.addView(column, CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        if (toolbarLayoutId != 0) inflater.inflate(toolbarLayoutId, column, true)
        val content = layoutFactory.produceLayout(inflater, column)
        column.addView(content, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        return root
    }
}
