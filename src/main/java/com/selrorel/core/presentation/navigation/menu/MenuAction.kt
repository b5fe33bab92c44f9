package com.selrorel.core.presentation.navigation.menu

/** What a menu item does when it is clicked. */
interface MenuAction {
    fun execute()
}

/** A menu action that does nothing; stands for items registered without an action. */
class SimpleMenuAction : MenuAction {
    override fun execute() = Unit
}
