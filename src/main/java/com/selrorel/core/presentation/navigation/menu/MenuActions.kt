/*
 * Maps popup menu item ids to actions and runs them on click. A Builder collects id-action pairs
 * from single items, lambdas, other builders or built MenuActions, and build() wraps its array.
 */
package com.selrorel.core.presentation.navigation.menu

import android.util.SparseArray
import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu

class MenuActions private constructor(builder: Builder) : PopupMenu.OnMenuItemClickListener {

    companion object {
        private val DUMMY = SimpleMenuAction()
    }

    /**
     * Holds the builder's own SparseArray, not a copy, so later calls on that Builder change this
     * instance's mapping.
     */
    private val actions: SparseArray<MenuAction> = builder.actions

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val id = item.itemId
        // Unregistered ids run the shared DUMMY action. The return is true only for registered
        // ids, including ids that were given a null action.
        actions.get(id, DUMMY).execute()
        return actions.indexOfKey(id) >= 0
    }

    class Builder() {
        val actions: SparseArray<MenuAction> = SparseArray()

        fun action(itemId: Int, action: MenuAction?): Builder {
            actions.put(itemId, action ?: DUMMY)
            return this
        }

        fun append(menuActions: MenuActions) = append(menuActions.actions)

        fun append(anotherActionBuilder: Builder) = append(anotherActionBuilder.actions)

        /**
         * Copies every pair into this builder, and an id already present is overwritten by the
         * incoming action.
         */
        private fun append(actions: SparseArray<MenuAction>) = apply {
            for (i in 0 until actions.size()) {
                this.actions.put(actions.keyAt(i), actions.valueAt(i))
            }
        }

        constructor(vararg items: MenuActionItem) : this() {
            items.forEach { action(it.id, it.action) }
        }

        fun build() = MenuActions(this)
    }

    data class MenuActionItem(val id: Int, val action: MenuAction) {
        companion object {
            fun item(itemId: Int, action: () -> Unit) = MenuActionItem(itemId, object : MenuAction {
                override fun execute() {
                    action()
                }
            })
            fun item(itemId: Int, action: MenuAction) = MenuActionItem(itemId, action)
        }
    }
}
