/*
 * A list of navigation items identified by integer types, with lookup by type. Its constructors
 * are internal, so code outside the module creates instances through of().
 */
package com.selrorel.core.presentation.navigation

class NavigationItems : ArrayList<@JvmSuppressWildcards NavigationItems.NavigationItem> {

    internal var type: Int = 0

    internal constructor(initialCapacity: Int) : super(initialCapacity)

    internal constructor() : super()

    internal constructor(c: Collection<NavigationItem>) : super(c)

    class NavigationItem internal constructor(val type: Int)


    /**
     * Backs the in operator: "5 in items" is true when any item has type 5.
     */
    operator fun contains(type: Int): Boolean {
        return any { it.type == type }
    }

    /**
     * Returns the position of the first item with this type, or -1 when none matches. For types
     * [3, 5, 5], indexFromType(5) returns 1.
     */
    fun indexFromType(type: Int): Int {
        for (i in 0 until size) {
            val navigationItem = get(i)
            if (navigationItem.type == type) {
                return i
            }
        }
        return -1
    }

    fun addAll(vararg navigationItems: NavigationItem) {
        addAll(of(*navigationItems))
    }


    companion object {

        fun of(vararg items: NavigationItem): NavigationItems {
            return NavigationItems(items.asList())
        }

        fun navigationItem(type: Int): NavigationItem {
            return NavigationItem(type)
        }
    }
}
