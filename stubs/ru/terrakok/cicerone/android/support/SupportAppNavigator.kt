// Stand-in for ru.terrakok.cicerone.android.support (Cicerone 5.x, not served here): applies the
// commands as fragment transactions in one container, keeping the back stack keys.
package ru.terrakok.cicerone.android.support

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import ru.terrakok.cicerone.Navigator
import ru.terrakok.cicerone.Screen
import ru.terrakok.cicerone.commands.Back
import ru.terrakok.cicerone.commands.BackTo
import ru.terrakok.cicerone.commands.Command
import ru.terrakok.cicerone.commands.Forward
import ru.terrakok.cicerone.commands.Replace

abstract class SupportAppScreen : Screen() {
    open fun getFragment(): Fragment? = null
}

open class SupportAppNavigator(
    private val activity: FragmentActivity,
    private val containerId: Int
) : Navigator {
    private val fragmentManager: FragmentManager get() = activity.supportFragmentManager
    private val localStack = mutableListOf<String>()

    override fun applyCommands(commands: Array<out Command>) {
        fragmentManager.executePendingTransactions()
        localStack.clear()
        for (i in 0 until fragmentManager.backStackEntryCount) {
            localStack.add(fragmentManager.getBackStackEntryAt(i).name.orEmpty())
        }
        commands.forEach { applyCommand(it) }
    }

    private fun applyCommand(command: Command) {
        when (command) {
            is Forward -> commitFragment(command, command.screen as SupportAppScreen, true)
            is Replace -> {
                if (localStack.isNotEmpty()) {
                    fragmentManager.popBackStack()
                    localStack.removeAt(localStack.lastIndex)
                    commitFragment(command, command.screen as SupportAppScreen, true)
                } else {
                    commitFragment(command, command.screen as SupportAppScreen, false)
                }
            }
            is BackTo -> backTo(command.screen)
            is Back -> if (localStack.isNotEmpty()) {
                fragmentManager.popBackStack()
                localStack.removeAt(localStack.lastIndex)
            } else {
                activity.finish()
            }
        }
    }

    private fun backTo(screen: Screen?) {
        val index = if (screen == null) -1 else localStack.indexOf(screen.screenKey)
        if (index == -1) {
            localStack.clear()
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        } else {
            while (localStack.size > index + 1) localStack.removeAt(localStack.lastIndex)
            fragmentManager.popBackStack(screen!!.screenKey, 0)
        }
    }

    private fun commitFragment(command: Command, screen: SupportAppScreen, addToBackStack: Boolean) {
        val fragment = requireNotNull(screen.getFragment()) { "${screen.screenKey} has no fragment" }
        val transaction = fragmentManager.beginTransaction()
        setupFragmentTransaction(command, fragmentManager.findFragmentById(containerId), fragment, transaction)
        transaction.replace(containerId, fragment)
        if (addToBackStack) {
            transaction.addToBackStack(screen.screenKey)
            localStack.add(screen.screenKey)
        }
        transaction.commit()
    }

    protected open fun setupFragmentTransaction(
        command: Command?,
        currentFragment: Fragment?,
        nextFragment: Fragment?,
        fragmentTransaction: FragmentTransaction?
    ) {
    }
}
